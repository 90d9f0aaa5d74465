package com.ixdarel.mall.wallet;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.WalletTitleBaseActivity;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.listener.OnLiteHttpResultListener;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.response.epay.JavaCreateAccountResponse;
import com.ixdarel.mall.utils.Utils;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

/**
 * 开通钱包：钱包登录返回 respCode "6"（还没有钱包账户）时由 WalletFragment 打开。
 * 输入两次支付密码后开户，成功即关闭，回到钱包页时重新登录钱包。
 */
public class WalletCreateAccountActivity extends WalletTitleBaseActivity {

	@ViewInject(R.id.et_wallet_pay_password_firstly)
	private EditText mEtPayPasswordFirstly;
	@ViewInject(R.id.et_wallet_pay_password_secondly)
	private EditText mEtPayPasswordSecondly;
	@ViewInject(R.id.btn_submit)
	private Button mBtnSubmit;

	@Override
	public void initView() {
		setHeaderTitle(R.string.title_wallet_create_account);
		setContentView(R.layout.activity_wallet_create_account);
		ViewUtils.inject(this);
	}

	@Override
	public void doBusiness(Context context) {
	}

	@OnClick(R.id.btn_submit)
	private void doSubmit(View view) {
		if (!checkValid()) {
			return;
		}
		if (!Utils.isNetworkAvailable(this)) {
			getOperation().showMsg(getString(R.string.network_exception));
			return;
		}
		hideKeyboardForCurrentFocus();
		// 请求期间禁止重复提交，两个回调都会恢复
		mBtnSubmit.setEnabled(false);
		Member member = UserManager.getInstance().getLoginUser().getMemberVO();
		EpayManager.getInstance().createAccount(this, member.getId(), mEtPayPasswordFirstly.getText().toString(),
				new OnLiteHttpResultListener<JavaCreateAccountResponse>() {
					@Override
					public void onFailure(HttpException e, Response res) {
						mBtnSubmit.setEnabled(true);
						getOperation().showMsg("网络异常");
					}

					@Override
					public void onSuccess(JavaCreateAccountResponse data, Response res) {
						mBtnSubmit.setEnabled(true);
						// 其它返回码的提示由响应处理器显示
						if (data != null && "0".equals(data.getRespCode())) {
							getOperation().showMsg("钱包开通成功");
							finish();
						}
					}
				});
	}

	private boolean checkValid() {
		String first = mEtPayPasswordFirstly.getText().toString();
		if (StringUtils.isBlank(first)) {
			getOperation().showMsg(getString(R.string.ixdarel_pay_valid_blank_error));
			return false;
		}
		if (StringUtils.isBlank(mEtPayPasswordSecondly.getText().toString())) {
			getOperation().showMsg(getString(R.string.ixdarel_pay_valid_blank_error3));
			return false;
		}
		if (first.length() < 6) {
			getOperation().showMsg(getString(R.string.ixdarel_pay_valid_blank_error2));
			return false;
		}
		if (!first.equals(mEtPayPasswordSecondly.getText().toString())) {
			getOperation().showMsg(getString(R.string.wallet_pay_password_input_error_tips));
			return false;
		}
		return true;
	}
}
