/*
 * Cordova plugin that lets page JavaScript show or hide the host activity's progress indicator.
 * Both actions are posted to the UI thread, and any other action goes to CordovaPlugin's default
 * execute.
 */
package com.ixdarel.mall.web.plugins;

import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.utils.LogUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 一些通用的方法插件
 *
 */
public class CommonPlugin extends CordovaPlugin {
	private static final String TAG = "CommonPlugin";

	public CommonPlugin() {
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
		// Handled actions return true without ever calling callbackContext, so the JavaScript side
		// gets no success or error reply for them.
		boolean ret = true;
		LogUtil.d(TAG, "execute==========action==" + action);
		
		if(("showLoading").equals(action)){
			// Cordova does not run execute on the UI thread, so the progress call is posted there.
			// The host activity must be a BaseFragmentActivity, or the cast fails on the UI
			// thread.
			this.cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((BaseFragmentActivity)(cordova.getActivity())).showProgress();
                }
            });
		}
		else if(("hiddenLoading").equals(action)){
			this.cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((BaseFragmentActivity)(cordova.getActivity())).hideProgress();
                }
            });
		}
		else{
			// Unrecognised actions return whatever the base class reports.
			return super.execute(action, args, callbackContext);
		}

		return ret;
	}

}
