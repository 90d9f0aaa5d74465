/*
 * Totals the orders passed in the fragment arguments, lists two fixed payment choices as list
 * headers above the user's bound quick-pay bank cards, and starts payment once a choice is made.
 * Picking a row sets mPayWayType and, for the wallet or a card, builds payBundle; the submit
 * button sends wallet and card payments through the pay-password status check before starting
 * OrderIxdarelPayPayActivity with request code 201, while the ETM choice opens a web page. The
 * card-list load and the password and real-name checks share the isLoading flag, so only one of
 * these requests runs at a time. doBusiness relies on mActivity and the header checkboxes that
 * initView sets, so it assumes initView has already run.
 */
package com.ixdarel.mall.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.MyFragment;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.MyWebViewActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.domain.AccountWalletBankCardVO;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.event.SimpleEvent;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.pay.OrderIxdarelPayPayActivity;
import com.ixdarel.mall.response.epay.JavaWalletLoginResponse;
import com.ixdarel.mall.response.wallet.JavaWalletGetNameAuthStatusResponse;
import com.ixdarel.mall.response.wallet.JavaWalletGetPayPwdStatusResponse;
import com.ixdarel.mall.response.wallet.JavaWalletPersonalQuickPayBankCardResponse;
import com.ixdarel.mall.utils.ProgressDialogHelper;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.wallet.EtSimpleShowStyle3Dialog;
import com.ixdarel.mall.wallet.ui.ApplyRealNameAuthenticaonActivity;
import com.ixdarel.mall.wallet.ui.IxdarelPayRechargeActivity;
import com.ixdarel.mall.wallet.ui.OnButtonClickListener;
import com.ixdarel.mall.wallet.ui.WalletBankCardAddingActivity;
import com.ixdarel.mall.wallet.ui.WalletPayPsdSettingActivity;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import in.srain.cube.request.FailData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 支付方式
 */
public class WalletCashierDeskFragment extends MyFragment{
	public final static String PAY_METHOD_ETM = "etm";
	public final static String PAY_METHOD_YITONGFU = "yitongfu";

	/**
	 * Request code passed when showRealNameAuthDiag starts the real-name activity.
	 */
	public static final int REQUEST_REAL_NAME = 0x01;
	@ViewInject(R.id.ll_title_custom_style)
	private RelativeLayout mLlCustomStyleHeader;
	@ViewInject(R.id.rl_title_wallet_style)
	private RelativeLayout mRlWalletStyleHeader;
	@ViewInject(R.id.rl_wallet_style_close)
	private RelativeLayout mRlWalletStyleClose;
	@ViewInject(R.id.rl_custom_style_close)
	private RelativeLayout mRlCustomStyleClose;
	@ViewInject(R.id.lv_pay_way)
	private ListView mLvPayWay;
	@ViewInject(R.id.lv_anim)
	private LinearLayout mLvAnim;
	@ViewInject(R.id.tv_pay_now)
	private TextView mTvSubmit;
	/**
	 * Not injected: initView takes these from the inflated header rows and the add-card row, so
	 * they stay null until initView runs.
	 */
	private CheckBox mCbETMToggleBox, mCbIxdarelPayToggleBox, mCbBankAddingToggleBox;
	@ViewInject(R.id.ll_add_view)
	private LinearLayout addBankCard;

	
	private EtSimpleShowStyle3Dialog realNameDialog, payPsdSettingDialog;

	/**
	 * Null until a row is chosen; while it is null or any other value, doPay does nothing.
	 */
	private Eenum.PayWayType  mPayWayType;
	private CashierDeskFragmentListener mCashierDeskFragmentListener;
	private PayWayAdapter mPayWayAdapter;
	/**
	 * Backs PayWayAdapter; each successful load clears and refills it, so its indices are adapter
	 * positions, which are two less than ListView positions.
	 */
	private List<AccountWalletBankCardVO> personalQucikPayBankCardBankList;

	/**
	 * Added as the first list header, so it sits at ListView position 0 and ETMType at position 1.
	 */
	private View IxdarelPayType;
	private View ETMType;

	@ViewInject(R.id.tv_actual_amount)
	private TextView mTvTotalAmount;
	@ViewInject(R.id.tv_order_info)
	private TextView mTvOrderInfo;
	@ViewInject(R.id.iv_line_add)
	private ImageView mIvLineAdd;
	private ProgressDialogHelper mProgressDialogHelper;
	/**
	 * Sent as the pay-type filter when requesting the user's bound cards.
	 */
	private String PAY_TYPE_QUICK_PAY = "2";
	/**
	 * Only stored and returned through getPayMethod and setPayMethod within this class.
	 */
	private String payMethod = PAY_METHOD_YITONGFU;
	/**
	 * Order list from the "data" argument; it is forwarded unchanged in every payBundle.
	 */
	private ArrayList<IxdarelPayVo> ixdarelPayVos;

	/**
	 * Sum of order amount plus service fee over all orders, compared with the wallet balance
	 * before wallet payment is allowed.
	 */
	private double totalAmount = 0;
	/**
	 * Holds non-blank order descriptions, each followed by "|", so there is always a trailing
	 * separator for initView to strip.
	 */
	private StringBuffer orderDesc = new StringBuffer();

	/**
	 * From the "model" argument; its available balance is both shown and compared with
	 * totalAmount.
	 */
	private IxdarelPayLoginModle modle;

	/**
	 * Set while a request from this fragment is in flight; each request method returns at once if
	 * it is set, and clears it in both callbacks.
	 */
	private boolean isLoading;

	/**
	 * True from the start to the end of the closing animation, so repeated closeAnimation calls
	 * during that time are ignored.
	 */
	private boolean isAnimated;
	private Activity mActivity;
	/**
	 * Extras handed to the payment activity; it starts empty and each wallet or card selection
	 * replaces it with a fresh bundle.
	 */
	private Bundle payBundle = new Bundle();

	public void setCashierDeskFragmentListener(CashierDeskFragmentListener mCashierDeskFragmentListener) {
		this.mCashierDeskFragmentListener = mCashierDeskFragmentListener;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	@Override
	public int bindLayout() {
		return R.layout.layout_cashier_desk;
	}

	@Override
	public void doBusiness(Context context) {
		// Creates a new card list and adapter, then wires the row click and starts the first card
		// load.
		personalQucikPayBankCardBankList = new ArrayList<AccountWalletBankCardVO>();
		mPayWayAdapter = new PayWayAdapter(mActivity);
		/** 快捷支付 **/
		mLvPayWay.setAdapter(mPayWayAdapter);
		mLvPayWay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mCbETMToggleBox.setChecked(false);
				mCbIxdarelPayToggleBox.setChecked(false);
				// the two header views precede the bank card rows
				final AccountWalletBankCardVO mAccountWalletBankCardVO = mPayWayAdapter.getItem(position-2);
				mPayWayAdapter.updateSelectedState(position - 2);
				Utils.setAdapterViewHeightBasedOnChildren(mLvPayWay);

				mPayWayType = Eenum.PayWayType.QUICK_PAY;

				Bundle mBundle = new Bundle();
				mBundle.putParcelableArrayList("data", ixdarelPayVos);
				mBundle.putString("PAY_TYPE", Eenum.PayWayType.QUICK_PAY.getKey());
				mBundle.putString("bankCardId", mAccountWalletBankCardVO.getId());
				mBundle.putString("bankName", mAccountWalletBankCardVO.getBankName());
				mBundle.putString("bankCardNum", mAccountWalletBankCardVO.getBankAccount());
				// Copies the callback flag and order type from the fragment's own arguments, so
				// the payment screen gets the same values.
				mBundle.putBoolean("SHOULD_CALL_BACK_THIRD_PARTY_API", getArguments().getBoolean("SHOULD_CALL_BACK_THIRD_PARTY_API"));
				mBundle.putString("ORDER_TYPE", getArguments().getString("ORDER_TYPE"));

				// The message comes from the host activity's intent extras; an empty string is
				// passed when it is absent, so the key is always present.
				if(mActivity.getIntent().getExtras().containsKey("message")){
					mBundle.putString("message",mActivity.getIntent().getExtras().getString("message"));
				}else{
					mBundle.putString("message","");
				}
				payBundle=mBundle;
				// initView leaves submit disabled; it is enabled only after a payable choice has
				// been made.
				mTvSubmit.setEnabled(true);
			}
		});
		Utils.setAdapterViewHeightBasedOnChildren(mLvPayWay);

		getPersonalQuickPayBankCard();
	}

	/**
	 * Fetches the member's quick-pay cards. A response whose code is not "0", or that has no card
	 * list, leaves the list empty, so only the two header rows show.
	 */
	public void getPersonalQuickPayBankCard() {

		if (isLoading) {
			return;
		}
		if (!Utils.isNetworkAvailable(mActivity)) {
			getOperation().showMsg(getString(R.string.network_exception));
			return;
		}
		isLoading = true;
		EpayManager.getInstance().getPersonalQuickPayBankCard(mActivity, false, UserManager.getInstance().getLoginUser().getMemberVO().getId(), PAY_TYPE_QUICK_PAY,
				new AsyncJavaCubeHttpModelResponseHandler<JavaWalletPersonalQuickPayBankCardResponse>(new OnCubeHttpResultListener<JavaWalletPersonalQuickPayBankCardResponse>() {

					@Override
					public void onFailure(FailData failData) {
						isLoading = false;
						getOperation().showMsg("网络异常");
					}

					@Override
					public void onSuccess(JavaWalletPersonalQuickPayBankCardResponse data) {
						isLoading = false;
						personalQucikPayBankCardBankList.clear();
						if ("0".equals(data.getRespCode()) && data.dataMap != null && data.dataMap.bankCardVOList != null) {
							personalQucikPayBankCardBankList.addAll(data.dataMap.bankCardVOList);
						}
						// Must come before notifyDataSetChanged: getView unboxes
						// isSelectedMap.get(position), so every position needs an entry, and a
						// missing entry would throw.
						mPayWayAdapter.initSelectedState();
						mPayWayAdapter.notifyDataSetChanged();
						Utils.setAdapterViewHeightBasedOnChildren(mLvPayWay);
					}
				}, mActivity));
	}

	@Override
	public void initView(View rootView, LayoutInflater mInflater, ViewGroup container, Bundle args) {
		// Injection must come first, because every @ViewInject field used below is null until it
		// runs.
		ViewUtils.inject(this, rootView);
		mActivity = getActivity();
		
		ixdarelPayVos = getArguments().getParcelableArrayList("data");
		modle = (IxdarelPayLoginModle) getArguments().getSerializable("model");
		// The wallet-style header replaces the custom one only when isFromWallet is present and
		// true; otherwise the layout's default visibility stays.
		if (getArguments().containsKey("isFromWallet") && getArguments().getBoolean("isFromWallet")) {
			mRlWalletStyleHeader.setVisibility(View.VISIBLE);
			mLlCustomStyleHeader.setVisibility(View.GONE);
		}

		if (ixdarelPayVos != null && ixdarelPayVos.size() > 0) {
			for (IxdarelPayVo payVo : ixdarelPayVos) {
				// Example: orders of 10.00 plus a 0.50 fee and 20.00 plus no fee give totalAmount
				// 30.5.
				totalAmount += payVo.getOrderAmount() + payVo.getOrderServiceFee();
				if (StringUtils.isNotBlank(payVo.getOrderDesc())) {
					orderDesc.append(payVo.getOrderDesc()).append("|");
				}
			}
			if (StringUtils.isNotBlank(orderDesc)) {
				// Drops the trailing separator, so "A|B|" is shown as "A|B".
				mTvOrderInfo.setText(orderDesc.substring(0, orderDesc.lastIndexOf("|")));
			}
			mTvTotalAmount.setText(String.format(getString(R.string.ixdarel_amount_renminbi), Utils.doubleTrans(totalAmount)));
		}

		LayoutInflater inflater = LayoutInflater.from(mActivity);
		// Only indices 0 and 1 are read, for the wallet row and the ETM row.
		final String []names = getResources().getStringArray(R.array.pay_method_item_name);
		/** 一通付 **/
		IxdarelPayType = inflater.inflate(R.layout.item_pay_way, null);
		ImageView mIvIxdarelPayLogo = (ImageView) IxdarelPayType.findViewById(R.id.iv_pay_way_logo);
		TextView mTvIxdarelPayName = (TextView) IxdarelPayType.findViewById(R.id.tv_mobilerecharge_pay_method_name);
		TextView mTvIxdarelPayParam = (TextView) IxdarelPayType.findViewById(R.id.tv_param);
		mCbIxdarelPayToggleBox = (CheckBox) IxdarelPayType.findViewById(R.id.cb_mobilerecharge_pay_method_select);
		mIvIxdarelPayLogo.setImageResource(R.drawable.app_ico_cashier_desk_etongpay_new);
		mTvIxdarelPayName.setText(names[0]);
		mTvIxdarelPayParam.setText("余额"+ String.format(getString(R.string.ixdarel_amount_renminbi), Utils.doubleTrans(Double.parseDouble(modle.getAvailBalance()))));
		// Header order fixes the positions: this row is 0 and the ETM row is 1, which is why card
		// rows start at 2.
		mLvPayWay.addHeaderView(IxdarelPayType);
		/** 一卡通 **/
		 ETMType = inflater.inflate(R.layout.item_pay_way, null);
		ImageView mIvETMLogo = (ImageView) ETMType.findViewById(R.id.iv_pay_way_logo);
		TextView mTvETMName = (TextView) ETMType.findViewById(R.id.tv_mobilerecharge_pay_method_name);
		TextView mTvETMParam = (TextView) ETMType.findViewById(R.id.tv_param);
		mCbETMToggleBox = (CheckBox) ETMType.findViewById(R.id.cb_mobilerecharge_pay_method_select);
		mIvETMLogo.setImageResource(R.drawable.app_ico_cashier_desk_etm);
		mTvETMName.setText(names[1]);
		mTvETMParam.setText("到线下刷卡支付");
		mLvPayWay.addHeaderView(ETMType);

		// Sets up the add-card row with a right arrow and no checkbox or subtitle; it is hidden at
		// the end of initView, but setListener still gives it a click handler.
		ImageView mIvBankCardLogo = (ImageView) addBankCard.findViewById(R.id.iv_pay_way_logo);
		TextView mTvBankCardName = (TextView) addBankCard.findViewById(R.id.tv_mobilerecharge_pay_method_name);
		TextView mTvBankCardParam = (TextView) addBankCard.findViewById(R.id.tv_param);
		ImageView mIvRightArrow = (ImageView) addBankCard.findViewById(R.id.iv_right_arrow);
		mCbBankAddingToggleBox = (CheckBox) addBankCard.findViewById(R.id.cb_mobilerecharge_pay_method_select);
		mTvBankCardParam.setVisibility(View.GONE);
		mIvBankCardLogo.setImageResource(R.drawable.app_ico_cashier_desk_add_bank_card_normal);
		mTvBankCardName.setText("添加新卡支付");
		mIvRightArrow.setVisibility(View.VISIBLE);
		mCbBankAddingToggleBox.setVisibility(View.GONE);
		// Slides the panel up from the bottom when the view is created; closeAnimation plays the
		// reverse.
		Animation mAnimIn = AnimationUtils.loadAnimation(mActivity, R.anim.anim_raise_bottom_in);
		mLvAnim.setAnimation(mAnimIn);
		mLvAnim.startAnimation(mAnimIn);

		setListener();
		mTvSubmit.setEnabled(false);
		
		addBankCard.setVisibility(View.GONE);
		mIvLineAdd.setVisibility(View.GONE);
	}

	private void setListener() {

		// The adding screen is started through the host activity with request 202, so its result
		// goes to the activity's onActivityResult.
		addBankCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, WalletBankCardAddingActivity.class);
				intent.putExtra("isFromPayStatus", true);
				Bundle mBundle = new Bundle();
				intent.putExtras(mBundle);
				mActivity.startActivityForResult(intent, 202);
			}
		});
		// Checkbox taps are forwarded to the row, so a row tap and a checkbox tap share one
		// handler.
		mCbETMToggleBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ETMType.performClick();
			}
		});
		// ETM needs no payBundle; doPay opens a web page for it instead.
		ETMType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPayWayType = Eenum.PayWayType.ETM;
				mCbIxdarelPayToggleBox.setChecked(false);
				mCbETMToggleBox.setChecked(true);
				// Unchecks every card row, so only one kind of choice appears selected.
				mPayWayAdapter.clearState();
				mTvSubmit.setEnabled(true);
			}

		});

		mCbIxdarelPayToggleBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IxdarelPayType.performClick();
			}
		});
		IxdarelPayType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCbETMToggleBox.setChecked(false);
				mCbIxdarelPayToggleBox.setChecked(true);
				// Wallet payment is allowed when the balance covers the total, equality included:
				// a balance of 50 against 30.5 leaves 19.5 and is accepted, while 20 leaves -10.5
				// and opens the recharge dialog.
				if (Double.parseDouble(modle.getAvailBalance()) - totalAmount >= 0) {
					mPayWayAdapter.clearState();
					mPayWayType = Eenum.PayWayType.WALLET;
					Bundle mBundle = new Bundle();

					mBundle.putParcelableArrayList("data", ixdarelPayVos);
					mBundle.putString("PAY_TYPE", Eenum.PayWayType.WALLET.getKey());
					mBundle.putBoolean("SHOULD_CALL_BACK_THIRD_PARTY_API", getArguments().getBoolean("SHOULD_CALL_BACK_THIRD_PARTY_API"));
					mBundle.putString("ORDER_TYPE", getArguments().getString("ORDER_TYPE"));

					if(mActivity.getIntent().getExtras().containsKey("message")){
						mBundle.putString("message",mActivity.getIntent().getExtras().getString("message"));
					}else{
						mBundle.putString("message","");
					}
					payBundle=mBundle;
					mTvSubmit.setEnabled(true);
				}else {
					// Undoes the visual selection and disables submit, so an unaffordable wallet
					// choice cannot be paid.
					mCbIxdarelPayToggleBox.setChecked(false);
					mTvSubmit.setEnabled(false);
					EtSimpleShowStyle3Dialog etSimpleShowStyle3Dialog = CommonTools.getEtRealNameValidateStyle3Dialog(mActivity, 
							getString(R.string.confirm_dialog_title),
							getString(R.string.ixdarel_pay_enable_error),
							getString(R.string.confirm_dialog_btn_negative),
							getString(R.string.confirm_dialog_btn_positive));
					etSimpleShowStyle3Dialog.setOnButtonClickListener(new OnButtonClickListener() {
						@Override
						public void onOKButtonClick(Dialog dialog) {
							// Confirming opens the recharge screen and finishes the host activity,
							// which leaves this payment flow.
							dialog.dismiss();
							Bundle bundle = new Bundle();
							getOperation().startActivity(IxdarelPayRechargeActivity.class, bundle);
							getActivity().finish();
						}

						@Override
						public void onCancelButtonClick(Dialog dialog) {
							dialog.dismiss();
						}
					});
					etSimpleShowStyle3Dialog.show();
					
				}
			}
		});

	}

	@OnClick(R.id.tv_pay_now)
	private void doPay(View v) {
		// Wallet and card payments both go through the pay-password check, which starts the
		// payment screen only if a password is set.
		if (Eenum.PayWayType.QUICK_PAY == mPayWayType || Eenum.PayWayType.WALLET == mPayWayType) {
			checkPayPwdStatus();
		} else if (Eenum.PayWayType.ETM == mPayWayType) {
			// The ETM page address is the configured base URL with a fixed path appended.
			getOperation().addParameter("url", EtConfig.FOMER_DNET_URL + "/views/shop/ETMPay.html");
			getOperation().forward(MyWebViewActivity.class);

		}
	}

	/**
	 * Decides real-name status from the cached login result and not from the response data. An
	 * auth status of "1" together with a non-blank real name goes on to the pay-password check;
	 * anything else shows the real-name dialog.
	 */
	private void checkWalletRealNameAuth() {

			if (UserManager.getInstance().isCheckLogin()) {
				Member member = UserManager.getInstance().getLoginUser().getMemberVO();
				if (isLoading) {
					return;
				}
				if (!Utils.isNetworkAvailable(mActivity)) {
					getOperation().showMsg(getString(R.string.network_exception));
					return;
				}
				isLoading = true;
				EpayManager.getInstance().getRealNameAuthStatus(mActivity, true, member.getId(),
						new AsyncJavaCubeHttpModelResponseHandler<JavaWalletGetNameAuthStatusResponse>(new OnCubeHttpResultListener<JavaWalletGetNameAuthStatusResponse>() {

							@Override
							public void onFailure(FailData failData) {
								getOperation().showMsg("网络异常");
								isLoading = false;
							}

							@Override
							public void onSuccess(JavaWalletGetNameAuthStatusResponse data) {
								// Cleared before checkPayPwdStatus is called, because that method
								// returns at once while isLoading is set.
								isLoading = false;
								JavaWalletLoginResponse loginResponse = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2()).getLoginResult();
								if (StringUtils.isNotBlank(loginResponse.getAuthStatus()) && "1".equals(loginResponse.getAuthStatus())
										&& StringUtils.isNotBlank(loginResponse.getRealName())) {
									checkPayPwdStatus();
								}else{
									showRealNameAuthDiag();
								}
								
							}
						}, mActivity));
			} else {
				getOperation().showMsg("请先进行账号登陆.");
			}
	}

	private void showRealNameAuthDiag() {
		// Confirming starts the real-name activity with REQUEST_REAL_NAME; cancelling does nothing
		// here.
		realNameDialog = CommonTools.getEtRealNameValidateStyle3Dialog(mActivity, getString(R.string.wallet_dialog_to_real_name_validate_tips), getString(R.string.wallet_dialog_real_name_validate_tips),
				getString(R.string.confirm_dialog_btn_negative), getString(R.string.wallet_dialog_real_confirm));
		realNameDialog.setOnButtonClickListener(new OnButtonClickListener() {

			@Override
			public void onOKButtonClick(Dialog dialog) {
				getOperation().startActivityForResult(ApplyRealNameAuthenticaonActivity.class, null, REQUEST_REAL_NAME);
			}

			@Override
			public void onCancelButtonClick(Dialog dialog) {
			}
		});
		realNameDialog.show();

	}

	@OnClick(R.id.rl_custom_style_close)
	private void closeDialog(View v) {
		mActivity.onBackPressed();
	}

	@OnClick(R.id.rl_wallet_style_close)
	private void close(View v) {
		mActivity.onBackPressed();
	}

	/**
	 * Plays the slide-down animation, then finishes the host activity with a no-op enter
	 * transition and the dialog exit animation.
	 */
	public void closeAnimation() {
		if (isAnimated) {
			return;
		}

		Animation mAnimClose = AnimationUtils.loadAnimation(mActivity, R.anim.anim_raise_bottom_out);
		mAnimClose.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				isAnimated = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mActivity.finish();
				mActivity.overridePendingTransition(0, R.anim.anim_dialog_exit);
				isAnimated = false;
			}
		});
		mLvAnim.setAnimation(mAnimClose);
		mLvAnim.startAnimation(mAnimClose);
	}

	@Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 // Runs the pay-password check again only for request 203 when it returns RESULT_OK with
		 // no result intent; every other result is ignored here.
		 if (data == null && resultCode == Activity.RESULT_OK && requestCode == 203) {
			checkPayPwdStatus();
		}
	  }
	
	/**
	 * Returns silently when no user is logged in. With response code "0" and a pay password set,
	 * the wallet or quick-pay choice starts the payment activity with payBundle under request 201;
	 * with no password it asks to set one; any other code shows the network error message.
	 */
	private void checkPayPwdStatus() {
		if (UserManager.getInstance().isCheckLogin()) {
			Member member = UserManager.getInstance().getLoginUser().getMemberVO();
			if (isLoading) {
				return;
			}
			if (!Utils.isNetworkAvailable(mActivity)) {
				getOperation().showMsg(getString(R.string.network_exception));
				return;
			}
			isLoading = true;
			EpayManager.getInstance().getPayPwdStatus(mActivity, true, member.getId(), new AsyncJavaCubeHttpModelResponseHandler<JavaWalletGetPayPwdStatusResponse>(new OnCubeHttpResultListener<JavaWalletGetPayPwdStatusResponse>() {

				@Override
				public void onFailure(FailData failData) {
					isLoading = false;
					getOperation().showMsg("网络异常");
				}

				@Override
				public void onSuccess(JavaWalletGetPayPwdStatusResponse data) {
					isLoading = false;
					if ("0".equals(data.getRespCode())) {
						if (data.dataMap.isSetPay) {
							if (Eenum.PayWayType.WALLET == mPayWayType) {
								if (payBundle != null) {
									getOperation().startActivityForResult(OrderIxdarelPayPayActivity.class, payBundle, 201);
								}
							}else if (Eenum.PayWayType.QUICK_PAY == mPayWayType) {
								if (payBundle != null) {
									getOperation().startActivityForResult(OrderIxdarelPayPayActivity.class, payBundle, 201);
								}
							}
						} else {
							showPayPDiag();
						}
					}else {
						getOperation().showMsg("网络异常");
					}
				}
			}, mActivity));
		} 
	}
	
	private void showPayPDiag() {
		// Confirming opens password setup with no request code, so nothing comes back to this
		// fragment afterwards.
		payPsdSettingDialog = CommonTools.getEtRealNameValidateStyle3Dialog(mActivity, getString(R.string.confirm_dialog_title), getString(R.string.wallet_pay_psd_setting),
				getString(R.string.confirm_dialog_btn_negative), getString(R.string.wallet_dialog_real_confirm));
		payPsdSettingDialog.setOnButtonClickListener(new OnButtonClickListener() {
			
			@Override
			public void onOKButtonClick(Dialog dialog) {
				toSetPayPsd();
			}
				
			@Override
			public void onCancelButtonClick(Dialog dialog) {
			}
		});
		payPsdSettingDialog.show();
	}
	
	private void toSetPayPsd() {
		getOperation().startActivity(WalletPayPsdSettingActivity.class, null);
	}
	
	public interface CashierDeskFragmentListener {
		void onCashierDeskFragmentListener(SimpleEvent event);
	}

	/**
	 * Binds one row per bound card. Selection is kept in isSelectedMap, keyed by card index, and
	 * getView reads it to check each row's box.
	 */
	public class PayWayAdapter extends BaseAdapter {
		private Context mContext;

		public HashMap<Integer, Boolean> isSelectedMap;

		public PayWayAdapter(Context mContext) {
			this.mContext = mContext;
			isSelectedMap = new HashMap<Integer, Boolean>();
		}

		/**
		 * Marks every loaded card as unselected, so each position has an entry before rows are
		 * drawn.
		 */
		private void initSelectedState() {
			isSelectedMap.clear();
			for (int i = 0; i < personalQucikPayBankCardBankList.size(); i++) {
				isSelectedMap.put(i,  false);
			}
		}
		

		/**
		 * Rebuilds the map with only the given index true; for example 3 cards and position 1 give
		 * {0:false, 1:true, 2:false}. An index out of range leaves all false.
		 */
		private void updateSelectedState(int position) {

			isSelectedMap.clear();
			for (int i = 0; i < personalQucikPayBankCardBankList.size(); i++) {
				if (i == position) {
					isSelectedMap.put(i, true);
				} else {
					isSelectedMap.put(i, false);
				}
			}
			mPayWayAdapter.notifyDataSetChanged();
		}

		private void clearState() {
			// An empty map means no cards were loaded, so there is nothing to uncheck or redraw.
			if (isSelectedMap.isEmpty()) {
				return;
			}
			for (int i = 0; i < personalQucikPayBankCardBankList.size(); i++) {
				isSelectedMap.put(i,  false);
			}
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return personalQucikPayBankCardBankList == null ? 0 : personalQucikPayBankCardBankList.size();
		}

		@Override
		public AccountWalletBankCardVO getItem(int position) {
			return personalQucikPayBankCardBankList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;

			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_pay_way, null);
				mViewHolder = new ViewHolder();
				mViewHolder.mTvName = (TextView) convertView.findViewById(R.id.tv_mobilerecharge_pay_method_name);
				mViewHolder.mIvLogo = (ImageView) convertView.findViewById(R.id.iv_pay_way_logo);
				mViewHolder.mTvParam = (TextView) convertView.findViewById(R.id.tv_param);
				mViewHolder.mCbSelect = (CheckBox) convertView.findViewById(R.id.cb_mobilerecharge_pay_method_select);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			final AccountWalletBankCardVO bankVO = personalQucikPayBankCardBankList.get(position);
			String bankName = Utils.predigestBankName(bankVO.getBankName());
			// Label is the shortened bank name, card type and last four digits, so an account
			// "6222021234" shows "尾号1234"; an account shorter than four characters throws from
			// substring.
			mViewHolder.mTvName.setText(bankName + bankVO.getCardTypeName() + " " + "尾号" + bankVO.getBankAccount().substring(bankVO.getBankAccount().length() - 4, bankVO.getBankAccount().length()));
			int[] bankInfos = Utils.getComparedBankLogoExtra(mContext, bankVO.getBankName());
			// The first entry of the returned array is loaded by Picasso as a drawable resource
			// id.
			Picasso.with(mContext).load(bankInfos[0]).into(mViewHolder.mIvLogo);
			mViewHolder.mTvParam.setText("已绑定银行卡,直接付款");
			mViewHolder.mCbSelect.setChecked(isSelectedMap.get(position).booleanValue());
			// Set again on every bind so that a recycled view captures the current position and
			// card, not the ones from its earlier row.
			mViewHolder.mCbSelect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mCbETMToggleBox.setChecked(false);
					mCbIxdarelPayToggleBox.setChecked(false);

					mPayWayAdapter.updateSelectedState(position);
					Utils.setAdapterViewHeightBasedOnChildren(mLvPayWay);

					Bundle mBundle = new Bundle();
					mBundle.putParcelableArrayList("data", ixdarelPayVos);
					mBundle.putString("PAY_TYPE", Eenum.PayWayType.QUICK_PAY.getKey());
					mBundle.putString("bankCardId", bankVO.getId());
					mBundle.putString("bankName", bankVO.getBankName());
					mBundle.putString("bankCardNum", bankVO.getBankAccount());
					mBundle.putBoolean("SHOULD_CALL_BACK_THIRD_PARTY_API", getArguments().getBoolean("SHOULD_CALL_BACK_THIRD_PARTY_API"));
					mBundle.putString("ORDER_TYPE", getArguments().getString("ORDER_TYPE"));

					if(mActivity.getIntent().getExtras().containsKey("message")){
						mBundle.putString("message",mActivity.getIntent().getExtras().getString("message"));
					}else{
						mBundle.putString("message","");
					}
					// Tapping a card's checkbox goes on to the pay password check at once, unlike
					// the row click, which only prepares payBundle and enables submit.
					mPayWayType = Eenum.PayWayType.QUICK_PAY;
					payBundle = mBundle;
					checkPayPwdStatus();
				}
			});
			return convertView;
		}

		/**
		 * Caches the row's child views in the view tag, so recycled rows skip findViewById.
		 */
		class ViewHolder {
			private TextView mTvName;
			private TextView mTvParam;
			private ImageView mIvLogo;
			private CheckBox mCbSelect;
		}
	}
}
