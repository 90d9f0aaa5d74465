/*
 * Runs the SMS-code check screen for a card or identity action. initView reads HANDLE_FLAG, which
 * picks the title, and wires the two buttons; doBusiness then settles which mobile number gets the
 * code. A send disables its button until the server answers: a "0" reply stores reqMsgid and
 * starts a 90-second countdown that re-enables the button, and any other reply re-enables it at
 * once. The next-step button only checks that a code was typed, then calls the hook that matches
 * the flag. These hooks are empty here, so a subclass must override the one for its flag.
 */
package com.ixdarel.mall.wallet.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.WalletTitleBaseActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.event.SimpleEvent;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.response.wallet.JavaWalletGaohuiTongSendMsgResponse;
import com.ixdarel.mall.views.wallet.EtSimpleShowStyle3Dialog;
import com.plugin.frameworklib.data.StringUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.FailData;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 短信验证码校验页基类（删除银行卡、添加银行卡、实名认证）：
 * 向 MOBILE 手机号发验证码并记下 reqMsgid，点"下一步"时按 HANDLE_FLAG 调用对应的处理方法。
 */
public abstract class WalletHandleValidateActivity extends WalletTitleBaseActivity {

	protected TextView mTvTip;
	protected EditText mEtValidateCode;
	protected Button mBtnNextStep;
	private Button mBtnSendMsg;

	/** 发送验证码时服务端返回的消息id，校验时一并提交 */
	protected String reqMsgid;
	protected EtSimpleShowStyle3Dialog dialog;

	/** Eenum.RequestAuthenticationType 的 key */
	private int handleFlag = -1;
	private String mobile;

	private Timer timer;
	private int count;

	@Override
	public void initView() {
		// Read before setHeaderTitle, because the title is looked up from this key; the title and
		// the dispatch in nextStep both depend on it.
		handleFlag = getIntent().getIntExtra("HANDLE_FLAG", -1);
		setHeaderTitle(Eenum.RequestAuthenticationType.getTypeNameByKey(handleFlag));
		setContentView(R.layout.activity_wallet_handle_validate);
		mTvTip = (TextView) findViewById(R.id.tv_tip);
		mEtValidateCode = (EditText) findViewById(R.id.et_validate_code);
		mBtnSendMsg = (Button) findViewById(R.id.btn_request_validate_code);
		mBtnNextStep = (Button) findViewById(R.id.btn_next_step);
		mBtnSendMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMsg();
			}
		});
		mBtnNextStep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextStep();
			}
		});
		// 实名认证成功、支付密码流程结束时发出 EXIT，本页随之关闭
		EventBus.getDefault().register(this);
	}

	/**
	 * Any SimpleEvent other than EXIT is ignored, so other broadcasts on the default bus leave
	 * this page open.
	 */
	public void onEvent(SimpleEvent event) {
		if (event.getMessage() == SimpleEvent.EXIT) {
			finish();
		}
	}

	@Override
	public void doBusiness(Context mContext) {
		// 未传手机号时用登录用户的手机号
		mobile = getIntent().getStringExtra("MOBILE");
		if (StringUtils.isBlank(mobile)) {
			mobile = UserManager.getInstance().getLoginUser().getMemberVO().getMobile();
		}
	}

	/** 删除银行卡（HANDLE_FLAG 为 DELETE_BANK_CARD） */
	protected void deleBankCard() {
	}

	/** 添加银行卡（HANDLE_FLAG 为 ADD_BANK_CARD 或 FINDPAYPWD） */
	protected void addBankCard() {
	}

	/** 实名认证（HANDLE_FLAG 为 REALNAMEAUTHENTICATION） */
	protected void realNameAuth() {
	}

	/**
	 * A blank code shows an error and stops. ADD_BANK_CARD and FINDPAYPWD share addBankCard, so
	 * the find-password flow submits through the card-adding hook. A flag matching none of the
	 * four cases does nothing.
	 */
	private void nextStep() {
		if (StringUtils.isBlank(mEtValidateCode.getText().toString())) {
			getOperation().showMsg(getString(R.string.regist_valid_code_error));
			return;
		}
		if (handleFlag == Eenum.RequestAuthenticationType.DELETE_BANK_CARD.getKey()) {
			deleBankCard();
		} else if (handleFlag == Eenum.RequestAuthenticationType.ADD_BANK_CARD.getKey()
				|| handleFlag == Eenum.RequestAuthenticationType.FINDPAYPWD.getKey()) {
			addBankCard();
		} else if (handleFlag == Eenum.RequestAuthenticationType.REALNAMEAUTHENTICATION.getKey()) {
			realNameAuth();
		}
	}

	/**
	 * The member id and the mobile settled in doBusiness go together, so doBusiness must have run
	 * before a send.
	 */
	private void sendMsg() {
		// 请求期间及倒计时结束前不能再发
		mBtnSendMsg.setEnabled(false);
		String memberId = UserManager.getInstance().getLoginUser().getMemberVO().getId();
		EpayManager.getInstance().getGaoHuiTongSMS(this, true, memberId, mobile,
				new AsyncJavaCubeHttpModelResponseHandler<>(new OnCubeHttpResultListener<JavaWalletGaohuiTongSendMsgResponse>() {
					@Override
					public void onSuccess(JavaWalletGaohuiTongSendMsgResponse data) {
						// Only respCode "0" counts as sent. reqMsgid is kept for the later verify
						// request, and from then on the countdown is what turns the button back
						// on.
						if ("0".equals(data.getRespCode())) {
							reqMsgid = data.dataMap.reqMsgid;
							smsCountDown();
						} else {
							mBtnSendMsg.setEnabled(true);
						}
					}

					@Override
					public void onFailure(FailData failData) {
						mBtnSendMsg.setEnabled(true);
					}
				}, this));
	}

	/**
	 * TimerTask runs on the timer thread, so each tick hops to the UI thread before it touches the
	 * button. The first tick comes after 1 s and shows "(89)". count reaches 0 on the 90th tick,
	 * about 90 s in, and that tick cancels the timer and restores the label.
	 */
	private void smsCountDown() {
		timer = new Timer();
		count = 90;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						count--;
						mBtnSendMsg.setText("重新获取(" + count + ")");
						if (count <= 0) {
							timer.cancel();
							mBtnSendMsg.setEnabled(true);
							mBtnSendMsg.setText(getString(R.string.ixdarel_btn_smscode));
						}
					}
				});
			}
		}, 1000, 1000);
	}

	@Override
	protected void onDestroy() {
		// The timer exists only after a successful send, hence the null check; cancelling it stops
		// ticks from posting to a destroyed activity.
		if (timer != null) {
			timer.cancel();
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
