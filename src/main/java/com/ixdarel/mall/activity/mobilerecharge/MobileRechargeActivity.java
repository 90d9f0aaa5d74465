/*
 * Lets a user enter or pick a mobile number, asks the server whether a chosen face value (50, 100
 * or 300) can be topped up and at what cost, then creates an order and hands it to the payment
 * screen. Typing drives the flow: the text-change callback strips spaces into strToControll,
 * searches device contacts once more than three digits are present, and at eleven digits
 * preselects 50 and requests validation. The validation reply decides whether submit is enabled
 * and stores the amount and face value that payNow sends. Numbers can also come from the system
 * contact picker (request code 0), which fills the field directly or opens a ContactDialog when
 * the contact has several numbers. Login is checked at submit time, and a MobileChargeOrder
 * LoginCompleteEvent, received through EventBus between initView and onDestroy, re-clicks submit.
 */
package com.ixdarel.mall.activity.mobilerecharge;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.ConvenienceBaseActivity;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.adapter.MobileRecharContactorQSearchAdapter;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.controller.Order2Act;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.domain.NewContact;
import com.ixdarel.mall.domain.SortList;
import com.ixdarel.mall.event.LoginCompleteEvent;
import com.ixdarel.mall.event.SimpleEvent;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.AsyncNetCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.MobileRechargeManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.pay.IxdarelAccountV2PayActivity;
import com.ixdarel.mall.response.mobilerecharge.JavaMobileRechargCreateOrderResponse;
import com.ixdarel.mall.response.mobilerecharge.NetMobileRecharValidateResponse;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.mobilerecharge.ContactDialog;
import com.ixdarel.mall.views.uview.EditTextBankNum;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.log.LogUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.FailData;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城充值之手机充值：手机充值 
 * 
 */
@SuppressLint("HandlerLeak")
public class MobileRechargeActivity extends ConvenienceBaseActivity implements
		EditTextBankNum.AfterTextChangedFinishedListener, ContactDialog.OnItemResponse {

	public static final String COMP_NAME = "COMP_NAME";
	public static final String ORDER_PRICE = "ORDER_PRICE";
	public static final String RECHARGE_NUMBER = "RECHARGE_NUMBER";
	public static final String RECHARGE_PRICE = "RECHARGE_PRICE";// 充值金额
	public static String NAME = "NAME";
	public static String MOBILE_PHONE = "MOBILEPHONE";
	@ViewInject(R.id.et_cellphone_number)
	private EditTextBankNum mEtNumber;
	@ViewInject(R.id.btn_card_50)
	private Button mBtnCard50;
	@ViewInject(R.id.btn_card_100)
	private Button mBtnCard100;
	@ViewInject(R.id.btn_card_300)
	private Button mBtnCard300;
	@ViewInject(R.id.lv_contacts)
	private ListView mLvContact;
	@ViewInject(R.id.tv_money_to_pay)
	private TextView mTvPayMonery;
	@ViewInject(R.id.tv_pay_now)
	private TextView mTvSubmit;
	@ViewInject(R.id.iv_contactor)
	private ImageView mIvContacts;
	// 输入框中去掉空格后的手机号码
	private String strToControll;
	/**
	 * Singleton set in doBusiness and used for validation requests; payNow fetches the same
	 * singleton directly.
	 */
	private MobileRechargeManager mConvenienceManager;
	// 标记是否真正的输入框有内容的改变
	private boolean isTextUpdated;
	// 从联系人对话框填入号码时，不清空联系人名称
	private boolean isDecreaseCharFromDialog;
	/**
	 * The contact dropdown is only shown while this is 0; refreshQSearchView resets it to 0 when
	 * the input is short.
	 */
	private int flag = 0;
	/**
	 * Face value currently chosen: 50, 100, 300, or DEFAULT_PRICE_TAG (1) when none; sent as a
	 * string to validation and copied into intentCardPrice on success.
	 */
	private int priceTag;
	/**
	 * Space-free text from the previous callback, compared with currenStr to tell real edits from
	 * repeats and to detect deletions by a shorter length.
	 */
	private String oldStr = "";
	private String currenStr = "";
	private ContactDialog dialog;
	/**
	 * Set when a number comes from the dropdown, picker or dialog so the next text-change callback
	 * skips the contact search; that callback and refreshQSearchView clear it again.
	 */
	private boolean isSelected = false;
	@ViewInject(R.id.tv_company_name)
	private TextView mTvAddress;
	@ViewInject(R.id.tv_recharge_phone_confirm_nickname)
	private TextView mTvNickName;
	private MobileRecharContactorQSearchAdapter mAdapter;
	/**
	 * Backing data for mAdapter; cleared when the picker opens or the input gets short, and
	 * replaced by getContacts with each search result.
	 */
	private List<SortList> list = new ArrayList<SortList>();
	/**
	 * 1 means no face value chosen; getValidation leaves the pay amount blank while it is in
	 * effect.
	 */
	private static final int DEFAULT_PRICE_TAG = 1;
	private static final int PIRCE_300 = 300;
	private static final int PIRCE_50 = 50;
	private static final int PIRCE_100 = 100;
	/**
	 * Pay amount and face value from the last successful validation; payNow sends these, so they
	 * only reflect a selection once its validation has returned.
	 */
	private String intentPayMoney;
	private String intentCardPrice;

	/**
	 * Must run before doBusiness: it inflates the layout and injects the annotated views every
	 * handler uses, and registers with EventBus so onEvent can receive login completion.
	 */
	@Override
	public void initView() {
		setHeaderTitle(R.string.title_pay_item_activity);
		setContentView(R.layout.activity_mobile_recharge);
		ViewUtils.inject(this);
		EventBus.getDefault().register(this);
		mEtNumber.setAfterTextChangedFinishedListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		//注册搜索框item监听
		setListener();
		//联系人下拉列表数据适配器
		mAdapter = new MobileRecharContactorQSearchAdapter(list, this);
		mLvContact.setAdapter(mAdapter);
		// Submit starts disabled; only a successful validation reply enables it.
		mTvSubmit.setEnabled(false);
		priceTag = DEFAULT_PRICE_TAG;
		mConvenienceManager = MobileRechargeManager.getInstance();
		MallActivityFlowControlUtil.onCreate(this);
	}
	
	
	/**
	 * 注册下拉列表item 监听
	 */
	private void setListener() {
		// A dropdown tap reads number and name from the row's ListViewHolder tag, puts the
		// filtered number into the field and hides the list; isSelected is set first so the
		// resulting text change does not reopen the search.
		mLvContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				isSelected = true;
				MobileRecharContactorQSearchAdapter.ListViewHolder mViewHolder = (MobileRecharContactorQSearchAdapter.ListViewHolder) view.getTag();
				String search_number = mViewHolder.tv_list_number.getText()
						.toString();
				String search_name = mViewHolder.tv_list_name.getText()
						.toString();
				mEtNumber.setText(Utils.numberInputFilterV2(search_number));
				mTvNickName.setText(search_name);
				mLvContact.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 进入到通讯录中
	 * 
	 * @param mView
	 */
	@OnClick(R.id.iv_contactor)
	private void enterContactor(View mView) {
		hideKeyboardForCurrentFocus();
		// Old dropdown results are cleared before the system picker opens; request code 0 is what
		// onActivityResult routes to dataToContactor.
		list.clear();
		mLvContact.setVisibility(View.GONE);
		Intent mIntent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(mIntent, 0);
	}

	/**
	 * 提交数据
	 * 
	 * @param noUse
	 */
	@OnClick(R.id.tv_pay_now)
	private void payNow(View noUse) {
		hideKeyboardForCurrentFocus();
		// Without login the user goes to LoginActivity tagged MobileChargeOrder; onEvent later
		// re-clicks this button so the order is placed once login completes.
		if (UserManager.getInstance().isCheckLogin()) {
			final LoginResult mLoginResult = UserManager.getInstance().getLoginUser();
			// Face value and pay amount come from the last validation reply, the number from
			// strToControll, the member id and user name from the logged-in user.
			MobileRechargeManager.getInstance().postMobileRechargeOrder(
					this,
					intentCardPrice,
					mLoginResult.getMemberVO().getId(),
					mLoginResult.getMemberVO().getUserName(),
					intentPayMoney,
					strToControll,
					new AsyncJavaCubeHttpModelResponseHandler<JavaMobileRechargCreateOrderResponse>(
							new OnCubeHttpResultListener<JavaMobileRechargCreateOrderResponse>() {

								@Override
								public void onSuccess(
										JavaMobileRechargCreateOrderResponse data) {
									// Only respCode "0" proceeds: one IxdarelPayVo is built from
									// the group id, the total amount parsed as a double, and a
									// description of the first item's name plus the face value,
									// e.g. the item name followed by "50元", and passed as the
									// "data" list to IxdarelAccountV2PayActivity.
									if ("0".equals(data.getRespCode())) {
										Bundle bundle = new Bundle();
										List<IxdarelPayVo> ixdarelPayVos = new ArrayList<IxdarelPayVo>();
										IxdarelPayVo ixdarelPayVo = new IxdarelPayVo();
										ixdarelPayVo.setOrderGroupId(data
												.getDataMap().getResultMap()
												.getGroupId());
										ixdarelPayVo
												.setOrderAmount(Double
														.parseDouble(data
																.getDataMap()
																.getResultMap()
																.getTotalAmount()));
										ixdarelPayVo
												.setOrderDesc(data
														.getDataMap()
														.getResultMap()
														.getItems()
														.get(0)
														.getItemName()
														+ intentCardPrice
														+ "元");
										ixdarelPayVos.add(ixdarelPayVo);
										bundle.putParcelableArrayList("data",
												(ArrayList<IxdarelPayVo>) ixdarelPayVos);
										getOperation()
												.startActivity(
														IxdarelAccountV2PayActivity.class,
														bundle);
									}
								}

								@Override
								public void onFailure(FailData failData) {

								}
							}, this));
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("upUiType", Eenum.UpUIType.MobileChargeOrder);
			getOperation().startActivity(LoginActivity.class, bundle);
		}

	}

	public void onEvent(LoginCompleteEvent loginCompleteEvent) {
		// Only logins started from this screen trigger the retry; performClick runs payNow again,
		// now with a logged-in user.
		if (Eenum.UpUIType.MobileChargeOrder == loginCompleteEvent.getmUpUiType()) {

			mTvSubmit.performClick();

		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MallActivityFlowControlUtil.onDestroy(this);
		// Pairs with the registration in initView.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 充值50
	 * 
	 * @param mBtn50
	 */
	@OnClick(R.id.btn_card_50)
	private void selectCard50(View mBtn50) {
		hideKeyboardForCurrentFocus();
		// Some input is required first; then moneySwitch marks the button and getValidation
		// re-checks the number at the new price. The 100 and 300 handlers work the same way.
		if (!hasInputPhoneNumber(strToControll)) {
			getOperation().showMsg(
					getString(R.string.recharge_mobile_no_phone_input));
		} else {
			moneySwitch(PIRCE_50);
			getValidation(false);
		}
	}

	/**
	 * 充值100
	 * 
	 * @param mBtn100
	 */
	@OnClick(R.id.btn_card_100)
	private void selectCard100(View mBtn100) {
		hideKeyboardForCurrentFocus();
		if (!hasInputPhoneNumber(strToControll)) {
			getOperation().showMsg(
					getString(R.string.recharge_mobile_no_phone_input));
		} else {
			moneySwitch(PIRCE_100);
			getValidation(false);
		}
	}
	/**
	 * 充值300
	 * 
	 * @param mBtn300
	 */
	@OnClick(R.id.btn_card_300)
	private void selectCard300(View mBtn300) {
		hideKeyboardForCurrentFocus();
		if (!hasInputPhoneNumber(strToControll)) {
			getOperation().showMsg(
					getString(R.string.recharge_mobile_no_phone_input));
		} else {
			moneySwitch(PIRCE_300);
			getValidation(false);
		}
	}
	
	/**
	 * 根据输入内容刷新联系人搜索列表
	 */
	private void refreshQSearchView() {
		// Searching starts at four characters; shorter input clears and hides the dropdown.
		if (strToControll.length() > 3) {
			getContactsInfo(strToControll);
		} else {
			list.clear();
			mLvContact.setVisibility(View.GONE);
			flag = 0;
		}
		isSelected = false;
	}
	
	/**
	 * 异步查询号码匹配的联系人
	 */
	private void getContactsInfo(final String content) {
		// Contacts are queried off the UI thread; the adapter receives the result in onPostExecute
		// even when it is empty, so old rows disappear.
		new AsyncTask<Void, Void, List<SortList>>() {
			List<SortList> list = null;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (list != null) {
					list.clear();
				}
			}
			@Override
			protected List<SortList> doInBackground(Void... params) {
				// Blank input skips the query, so the result stays null.
				if (!StringUtils.isBlank(content))
					list = getContacts(content);
				return list;
			}

			@Override
			protected void onPostExecute(List<SortList> result) {
				super.onPostExecute(result);
				if (!isCancelled()) {
					// The dropdown is shown and scrolled to the top only for a non-empty result
					// while flag is 0.
					if (list != null && list.size() > 0 && flag == 0) {
						mLvContact.setVisibility(View.VISIBLE);
						mLvContact.setSelection(0);
					} else {
						mLvContact.setVisibility(View.GONE);
					}
					mAdapter.updateListView(list);
				}
			}

		}.execute();
	}

	/**
	 * Finds phone rows whose number contains content (LIKE %content%, so input 1380 matches any
	 * number containing those four digits), then for each row queries every phone row of the same
	 * contact id and keeps the last display name found. It assigns a new list to the activity's
	 * list field and returns it; on an exception the trace is printed and the field is returned as
	 * it stands.
	 */
	private List<SortList> getContacts(String content) {
		try {
			String selection = ContactsContract.CommonDataKinds.Phone.NUMBER
					+ " LIKE ?";
			String[] selectionArgs = { "%" + content + "%" };
			String[] projection = { ContactsContract.CommonDataKinds.Phone.NUMBER,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID };
			ContentResolver resolver = getApplicationContext()
					.getContentResolver();
			Cursor cu = resolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					projection, selection, selectionArgs, null);
			int PHONES_NUMBER_INDEX = cu
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			int PHONES_DISPLAYNAME_INDEX = 0;
			String number = null;
			String contentid = null;
			String display_name = null;
			if (cu != null) {
				list = new ArrayList<SortList>();
				while (cu.moveToNext()) {
					int PHONES_CONTACTS_ID_INDEX = cu
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
					contentid = cu.getString(PHONES_CONTACTS_ID_INDEX);
					number = cu.getString(PHONES_NUMBER_INDEX);
					Cursor cn = resolver
							.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID
											+ "=" + contentid, null, null);
					while (cn.moveToNext()) {
						PHONES_DISPLAYNAME_INDEX = cn
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
						display_name = cn.getString(PHONES_DISPLAYNAME_INDEX);
					}
					cn.close();
					SortList mSortList = new SortList(number, display_name);
					list.add(mSortList);
				}
			}
			cu.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Several numbers open a ContactDialog whose choice returns through onItemResponse; exactly
	 * one fills name and number directly; no numbers changes nothing.
	 */
	private void dataToContactor(Intent data) {
		try {
			Uri contactData = data.getData();
			NewContact contactor = Utils.dataToContactorInner(this, contactData);

			if (contactor.phoneNumbers.size() > 1) {
				dialog = new ContactDialog(this, contactor);
				dialog.setOnItemResponse(this);
				dialog.show();
			} else if (contactor.phoneNumbers.size() == 1) {
				isSelected = true;
				LogUtils.d("phoneNumber = " + contactor.phoneNumbers.get(0));
				String fnumber = contactor.phoneNumbers.get(0);
				String fname = contactor.displayName;
				mTvNickName.setText(fname);
				mEtNumber.setText(Utils
						.numberInputFilterV2(fnumber));
				mLvContact.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Errors are reported only when READ_CONTACTS is not granted: a NullPointerException,
			// as when the picker returns no data, is just logged, while other exceptions show a
			// permission message.
			boolean permission = getPackageManager().checkPermission(
					"android.permission.READ_CONTACTS", getPackageName()) == PackageManager.PERMISSION_GRANTED;
			if (!permission) {
				if (e instanceof NullPointerException) {
					LogUtils.d("在通讯录界面直接按了返回");
				} else {
					getOperation().showMsg("主人，通讯录读取权限被您限制了...");
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 from enterContactor is handled, whatever the result code.
		switch (requestCode) {
		// 选择系统联系人
		case 0:
			dataToContactor(data);
			break;
		}
	}

	/**
	 * 打开订单列表
	 */
	private void toOrderList() {
		Intent intent = new Intent();
		Order2Act.openOrders(this, intent);
		finish();
	}

	/**
	 * 判断是否输入了手机号码
	 * 
	 * @param phoneNumber
	 * @return
	 */
	private boolean hasInputPhoneNumber(String phoneNumber) {
		// Whitespace-only input counts as no input.
		if (phoneNumber == null || phoneNumber.trim().length() <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * 充值金额的切换
	 * 
	 * @param mControl
	 */
	private void moneySwitch(int mControl) {
		//验证手机号的有效性
		if (Utils.isMobileNumber(strToControll)) {
			// All three buttons are deselected before one is marked, so at most one stays
			// selected; any other value, such as DEFAULT_PRICE_TAG, selects none and sets priceTag
			// to 1. Nothing changes when the number fails isMobileNumber.
			mBtnCard50.setSelected(false);
			mBtnCard100.setSelected(false);
			mBtnCard300.setSelected(false);
			switch (mControl) {
			case PIRCE_50:
				mBtnCard50.setSelected(true);
				priceTag = PIRCE_50;
				break;
			case PIRCE_100:
				mBtnCard100.setSelected(true);
				priceTag = PIRCE_100;
				break;
			case PIRCE_300:
				mBtnCard300.setSelected(true);
				priceTag = PIRCE_300;
				break;
			default:
				priceTag = DEFAULT_PRICE_TAG;
				break;
			}
		}

	}
	/**
	 * Submit is disabled while the request runs, so only the reply can re-enable it;
	 * showLodingDialog is passed through to the manager.
	 */
	public void getValidation(boolean showLodingDialog) {
		if (!Utils.isMobileNumber(strToControll)) {
			getOperation().showMsg("请输入正确的手机号码");
		} else {
			mTvSubmit.setEnabled(false);
			mConvenienceManager
					.getValidation(
							this,
							strToControll,
							String.valueOf(priceTag),
							showLodingDialog,
							new AsyncNetCubeHttpModelResponseHandler<NetMobileRecharValidateResponse>(
									new OnCubeHttpResultListener<NetMobileRecharValidateResponse>() {

										@Override
										public void onFailure(FailData failData) {
											getOperation().showMsg("连接失败");
											mTvSubmit.setEnabled(false);
										}

										@Override
										public void onSuccess(
												NetMobileRecharValidateResponse data) {
											final String compName = data
													.getCompanyName();
											final String money = data
													.getAmount();
											// Submit is enabled only when canRecharged is not
											// "false" and the amount is not "0"; an amount of "0"
											// also shows the unsupported-region message.
											if (data.getCanRecharged().equals(
													"false")) {
												mTvSubmit.setEnabled(false);
												if (data.getAmount().equals(
														"0")) {
													getOperation()
															.showMsg("该地区不支持该手机充值");
												}
											} else {
												if (data.getAmount().equals(
														"0")) {
													getOperation()
															.showMsg(
																	"该地区不支持该手机充值");
													mTvSubmit.setEnabled(false);
												} else {
													mTvSubmit.setEnabled(true);
												}
											}
											// The pay amount is shown only once a face value is
											// chosen; an empty carrier name falls back to an
											// unknown-number label.
											if (priceTag != DEFAULT_PRICE_TAG)
												mTvPayMonery
														.setText(String
																.format(getResources()
																		.getString(
																				R.string.ixdarel_amount_renminbi),
																		money));
											if (compName != null
													&& !compName.equals("")) {
												mTvAddress.setText(compName);
											} else {
												mTvAddress.setText("未知的号码");
											}
											// Saved for payNow: choosing 100, for example, stores
											// intentCardPrice "100" and the server's amount as
											// intentPayMoney.
											intentPayMoney = money;
											intentCardPrice = priceTag + "";
										}

									}, this));
		}
	}

	@Override
	public void onAfterTextChangedFinishedListener(
			SimpleEvent mSimpleEvent) {
		// Spaces inserted by the formatting field are removed before comparing, so only changes to
		// the digits count as updates.
		currenStr = mEtNumber.getText().toString().replaceAll(" ", "");
		if (!oldStr.equals(currenStr)) {
			isTextUpdated = true;
		} else {
			isTextUpdated = false;
		}
		// Only UPDATE_VIEW events with changed digits are processed; oldStr is updated at the end
		// in every case.
		if (isTextUpdated && mSimpleEvent != null && mSimpleEvent.getMessage() ==
		SimpleEvent.UPDATE_VIEW){
			strToControll = currenStr.replace(" ", "");
			if (!isDecreaseCharFromDialog) {
				// A hand deletion clears the shown contact name, since it may no longer match; a
				// dialog-driven change keeps it, and the dialog flag is consumed after one use.
				if (currenStr.length() < oldStr.length()) {
					mTvNickName.setText("");
				}
			}
			isDecreaseCharFromDialog = false;
			// 此处代表没有在下拉框中选择过
			if (!isSelected) {
				refreshQSearchView();
			}
			isSelected = false;
			// Eleven digits, e.g. input shown as 3-4-4 groups, automatically select 50, request
			// validation and close the keyboard; any other length clears the price, carrier and
			// amount and disables submit.
			if (strToControll.length() == 11) {
				moneySwitch(PIRCE_50);
				getValidation(false);
				hideKeyboardForCurrentFocus();
			} else {
				moneySwitch(DEFAULT_PRICE_TAG);
				mTvSubmit.setEnabled(false);
				mTvAddress.setText("");
				mTvPayMonery.setText("");
			}
		}
		oldStr = currenStr;
	}

	@Override
	public void onItemResponse(String name, String phoneNumber) {
		isSelected = true;
		LogUtils.d("点击dialog");
		isDecreaseCharFromDialog = true;
		mTvNickName.setText(name);
		mEtNumber.setText(Utils.numberInputFilterV2(phoneNumber));
		mLvContact.setVisibility(View.GONE);
		dialog.dismiss();
	}
}
