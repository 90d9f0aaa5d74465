/*
 * Cordova plugin that answers "getMemberInfo" with the logged-in user's JSON data. If the user is
 * not logged in, it opens LoginFragmentActivity and replies later from onActivityResult. That
 * later reply uses the callbackContext stored during execute, so only the most recent call's
 * context is answered.
 */
package com.ixdarel.mall.web.plugins;

import android.app.Activity;
import android.content.Intent;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.activity.LoginFragmentActivity;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.utils.LogUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 会员相关的插件
 *
 */
public class MemberPlugin extends CordovaPlugin {

	private static final String TAG = "MemberPlugin";
	/**
	 * Overwritten on every execute call and read by onActivityResult; a second call made before
	 * login finishes replaces the first call's context.
	 */
	private CallbackContext callbackContext;
	
	public final static int LOGIN_REQUESTCODE = 1000;

	public MemberPlugin() {
	}

	/**
	 * 插件命令执行处
	 * 
	 * @param action
	 *            The action to execute.
	 * @param args
	 *            The exec() arguments.
	 * @param callbackContext
	 *            The callback context used when calling back into JavaScript.
	 * @return
	 * @throws JSONException
	 */
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
			throws JSONException {
		// Stays true for every action, including unknown ones, so Cordova never treats an action
		// as invalid here; unknown actions simply get no reply.
		boolean ret = true;
		LogUtil.d(TAG, "action=====" + action);
		// Stored before branching so that the deferred login result can answer this same call.
		this.callbackContext=callbackContext;
		
		if(("getMemberInfo").equals(action)){
			UserManager um = UserManager.instance(MyApplication.getInstance());
			if(um.isLogin() == true){
			    callbackContext.success(UserManager.instance(this.cordova.getActivity()).getUserJsonData());
			}
			else {
				LogUtil.d(TAG, "用户未登录，跳转到登录页面");
				// No reply is sent now; the reply comes from onActivityResult once the login
				// activity returns.
				this.toLogin();
			}  
		}
		return ret;
	}
	
	private void toLogin() {
		Intent intent = new Intent(this.cordova.getActivity(), LoginFragmentActivity.class);
		//跳转那边做处理，登录成功后，不切换页面
		intent.putExtra("isWeb", "1");
		// Passing this plugin makes Cordova route the result to this plugin's onActivityResult
		// under request code 1000.
		cordova.startActivityForResult(this, intent, LOGIN_REQUESTCODE);
	}
	
	//登录的回调处理
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent){
		LogUtil.d(TAG, "onActivityResult===requestCode==" + requestCode + "  resultCode====" + resultCode);
		// Results for other request codes are ignored.
		if(LOGIN_REQUESTCODE == requestCode){
			// RESULT_OK replies with the user JSON, RESULT_CANCELED replies with NO_RESULT status,
			// and any other code replies with ERROR.
			if (resultCode == Activity.RESULT_OK){
				//登录成功
		    	callbackContext.success(UserManager.instance(this.cordova.getActivity()).getUserJsonData());
		    }
		    else if (resultCode == Activity.RESULT_CANCELED){
		    	//返回（取消登录）
		    	callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.NO_RESULT, "未找到返回数据"));
		    }
		    else {
		    	//异常情况
		    	callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "未知错误"));
		    }
		}
	}	
}
