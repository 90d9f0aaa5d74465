/*
 * Shows an order-confirmation screen for the shop groups passed in the "selected" extra, then
 * submits the order and can start payment. onCreate restores the list, wires the widgets and
 * fetches the member's addresses. Once an address is known, initListView sets a default delivery
 * fee on each selected shop, getWuxianjiPrice may replace one shop's fee remotely, and
 * setListViewData builds the header, footer and adapter. The confirm button posts the checked
 * products; on success the cart rows are removed locally, and either a pay-login call followed by
 * a pay-order call runs, or a web page opens. datalist and selectedAdress are shared by all these
 * steps.
 */
package com.ixdarel.mall.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdarel.mall.Config;
import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.adapters.OrderAffrimExpandbleListAdapter;
import com.ixdarel.mall.data.AdressInfo;
import com.ixdarel.mall.data.api.ApiAddress;
import com.ixdarel.mall.data.api.ApiOrder;
import com.ixdarel.mall.data.cart.CartExpandbleProductInfo;
import com.ixdarel.mall.data.cart.CartExpandbleShopInfo;
import com.ixdarel.mall.data.manager.OrderAffirmSubmitManager;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.data.order.DelevFeeModle;
import com.ixdarel.mall.database.IxdarelDatabase;
import com.ixdarel.mall.old.http.StateUICallback;
import com.ixdarel.mall.widget.EtDialog;
import com.ixdarel.mall.widget.PublicHeaderStickyListView;
import com.ixdarel.pay.activity.IxdarelPayHomeActivity;
import com.ixdarel.pay.activity.IxdarelPayPayActivity;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.http.ETPayHttpsClient;
import com.ixdarel.mall.old.pay.http.IxdarelPayHttpStateJsonCallBack;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.pay.security.CustomDateUtils;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;
import com.ixdarel.mall.utils.IPTool;
import com.ixdarel.mall.old.wujixian.Config.WuxianjiConfig;
import com.ixdarel.wujixian.api.ApiRestWuxianji;
import com.ixdarel.wujixian.http.ETAsynTask;
import com.ixdarel.wujixian.http.ETAsynTaskClient;
import com.ixdarel.wujixian.widget.SelectDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package com.ixdarel.mall.activity
 * @Description: 订单确认页面
 */
public class OrderAffrimActivity extends BaseFragmentActivity {
	private static final String TAG = "OrderAffrimActivity";
	private PublicHeaderStickyListView listview;
	private Button confirmBtn;
	/**
	 * Shop groups with their product lists. They are changed in place by the fee steps, then read
	 * by the adapter and by orderSubmit.
	 */
	private List<CartExpandbleShopInfo> datalist;
	private TextView allPrice, payTypeText, deliveryPrice, confirmCaculate;
	private LinearLayout  choosePayTypelay;
	private View headerView, footerView;
	/**
	 * Address last passed to initListView. It stays null until one arrives, and onActivityResult
	 * uses that to decide whether to close the screen.
	 */
	private AdressInfo selectedAdress;
	private UserManager usermanager;
	/**
	 * A single toast reused by orderSubmit's error callbacks, which only swap its text before
	 * showing it.
	 */
	private Toast mytoast;
	/**
	 * Request code shared by both launches of the address picker, so onActivityResult handles
	 * either one the same way.
	 */
	private final int REQUEST_ADDRESS = 0;
	private TextView tv_back;
	private TextView text_title;

	/**
	 * The lint suppression covers the toast that is created in onCreate but only shown later.
	 */
	@SuppressLint("ShowToast")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderaffirm);
		mytoast = Toast.makeText(getBaseContext(), "", Toast.LENGTH_SHORT);
		usermanager = UserManager.instance(this);
		datalist = getIntent().getParcelableArrayListExtra("selected");
		// After the activity is recreated, the saved list wins over the intent extra, so fee and
		// selection changes made in this screen are kept.
		if (savedInstanceState != null) {
			datalist = savedInstanceState.getParcelableArrayList("selected");
		}
		findWidget();
		initWidget();
		getDefaultAddress();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// putParcelableArrayList needs an ArrayList, hence the cast of the List field.
		outState.putParcelableArrayList("selected", (ArrayList) datalist);

	}

	/*加载物流费用*/
	private void getWuxianjiPrice(final AdressInfo address) {
		// Only the shop whose id equals WuxianjiConfig.shopID gets a remote fee query; every other
		// shop keeps the fee set by resetAllProductDeliveryprice. If no shop matches, the list is
		// built at once with those fees.
		boolean remote = false;
		// The loop does not stop at a match, so every shop whose id matches starts its own task,
		// and each completion rebuilds the list.
		for (int i = 0; i < datalist.size(); i++) {
			if (datalist.get(i).getShopId().equals(WuxianjiConfig.shopID)) {
				remote = true;
				final int shopIndex = i;
				// The progress dialog is shown before the task starts. Both Success and Failure
				// dismiss it.
				showProgressbarDialog(false);
				ETAsynTaskClient.getInstacne().startTask(
						new ETAsynTask<List<DelevFeeModle>>() {

							@Override
							public List<DelevFeeModle> taskRun()
									throws Exception {
								List<DelevFeeModle> modlisy = null;
								// Only the first comma-separated segment of the location path is
								// sent as the province id; for example, "11,1101,110105" gives
								// "11".
								String[] strs=address.getLocationpath().split(",");
								if(strs.length>0){
									String provinceid = address
											.getLocationpath().split(",")[0];
									modlisy = ApiRestWuxianji
											.batchQueryFee(
													provinceid,
													datalist.get(shopIndex)
															.getProductList());
								}
								return modlisy;
							}

							@Override
							public void Success(List<DelevFeeModle> data,
									String tag) {
								// The remote result replaces the default fee entry for that shop;
								// on Failure the default stays and the list is built with it.
								datalist.get(shopIndex).setDelevFee(data);
								setListViewData(address);
								dissMissProgressbarDialog();
							}

							@Override
							public void Failure(Exception e, String tag) {
								dissMissProgressbarDialog();
								showMsg(getResources().getString(R.string.network_exception_retry));
								setListViewData(address);
							}
						}, null);

			}
		}
		if (!remote) {
			setListViewData(address);
		}
	}

	/**
	 * @Description:得到当前默认地址
	 */
	private void getDefaultAddress() {
		// Picks the first address whose getDefaultd() is 1, or else the first in the list. With
		// three addresses where only the second is flagged, the second is used; with none flagged,
		// the first.
		StateUICallback<ArrayList<AdressInfo>> callback = new StateUICallback<ArrayList<AdressInfo>>() {
			@Override
			public void onCompleted(ArrayList<AdressInfo> addresses) {
				dissMissProgressbarDialog();
				if (addresses.size() != 0) {
					AdressInfo info = addresses.get(0);
					for (int i = 0; i < addresses.size(); i++) {
						if (addresses.get(i).getDefaultd() == 1) {
							info = addresses.get(i);
							break;
						}
					}

					initListView(info);
				} else {
					// With no address on file, the address manager opens in selection mode, and
					// its result comes back through onActivityResult.
					Intent intent = new Intent();
					intent.setClass(OrderAffrimActivity.this,
							AddressManageActivity.class);
					intent.putExtra("selectAddres", true);
					startActivityForResult(intent, REQUEST_ADDRESS);
					overridePendingTransition(R.anim.enter_tran,
							R.anim.exit_tran);
				}

			}

			@Override
			public void onFailed(Throwable throwable) {
				showMsg(getResources().getString(R.string.network_exception_retry));
				dissMissProgressbarDialog();
			}

			@Override
			public void StateFalse(String message) {
				showMsg(message);
				dissMissProgressbarDialog();
			}

			@Override
			public void JSONError(JSONException e) {
				showMsg(getResources().getString(R.string.json_error));
				dissMissProgressbarDialog();
			}

		};
		showProgressbarDialog(false);
		// The member id always comes from the first entry of the member array, as it does in
		// orderSubmit and doLoginAndPay.
		ApiAddress
				.instance()
				.getDefaultAddress(
						usermanager.getUserData().getData().getMember()[0]
								.getMEMBER_ID(), callback);
	}

	/**
	 * @Description:找到页面上的控件
	 */
	private void findWidget() {
		allPrice = (TextView) findViewById(R.id.caculate_price);
		confirmBtn = (Button) findViewById(R.id.confirm_btn);
		confirmCaculate = (TextView) findViewById(R.id.confirm_caculate);
		listview = (PublicHeaderStickyListView) findViewById(R.id.orderaffirmlist);
		tv_back = (TextView) findViewById(R.id.tv_back);
		text_title = (TextView) findViewById(R.id.text_title);
	}

	/**
	 * @Description:加载页面控件
	 */
	private void initWidget() {
		text_title.setText("订单确认");
		tv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				orderSubmit();
			}
		});
	}

	/**
	 * For each selected shop, replaces its fee list with one entry. The amount comes from
	 * OrderAffirmSubmitManager, given the shop id and that shop's selected subtotal. The type name
	 * and id are fixed. Unselected shops keep whatever fee list they had.
	 */
	private void resetAllProductDeliveryprice(
			List<CartExpandbleShopInfo> datalist) {
		for (int i = 0; i < datalist.size(); i++) {
			if (datalist.get(i).isSelected()) {
				float deliveryPrice = OrderAffirmSubmitManager
						.getProductDeliveryPriceByShopID(datalist.get(i)
								.getShopId(), (float) datalist.get(i)
								.getAllSelectedChildPrice());
				ArrayList<DelevFeeModle> modles = new ArrayList<DelevFeeModle>();
				DelevFeeModle modle = new DelevFeeModle();
				modle.setDeliveryFee(deliveryPrice);
				modle.setDeliveryTypeName("卖家承担运费");
				modle.setDeliveryTypeId("f9895ca72ebe84d7012ebe879a210002");
				modles.add(modle);
				datalist.get(i).setDelevFee(modles);
			}
		}
	}

	/**
	 * Flattens checked products across all shops, in shop order and then product order. Only each
	 * product's own flag is tested, not the shop's. Returns an empty list when nothing is checked.
	 */
	public List<CartExpandbleProductInfo> CartExpandbleShopInfoToCartExpandbleProductInfo(
			List<CartExpandbleShopInfo> datalist) {
		List<CartExpandbleProductInfo> list = new ArrayList<CartExpandbleProductInfo>();
		for (int i = 0; i < datalist.size(); i++) {
			for (int j = 0; j < datalist.get(i).getProductList().size(); j++) {
				if (datalist.get(i).getProductList().get(j).isSelected()) {
					list.add(datalist.get(i).getProductList().get(j));
				}
			}
		}
		return list;
	}
	
	/**
	 * Asks whether to pay now. On OK, the first order's GroupId is wrapped as {"orderGroupId": id}
	 * in a new array. If the array is empty, an empty array is still passed on. Cancel closes the
	 * screen. A parse error only logs, and the dialog stays open.
	 */
	private void gotoPay(final String orderJson) {

		alert("订单生成成功，现在支付?", new EtDialog.OnButtonClickListener() {

			@Override
			public void onOKButtonClick(EtDialog dialog) {
				
				try {
					JSONArray array=new JSONArray(orderJson);
					JSONArray arraynew=new JSONArray();
					if(array.length()>0){
						String GroupId=array.getJSONObject(0).getString("GroupId");
						JSONObject jb=new JSONObject();
						jb.put("orderGroupId", GroupId);
						arraynew.put(jb);
					}
					dialog.dismiss();
					doLoginAndPay(arraynew);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onCancelButtonClick(EtDialog dialog) {
				finish();
			}
		});
	}
	
	/**
	 * Builds the pay account from the stored pay-login data, then calls handleOrder in the
	 * background. The pay screen opens with the raw response only when "success" is true and
	 * models.reList is not empty.
	 */
	private void gotoPayOrder(String memberid,JSONArray array) {
		final IxdarelPayLoginDatamanager manager = IxdarelPayLoginDatamanager
				.getInstance(MyApplication.getInstance());
		final IxdarelPayLoginModle modle = new IxdarelPayLoginModle(
				manager.getLoginData());

		ETAsynTaskClient.getInstacne().startTask(new ETAsynTask<String>() {

			@Override
			public String taskRun() throws Exception {
				return ApiRestWuxianji.handleOrder(modle.getAccountID(),
						modle.getAccountName(), memberid,array);

			}

			@Override
			public void Success(String result, String tag) {
				dissMissProgressbarDialog();
				try {
					JSONObject jb = new JSONObject(result);
					if (!jb.getBoolean("success")) {
						showMsg("支付订单生成失败");
					} else {
						JSONObject data = jb.getJSONObject("models");
						JSONArray array = data.getJSONArray("reList");
						if (array.length() == 0) {// 已经支付过了
							showMsg("该订单已经被支付或取消");
						} else {
							Intent in = new Intent();
							in.setClass(getBaseContext(),
									IxdarelPayPayActivity.class);
							in.putExtra("data", result);
							startActivity(in);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
					showMsg("支付订单生成失败");
				}
			}

			@Override
			public void Failure(Exception e, String tag) {
				// A failed request only closes the progress dialog that doLoginAndPay opened; no
				// message is shown.
				dissMissProgressbarDialog();
			}
		}, null);
	}
	/**
	 * Logs the member in to the pay service, then creates the pay order. The stored password is
	 * set first. The request time, formatted as yyyyMMddHHmmss, is used both to build the cipher
	 * and to sign the request.
	 */
	private void doLoginAndPay(final JSONArray array) {
		UserManager um = UserManager
				.instance(MyApplication
						.getInstance());
		final String memberid = um.getUserData()
				.getData().getMember()[0]
				.getMEMBER_ID();
		String memberpassword = um
				.getUserData().getData()
				.getMember()[0].getPASSWD();
		IxdarelPayLoginDatamanager
				.getInstance(
						MyApplication
								.getInstance())
				.savePassword(memberpassword);
		String reqtimeStr = CustomDateUtils
				.formatDate(new Date(),
						"yyyyMMddHHmmss");
		String cipher = PasswordSecurityUtils
				.encrypt(memberpassword,
						memberid, reqtimeStr);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ipAddr", IPTool
				.getIpAddress(getBaseContext()));
		map.put("longinType", "2");
		map.put("reqTime", reqtimeStr);
		// mobile and memberID both carry the member id.
		map.put("mobile", memberid);
		map.put("memberID", memberid);
		// The sign is computed over the five entries already in the map and is added last, so it
		// is not part of its own input.
		map.put("sign",
				SignUtils.generateSign(map,
						cipher));

		// On StateTrue this dialog stays up while gotoPayOrder runs, and that method's callbacks
		// close it.
		showProgressbarDialog(false);
		ETPayHttpsClient
				.getInstacne()
				.requestPost(
						"https://www.pay-gateway.example/webservices/api/user/login",
						map,
						new IxdarelPayHttpStateJsonCallBack() {

							@Override
							public void Failure(Exception e) {
								dissMissProgressbarDialog();
								showMsg("网络错误");
							}

							@Override
							public void StateTrue(JSONObject json) {
								// The whole login response is stored first, and then its passWord
								// field replaces the stored password. If the field is missing, the
								// error is only logged, and gotoPayOrder still runs.
								IxdarelPayLoginDatamanager
										.getInstance(
												MyApplication
														.getInstance())
										.saveLoginData(
												json.toString());
								try {
									IxdarelPayLoginDatamanager
											.getInstance(
													MyApplication
															.getInstance())
											.savePassword(
													json.getString("passWord"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								gotoPayOrder(memberid,array);
							}

							@Override
							public void StateFalse(
									String message,
									String code) {
								dissMissProgressbarDialog();
								showMsg(message);
								// Code "6" sends the user to the pay home screen and closes this
								// one; other codes only show the message.
								if (code.equals("6")) {
									Intent in = new Intent();
									in.setClass(
											getBaseContext(),
											IxdarelPayHomeActivity.class);
									startActivity(in);
									finish();
									overridePendingTransition(
											R.anim.enter_tran,
											R.anim.exit_tran);
								}
							}

							@Override
							public void JSONFalse(
									JSONException jb) {
								dissMissProgressbarDialog();
								showMsg(jb.getMessage());
							}
						});
	}
	/**
	 * @Description:处理提交订单
	 */
	private void orderSubmit() {
		final List<CartExpandbleProductInfo> list = CartExpandbleShopInfoToCartExpandbleProductInfo(datalist);
		// Nothing is posted when no product is checked.
		if (list.size() == 0) {
			showMsg(getResources().getString(R.string.no_product_choose));
			return;
		}
		StateUICallback<String> callback = new StateUICallback<String>() {

			@Override
			public void onCompleted(String result) {
				// After the server accepts the order, the submitted products are removed from the
				// member's local cart and the database is closed before the next step.
				IxdarelDatabase db = IxdarelDatabase
						.getInstance(getBaseContext());
				db.deleteUserCartProduct(usermanager.getUserData().getData().getMember()[0].getMEMBER_ID(), list);
				db.Close();
				dissMissProgressbarDialog();
				// The choice rests on the label text. Only the first pay-type option leads to
				// gotoPay; any other label shows success, opens the web page and closes this
				// screen.
				if(payTypeText.getText().toString().equals("易通富支付")){
					gotoPay(result);
				}else{
					showMsg(getResources().getString(R.string.order_submit_success));
					
					Intent intent = new Intent(OrderAffrimActivity.this,WebFragmentActivity.class);
					intent.putExtra("url", Config.FOMER_DNET_URL + "/views/shop/ETMPay.html");
					startActivity(intent);
					finish();
				}
			}

			@Override
			public void onFailed(Throwable throwable) {
				mytoast.setText(getResources().getString(
						R.string.network_exception_retry));
				mytoast.show();
				dissMissProgressbarDialog();
			}

			@Override
			public void StateFalse(String message) {
				mytoast.setText(message);
				mytoast.show();
				dissMissProgressbarDialog();
			}

			@Override
			public void JSONError(JSONException e) {
				mytoast.setText(getResources().getString(R.string.json_error));
				mytoast.show();
				dissMissProgressbarDialog();
			}

		};

		showProgressbarDialog(false);
		ApiOrder.instance().PostMallOrder(list,
				usermanager.getUserData().getData().getMember()[0].getMEMBER_ID(),
				usermanager.getUserData().getData().getMember()[0].getUSERNAME(),
				selectedAdress, callback);
	}

	/**
	 * @Description:初始化Header
	 * @param address
	 */
	private void initHeaderView(AdressInfo address) {
		((TextView) headerView.findViewById(R.id.receive_person))
				.setText(address.getTruename());

		((TextView) headerView.findViewById(R.id.mobile)).setText(address
				.getMobile());
		((TextView) headerView.findViewById(R.id.receive_address))
				.setText(address.getProvince() + address.getCity()
						+ address.getDistrict() + address.getAddress());
		// Each rebuild resets the label to the first option, so choosing a new address discards an
		// earlier pay-type choice.
		choosePayTypelay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPayTypeChooseDialog();
			}
		});
		payTypeText.setText("易通富支付");
	}

	/**
	 * @Description:选择支付方式
	 */
	private void showPayTypeChooseDialog() {
		// The item position indexes this list, so the label becomes exactly the tapped string.
		final List<String> strs = new ArrayList<String>();
		strs.add("易通富支付");
		strs.add("ETM支付");
		SelectDialog.Builder builder = new SelectDialog.Builder(
				OrderAffrimActivity.this);
		builder.setListDataAndListener(strs, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				payTypeText.setText(strs.get(position));
			}
		});
		builder.create().show();
	}

	/**
	 * @Description:初始化footerview
	 */
	private void initFooterView() {
		// The footer is inflated in setListViewData before this runs, so the lookup finds the
		// view.
		deliveryPrice = (TextView) footerView.findViewById(R.id.delivery_price);
	}

	/**
	 * @Description:接受地址管理页面发回的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick closes the screen only when no address was ever set. If an address
		// already exists, the current list stays.
		if (requestCode == REQUEST_ADDRESS) {
			if (resultCode == RESULT_OK) {
				initListView((AdressInfo) data.getSerializableExtra("address"));
			} else if (selectedAdress == null) {
				finish();
				overridePendingTransition(R.anim.o_exit_tran,
						R.anim.o_enter_tran);
			}
		}
	}

	/**
	 * @Description:动态加载listview
	 * @param address
	 */
	private void setListViewData(AdressInfo address) {
		// Header and footer are inflated and added once, then reused by later rebuilds. Adding
		// them on every call would stack duplicate views.
		if (headerView == null) {
			headerView = LayoutInflater.from(this).inflate(
					R.layout.orderaffrim_addressheader, null);

			choosePayTypelay = (LinearLayout) headerView
					.findViewById(R.id.pay_type_lay);
			payTypeText = (TextView) headerView
					.findViewById(R.id.pay_type_textview);
			listview.addHeaderView(headerView);
		}
		if (footerView == null) {
			footerView = LayoutInflater.from(this).inflate(
					R.layout.orderaffrim_footer, null);
			listview.addFooterView(footerView);
		}

		initHeaderView(address);
		initFooterView();
		// A new adapter is built on every call, so it always reflects the latest datalist and
		// fees.
		final OrderAffrimExpandbleListAdapter adapter = new OrderAffrimExpandbleListAdapter(
				OrderAffrimActivity.this, datalist, false);
		adapter.setPinnedHeader(0);
		adapter.setAnnyItemCheckedChangedListener(new OrderAffrimExpandbleListAdapter.AnnyItemCheckedChangedListener() {

			@Override
			public void CheckedChanged() {
				// Recomputes the totals on each check change. For example, 3 items, a selected
				// price of 100 and delivery of 10 give "已选3件商品", "￥10.0" and "合计:￥110.0". When the
				// list empties, finish is called but the text is still updated.
				if (adapter.getListData().size() == 0) {
					finish();
				}
				int selectedNum = adapter.getAllSelected();
				float alldeliveryPrice = adapter.getAllselectedDilivertyPrice();
				float allpricefloat = (float) (adapter.getAllSelectedPrice() + alldeliveryPrice);
				confirmCaculate.setText("已选" + selectedNum + "件商品");
				deliveryPrice.setText("￥" + alldeliveryPrice);
				allPrice.setText("合计:￥" + allpricefloat);

			}
		});
		listview.setAdapter(adapter);

		// Returning true consumes group clicks, so a tap cannot collapse a shop group.
		listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});

		listview.setPinnedHeaderView(LayoutInflater.from(OrderAffrimActivity.this).inflate(R.layout.cart_expandblelist_shopitem, listview, false));

		// 设置滚动监听事件
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The adapter is marked busy only while flinging; both idle and touch scrolling
				// clear the flag.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					/** 在系统闲置状态，把状态设为不繁忙 **/
					adapter.setBusy(false);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 触屏滚动时的状态
					adapter.setBusy(false);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					adapter.setBusy(true);
					break;
				}

			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the address header. Tapping it reopens the picker with the current
				// address.
				if(position==0){
					Intent intent = new Intent();
					intent.setClass(OrderAffrimActivity.this,AddressManageActivity.class);
					intent.putExtra("address", selectedAdress);
					intent.putExtra("selectAddres", true);
					startActivityForResult(intent, REQUEST_ADDRESS);
					overridePendingTransition(R.anim.enter_tran,R.anim.exit_tran);
				}
			}
		});
		// All groups start expanded, and the group click handler above keeps them that way.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listview.expandGroup(i);
		}
	}

	/**
	 * @Description:初始化Listview
	 * @param address
	 */
	private void initListView(AdressInfo address) {
		// Defaults are set before the remote query, so a failed or absent query still builds the
		// list with a fee for every selected shop.
		resetAllProductDeliveryprice(datalist);
		selectedAdress = address;
		getWuxianjiPrice(address);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the reverse animation and returns true. Other keys go to the
		// default handling.
		boolean isbool = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			System.gc();
			overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
			break;
		default:
			isbool = super.onKeyDown(keyCode, event);
			break;
		}
		return isbool;
	}
}
