/*
 * Shows one category of mall orders in an expandable list that loads page by page, and runs a
 * chain of pay-service requests when an order's pay button is tapped. The adapter is built from
 * the serialized "tag" argument and loads its first page at once. It loads the next page whenever
 * the last row is visible, and its load-state callbacks rewrite the footer text. Paying runs in a
 * fixed order: doLoginAndPay logs into the pay service and stores the login data and password,
 * gotoPayorder looks up the pay number for the order's group, and getpayNOAndGotopay fetches the
 * order detail that initDataToList hands to the pay screen. A broadcast receiver, registered in
 * onCreateView and removed in onDestroyView, rebuilds the list when the order-paid action arrives.
 */
package com.ixdarel.mall.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.adapters.OrdersAdapter;
import com.ixdarel.mall.adapters.PublicExpandableGroupTailAddAdapter;
import com.ixdarel.mall.data.OrdersNavInfo;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.data.order.MallOrderInfo;
import com.ixdarel.mall.widget.EtToast;
import com.ixdarel.mall.widget.MyProgressbarDialog;
import com.ixdarel.pay.activity.IxdarelPayHomeActivity;
import com.ixdarel.pay.activity.IxdarelPayPayActivity;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.http.ETPayHttpsClient;
import com.ixdarel.mall.old.pay.http.IxdarelPayHttpStateJsonCallBack;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.pay.modle.IxdarelPayRecordDetailModle;
import com.ixdarel.pay.security.CustomDateUtils;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;
import com.ixdarel.mall.utils.IPTool;
import com.ixdarel.wujixian.api.ApiRestWuxianji;
import com.ixdarel.wujixian.http.ETAsynTask;
import com.ixdarel.wujixian.http.ETAsynTaskClient;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdersFragment extends Fragment {
	
	/**
	 * Set in onCreate and used by the network callbacks to build intents and run transitions.
	 */
	private Activity mactivity;
	private EtToast ettoast;
	private ExpandableListView ordersListView;
	private MyProgressbarDialog dialogBar;
	private BroadcastReceiver mBroadcastReceiver;
	/**
	 * Loading footer whose loading_foot TextView shows the current load state. It is inflated
	 * without a parent so that addFooterView can attach it.
	 */
	private View footerView;

	/**
	 * The OrdersNavInfo is stored under "tag" and read back by initRecordsListView, so instances
	 * must be created here or getArguments() lacks the key.
	 */
	public static OrdersFragment newInstance(OrdersNavInfo tag) {
	    OrdersFragment fragment = new OrdersFragment();
	    Bundle args = new Bundle();
	    args.putSerializable("tag", tag);
	    fragment.setArguments(args);
	    return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setHasOptionsMenu(true);
	    mactivity = getActivity();
	    // One toast object, created with empty text, is reused by showMsg for every message.
	    ettoast = EtToast.makeText_3(mactivity, "", Toast.LENGTH_SHORT);
	    // Created once and shown only by doLoginAndPay. Every callback hides it through
	    // dissMissProgressbarDialog.
	    dialogBar = MyProgressbarDialog.createDialog(mactivity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    View v = inflater.inflate(R.layout.fragment_orders, container, false);
	    footerView = inflater.inflate(R.layout.loading, null);
	    ordersListView = (ExpandableListView) v.findViewById(R.id.orders_list);
	    // The footer is added before initRecordsListView calls setAdapter; older Android versions
	    // reject addFooterView after an adapter is set.
	    ordersListView.addFooterView(footerView);
	    initRecordsListView();
	    // Registered on every view creation, which pairs with the unregister in onDestroyView.
	    registerBroadcast();
	    return v;
	}
	
	public void onDestroyView(){
		super.onDestroyView();
		// Counterpart of registerBroadcast. Without it, a receiver left over from an earlier view
		// would still get broadcasts.
		getActivity().unregisterReceiver(mBroadcastReceiver);
	};
	
    private void initRecordsListView(){
    	OrdersNavInfo info = (OrdersNavInfo) getArguments().getSerializable("tag");
    	final OrdersAdapter adapter = new OrdersAdapter(getActivity(), 10, info);
    	adapter.setExpandedAllRefresh(ordersListView);
    	ordersListView.setAdapter(adapter);
    	// Returning true consumes group clicks, so tapping a group header never collapses or
    	// expands it.
    	ordersListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
    	
    	ordersListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch(scrollState){

				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: 
					break;
					
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: 
					break;
					
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING: 
					break;
					
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// getCount includes the footer row, so this fires as soon as the footer scrolls
				// into view. onScroll runs repeatedly while it stays visible.
				if(view.getLastVisiblePosition() == (view.getCount() - 1)){
					adapter.getNextItems();
				}
			}
		});
    	
    	// The pay button is the entry to the payment chain, which starts with the login.
    	adapter.setPayBtnListener(new OrdersAdapter.PayBtnListener() {
			@Override
			public void onClick(MallOrderInfo info) {
				doLoginAndPay(info);
			}
		});
    	
    	// Maps each adapter load state to footer text: the exception message on error, an
    	// empty-category notice, loading, no more items, or swipe for more.
    	adapter.setOnLoadStateListenser(new PublicExpandableGroupTailAddAdapter.OnLoadStateListenser() {
			
			@Override
			public void ThreadError(Exception e) {
				TextView v = (TextView) footerView.findViewById(R.id.loading_foot);
				v.setText(e.getMessage());
			}
			
			@Override
			public void None() {
				TextView view = (TextView) footerView.findViewById(R.id.loading_foot);
				view.setText("暂时没有此类订单哦");
			}
			
			@Override
			public void Loading() {
				TextView v = (TextView) footerView.findViewById(R.id.loading_foot);
				v.setText("加载中...");
			}
			
			@Override
			public void AllEnd() {
				TextView v = (TextView) footerView.findViewById(R.id.loading_foot);
				v.setText("没有更多了");
			}
			
			@Override
			public void AddMore() {
				TextView v = (TextView) footerView.findViewById(R.id.loading_foot);
				v.setText("滑动加载更多");
			}
		});
    	
    	// Requests the first page at once; later pages come only from the scroll listener.
    	adapter.getNextItems();
    }
	
    /**
     * taskRun runs in the background. It sends queryOrderPayNo a JSON array holding one object
     * {orderGroupId}, the pay account id and name from the saved login data, and the mall member
     * id. Success then picks one of three outcomes from the reply.
     */
    private void gotoPayorder(final MallOrderInfo info,final String memberid){
    	IxdarelPayLoginDatamanager manager = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
    	// Reads the login data that doLoginAndPay's StateTrue saved just before calling this
    	// method.
    	final IxdarelPayLoginModle modle = new IxdarelPayLoginModle(manager.getLoginData());
    	ETAsynTaskClient.getInstacne().startTask(new ETAsynTask<String>() {
			@Override
			public void Success(String result, String tag) {
				try {
					JSONObject jb = new JSONObject(result);
					// A reply with success false ends the chain with a failure message.
					if(jb.getBoolean("success")){
						if(jb.getJSONObject("models").optJSONArray("tradeBatchDTOList") != null){
							// The pay number is the id of the first trade order in the first
							// batch. The dialog stays up because getpayNOAndGotopay dismisses it
							// later.
							String payno = jb.getJSONObject("models").getJSONArray("tradeBatchDTOList").getJSONObject(0).getJSONArray("tradeOrderList").getJSONObject(0).getString("id");
							getpayNOAndGotopay(payno);
						}else{
							// With no trade batches, an empty reList means nothing is left to pay.
							// A non-empty one sends the raw reply to IxdarelPayPayActivity under
							// "data".
							if(jb.getJSONObject("models").getJSONArray("reList").length() == 0){
								dissMissProgressbarDialog();
								showMsg("该订单已经被支付或取消");
							}else{
								dissMissProgressbarDialog();
								Intent in = new Intent();
								in.setClass(mactivity, IxdarelPayPayActivity.class);
								in.putExtra("data", result);
								startActivity(in);
							}
						}
					}else{
						dissMissProgressbarDialog();
						showMsg("支付订单生成失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showMsg("支付订单生成失败");
					dissMissProgressbarDialog();
				}
			}
			
			@Override
			public void Failure(Exception e, String tag) {
				// A task failure only hides the dialog and shows no message.
				dissMissProgressbarDialog();
			}
			
			@Override
			public String taskRun() throws Exception {
				JSONArray array = new JSONArray();
				String GroupId  = info.getGroupID();
				JSONObject jb = new JSONObject();
				jb.put("orderGroupId", GroupId);
				array.put(jb);
				return ApiRestWuxianji.queryOrderPayNo(modle.getAccountID(), modle.getAccountName(), memberid, array);
			}
		}, null);
    }
    
	/**
	 * Asks the pay service for the detail of order payno. The cipher comes from the stored
	 * password, the account id and a request time to the second, such as 20240101093000, and is
	 * used to sign the request fields.
	 */
	protected void getpayNOAndGotopay(String payno) {
		IxdarelPayLoginDatamanager manager = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
		IxdarelPayLoginModle modle = new IxdarelPayLoginModle(manager.getLoginData());
		String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
		String cipher = PasswordSecurityUtils.encrypt(manager.getPassword(), modle.getAccountID(), reqtimeStr);
		HashMap<String, String> map =new HashMap<String, String>();
		map.put("accountID", modle.getAccountID());
		map.put("orderID", payno);
		map.put("orderType", "4");
		map.put("reqTime", reqtimeStr);
		// The sign is put last, so it covers only the four fields already in the map.
		map.put("sign",SignUtils.generateSign(map,cipher));
		ETPayHttpsClient.getInstacne().requestPost("https://www.pay-service.example/webservices/api/order/getorderDetail", map,new IxdarelPayHttpStateJsonCallBack() {
			@Override
			public void Failure(Exception e) {
				dissMissProgressbarDialog();
				showMsg("网络错误");
			}

			@Override
			public void StateTrue(JSONObject jb) throws JSONException {
				// The dialog is dismissed before parsing, so a parse failure inside initDataToList
				// cannot leave it showing.
				dissMissProgressbarDialog();
				initDataToList(jb);
			}

			@Override
			public void StateFalse(String msg, String falseCode) {
				dissMissProgressbarDialog();
				showMsg(msg);
			}

			@Override
			public void JSONFalse(JSONException e) {
				dissMissProgressbarDialog();
				showMsg("数据解析错误");
			}
		});
	}
	
	/**
	 * Copies twenty string fields into a record model. getString throws on any missing key, so one
	 * absent field stops the pay screen from opening. The model goes out under "modle", while the
	 * no-batch path in gotoPayorder sends "data".
	 */
	protected void initDataToList(JSONObject jb) throws JSONException {
		IxdarelPayRecordDetailModle recordDetailModle = new IxdarelPayRecordDetailModle();
		recordDetailModle.setOrderID(jb.getString("orderID"));
		recordDetailModle.setAmount(jb.getString("amount"));
		recordDetailModle.setBankAccoount(jb.getString("bankAccoount"));
		recordDetailModle.setBankAccountName(jb.getString("bankAccountName"));
		recordDetailModle.setBankName(jb.getString("bankName"));
		recordDetailModle.setCreateDate(jb.getString("createDate"));
		recordDetailModle.setName(jb.getString("name"));
		recordDetailModle.setOrderNo(jb.getString("orderNo"));
		recordDetailModle.setOrderType(jb.getString("orderType"));
		recordDetailModle.setPayBankAccount(jb.getString("payBankAccount"));
		recordDetailModle.setPayBankName(jb.getString("payBankName"));
		recordDetailModle.setPayeeAccountID(jb.getString("payeeAccountID"));
		recordDetailModle.setPayeeAccountName(jb.getString("payeeAccountName"));
		recordDetailModle.setPayeeName(jb.getString("payeeName"));
		recordDetailModle.setRemark(jb.getString("remark"));
		recordDetailModle.setrPayeeAccountID(jb.getString("rPayeeAccountID"));
		recordDetailModle.setTradeStatus(jb.getString("tradeStatus"));
		recordDetailModle.setTxnTime(jb.getString("txnTime"));
		recordDetailModle.setBankPro(jb.getString("bankPro"));
		recordDetailModle.setBankCity(jb.getString("bankCity"));
		Intent in = new Intent();
		in.setClass(mactivity, IxdarelPayPayActivity.class);
		in.putExtra("modle", recordDetailModle);
		startActivity(in);
		mactivity.overridePendingTransition(R.anim.enter_tran,R.anim.exit_tran);
	}
    
	/**
	 * Logs the first mall member into the pay service, signing the request with a cipher built
	 * from that member's password, member id and request time. On success it moves on to
	 * gotoPayorder.
	 */
	private void doLoginAndPay(final MallOrderInfo info){
		UserManager um = UserManager.instance(MyApplication.getInstance());
		final String memberid = um.getUserData().getData().getMember()[0].getMEMBER_ID();
		final String memberpassword = um.getUserData().getData().getMember()[0].getPASSWD();
		// Saved before login so that a stored password exists even if the login reply carries no
		// "passWord". StateTrue overwrites it when the reply does.
		IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance()).savePassword(memberpassword);
		String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
		String cipher = PasswordSecurityUtils.encrypt(memberpassword, memberid, reqtimeStr);
		HashMap<String, String> map =new HashMap<String, String>();
		map.put("ipAddr", IPTool.getIpAddress(MyApplication.getInstance()));
		map.put("longinType", "2");
		map.put("reqTime", reqtimeStr);
		map.put("mobile", memberid);
		// The member id fills both the mobile and the memberID fields.
		map.put("memberID", memberid);
		map.put("sign",SignUtils.generateSign(map,cipher));
		// false makes the dialog non-cancelable for the whole chain.
		showProgressbarDialog(false);
		ETPayHttpsClient.getInstacne().requestPost("https://www.pay-service.example/webservices/api/user/login", map, new IxdarelPayHttpStateJsonCallBack() {
			@Override
			public void Failure(Exception e) {
				showMsg(e.getMessage());
				dissMissProgressbarDialog();
			}
			
			@Override
			public void StateTrue(JSONObject json) {
				// Must be saved before gotoPayorder, because that method builds its account model
				// from this stored data.
				IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance()).saveLoginData(json.toString());
				JSONObject jb = json;
				try {
					IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance()).savePassword(jb.getString("passWord"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				gotoPayorder(info, memberid);
			}

			@Override
			public void StateFalse(String msg, String code) {
				showMsg(msg);
				dissMissProgressbarDialog();
				// Code "6" sends the user to the pay home screen and finishes the host activity;
				// any other code only shows the message.
				if(code.equals("6")){
					Intent in = new Intent();
					in.setClass(mactivity, IxdarelPayHomeActivity.class);
					startActivity(in);
					mactivity.finish();
					mactivity.overridePendingTransition(R.anim.enter_tran,R.anim.exit_tran);
				}
			}

			@Override
			public void JSONFalse(JSONException e) {
				showMsg(e.getMessage());
				dissMissProgressbarDialog();
			}
		});
	}
    
    private void registerBroadcast(){
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action =	intent.getAction();
				if(action.equals("ixdarel_mall_order_payed_broadcast")){
					// Builds a fresh adapter and listeners, so the list reloads from its first
					// page.
					initRecordsListView();
				}
			}
		};
		IntentFilter myIntentFilter = new IntentFilter(); 
		myIntentFilter.addAction("ixdarel_mall_order_payed_broadcast");  
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	
	public void showMsg(String msg){
		ettoast.setText(msg);
		ettoast.setDuration(Toast.LENGTH_SHORT);
		ettoast.show();
	}
	
	public void showProgressbarDialog(boolean b){
		dialogBar.setCancelable(b);
		dialogBar.show();
	}
	
	public void dissMissProgressbarDialog(){
		// The check lets every callback call this whether or not the dialog is still on screen.
		if(dialogBar!=null&&dialogBar.isShowing()){
			dialogBar.dismiss();
		}
	}
}
