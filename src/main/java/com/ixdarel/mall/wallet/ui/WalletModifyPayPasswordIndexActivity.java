/*
 * Runs the first step of changing the pay password. The views are injected after the layout is
 * set, and doBusiness keeps the button disabled until at least six characters are typed. A click
 * sends the typed password with the member id for server validation. When successFlag is "1", it
 * opens step two with that password under OLD_PWD and finishes. Any other flag clears the field
 * and reports the remaining attempts when the server sends a count.
 */
package com.ixdarel.mall.wallet.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.WalletTitleBaseActivity;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.response.wallet.JavaWalletGetPayPwdValidateResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

/**
 * 修改支付密码第一步：校验原支付密码，通过后带着原密码（OLD_PWD）进入第二步。
 */
public class WalletModifyPayPasswordIndexActivity extends WalletTitleBaseActivity {

	@ViewInject(R.id.et_old_pay_psd)
	private EditText mEtOldPayPsd;
	@ViewInject(R.id.btn_next_step)
	private Button mBtnNextStep;

	@Override
	public void initView() {
		setHeaderTitle(R.string.title_modpaypwd_activity);
		setContentView(R.layout.activity_wallet_modify_pay_password_index);
		// Injection looks views up in the current layout, so it must follow setContentView.
		ViewUtils.inject(this);
	}

	@Override
	public void doBusiness(Context context) {
		// Starts disabled because the field is empty; the watcher below is what turns it on.
		mBtnNextStep.setEnabled(false);
		mEtOldPayPsd.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 支付密码至少6位
				mBtnNextStep.setEnabled(s.length() >= 6);
			}
		});
	}

	/**
	 * Bound through the annotation when ViewUtils.inject runs. With no network it only shows a
	 * message, and the button keeps its state.
	 */
	@OnClick(R.id.btn_next_step)
	private void doNextStep(View view) {
		if (!Utils.isNetworkAvailable(this)) {
			getOperation().showMsg(getString(R.string.network_exception));
			return;
		}
		hideKeyboardForCurrentFocus();
		// Disabled while the request is in flight so a second tap can't send a duplicate; both
		// callbacks enable it again.
		mBtnNextStep.setEnabled(false);
		// Final so the callback can pass the exact password that was validated on to step two.
		final String oldPwd = mEtOldPayPsd.getText().toString();
		String memberId = UserManager.getInstance().getLoginUser().getMemberVO().getId();
		showProgress(true);
		EpayManager.getInstance().validatePayOldPwd(this, memberId, oldPwd,
				new AsyncJavaCubeHttpModelResponseHandler<>(new OnCubeHttpResultListener<JavaWalletGetPayPwdValidateResponse>() {
					@Override
					public void onFailure(FailData failData) {
						cancelProgress();
						mBtnNextStep.setEnabled(true);
						getOperation().showMsg("网络异常");
					}

					@Override
					public void onSuccess(JavaWalletGetPayPwdValidateResponse data) {
						cancelProgress();
						mBtnNextStep.setEnabled(true);
						// 非"0"的返回码由响应处理器提示
						if (!"0".equals(data.getRespCode()) || data.dataMap == null) {
							return;
						}
						// Any successFlag other than "1" counts as a wrong password; for example,
						// leftCount "2" produces the message ending in "还可输入2次".
						if ("1".equals(data.dataMap.successFlag)) {
							Bundle bundle = new Bundle();
							bundle.putString("OLD_PWD", oldPwd);
							getOperation().startActivity(WalletModifyPayPasswordStep2Activity.class, bundle);
							// Finishing means going back from step two skips this screen.
							finish();
						} else {
							mEtOldPayPsd.setText("");
							if (StringUtils.isBlank(data.dataMap.leftCount)) {
								getOperation().showMsg("原支付密码错误");
							} else {
								getOperation().showMsg("原支付密码错误，还可输入" + data.dataMap.leftCount + "次");
							}
						}
					}
				}, this));
	}
}
