/*
 * Static bridge methods that web pages reach through a WebView; each takes the calling WebView so
 * it can use its Context, and most take a JsCallback that hands a result back to the page. Some
 * methods answer at once through the callback. Others park the callback in a static field
 * (WebManager.js or WebViewJavascriptInterface.jsCallback) and start another Activity, so the page
 * only hears back when code reading that field applies it. Each field holds one callback, so a
 * second such call before the first screen returns replaces the earlier one. The dialog helpers
 * build an EtDialog and report the pressed button to the page as true or false. A single static
 * progress dialog is shared by the show and dismiss methods.
 */
package com.ixdarel.mall.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.webkit.WebView;
import android.widget.Toast;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.BankListViewActivity;
import com.ixdarel.mall.activity.ChooseProvinceCityCountryActivity;
import com.ixdarel.mall.activity.HomeMoreFragmentActivity;
import com.ixdarel.mall.activity.LoginFragmentActivity;
import com.ixdarel.mall.activity.THomeFragmentActivity;
import com.ixdarel.mall.activity.WebFragmentActivity;
import com.ixdarel.mall.data.HomeDate;
import com.ixdarel.mall.data.HomeInfoDate;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.data.manager.WebManager;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.utils.JsontoObject;
import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.mall.utils.PropertiesConfig;
import com.ixdarel.mall.utils.SIMCardInfo;
import com.ixdarel.mall.web.utils.JsCallback;
import com.ixdarel.mall.widget.EtDialog;
import com.ixdarel.mall.widget.EtToast;
import com.ixdarel.mall.widget.MyProgressbarDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexWebViewJsInterface {
	private static final String TAG = "WebViewJavascriptInterface";
    // web页面调用原生Android接口类  
	
	// 从本地配置读取便利项数据
	public static void getConvenience(WebView view, JsCallback jsCallback) {
		// The config is read from a fixed path on external storage on every call, and the entry
		// under key "187" is expected to be a JSON object string.
		PropertiesConfig config = PropertiesConfig.getInstance("/sdcard/client_config.xml");
		String index = (String) config.get("187");
		// A null or empty entry answers the page with an empty string. A non-empty entry that
		// fails to parse only prints the stack trace, so the callback is never applied in that
		// case.
		if (index != null && !"".equals(index)) {
			try {
				JSONObject json = new JSONObject(index);
				jsCallback.apply(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			jsCallback.apply("");
		}
	}
	
	// 编辑便利项，跳转到更多页面
		public static void editConvenience(WebView view, String data,
				JsCallback jsCallback) {
			System.out.println(data);
			if (null != data) {
				// The rename is a plain text replace, so a key named class lines up with the
				// classname property of the decoded items. Every occurrence is rewritten,
				// including inside values, so "myclass" becomes "myclassname".
				String datajson = data.replaceAll("class", "classname");
				HomeDate homedate = JsontoObject.decode(datajson, HomeDate.class);
				List<HomeInfoDate> list = new ArrayList<HomeInfoDate>();
				// Each decoded item is copied into a fresh HomeInfoDate carrying only classname,
				// href, img and name. An empty data array gives an empty list, and the screen is
				// still opened.
				for (int i = 0; i < homedate.getData().length; i++) {
					HomeInfoDate hid = new HomeInfoDate();
					hid.setClassname(homedate.getData()[i].getClassname());
					hid.setHref(homedate.getData()[i].getHref());
					hid.setImg(homedate.getData()[i].getImg());
					hid.setName(homedate.getData()[i].getName());
					list.add(hid);
				}
				// The cast assumes the WebView was created with an Activity context; any other
				// Context throws ClassCastException here.
				Activity activity = (Activity) view.getContext();
				// The callback is kept in the static field so it stays reachable after this method
				// returns; nothing is sent back to the page here.
				WebManager.js = jsCallback;
				Intent intent=new Intent(activity,HomeMoreFragmentActivity.class);
				// The ArrayList is cast to Serializable so it can travel as an Intent extra.
				intent.putExtra("list", (Serializable) list);
				activity.startActivity(intent);
			}
		}
		
		public static void selectCalenderDate(WebView webview, String time,
				String value, JsCallback jsCallback) {

		}
	
	// 获取聚餐均摊单位
	public static void getShareBillUnit(WebView webview, JsCallback jsCallback) {
		
	}
	

	// 获取聚餐城市列表数据
	@SuppressWarnings({ "unused" })
	public static void getShareBillCity(WebView webView, JsCallback jsCallback) {
		
	}

	// 获取城市列表
	public static void getTrainCity(WebView view, JsCallback jsCallback) {
		
	}

	public static void getAirCity(WebView webview, JsCallback jsCallback) {
		
	}
	
	
	
	
	@SuppressWarnings("unused")
	public static void getTransferBankAddr(WebView view,String methodType,JsCallback jsCallback) {
		// The callback is parked in the shared static field before the chooser opens, and the
		// chooser is started with chooseCity set to "bank".
		WebViewJavascriptInterface.jsCallback=jsCallback;
		Intent intent=new Intent();
		intent.setClass(view.getContext(), ChooseProvinceCityCountryActivity.class);
		intent.putExtra("chooseCity", "bank");
		Activity activity = (Activity) view.getContext();
		activity.startActivity(intent);
	}
	
	// 选择 网银 转账到银行
    public static void getTransferBank(WebView webView,String methodType,JsCallback jsCallback){
    	LogUtil.d("WebViewJavascriptInterface", "getCityInfo====");
    	WebViewJavascriptInterface.jsCallback=jsCallback;
		Intent intent=new Intent();
		intent.setClass(webView.getContext(), BankListViewActivity.class);
		// methodType is passed through unchanged; getCreditBank opens the same screen with the
		// fixed value "credit".
		intent.putExtra("methodType", methodType);
		Activity activity = (Activity) webView.getContext();
		activity.startActivity(intent);
    }
	
    
  //选择 信用卡 转账银行
    public static void getCreditBank(WebView webView,JsCallback jsCallback){
    	WebViewJavascriptInterface.jsCallback=jsCallback;
		Intent intent=new Intent();
		intent.setClass(webView.getContext(), BankListViewActivity.class);
		intent.putExtra("methodType", "credit");
		Activity activity = (Activity) webView.getContext();
		activity.startActivity(intent);
    }
    
	// 选择本地通讯录中的联系人
	public static void selectPhone(WebView webView, JsCallback jsCallback) {
		WebViewJavascriptInterface.jsCallback = jsCallback;
		// The contact picker is only started when the WebView lives in a WebFragmentActivity, and
		// that activity receives the result with request code 0. In any other host the callback is
		// still stored, but nothing opens.
		if (webView.getContext() instanceof WebFragmentActivity) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setData(ContactsContract.Contacts.CONTENT_URI);
			Activity activity = (Activity) webView.getContext();
			((WebFragmentActivity) webView.getContext()).startActivityForResult(
					intent, 0);
		}

	}

	// 购买产品
	public static void buyProduct(WebView webView, String MallCode) {

	}

	// 添加商品到购物车
	public static void addCar(WebView webView, String ServiceId) {

	};

	// 进入购物车首页
	public static void gotoCar(WebView webView) {
	}

	// 选择收货地址
	public static void selectAddress(WebView webView, JsCallback jsCallback) {

	}

	// 显示标准信息
	/**
	 * msg 显示的内容
	 * */
	public static void showMessage(WebView webView, String msg) {
		EtToast.makeText_3(webView.getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	// 显示加载动画
	public static void showLoading(WebView webView, String type) {

	}

	// 显示弹出框
	/**
	 * content 显示内容
	 * */
	public static void showAlertOne(WebView webView, String content,
			final JsCallback jsCallback) {

		// The trailing true passed to getEtDialog is the only difference from showAlert, which
		// passes false.
		Context context = webView.getContext();
		EtDialog etDialog = CommonTools.getEtDialog(context,
				context.getString(R.string.confirm_dialog_title), content,
				context.getString(R.string.confirm_dialog_btn_negative),
				context.getString(R.string.confirm_dialog_btn_positive), false, true);
		// OK answers the page with true and cancel answers with false, and each button closes the
		// dialog after calling back.
		etDialog.setOnButtonClickListener(new EtDialog.OnButtonClickListener() {

			@Override
			public void onOKButtonClick(EtDialog dialog) {
				jsCallback.apply(true);
				dialog.cancel();
			}

			@Override
			public void onCancelButtonClick(EtDialog dialog) {
				jsCallback.apply(false);
				dialog.cancel();
			}
		});
		// The dialog is made non-cancelable so that it is normally closed through one of the two
		// buttons, and each button applies the callback.
		etDialog.setCancelable(false);
		etDialog.show();

	}

	// 显示弹出框
	/**
	 * content 显示内容
	 * */
	public static void showAlert(WebView webView, String content, JsCallback jsCallback) {
		Context context = webView.getContext();
		EtDialog etDialog = CommonTools.getEtDialog(context,
				context.getString(R.string.confirm_dialog_title), content,
				context.getString(R.string.confirm_dialog_btn_negative),
				context.getString(R.string.confirm_dialog_btn_positive), false, false);
		etDialog.setOnButtonClickListener(new EtDialog.OnButtonClickListener() {

			@Override
			public void onOKButtonClick(EtDialog dialog) {
				jsCallback.apply(true);
				dialog.cancel();

			}

			@Override
			public void onCancelButtonClick(EtDialog dialog) {
				jsCallback.apply(false);
				dialog.cancel();
			}
		});
		etDialog.setCancelable(false);
		etDialog.show();
	}

	/**
	 * A logged-in user gets the "Data" object of the stored user JSON; if "Data" is missing, the
	 * JSONException is printed and the page gets no answer. A logged-out user has the callback
	 * parked in WebManager.js and the login screen opened with isWeb set to "1".
	 */
	public static void getMemberJump(WebView webView,JsCallback jsCallback){
		LogUtil.d("WebViewJavascriptInterface", "getMemberInfo====");
		UserManager um=UserManager.instance(MyApplication.getInstance());
		if (um.isLogin()) {
			try {
				jsCallback.apply(um.getUserJsonData().getJSONObject("Data"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			WebManager.js=jsCallback;
			LogUtil.d("WebViewJavascriptInterface", "用户未登录，跳转到登录页面");
			Intent intent = new Intent(webView.getContext(),LoginFragmentActivity.class);
			intent.putExtra("isWeb", "1");
			Activity activity = (Activity) webView.getContext();
			activity.startActivity(intent);
		}
	}
	
	/**
	 * Behaves like getMemberJump for a logged-in user, but when logged out it neither answers nor
	 * opens the login screen.
	 */
	public static void getMember(WebView webView,JsCallback jsCallback){
		LogUtil.d("WebViewJavascriptInterface", "getMember");
		UserManager um=UserManager.instance(MyApplication.getInstance());
		if (um.isLogin()) {
			try {
				jsCallback.apply(um.getUserJsonData().getJSONObject("Data"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
	}
	
	// 用户点击页面的其他顶部商城图片时可以跳转到相应的页面
	public static void gotootherMallFirstPage(WebView webView, String type) {
		// The activity is started through the WebView's Context directly, without the Activity
		// cast that the other launchers use.
		Intent intent = new Intent(webView.getContext(), THomeFragmentActivity.class);
		intent.putExtra("type", type);
		webView.getContext().startActivity(intent);
	}

	//获取当前app的版本号
	public static void getAppVersionCode(WebView view,final JsCallback jsCallback){
		WebViewJavascriptInterface.jsCallback=jsCallback;
		PackageManager packageManager = view.getContext().getPackageManager();
		PackageInfo packInfo;
		try {
			// Flag 0 asks for basic package info only, and the page receives versionName, a
			// string, not the numeric version code.
			packInfo = packageManager.getPackageInfo(view.getContext().getPackageName(), 0);
			jsCallback.apply(packInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
	}

	// 吐丝
	public static void toast(WebView webView, String msg) {
		EtToast.makeText_3(webView.getContext(), msg, Toast.LENGTH_SHORT).show();
	}
	
	// 吐丝
	public static void toast(WebView webView, String msg, int isShowLong) {
		// isShowLong is passed straight through as the toast duration.
		EtToast.makeText_3(webView.getContext(), msg, isShowLong).show();
	}

	// 弹出当前时间与传入时间戳的差值
	public static void testLossTime(WebView webView, long time) {
		// Shows the elapsed milliseconds; a time stamp taken 1000 ms ago shows "1000".
		alert(webView, String.valueOf(System.currentTimeMillis() - time));
	}

	// 弹出窗
	public static void alert(WebView webView, String msg) {
		Context context = webView.getContext();
		// Uses the five-argument getEtDialog with no size flag, and both buttons only close the
		// dialog.
		EtDialog etDialog = CommonTools.getEtDialog(context,
				context.getString(R.string.confirm_dialog_title), msg,
				context.getString(R.string.confirm_dialog_btn_negative),
				context.getString(R.string.confirm_dialog_btn_positive), false);
		etDialog.setOnButtonClickListener(new EtDialog.OnButtonClickListener() {

			@Override
			public void onOKButtonClick(EtDialog dialog) {
				dialog.cancel();
			}

			@Override
			public void onCancelButtonClick(EtDialog dialog) {
				dialog.cancel();
			}
		});
		etDialog.setCancelable(false);
		etDialog.show();
	}

	// 弹出窗
	public static void alert(WebView webView, String msg, boolean isSmallSize) {
		Context context = webView.getContext();
		// isSmallSize goes to getEtDialog as its sixth argument, the same slot where showAlertOne
		// passes true.
		EtDialog etDialog = CommonTools.getEtDialog(context,
				context.getString(R.string.confirm_dialog_title), msg,
				context.getString(R.string.confirm_dialog_btn_negative),
				context.getString(R.string.confirm_dialog_btn_positive), false, isSmallSize);
		etDialog.setOnButtonClickListener(new EtDialog.OnButtonClickListener() {

			@Override
			public void onOKButtonClick(EtDialog dialog) {
				dialog.cancel();
			}

			@Override
			public void onCancelButtonClick(EtDialog dialog) {
				dialog.cancel();
			}
		});
		etDialog.setCancelable(false);
		etDialog.show();
	}

	// 弹出窗
	public static void alert(WebView webView, String msg,
			final JsCallback jsCallback, boolean isSmallSize) {
		Context context = webView.getContext();
		EtDialog etDialog = CommonTools.getEtDialog(context,
				context.getString(R.string.confirm_dialog_title), msg,
				context.getString(R.string.confirm_dialog_btn_negative),
				context.getString(R.string.confirm_dialog_btn_positive), false, isSmallSize);
		etDialog.setOnButtonClickListener(new EtDialog.OnButtonClickListener() {

			@Override
			public void onOKButtonClick(EtDialog dialog) {
				jsCallback.apply(true);
				dialog.cancel();
			}

			@Override
			public void onCancelButtonClick(EtDialog dialog) {
				jsCallback.apply(false);
				dialog.cancel();
			}
		});
		etDialog.setCancelable(false);
		etDialog.show();
	}

	// 弹出窗
	public static void alert(WebView webView, String msg,
			final JsCallback jsCallback) {
		Context context = webView.getContext();
		EtDialog etDialog = CommonTools.getEtDialog(context,
				context.getString(R.string.confirm_dialog_title), msg,
				context.getString(R.string.confirm_dialog_btn_negative),
				context.getString(R.string.confirm_dialog_btn_positive), false);
		etDialog.setOnButtonClickListener(new EtDialog.OnButtonClickListener() {

			@Override
			public void onOKButtonClick(EtDialog dialog) {
				jsCallback.apply(true);
				dialog.cancel();
			}

			@Override
			public void onCancelButtonClick(EtDialog dialog) {
				jsCallback.apply(false);
				dialog.cancel();
			}
		});
		etDialog.setCancelable(false);
		etDialog.show();
	}

	// 弹出窗0
	public static void alert(WebView webView, int msg) {
		// The int is turned into text and shown through alert(WebView, String).
		alert(webView, String.valueOf(msg));
	}

	// 弹出窗1
	public static void alert(WebView webView, boolean msg) {
		alert(webView, String.valueOf(msg));
	}
	
    /**
     * Unlike the rest of the class this is an instance method; it builds an ACTION_CALL Intent
     * whose data is a tel: URI made from phoneid.
     */
    public void dail(String phoneid){  
	    Intent i=new Intent();  
        i.setAction(Intent.ACTION_CALL);   
        i.setData(Uri.parse("tel:"+phoneid));  
    }  

	public static void getMemberInfo(WebView webView,JsCallback jsCallback){
		LogUtil.d("WebViewJavascriptInterface", "getMemberInfo====");
		UserManager um=UserManager.instance(MyApplication.getInstance());
		if (um.isLogin()) {
			// Passes the whole user JSON rather than only its "Data" object, and does nothing when
			// the user is logged out.
			jsCallback.apply(um.getUserJsonData());
		} 
	}
	
	public static String getPhoneNumber(WebView webView, JsCallback jsCallback) {
		LogUtil.d("WebViewJavascriptInterface", "getPhoneNumber====");
		SIMCardInfo sim = new SIMCardInfo(webView.getContext());
		String number = sim.getNativePhoneNumber();
		// A null number is reported to the page as an empty string, while the raw value, which may
		// be null, is still returned to the caller.
		if (number == null) {
			jsCallback.apply("");

		} else if (number == "") {
			jsCallback.apply("");
		} else {
			jsCallback.apply(number);
		}

		return number;
	}

	/**
	 * One shared reference for all pages; each showProgressDialog replaces it, so dismiss only
	 * reaches the most recently created dialog.
	 */
	public static MyProgressbarDialog dialogBar;
	
	// 显示等待圈
	public static void showProgressDialog(WebView webView, boolean Cancelable) {
		dialogBar = MyProgressbarDialog.createDialog(webView.getContext());
		dialogBar.setCancelable(true);
		dialogBar.show();
	}

	// 隐藏等待圈
	public static void dismissProgressDialog(WebView w) {
		// The null and isShowing checks make dismiss a no-op before any show and after an earlier
		// dismiss.
		if (dialogBar != null && dialogBar.isShowing()) {
			dialogBar.dismiss();
		}
	}

	// 回退 或 前进(传递 - 1 或 1 作为参数)
	public static void goBackOrForward(WebView webView, int value) {
		// A negative value steps back and a positive value steps forward through the history; an
		// offset outside the history does nothing.
		webView.goBackOrForward(value);
	}
}
