/*
 * Helper bound to one activity for moving between pages and exchanging data. Every start method
 * launches through that activity and then applies the same slide-right-in and remain animation
 * pair. Parameters either go straight into a new Intent or build up on one kept Intent used by
 * forward. They are read back from the activity's launching Intent, looking first in the DTO under
 * ACTIVITY_DTO_KEY. Global values go through the BaseApplication, and messages are shown as toasts
 * through T.
 */
package com.ixdarel.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.plugin.frameworklib.base.BaseApplication;
import com.plugin.frameworklib.entity.DTO;
import com.plugin.frameworklib.hint.toast.T;

import java.io.Serializable;

public class Operation {

	/**
	 * 参数跳转
	 */
	private Intent mIntent = new Intent();

	/**
	 * 当前的Activity
	 */
	private Activity mContext = null;

	private BaseApplication mbApplication = null;

	public Operation(Activity context) {
		this.mContext = context;
		// The application object must be a BaseApplication, or this cast throws.
		this.mbApplication = (BaseApplication) this.mContext.getApplication();
	}

	/**
	 * Activity之间带参数跳转的标准方法
	 * 
	 * @param cls
	 *            要启动的Activity
	 * @param arg
	 *            传递的参数
	 */
	public void startActivity(Class<?> cls, Bundle arg) {
		Intent localIntent = new Intent(this.mContext, cls);
		// A null bundle just starts the activity without extras.
		if (arg != null)
			localIntent.putExtras(arg);
		this.mContext.startActivity(localIntent);
		// 启动activity的默认动画
		this.mContext.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}

	/**
	 * Activity之间跳转的标准方法
	 * 
	 * @param intent
	 *            目标意图
	 */
	public void startActivity(Intent intent) {
		this.mContext.startActivity(intent);
		this.mContext.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}

	/**
	 * 带返回结果的页面跳转方法<br>
	 * 返回的数据可以在onActivityResult中处理<br>
	 * 
	 * @param cls
	 *            要启动的Activity
	 * @param data
	 *            传递的参数
	 * @param requestCode
	 *            请求码
	 */
	public void startActivityForResult(Class<?> cls, Bundle data, int requestCode) {
		Intent localIntent = new Intent(this.mContext, cls);
		if (data != null)
			localIntent.putExtras(data);
		// The requestCode comes back to onActivityResult of this same activity.
		this.mContext.startActivityForResult(localIntent, requestCode);
		this.mContext.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}

	/**
	 * 跳转<br>
	 * 使用已添加的参数
	 * 
	 * @param activity
	 */
	public void forward(Class<? extends Activity> activity) {
		// setClass only changes the target, so parameters added earlier go along.
		this.mIntent.setClass(this.mContext, activity);
		this.mContext.startActivity(this.mIntent);
		this.mContext.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}

	/**
	 * 添加跳转时传递的参数dto<br>
	 * 
	 * @param pTransmit
	 *            参数
	 */
	public void addParameter(DTO<String, Object> pTransmit) {
		// Uses the same key that getParameters() reads, so a DTO added here is what the target
		// activity gets back.
		this.mIntent.putExtra("ACTIVITY_DTO_KEY", pTransmit);
	}

	/**
	 * 添加参数<br>
	 * 键值对
	 * 
	 * @param strKey
	 * @param pTransmit
	 */
	public void addParameter(String strKey, DTO<String, Object> pTransmit) {
		this.mIntent.putExtra(strKey, pTransmit);
	}

	/**
	 * 添加参数
	 * 
	 * @param strKey
	 * @param pTransmit
	 */
	public void addParameter(String strKey, Bundle pTransmit) {
		this.mIntent.putExtra(strKey, pTransmit);
	}

	/**
	 * 添加参数
	 * 
	 * @param strKey
	 * @param pTransmit
	 */
	public void addParameter(String strKey, Serializable pTransmit) {
		this.mIntent.putExtra(strKey, pTransmit);
	}

	/**
	 * 添加参数
	 * 
	 * @param strKey
	 * @param pTransmit
	 */
	public void addParameter(String strKey, String pTransmit) {
		this.mIntent.putExtra(strKey, pTransmit);
	}

	/**
	 * 获取参数
	 * 
	 * @param strKey
	 */
	public Object getParameters(String strKey) {
		Object oResult = null;
		// 解析传递参数
		DTO<String, Object> pTransmit = getParameters();
		// When a DTO was passed, the key is looked up only inside it, never in plain extras. For
		// example, with a DTO present, an extra put by addParameter("id", "5") reads as whatever
		// the DTO holds for "id", possibly null.
		if (null != pTransmit) {
			// 从参数dto中取值
			oResult = pTransmit.get(strKey);
		} else {
			// hasExtra is checked first, so getExtras is only called when extras exist.
			oResult = this.mContext.getIntent().hasExtra(strKey) ? this.mContext.getIntent().getExtras().get(strKey) : null;
		}
		return oResult;
	}

	/**
	 * 获取传递的参数dto。
	 */
	public DTO<String, Object> getParameters() {
		// 解析传递参数
		@SuppressWarnings("unchecked")
		DTO<String, Object> pTransmit = (DTO<String, Object>) this.mContext.getIntent()
		.getSerializableExtra("ACTIVITY_DTO_KEY");
		// Null when the launching Intent carries nothing under ACTIVITY_DTO_KEY.
		return pTransmit;
	}

	/**
	 * 全局：添加共享存储数据
	 * 
	 * @param strKey
	 * @param enValue
	 */
	public void addGloableAttribute(String strKey, Object enValue) {
		// Stored on the application object, so the value is seen by every Operation in the same
		// process.
		this.mbApplication.assignData(strKey, enValue);
	}

	/**
	 * 全局：获取共享存储数据
	 * 
	 * @param strKey
	 */
	public Object getGloableAttribute(String strKey) {
		return this.mbApplication.gainData(strKey);
	}

	/**
	 * 显示一个长时间的信息提示
	 * 
	 * @param strMsg
	 */
	public void showMsgLong(String strMsg) {
		// Uses LENGTH_LONG here, while showMsg uses T's default duration.
		T.show(this.mContext, strMsg, Toast.LENGTH_LONG);
	}

	/**
	 * 显示信息提示
	 * 
	 * @param strMsg
	 */
	public void showMsg(String strMsg) {
		T.show(this.mContext, strMsg);
	}
}
