/*
 * Lists the signed-in member's saved bank card records, keeping only the "储蓄卡" card type, and
 * returns the tapped record to the calling screen. doBusiness binds an adapter and an empty view
 * to the bankCards list. It then fetches records through UnionPayTransferManager, or opens
 * LoginActivity when no user is logged in. The activity registers on the default EventBus in
 * initView and unregisters in onDestroy; a LoginCompleteEvent of type CreditCardRepay triggers
 * loadData, which clears and refills the same list. Tapping a row sets a result carrying that
 * record and finishes.
 */
package com.ixdarel.mall.activity.unionpaytransfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.adapter.UnionPayTransferHistroyAdapter;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.BankCardRecordVO;
import com.ixdarel.mall.event.LoginCompleteEvent;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.UnionPayTransferManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.response.unionpaytransfer.JavaUnionPayTransferHistroyResponse;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.FailData;

import java.util.ArrayList;
import java.util.List;

/*
 * 描述：银行转账记录列表
*/
public class UnionPayTransferHistroyActivity extends TitleBaseActivity implements
		AdapterView.OnItemClickListener {

	@ViewInject(R.id.tv_recharge_phone_confirm_cellphone)
	private TextView mTvCellPhone;// 输入手机号
	@ViewInject(R.id.tv_recharge_phone_confirm_comp_name)
	private TextView mTvCompName;// 运营商

	@ViewInject(R.id.tv_recharge_phone_confirm_card_price)
	private TextView mTvCardPrice;// 点卡价格
	@ViewInject(R.id.tv_recharge_phone_confirm_order_price)
	private TextView mTvOrderPrice;// 支付内容

	@ViewInject(R.id.recharge_mobile_availBalance)
	private TextView mAvailBalance;// 可用余额
	@ViewInject(R.id.tv_pay_now)
	private Button mTvPayNow;// 确认支付

	@ViewInject(R.id.ll_container)
	private LinearLayout mLlContainer;// 容器

	/**
	 * Its rows come from bankCards in order, which onItemClick relies on when it maps a position
	 * to a record.
	 */
	@ViewInject(R.id.lv_unionpay_transfer_histroy_list)
	private ListView mLvCard;

	@ViewInject(R.id.rdoBtn_yitongufu)
	private CheckBox mCheckBoxYiTongFu;// 余额支付

	@ViewInject(R.id.rdoBtn_ETM)
	private CheckBox mCheckBoxEtm;// 翼通联支付

	@ViewInject(R.id.tv_recharge_order_total_amount)
	private TextView mOrderTotalAmount;// 订单总金额

	/**
	 * Built once in doBusiness over the bankCards list itself, so updates are made by changing
	 * that list and calling notifyDataSetChanged.
	 */
	private UnionPayTransferHistroyAdapter mUnionPayTransferHistroyAdapter;

	/**
	 * Backing list shared with the adapter; loadData clears it in place instead of replacing it,
	 * which keeps the adapter and this field on the same instance.
	 */
	private List<BankCardRecordVO> bankCards;
	
	public static String ORDER_PRICE = "ORDER_PRICE"; // 充值价格
	public static String COMP_NAME = "COMP_NAME"; // 运营商
	public static String RECHARGE_NUMBER = "RECHARGE_NUMBER"; // 充值手机号
	public static String RECHARGE_PRICE = "RECHARGE_PRICE"; // 充值金额

	@Override
	public void initView() {
		setHeaderTitle(R.string.title_unionpay_transfer_histroy);
		setContentView(R.layout.activity_unionpay_transfer_histroy);
		ViewUtils.inject(this);
		// Matched by unregister in onDestroy; without this registration onEvent would never
		// receive LoginCompleteEvent.
		EventBus.getDefault().register(this); // 注册监听
	}

	@Override
	public void doBusiness(Context mContext) {
		// The list is created before the adapter so both share one instance; mLvCard must already
		// have been injected by initView.
		bankCards = new ArrayList<BankCardRecordVO>();
		mUnionPayTransferHistroyAdapter = new UnionPayTransferHistroyAdapter(
				bankCards, this);
		mLvCard.setAdapter(mUnionPayTransferHistroyAdapter);
		mLvCard.setOnItemClickListener(this);
		// 初始化空视图
		View emptyView = LayoutInflater.from(this).inflate(
				R.layout.view_unionpay_transfer_histroy_empty, null);
		// The empty view is added as extra content filling the window, and setEmptyView lets the
		// ListView show it while the adapter has no items, for example before the response arrives
		// or when no card matches.
		addContentView(emptyView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		mLvCard.setEmptyView(emptyView);
		// Only a logged-in user has a member id to query; otherwise the login screen opens and the
		// list stays empty until loadData runs.
		if (UserManager.getInstance().isCheckLogin()) {
			final LoginResult loginResult = UserManager.getInstance()
					.getLoginUser();
			UnionPayTransferManager.getInstance()
					.getUnionPayTransferRecord(
							UnionPayTransferHistroyActivity.this,
							loginResult.getMemberVO().getId(),
							true,
							new AsyncJavaCubeHttpModelResponseHandler<JavaUnionPayTransferHistroyResponse>(
									new OnCubeHttpResultListener<JavaUnionPayTransferHistroyResponse>() {
										@Override
										public void onFailure(
												FailData failData) {
											getOperation()
													.showMsg("连接失败");
										}

										@Override
										public void onSuccess(
												JavaUnionPayTransferHistroyResponse data) {
											// Rows are only added for response code "0" with a
											// non-null card list; any other response leaves the
											// list as it was.
											if ("0".equals(data.getRespCode())) {
												if (data.getDataMap()
														.getBankCardList() != null) {
													int size = data
															.getDataMap()
															.getBankCardList()
															.size();
													for (int i = 0; i < size; i++) {
														// Only records whose type name equals "储蓄卡" are
														// kept; if three records come back and one has that
														// type, one row is shown.
														if (data.getDataMap()
																.getBankCardList()
																.get(i)
																.getCardTypeName()
																.equals("储蓄卡")) {

															bankCards
																	.add(data
																			.getDataMap()
																			.getBankCardList()
																			.get(i));
														}
													}
													// The adapter is notified once, after the whole
													// response has been filtered into the list.
													mUnionPayTransferHistroyAdapter
															.notifyDataSetChanged();
												}
											}

										}

									},
									UnionPayTransferHistroyActivity.this));
		} else {
			Bundle bundle = new Bundle();
			// The login screen is told which flow started it through the "upUiType" key.
			bundle.putSerializable("upUiType",
					Eenum.UpUIType.UnionPayTransferRecord);
			getOperation().startActivity(LoginActivity.class, bundle);

		}
		MallActivityFlowControlUtil.onCreate(this);
	}

	/**
	 * The two check boxes act as a pair: clicking either one checks it and unchecks the other, so
	 * exactly one is checked after any click.
	 */
	@OnClick(R.id.rdoBtn_yitongufu)
	private void onClickYiTongFu(View view) {
		mCheckBoxYiTongFu.setChecked(true);
		mCheckBoxEtm.setChecked(false);
	}

	@OnClick(R.id.rdoBtn_ETM)
	private void onClickETM(View view) {
		mCheckBoxEtm.setChecked(true);
		mCheckBoxYiTongFu.setChecked(false);
	}

	/**
	 * 登录完成之后发送的消息监听
	 * 
	 * @param loginCompleteEvent
	 */
	public void onEvent(LoginCompleteEvent loginCompleteEvent) {
		// Only events tagged CreditCardRepay reload the list; an event of any other type leaves it
		// untouched.
		if (Eenum.UpUIType.CreditCardRepay == loginCompleteEvent.getmUpUiType()) {
			loadData();
		}

	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Clearing and notifying before the request empties the visible list at once, so a reload
		// never appends rows to old ones; the member id is read without the isCheckLogin check
		// that doBusiness makes.
		bankCards.clear();
		mUnionPayTransferHistroyAdapter.notifyDataSetChanged();
		final LoginResult loginResult = UserManager.getInstance()
				.getLoginUser();
		UnionPayTransferManager.getInstance().getUnionPayTransferRecord(
				UnionPayTransferHistroyActivity.this,
				loginResult.getMemberVO().getId(),
				true,
				new AsyncJavaCubeHttpModelResponseHandler<JavaUnionPayTransferHistroyResponse>(
						new OnCubeHttpResultListener<JavaUnionPayTransferHistroyResponse>() {
							@Override
							public void onFailure(FailData failData) {
								getOperation().showMsg(
										"连接失败");
							}

							@Override
							public void onSuccess(
									JavaUnionPayTransferHistroyResponse data) {
								if ("0".equals(data.getRespCode())) {
									if (data.getDataMap().getBankCardList() != null) {
										int size = data.getDataMap()
												.getBankCardList().size();
										for (int i = 0; i < size; i++) {
											// This reload compares getCardTypeName() with
											// "储蓄卡", as the first load does.
											if ("储蓄卡".equals(data.getDataMap()
													.getBankCardList().get(i)
													.getCardTypeName())) {

												bankCards.add(data.getDataMap()
														.getBankCardList()
														.get(i));
											}
										}
										mUnionPayTransferHistroyAdapter
												.notifyDataSetChanged();
									}
								}
							}

						}, UnionPayTransferHistroyActivity.this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops event delivery to a destroyed activity, and the flow-control call
		// pairs with the onCreate at the end of doBusiness.
		EventBus.getDefault().unregister(this); // 反注册监听
		MallActivityFlowControlUtil.onDestroy(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes bankCards directly because the adapter was built over that same
		// list.
		BankCardRecordVO mBankCardRecordVO = bankCards.get(position);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable(UnionpayTraActivity.INTENT_RECONRD, mBankCardRecordVO);
		intent.putExtras(bundle);
		// The result code is UnionpayTraActivity.REQUEST_CODE_RECORD, not RESULT_OK, so the caller
		// must match that value in resultCode; the record travels under
		// UnionpayTraActivity.INTENT_RECONRD.
		setResult(UnionpayTraActivity.REQUEST_CODE_RECORD, intent);
		finish();
	}
}
