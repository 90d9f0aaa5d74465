/*
 * Blocking HTTP helpers built on Apache DefaultHttpClient, plus connectivity checks and
 * query-string parsing. Each request creates a new client, runs one GET and treats only status 200
 * as success. The two code-request helpers sign the mobile number with an MD5 token, while
 * getDataFromUri and getDataFromUri2 also require a true flag in the JSON body and throw
 * otherwise. Because every request blocks, callers run these methods off the UI thread.
 */
package com.ixdarel.mall.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixdarel.mall.data.api.Urls;
import com.ixdarel.mall.old.exception.StatusFalseException;
import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.mall.utils.MD5;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NetWorkUtil {

	private static final String TAG = "NetWorkUtil";

	/**
	 * 判断是否网络可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		// A null context, no active network, or one that is not available all give false.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();

			}
		}
		return false;
	}

	/**
	 * 同步调用服务器时间
	 * 
	 * @param url
	 * @param charset
	 * @return
	 */
	public static String timestamp(String url, String charset) {
		String result = null;
		try {
			URL surl = new URL(url);
			// Rebuilding through the multi-argument URI constructor quotes characters in the path
			// and query that HttpGet(String) would reject.
			URI uri = new URI(surl.getProtocol(), null, surl.getHost(), surl.getPort(),
					surl.getPath(), surl.getQuery(), null);
			LogUtil.d(TAG, "网址"+uri);
			HttpGet get = new HttpGet(uri);
			HttpResponse response = new DefaultHttpClient().execute(get);
			int statusCode = response.getStatusLine().getStatusCode();
			LogUtil.d(TAG, "服务器状态" + statusCode);
			// Non-200 statuses and any exception leave result null.
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(response.getEntity(), charset);
				LogUtil.d(TAG, "{返回数据}" + result);
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 同步获取验证码
	 * 
	 * @param number
	 * @param time
	 * @param key
	 * @param charset
	 * @return
	 */
	public static String getFindCod(String number, String time, String key,
			String charset) {

		String result = null;
		// The token is MD5 of key, then "mobile:" plus the number, then time; for key "k", number
		// "123" and time "9" it hashes "kmobile:1239".
		String paramsStr = "mobile:" + number;
		String tokenSource = key + paramsStr + time;
		String token = MD5.getMD5(tokenSource);
		String findCodeUrl = Urls.getInstance().getFindCode();
		String url = findCodeUrl + "?mobile=" + number + "&token=" + token + "&time="
				+ time;
		LogUtil.d(TAG, "{注册请求地址}" + url);
		HttpGet get = new HttpGet(url);
		try {
			HttpResponse response = new DefaultHttpClient().execute(get);
			int statusCode = response.getStatusLine().getStatusCode();
			LogUtil.d(TAG, "状态" + statusCode);
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(response.getEntity(), charset);
				LogUtil.d(TAG, "{返回数据}" + result);

			}else {
				// A non-200 reply becomes a JSON object with code 1, so callers get parseable text
				// in that case; exceptions from execute still return null.
				result = "{\"code\":1}";
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * 使用GET方式获取网络数据
	 */
	public static String getDataFromUri(String furl,
			HashMap<String, String> map, String charset) throws Exception {

		StringBuffer buffer = new StringBuffer();
		// A null map is treated as empty, giving the bare URL.
		if (map == null) {
			map = new HashMap<String, String>();
		}

		Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
		buffer.append("?");

		// Keys and values are appended exactly as given, without URL encoding, in the map's
		// iteration order.
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			buffer.append(entry.getKey());
			buffer.append("=");
			buffer.append(entry.getValue());
			buffer.append("&");
		}

		String str = buffer.toString();

		// Trims the trailing "&", or the lone "?" when the map is empty; {a=1} builds "?a=1&",
		// which becomes "?a=1".
		if (str.endsWith("&") || str.endsWith("?")) {
			str = str.substring(0, str.length() - 1);
		}
		String url = furl + str;

		HttpGet get = new HttpGet(url);

		try {
			HttpResponse response = new DefaultHttpClient().execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				// 请求成功
				String strResult = EntityUtils.toString(response.getEntity(),
						charset);
				JSONObject gb;
				
				gb = new JSONObject(strResult);
				
				// getBoolean throws JSONException if State is missing, and the catch below
				// rethrows it unchanged.
				boolean b =   gb.getBoolean("State");
				if (b) {
					LogUtil.d(TAG, "{返回数据}" + strResult);
					return strResult;
				}else {
					// A false State becomes StatusFalseException carrying the server's Message,
					// which is rethrown as is.
					throw new StatusFalseException(gb.getString("Message"));
				}
				
			} else {
				throw new Exception("网络连接失败,错误代码:"
						+ response.getStatusLine());
			}

		} 
		catch (StatusFalseException e) {
			// State为false的异常
			throw e;
		}
		catch (JSONException e) {
			// json解析异常
			throw e;
		}
		catch (Exception e) {
			// Any other exception, including the one thrown above for a non-200 status, is
			// replaced by this one with a fixed message.
			throw new Exception("网络连接创建失败");

		}

	}
	
	
	/**
	 * 同步获取验证码
	 * 
	 * @param number
	 * @param time
	 * @param key
	 * @param charset
	 * @return
	 */
	public static String getCod(String number, String time, String key,
			String charset) {

		String result = null;
		String paramsStr = "mobile:" + number;
		String tokenSource = key + paramsStr + time;
		String token = MD5.getMD5(tokenSource);
		// Same token as getFindCod, but Urls.getCode builds the URL from the number, token and
		// time.
		String url = Urls.getInstance().getCode(number,token,time);
		LogUtil.d(TAG, "{注册请求地址}" + url);
		HttpGet get = new HttpGet(url);
		try {
			HttpResponse response = new DefaultHttpClient().execute(get);
			int statusCode = response.getStatusLine().getStatusCode();
			LogUtil.d(TAG, "状态" + statusCode);
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(response.getEntity(), charset);
				LogUtil.d(TAG, "{返回数据}" + result);

			}else {
				// As in getFindCod, a non-200 reply yields code 1 JSON and network exceptions
				// yield null.
				result = "{\"code\":1}";
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;

	}
	
	
	
	/**
	 * 使用GET方式获取网络数据
	 */
	public static String getDataFromUri2(String url,
			 String charset) throws Exception {

		HttpGet get = new HttpGet(url);

		try {
			HttpResponse response = new DefaultHttpClient().execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				// 请求成功
				String strResult = EntityUtils.toString(response.getEntity(),
						charset);
				JSONObject gb;
				
				gb = new JSONObject(strResult);
				
				// Same flow as getDataFromUri, but the URL is used as given and the flag and
				// message keys are "success" and "error".
				boolean b =   gb.getBoolean("success");
				if (b) {
					LogUtil.d(TAG, "{返回数据}" + strResult);
					return strResult;
				}else {
					throw new StatusFalseException(gb.getString("error"));
				}
				
			} else {
				throw new Exception("网络连接失败,错误代码:"
						+ response.getStatusLine());
			}

		} 
		catch (StatusFalseException e) {
			// success为false的异常
			throw e;
		}
		catch (JSONException e) {
			// json解析异常
			throw e;
		}
		catch (Exception e) {
			throw new Exception("网络连接创建失败");

		}

	}

	/**
	 * 获取网址参数
	 * 
	 * @param url
	 * @param param
	 * @return
	 */
	public static String getValueFromUri(String url, String param) {

		Map<String, String> map = parseUri(url);

		// Returns "" when param or the parsed map is null or the map is empty, and null when the
		// key is absent.
		String str = "";

		if (param != null && map != null && map.size() > 0) {
			str = map.get(param);
		}

		return str;

	}

	/**
	 * 将url参数转换成map
	 * 
	 * @param param
	 * 
	 * @return
	 */
	public static Map<String, String> parseUri(String param) {

		try {
			// URI.create throws on malformed text; that and any parse error are caught and give
			// null. A repeated name keeps its last value.
			List<NameValuePair> list = URLEncodedUtils.parse(URI.create(param),
					"utf-8");
			Map<String, String> map = new HashMap<String, String>();
			for (NameValuePair nvp : list) {
				map.put(nvp.getName(), nvp.getValue());
			}

			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	/**
     * 网络连接是否可用
     *
     * @param context 全局信息类
     * @return true 可用, false 不可用
     */
    public static boolean isConnected(Context context) {
        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null) {
            // Unlike isNetworkConnected, only mobile or Wi-Fi types count and availability is not
            // checked; a null context throws here.
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                connected = true;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                connected = true;
            }
        }
        return connected;
    }

}
