package com.ixdarel.mall.web;

import android.util.Base64;
import android.webkit.WebView;

import com.ixdarel.mall.MyApplication;

import java.io.IOException;
import java.io.InputStream;

public class WebFileHandler {
	private static final String ANDROID_ASSET_PATH_SUFFIX = "/android_asset/";
	private static final String CORDOVA_URL_PATH_PREFIX = "cordova://";
	
	/**
	 * 并不是缓存文件的真正的存在路径，而是返回文件访问的一连串字符串
	 * @param cordovaUrl cordova://xxx
	 * @param isAsset
	 * @return file:///android_asset/cordova-android/xxx
	 */
	public static String parseWebFilePath(String cordovaUrl, boolean isAsset) throws Exception{
		if (cordovaUrl.startsWith(CORDOVA_URL_PATH_PREFIX)) {
			String relPath = cordovaUrl.replace(CORDOVA_URL_PATH_PREFIX, "");

			// Any "..", even inside a file name such as "a..b.js", makes this throw instead of
			// returning a path.
			if (relPath.contains("..")) {
				throw new Exception(
						"can not have \"..\" in the url for safety");
			}
			if (isAsset) {
				return "file://" + ANDROID_ASSET_PATH_SUFFIX
						+ "cordova-android" + "/" + relPath;
			} else {
				// For non-asset requests and for URLs of other schemes the result is null, so
				// callers must handle null.
				return null;
			}
		}else{
			return null;
		}
	}
	
	/**
	 * 打开assets/cordova-android下与cordova://URL对应的文件
	 * @param cordovaUrl
	 * @param isAsset
	 * @return
	 * @throws Exception
	 */
	public static InputStream getWebFileInputStream(String cordovaUrl, boolean isAsset) throws Exception{
		InputStream ret = null;
		if (cordovaUrl.startsWith(CORDOVA_URL_PATH_PREFIX)) {
			String relPath = cordovaUrl.replace(CORDOVA_URL_PATH_PREFIX, "");

			if (relPath.contains("..")) {
				throw new Exception(
						"can not have \"..\" in the url for safety");
			}
			if (isAsset) {
				// AssetManager.open throws IOException when no asset matches the path.
				ret = MyApplication.getInstance().getAssets().open("cordova-android/"+relPath);
			}
		}
		return ret;
	}
	
	/**
	 * 注入js的特殊方式，不同于loadUrl的时候制定src
	 * @param webView
	 * @param fileName
	 */
	public static void injectScriptFile(WebView webView, String fileName) {
        InputStream input;
        try {
            input = MyApplication.getInstance().getAssets().open(fileName);
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            input.close();

            // String-ify the script byte-array using BASE64 encoding !!!
            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            // The script is appended to the first head element of the page that is loaded now. If
            // the page has no head, parent is null and the JavaScript fails, so call this once a
            // page has loaded.
            webView.loadUrl("javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var script = document.createElement('script');" +
                    "script.type = 'text/javascript';" +
                    // Tell the browser to BASE64-decode the string into your script !!!
                    "script.innerHTML = window.atob('" + encoded + "');" +
                    "parent.appendChild(script)" +
                    "})()");  
        } catch (IOException e) {
            // On a read failure the trace is printed and nothing is injected.
            e.printStackTrace();
        }
   }

}
