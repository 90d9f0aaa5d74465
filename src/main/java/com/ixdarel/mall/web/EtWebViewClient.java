/*
 * Extends Cordova's WebView client so that page events reach an optional EtWebViewClientCallback
 * as well. For error, start and finish events, Cordova's own handling runs first and then the
 * callback is told. For URL navigation, Cordova decides first and the callback is asked only when
 * Cordova declines. Request interception is left entirely to the superclass.
 */
package com.ixdarel.mall.web;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.ixdarel.mall.utils.LogUtil;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaResourceApi;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

/**
 * 继承自CordovaWebViewClient，并将WebView加载事件(页面开始、结束、加载失败、URL跳转)
 * 转发给设置的回调
 */
@TargetApi(11)
public class EtWebViewClient  extends CordovaWebViewClient {
	private static final String TAG="EtWebViewClient";
	/**
	 * Stays null until setCallback is called; each forwarding method checks for null, so events go
	 * only to Cordova until then.
	 */
	private EtWebViewClientCallback callback;
	
	public void setCallback(EtWebViewClientCallback callback){
		this.callback=callback;
	}

	public EtWebViewClient(CordovaInterface cordova, CordovaWebView view) {
		super(cordova, view);
	}
	public EtWebViewClient(CordovaInterface cordova) {
		super(cordova);
	}
	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
		// The superclass handles the error before the callback sees it.
		super.onReceivedError(view, errorCode, description, failingUrl);
		if(callback!=null){
			callback.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		LogUtil.d(TAG, "onPageStarted====" + url);
		super.onPageStarted(view, url, favicon);
		if(callback != null){
			callback.onPageStarted(view, url, favicon);
		}
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		LogUtil.d(TAG, "onPageFinished====" + url);
		super.onPageFinished(view, url);
		if(callback != null){
			callback.onPageFinished(view, url);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtil.d(TAG, "shouldOverrideUrlLoading:url=====" + url);

        // If Cordova claims the URL, the callback is not consulted. With no callback the result is
        // false, which lets the WebView load the URL itself.
        boolean superRet = super.shouldOverrideUrlLoading(view, url);
        if(superRet == true) return true;  //父类已处理
        else{
        	boolean retval = false;
        	if(callback != null)
        		retval = callback.shouldOverrideUrlLoading(view, url);
        	
            return retval;
        }		
	}

    // 资源URI中带查询或片段，或在API 14/15上带%时返回true
    private static boolean needsSpecialsInAssetUrlFix(Uri uri) {
        // URIs that are not Cordova asset URIs never qualify.
        if (CordovaResourceApi.getUriType(uri) != CordovaResourceApi.URI_TYPE_ASSET) {
            return false;
        }

        if (uri.getQuery() != null || uri.getFragment() != null) {
            return true;
        }

        // An asset URI with no query or fragment but containing "%" returns true only on SDK 14 or
        // 15 (ICE_CREAM_SANDWICH and its MR1) and false on every other level.
        if(uri.toString().contains("%")){        
            switch(android.os.Build.VERSION.SDK_INT){
            case android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH : 
            case android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 : 
            	return true;
            default : ;
            }
        }
        
        return false;
    }
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url)
    {
    	LogUtil.d(TAG, "shouldInterceptRequest:url=====" + url);
        // Both branches return the superclass result, so every API level gets Cordova's
        // interception behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return super.shouldInterceptRequest(view, url);
        }
        return super.shouldInterceptRequest(view, url); //交给父类处理
    }
    
	/**
	 * WebView加载事件回调
	 */ 
	public static interface EtWebViewClientCallback {
		/**
		 * Each method here is invoked after Cordova's own handling of the same event.
		 */
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
		public void onPageStarted(WebView view, String url, Bitmap favicon);
		public void onPageFinished(WebView view, String url);
		/**
		 * Called only when Cordova did not handle the URL; return true to stop the WebView from
		 * loading it.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url);
	}
}
