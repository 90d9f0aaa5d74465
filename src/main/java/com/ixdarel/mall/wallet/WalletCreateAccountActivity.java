/*
 * Opens a wallet account for the logged-in member with a single button. doSubmit checks the
 * network, disables the button and calls EpayManager.createAccount with the member id. Either
 * callback enables the button again. Only respCode "0" shows the success message and finishes, and
 * any other response leaves the page open for another try.
 */
package com.ixdarel.mall.wallet;

import android.content.Context;
import android.view.View;
import android.widget.Button;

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
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

/**
 * 开通钱包：钱包登录返回 respCode "6"（还没有钱包账户）时由 WalletFragment 打开。
 * 点"立即开通"即开户，成功即关闭，回到钱包页时重新登录钱包；支付密码随后在钱包页提示下经短信验证设置。
 */
public class WalletCreateAccountActivity extends WalletTitleBaseActivity {

	@ViewInject(R.id.btn_submit)
	private Button mBtnSubmit;

	@Override
	public void initView() {
		setHeaderTitle(R.string.title_wallet_create_account);
		setContentView(R.layout.activity_wallet_create_account);
		// Injection has to follow setContentView so the annotated views exist. Both mBtnSubmit and
		// the @OnClick binding of doSubmit depend on it.
		ViewUtils.inject(this);
	}

	/**
	 * Nothing to load: the page only waits for the button.
	 */
	@Override
	public void doBusiness(Context context) {
	}

	@OnClick(R.id.btn_submit)
	private void doSubmit(View view) {
		// Without a network it returns before disabling the button, so the button stays usable.
		if (!Utils.isNetworkAvailable(this)) {
			getOperation().showMsg(getString(R.string.network_exception));
			return;
		}
		// 请求期间禁止重复提交，两个回调都会恢复
		mBtnSubmit.setEnabled(false);
		// Requires a logged-in user with a member record, whose id identifies the account to
		// create.
		Member member = UserManager.getInstance().getLoginUser().getMemberVO();
		EpayManager.getInstance().createAccount(this, member.getId(), null,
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
}
