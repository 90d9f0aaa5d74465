/*
 * Sends account-security requests: changing the login password, checking the current password,
 * rebinding the mobile number and checking the old number. Each request method fills a value
 * object, wraps it in its request type and posts it with CubeRestHttpClient.executeJsonWithSign.
 * The target is EtConfig.JAVA_API_BASE_URL plus the request's API method, with a LoadingVo
 * carrying the common loading text. The backOf methods then return to the main screen.
 * backOfModifyLoginPwd also logs out of the account and the wallet, and backOfMobile clears the
 * stored user. The single instance from getInstance keeps no state.
 */
package com.ixdarel.mall.manager;

import android.content.Context;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.client.CubeRestHttpClient;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.controller.User2Act;
import com.ixdarel.mall.domain.LoadingVo;
import com.ixdarel.mall.event.LoginCompleteEvent;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.request.security.JavaApiModifyLoginPwdRequest;
import com.ixdarel.mall.request.security.JavaApiModifyMobileBindRequest;
import com.ixdarel.mall.request.security.JavaApiValidateMobileRequest;
import com.ixdarel.mall.response.security.JavaModifyLoginPwdResponse;
import com.ixdarel.mall.response.security.JavaModifyMobileBindResponse;
import com.ixdarel.mall.response.security.JavaValidateMobileCodeResponse;

import de.greenrobot.event.EventBus;

/**
 * 安全管理manager
 * 
 */
public class SecurityManager {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static SecurityManager mseSecurityManager = null;

	private SecurityManager() {
	}

	public static SecurityManager getInstance() {
		if (mseSecurityManager == null) {
			mseSecurityManager = new SecurityManager();
		}
		return mseSecurityManager;
	}

	/**
	 * 修改登录密码
	 * 
	 * @param mContext
	 *            上下文
	 * @param mobile
	 *            手机号
	 * @param oldPwd
	 *            旧密码
	 * @param newPwd
	 *            新密码
	 * @param memberId
	 *            会员id
	 * @param smsCode
	 *            短信验证码
	 * @param asyncJavaCubeHttpModelResponseHandler
	 *            回调
	 */
	public void modifyLoginPwd(
			Context mContext,
			String mobile,
			String oldPwd,
			String newPwd,
			String memberId,
			String smsCode,
			AsyncJavaCubeHttpModelResponseHandler<JavaModifyLoginPwdResponse> asyncJavaCubeHttpModelResponseHandler) {
		// Mobile, new password, member id and SMS code go into ModifyLoginPwdVo. validLoginPwd
		// reuses this request type but sets only member id and old password.
		JavaApiModifyLoginPwdRequest javaApiModifyLoginPwdRequest = new JavaApiModifyLoginPwdRequest();
		JavaApiModifyLoginPwdRequest.ModifyLoginPwdVo modifyLoginPwdVo = new JavaApiModifyLoginPwdRequest.ModifyLoginPwdVo();
		modifyLoginPwdVo.setMobile(mobile);
		modifyLoginPwdVo.setNewPwd(newPwd);
		modifyLoginPwdVo.setMemberId(memberId);
		modifyLoginPwdVo.setValidCode(smsCode);
		javaApiModifyLoginPwdRequest.setModifyLoginPwdVo(modifyLoginPwdVo);
		CubeRestHttpClient client = new CubeRestHttpClient(mContext);
		// This LoadingVo is built from the text alone, whereas validLoginPwd and validOldMobile
		// also pass true.
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL
				+ javaApiModifyLoginPwdRequest.getApiMethod(), new LoadingVo(
				mContext.getString(R.string.sweet_loading_common)),
				javaApiModifyLoginPwdRequest,
				JavaModifyLoginPwdResponse.class,
				asyncJavaCubeHttpModelResponseHandler);
	}

	/**
	 * 验证登录密码
	 * 
	 * @param mContext
	 *            上下文
	 * @param oldPwd
	 *            旧密码
	 * @param memberId
	 *            会员id
	 * @param asyncJavaCubeHttpModelResponseHandler
	 *            回调
	 */
	public void validLoginPwd(
			Context mContext,
			String oldPwd,
			String memberId,
			AsyncJavaCubeHttpModelResponseHandler<JavaModifyLoginPwdResponse> asyncJavaCubeHttpModelResponseHandler) {
		// Same request class as modifyLoginPwd, so its endpoint also comes from
		// JavaApiModifyLoginPwdRequest.getApiMethod; the two calls differ only in which fields of
		// the value object are filled.
		JavaApiModifyLoginPwdRequest javaApiModifyLoginPwdRequest = new JavaApiModifyLoginPwdRequest();
		JavaApiModifyLoginPwdRequest.ModifyLoginPwdVo modifyLoginPwdVo = new JavaApiModifyLoginPwdRequest.ModifyLoginPwdVo();
		modifyLoginPwdVo.setMemberId(memberId);
		modifyLoginPwdVo.setOldPwd(oldPwd);
		javaApiModifyLoginPwdRequest.setModifyLoginPwdVo(modifyLoginPwdVo);
		CubeRestHttpClient client = new CubeRestHttpClient(mContext);
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL
				+ javaApiModifyLoginPwdRequest.getApiMethod(), new LoadingVo(
				mContext.getString(R.string.sweet_loading_common), true),
				javaApiModifyLoginPwdRequest,
				JavaModifyLoginPwdResponse.class,
				asyncJavaCubeHttpModelResponseHandler);
	}

	/**
	 * 修改手机绑定
	 * 
	 * @param mContext
	 *            上下文
	 * @param mobile
	 *            手机号
	 * @param oldPwd
	 *            密码
	 * @param memberId
	 *            会员ID
	 * @param smsCode
	 *            短信验证码
	 * @param asyncJavaCubeHttpModelResponseHandler
	 *            回调
	 */
	public void modifyMobileBind(
			Context mContext,
			String mobile,
			String oldPwd,
			String memberId,
			String smsCode,
			AsyncJavaCubeHttpModelResponseHandler<JavaModifyMobileBindResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaApiModifyMobileBindRequest javaApiModifyMobileBindRequest = new JavaApiModifyMobileBindRequest();
		JavaApiModifyMobileBindRequest.ModifyBindMobileVo modifyBindMobileVo = new JavaApiModifyMobileBindRequest.ModifyBindMobileVo();
		// The password goes in as oldPwd and the SMS code as validCode, alongside the new mobile
		// and the member id.
		modifyBindMobileVo.setMobile(mobile);
		modifyBindMobileVo.setMemberId(memberId);
		modifyBindMobileVo.setOldPwd(oldPwd);
		modifyBindMobileVo.setValidCode(smsCode);
		javaApiModifyMobileBindRequest.setModifyBindMobileVo(modifyBindMobileVo);
		CubeRestHttpClient client = new CubeRestHttpClient(mContext);
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL
				+ javaApiModifyMobileBindRequest.getApiMethod(), new LoadingVo(
				mContext.getString(R.string.sweet_loading_common)),
				javaApiModifyMobileBindRequest,
				JavaModifyMobileBindResponse.class,
				asyncJavaCubeHttpModelResponseHandler);
	}

	/**
	 * 验证原手机号
	 * 
	 * @param mContext
	 *            上下文
	 * @param mobile
	 *            手机号
	 * @param memberId
	 *            会员id
	 * @param smsCode
	 *            短信验证码
	 * @param asyncJavaCubeHttpModelResponseHandler
	 *            回调
	 */
	public void validOldMobile(
			Context mContext,
			String mobile,
			String memberId,
			String smsCode,
			AsyncJavaCubeHttpModelResponseHandler<JavaValidateMobileCodeResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaApiValidateMobileRequest javaApiValidateMobileRequest = new JavaApiValidateMobileRequest();
		// Only member id, SMS code and mobile are sent, and the reply is parsed as
		// JavaValidateMobileCodeResponse.
		JavaApiValidateMobileRequest.ValidateVo validateVo = new JavaApiValidateMobileRequest.ValidateVo();
		validateVo.setMemberId(memberId);
		validateVo.setValidCode(smsCode);
		validateVo.setMobile(mobile);
		javaApiValidateMobileRequest.setMvValidateVo(validateVo);
		CubeRestHttpClient client = new CubeRestHttpClient(mContext);
		client.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL
				+ javaApiValidateMobileRequest.getApiMethod(), new LoadingVo(
				mContext.getString(R.string.sweet_loading_common), true),
				javaApiValidateMobileRequest,
				JavaValidateMobileCodeResponse.class,
				asyncJavaCubeHttpModelResponseHandler);
	}

	/**
	 * 修改登录密码完成，退出登录并返回主页
	 * 
	 * @param mContext
	 *            上下文
	 */
	public void backOfModifyLoginPwd(Context mContext) {
		// Steps run in this order: account logout, wallet logout, clearing the stored login user,
		// opening the main screen, then posting LoginCompleteEvent. The event is therefore posted
		// only after the user has been cleared.
		UserManager.getInstance().loginOut(mContext);
		// 钱包登出
		IxdarelPayLoginDatamanager
				.getInstance(MyApplication.getInstance_2()).walletLogout();
		UserManager.getInstance().updateLoginUser(null);
		User2Act.openMain(mContext);
		EventBus.getDefault().post(
				new LoginCompleteEvent(Eenum.UpUIType.UserCenter, false));
	}

	/**
	 * 修改支付密码完成，返回主页
	 * 
	 * @param mContext
	 *            上下文
	 */
	public void backOfModifyPayPwd(Context mContext) {
		// Only navigates; no session or user data is changed here.
		User2Act.openMain(mContext);
	}

	/**
	 * 修改手机号完成，清除登录用户并返回主页
	 * 
	 * @param mContext
	 *            上下文
	 */
	public void backOfMobile(Context mContext) {
		// Clears the stored login user but calls neither loginOut nor the wallet logout, then
		// returns to the main screen and posts LoginCompleteEvent with UserCenter and false.
		UserManager.getInstance().updateLoginUser(null);
		User2Act.openMain(mContext);
		EventBus.getDefault().post(
				new LoginCompleteEvent(Eenum.UpUIType.UserCenter, false));
	}
}
