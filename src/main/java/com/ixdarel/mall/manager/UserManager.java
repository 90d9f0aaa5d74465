/*
 * Holds the signed-in member in memory and, as a JSON string, in shared preferences, and wraps the
 * member-related backend calls: registration, login, password reset, profile edits, SMS codes,
 * recommendation codes, profit and device lists, and water/electricity/gas records. Each request
 * method builds a request object and fills its inner value object with the arguments. It then
 * sends the request through a new CubeRestHttpClient to EtConfig.JAVA_API_BASE_URL plus the
 * request's API method, and the result goes to the caller's handler. Sending a login does not
 * store anything; whoever handles the response must call updateLoginUser. After that, getLoginUser
 * and isCheckLogin read the cached or persisted member.
 */
package com.ixdarel.mall.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.client.CubeRestHttpClient;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.controller.User2Act;
import com.ixdarel.mall.domain.LoadingVo;
import com.ixdarel.mall.event.LoginOutEvent;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.request.user.JavaApiFindPwdRequest;
import com.ixdarel.mall.request.user.JavaApiLoginRequest;
import com.ixdarel.mall.request.user.JavaApiParentRecomCodeRequest;
import com.ixdarel.mall.request.user.JavaApiRegistRequest;
import com.ixdarel.mall.request.user.JavaApiSendSMSRequest;
import com.ixdarel.mall.request.user.JavaApiSetRecomCodeRequest;
import com.ixdarel.mall.request.user.JavaApiUpdateUserInfoRequest;
import com.ixdarel.mall.request.user.JavaGetETMListRequest;
import com.ixdarel.mall.request.user.JavaGetProfitAccountRequest;
import com.ixdarel.mall.request.user.JavaMyProfitRequest;
import com.ixdarel.mall.request.user.JavaMyRecommanderRequest;
import com.ixdarel.mall.request.user.LoginMember;
import com.ixdarel.mall.request.user.RegistVo;
import com.ixdarel.mall.request.waterelectricitygas.JavaGetWaterElectricGasPayHistroyRequest;
import com.ixdarel.mall.request.waterelectricitygas.JavaGetWaterElectricGasUserRateInfoRequest;
import com.ixdarel.mall.request.waterelectricitygas.JavaPostWaterElectricSaveUserRateInfoRequest;
import com.ixdarel.mall.response.user.JavaFindPwdResponse;
import com.ixdarel.mall.response.user.JavaGetETMListResponse;
import com.ixdarel.mall.response.user.JavaGetProfitAccountResponse;
import com.ixdarel.mall.response.user.JavaLoginResponse;
import com.ixdarel.mall.response.user.JavaMyProfitResponose;
import com.ixdarel.mall.response.user.JavaMyRecommanderResponse;
import com.ixdarel.mall.response.user.JavaParentRecomCodeResponse;
import com.ixdarel.mall.response.user.JavaRegistResponse;
import com.ixdarel.mall.response.user.JavaSendSMSResponse;
import com.ixdarel.mall.response.user.JavaSetRecomCodeResponse;
import com.ixdarel.mall.response.user.JavaUpdateUserInfoResponse;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.response.waterelectricitygas.JavaGetWaterElectricGasPayHistroyResponse;
import com.ixdarel.mall.response.waterelectricitygas.JavaGetWaterElectricGasUserRateInfoResponse;
import com.ixdarel.mall.response.waterelectricitygas.JavaPostWaterElectricSaveUserRateInfoResponse;
import com.ixdarel.mall.utils.IPTool;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.storage.PreferencesUtils;
import com.plugin.frameworklib.time.DateTimeUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.SimpleRequest;

public class UserManager {

	/**
	 * Preference key under which the whole LoginResult is stored as JSON; it is public, so other
	 * classes can read or clear the same entry.
	 */
	public static final String keyLoginUser = "key_login_user";
	/**
	 * Preference key holding the formatted time of the last login, or an empty string after
	 * logout.
	 */
	private static final String keyLoginTime = "key_login_time";
	/**
	 * Lazily created single instance; there is no locking, so the first call to getInstance is
	 * expected to come from one thread.
	 */
	private static UserManager mUserManager;
	/**
	 * In-memory copy of the member; when it is empty, getLoginUser refills it from preferences, so
	 * the two stay in step only if every change goes through updateLoginUser or updateUser.
	 */
	private LoginResult mUser;

	private UserManager() {
	}

	public static UserManager getInstance() {
		if (mUserManager == null) {
			mUserManager = new UserManager();
		}
		return mUserManager;
	}

	/** 判断是否登录 */
	public void checkLogin(Context context, Bundle bundle) {
		// Opens the login screen with the caller's bundle only when no member with an id is known;
		// otherwise it does nothing, and the caller carries on.
		if (!isCheckLogin()) {
			User2Act.openLogin(context, bundle);
		}
	}

	/** 判断是否登录 成功返回true 失败返回false */
	public boolean isCheckLogin() {
		LoginResult user = getLoginUser();
		// Being logged in means a LoginResult exists, it has a MemberVO, and that member's id is
		// non-empty; a stored user whose id is empty or null counts as logged out.
		if (user != null && user.getMemberVO() != null && !TextUtils.isEmpty(user.getMemberVO().getId())) {
			return true;
		}
		return false;
	}

	/** 注册 */
	public void regist(Context context, String mobile, String login_pwd, String smsCode, String recommendCode,
					   AsyncJavaCubeHttpModelResponseHandler<JavaRegistResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaApiRegistRequest request = new JavaApiRegistRequest();
		RegistVo vo = new RegistVo();
		vo.setMobile(mobile);
		vo.setPassword(login_pwd);
		// The device IP from IPTool is sent along with the registration data, and login does the
		// same.
		vo.setRegIp(IPTool.getIpAddress(context));
		vo.setValidCode(smsCode);
		vo.setRecommendCode(recommendCode);
		request.setRegistVo(vo);
		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(context);
		// The LoadingVo carries the registration loading text; the response is parsed into
		// JavaRegistResponse and handed to the caller's handler.
		cubeRestHttpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), new LoadingVo(
				context.getString(R.string.sweet_loading_regist), true), request, JavaRegistResponse.class,
				asyncJavaCubeHttpModelResponseHandler);
	}

	/** 登录 */
	public void login(Context context, final String login_name, final String login_pwd,
					  AsyncJavaCubeHttpModelResponseHandler<JavaLoginResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaApiLoginRequest request = new JavaApiLoginRequest();
		LoginMember vo = new LoginMember();
		vo.setLoginName(login_name);
		vo.setLoginPwd(login_pwd);
		vo.setLoginIp(IPTool.getIpAddress(context));
		request.setLoginMember(vo);
		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(context);
		// Login only sends the request; the returned member is not cached here, so the handler
		// must pass it to updateLoginUser for isCheckLogin to become true.
		cubeRestHttpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), new LoadingVo(
				context.getString(R.string.sweet_loading_login), true), request, JavaLoginResponse.class,
				asyncJavaCubeHttpModelResponseHandler);

	}

	/** 登出 */
	public void loginOut(Context context){
		// The cached and persisted member is cleared first, so any screen opened next, and any
		// subscriber to LoginOutEvent, already sees the user as logged out.
		UserManager.getInstance().updateLoginUser(null);
		// The pay module's saved password and login data are also cleared, so neither session
		// survives the logout.
		IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2()).savePassword(null);
		IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2()).saveLoginData(null);
		User2Act.openMain(context);
		// Subscribers learn of the logout only after main has been opened; loginOutByReceiver
		// posts no such event.
		EventBus.getDefault().post(new LoginOutEvent(true));
	}

	/** 登出接收器 */
	public void loginOutByReceiver(Context context){
		UserManager.getInstance().updateLoginUser(null);
		IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2()).savePassword(null);
		IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2()).saveLoginData(null);
		// Unlike loginOut, this path sends the user to LoginActivity instead of the main screen.
		Intent intent = new Intent(context, LoginActivity.class);
		// Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
		// context, such as the one a receiver gets.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 忘记密码 */
	public void findPwd(Context context, String mobile, String newPwd, String smsCode,
			AsyncJavaCubeHttpModelResponseHandler<JavaFindPwdResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaApiFindPwdRequest request = new JavaApiFindPwdRequest();
		JavaApiFindPwdRequest.FindPwdVo findPwdVo = new JavaApiFindPwdRequest.FindPwdVo();
		findPwdVo.setMobile(mobile);
		findPwdVo.setNewPwd(newPwd);
		findPwdVo.setValidCode(smsCode);
		request.setFindPwdVo(findPwdVo);

		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(context);
		cubeRestHttpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), new LoadingVo(
				context.getString(R.string.sweet_loading_common), true), request, JavaFindPwdResponse.class,
				asyncJavaCubeHttpModelResponseHandler);
	}

	/** 修改生日性别 */
	public void updateBaseInfo(Context context, String birthday, String sex, String memberId,
			AsyncJavaCubeHttpModelResponseHandler<JavaUpdateUserInfoResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaApiUpdateUserInfoRequest request = new JavaApiUpdateUserInfoRequest();
		JavaApiUpdateUserInfoRequest.InforVo inforVo = new JavaApiUpdateUserInfoRequest.InforVo();
		// The old password sent with the profile update is whatever string preferences hold under
		// the key "pd", not a value passed in.
		inforVo.setOldPwd(PreferencesUtils.getString(context, "pd"));
		// Dashes are stripped from a non-blank birthday, so "1990-05-12" is sent as "19900512"; a
		// blank or null birthday is sent unchanged.
		if (StringUtils.isNotBlank(birthday)) {
			inforVo.setBirthday(birthday.replaceAll("-", ""));
		}else {
			inforVo.setBirthday(birthday);
		}

		inforVo.setSex(sex);
		inforVo.setMemberId(memberId);
		request.setInforVo(inforVo);
		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(context);
		cubeRestHttpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), new LoadingVo(
				context.getString(R.string.sweet_loading_common), true), request, JavaUpdateUserInfoResponse.class,
				asyncJavaCubeHttpModelResponseHandler);
	}

	/** 发送验证码 */
	public void getAuthCode(Context context, String mobile,
			AsyncJavaCubeHttpModelResponseHandler<JavaSendSMSResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaApiSendSMSRequest request = new JavaApiSendSMSRequest();
		JavaApiSendSMSRequest.SmsVo smsVo = new JavaApiSendSMSRequest.SmsVo();
		smsVo.setMobile(mobile);
		request.setSmsVo(smsVo);
		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(context);
		// No LoadingVo is built for the SMS code request; null is passed where the other calls
		// pass a loading text.
		cubeRestHttpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), null, request,
				JavaSendSMSResponse.class, asyncJavaCubeHttpModelResponseHandler);

	}

	/** 查询父推荐码 */
	public void getParentRecomCode(Context context, String memberId,
			AsyncJavaCubeHttpModelResponseHandler<JavaParentRecomCodeResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaApiParentRecomCodeRequest request = new JavaApiParentRecomCodeRequest();
		JavaApiParentRecomCodeRequest.Param param = new JavaApiParentRecomCodeRequest.Param();
		param.setMemberId(memberId);
		// The parameter object goes into the request's data map; the memberId is the only field
		// sent.
		request.setDataMap(param);
		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(context);
		cubeRestHttpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), new LoadingVo(
				context.getString(R.string.sweet_loading_common), true), request, JavaParentRecomCodeResponse.class,
				asyncJavaCubeHttpModelResponseHandler);

	}

	/** 保存父推荐码 */
	public void saveParentRecomCode(Context context, String memberId, String recomCode,
			AsyncJavaCubeHttpModelResponseHandler<JavaSetRecomCodeResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaApiSetRecomCodeRequest request = new JavaApiSetRecomCodeRequest();
		JavaApiSetRecomCodeRequest.Param param = new JavaApiSetRecomCodeRequest.Param();
		param.setMemberId(memberId);
		param.setRecomCode(recomCode);
		request.setDataMap(param);
		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(context);
		// As with the SMS request, null is passed instead of a LoadingVo.
		cubeRestHttpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), null, request,
				JavaSetRecomCodeResponse.class, asyncJavaCubeHttpModelResponseHandler);
	}

	/** 更新用户时 更新登录信息 */
	public void updateLoginUser(LoginResult user) {
		// Memory and preferences are both overwritten with the given user; passing null is how
		// loginOut and loginOutByReceiver clear the session.
		mUser = user;
		PreferencesUtils.putString(MyApplication.getContext(), keyLoginUser, JSON.toJSONString(mUser));
		// 旧版界面 (data/manager/UserManager) 没有自己的登录时用这里的会员: 登录、登出都清掉它的记录
		com.ixdarel.mall.data.manager.UserManager.instance(MyApplication.getContext()).logout();
		// A null or empty user blanks the login time; any other user stamps it with the current
		// time, formatted by DateTimeUtils.
		if(ObjectUtils.isEmpty(user)){
			PreferencesUtils.putString(MyApplication.getContext(), keyLoginTime, "");
		}else{
			PreferencesUtils.putString(MyApplication.getContext(), keyLoginTime, DateTimeUtils.formatDateTime(System.currentTimeMillis()));
		}
	}

	/** 更新用户时候 更新本地用户信息 */
	public void updateUser(LoginResult user) {
		// Unlike updateLoginUser, this refreshes the stored member without logging out the older
		// UserManager and without changing the login time, so it suits profile edits made during a
		// session.
		mUser = user;
		PreferencesUtils.putString(MyApplication.getContext(), keyLoginUser, JSON.toJSONString(mUser));
	}

	public LoginResult getLoginUser() {
		// Preferences are read only when the cache is empty, so after a process restart the first
		// call rebuilds mUser from the stored JSON and later calls reuse it.
		if (ObjectUtils.isEmpty(mUser)) {
			String user = PreferencesUtils.getString(MyApplication.getContext(), keyLoginUser, "");
			// Parsing happens only when the stored string passes isNoneBlank; otherwise mUser
			// stays empty, and the caller gets that empty value back.
			if (StringUtils.isNoneBlank(user)) {
				mUser = JSON.parseObject(user, LoginResult.class);
			}
		}
		return mUser;
	}

	/**
	 * Returns the SimpleRequest from the client, so the caller can keep a handle on the call; the
	 * other list methods of this shape return nothing.
	 */
	public SimpleRequest<JavaMyRecommanderResponse> getMyRecommander(Context context, String param,
			int currentPage, int pageSize, String memberId,
			AsyncJavaCubeHttpModelResponseHandler<JavaMyRecommanderResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaMyRecommanderRequest request = new JavaMyRecommanderRequest();
		JavaMyRecommanderRequest.MyRecommanderVO myRecommanderVO = new JavaMyRecommanderRequest.MyRecommanderVO();
		myRecommanderVO.setParam(param);
		// Paging numbers travel as strings, so currentPage 2 with pageSize 20 is sent as "2" and
		// "20".
		myRecommanderVO.setCurrentPage(String.valueOf(currentPage));
		myRecommanderVO.setPageSize(String.valueOf(pageSize));
		myRecommanderVO.setMemberId(memberId);
		request.setDataMap(myRecommanderVO);
		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(context);
		// Passing null as the LoadingVo fits list paging, where the caller handles its own
		// progress.
		return cubeRestHttpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), null,
				request, JavaMyRecommanderResponse.class, asyncJavaCubeHttpModelResponseHandler);

	}

	/** 获取收益列表 */
	public void getProfitList(Context context, int curPage, int pageSize, String memberId,
			String profitStatus, String beginDate, String endDate, String profitType, String profitEtmId,
			AsyncJavaCubeHttpModelResponseHandler<JavaMyProfitResponose> asyncJavaCubeHttpModelResponseHandler) {
		JavaMyProfitRequest request = new JavaMyProfitRequest();
		JavaMyProfitRequest.MyProfitVO mMyProfitVO = new JavaMyProfitRequest.MyProfitVO();
		// The value object's fields are public and set directly; any of the filter strings may be
		// null, and they are passed on as given.
		mMyProfitVO.memberId = memberId;
		mMyProfitVO.profitStatus = profitStatus;
		mMyProfitVO.beginDate = beginDate;
		mMyProfitVO.endDate = endDate;
		mMyProfitVO.profitType = profitType;
		mMyProfitVO.profitEtmId = profitEtmId;
		// As in getMyRecommander, curPage and pageSize are converted to strings here.
		mMyProfitVO.curPage = String.valueOf(curPage);
		mMyProfitVO.pageSize = String.valueOf(pageSize);
		request.dataMap = mMyProfitVO;
		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(context);
		cubeRestHttpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), null, request,
				JavaMyProfitResponose.class, asyncJavaCubeHttpModelResponseHandler);
	}

	/**
	 * Overload for callers that have already filled a MyProfitVO; it is sent unchanged and the
	 * SimpleRequest is returned.
	 */
	public SimpleRequest<JavaMyProfitResponose> getProfitList(Context context, JavaMyProfitRequest.MyProfitVO mMyProfitVO,
			AsyncJavaCubeHttpModelResponseHandler<JavaMyProfitResponose> asyncJavaCubeHttpModelResponseHandler) {
		JavaMyProfitRequest request = new JavaMyProfitRequest();
		request.dataMap = mMyProfitVO;
		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(context);
		return cubeRestHttpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), null,
				request, JavaMyProfitResponose.class, asyncJavaCubeHttpModelResponseHandler);
	}

	/** 获取用户账户信息 */
	public void getProfitAccountInfo(Context context, String memberId,
			AsyncJavaCubeHttpModelResponseHandler<JavaGetProfitAccountResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaGetProfitAccountRequest request = new JavaGetProfitAccountRequest();
		JavaGetProfitAccountRequest.GetProfitAccountVO mGetProfitAccountVO = new JavaGetProfitAccountRequest.GetProfitAccountVO();
		// Only memberId is set on the account query.
		mGetProfitAccountVO.memberId = memberId;
		request.dataMap = mGetProfitAccountVO;
		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(context);
		cubeRestHttpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), null, request,
				JavaGetProfitAccountResponse.class, asyncJavaCubeHttpModelResponseHandler);

	}

	/** 获取设备列表 */
	public void getETMList(Context context, String memberId, String etmCode, int curPage, int pageSize,
			AsyncJavaCubeHttpModelResponseHandler<JavaGetETMListResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaGetETMListRequest request = new JavaGetETMListRequest();
		JavaGetETMListRequest.GetETMListVO mGetETMListVO = new JavaGetETMListRequest.GetETMListVO();
		mGetETMListVO.memberId = memberId;
		// Here curPage and pageSize are assigned as ints, unlike the profit and recommender
		// queries, which turn them into strings.
		mGetETMListVO.curPage = curPage;
		mGetETMListVO.pageSize = pageSize;
		mGetETMListVO.etmCode = etmCode;
		request.dataMap = mGetETMListVO;
		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(context);
		cubeRestHttpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), null, request,
				JavaGetETMListResponse.class, asyncJavaCubeHttpModelResponseHandler);
	}

	/** 获取缴费历史 */
	public void getPayHistroy(Context context, String memberId, String etmCode, int curPage, int pageSize,
			AsyncJavaCubeHttpModelResponseHandler<JavaGetWaterElectricGasPayHistroyResponse> asyncJavaCubeHttpModelResponseHandler) {

		JavaGetWaterElectricGasPayHistroyRequest request = new JavaGetWaterElectricGasPayHistroyRequest();
		JavaGetWaterElectricGasPayHistroyRequest.GetWaterElectricGasPayHistroyVO mGetETMListVO = new JavaGetWaterElectricGasPayHistroyRequest.GetWaterElectricGasPayHistroyVO();
		// Only memberId is copied into the history value object; no other argument is set on it.
		mGetETMListVO.memberId = memberId;
		request.dataMap = mGetETMListVO;
		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(context);
		cubeRestHttpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), null, request,
				JavaGetWaterElectricGasPayHistroyResponse.class, asyncJavaCubeHttpModelResponseHandler);

	}

	/** 获取用户下的表档号 */
	public void getWaterElectricGasUserRateInfo(Context context, String memberId, String etmCode, int curPage,
			int pageSize,
			AsyncJavaCubeHttpModelResponseHandler<JavaGetWaterElectricGasUserRateInfoResponse> asyncJavaCubeHttpModelResponseHandler) {

		JavaGetWaterElectricGasUserRateInfoRequest request = new JavaGetWaterElectricGasUserRateInfoRequest();
		JavaGetWaterElectricGasUserRateInfoRequest.GetWaterElectricGasUserRateInfoVO mGetETMListVO = new JavaGetWaterElectricGasUserRateInfoRequest.GetWaterElectricGasUserRateInfoVO();
		// As with the payment history, only memberId is placed in the value object.
		mGetETMListVO.memberId = memberId;
		request.dataMap = mGetETMListVO;
		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(context);
		cubeRestHttpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), null, request,
				JavaGetWaterElectricGasUserRateInfoResponse.class, asyncJavaCubeHttpModelResponseHandler);

	}

	/** 保存设备档号 */
	public void postSaveUserRateInfo(Context context,
			JavaPostWaterElectricSaveUserRateInfoRequest.PostWaterElectricSaveUserRateInfoVO mPostWaterElectricSaveUserRateInfoVO,
			AsyncJavaCubeHttpModelResponseHandler<JavaPostWaterElectricSaveUserRateInfoResponse> asyncJavaCubeHttpModelResponseHandler) {
		JavaPostWaterElectricSaveUserRateInfoRequest request = new JavaPostWaterElectricSaveUserRateInfoRequest();
		new JavaPostWaterElectricSaveUserRateInfoRequest.PostWaterElectricSaveUserRateInfoVO();
		// The caller's value object is used as it is, so all of its fields must be filled before
		// the call.
		JavaPostWaterElectricSaveUserRateInfoRequest.PostWaterElectricSaveUserRateInfoVO param = mPostWaterElectricSaveUserRateInfoVO;
		request.dataMap = param;
		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(context);
		// The save request passes null as the LoadingVo and parses the reply into
		// JavaPostWaterElectricSaveUserRateInfoResponse for the handler.
		cubeRestHttpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), null, request,
				JavaPostWaterElectricSaveUserRateInfoResponse.class, asyncJavaCubeHttpModelResponseHandler);
	}
}
