/*
 * Bridges page JavaScript to static Java methods. The constructor scans injectedCls once for
 * public static methods whose first parameter is WebView and builds the injection script from
 * their distinct names. onProgressChanged loads that script into the page. onJsPrompt takes only
 * prompts whose default value equals injectedName, and call matches their {method, types, args}
 * JSON against the stored methods by name and arity, converting each argument through convert.
 * result wraps the outcome as the string the prompt returns, and the script parses it.
 */
package com.ixdarel.mall.web;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.mall.web.utils.JsCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 网页与原生的桥：页面加载时注入名为 injectedName 的js对象，其方法对应 injectedCls 中
 * 第一个参数为 WebView 的 public static 方法；js调用经 prompt 传到 onJsPrompt，
 * 按方法名和参数类型找到方法并调用，返回值以 {"code":200,"result":...} 回给网页。
 * js函数参数存入页面的回调队列，Java 端收到的是 JsCallback，通过 ixdarelNew.callback(索引, 是否常驻, 参数...) 回调。
 */
public class InjectedChromeClient extends WebChromeClient {
	private static final String TAG = "InjectedChromeClient";

	private final String injectedName;
	private final Class<?> injectedCls;
	private final List<Method> methods = new ArrayList<Method>();
	private final String injectJs;
	private InjectedChromeClientCallBack callBack;
	private boolean isInjected;

	public InjectedChromeClient(String injectedName, Class<?> injectedCls) {
		this.injectedName = injectedName;
		this.injectedCls = injectedCls;
		Set<String> names = new LinkedHashSet<String>();
		// getMethods lists only public methods, inherited ones included. Every overload is stored,
		// but the name set keeps one entry per name in first-seen order, so the page gets one
		// function per name that dispatches by argument types.
		for (Method method : injectedCls.getMethods()) {
			Class<?>[] params = method.getParameterTypes();
			if (Modifier.isStatic(method.getModifiers()) && params.length > 0 && params[0] == WebView.class) {
				methods.add(method);
				names.add(method.getName());
			}
		}
		// Built once and reused on every injection, so methods on the class are fixed at
		// construction.
		injectJs = buildJs(injectedName, names);
	}

	/**
	 * The callback is optional; when set, it receives every progress update after the injection
	 * check.
	 */
	public InjectedChromeClient(String injectedName, Class<?> injectedCls, InjectedChromeClientCallBack callBack) {
		this(injectedName, injectedCls);
		this.callBack = callBack;
	}

	/**
	 * 注入的js：对象已存在则不重复注入；JsCallback 固定回调 ixdarelNew.callback，
	 * 其他命名空间下也让 ixdarelNew.callback 指向本对象的回调队列
	 */
	private static String buildJs(String name, Set<String> names) {
		// Names become a JSON array literal, and the object name goes through JSONObject.quote, so
		// both drop into the script as valid JavaScript literals.
		JSONArray methodNames = new JSONArray();
		for (String n : names) {
			methodNames.put(n);
		}
		// Each argument is tagged with its typeof: null and undefined become 'null', and functions
		// go into the queue, replaced by their index. For example, obj.foo("a", fn) sends types
		// ["string","function"] and args ["a",0]. A reply whose code isn't 200 is logged, and the
		// function returns undefined.
		return "javascript:(function(name,methods){"
				+ "if(window[name]&&window[name].__injected){return;}"
				+ "var queue=[];"
				+ "var obj={__injected:true};"
				+ "obj.callback=function(index,isPermanent){"
				+ "var f=queue[index];if(!f){return;}"
				+ "if(!isPermanent){queue[index]=null;}"
				+ "f.apply(null,Array.prototype.slice.call(arguments,2));};"
				+ "var call=function(m){return function(){"
				+ "var types=[],args=[];"
				+ "for(var i=0;i<arguments.length;i++){"
				+ "var a=arguments[i],t=typeof a;"
				+ "if(a===null||t==='undefined'){t='null';a=null;}"
				+ "else if(t==='function'){queue.push(a);a=queue.length-1;}"
				+ "types.push(t);args.push(a);}"
				+ "var r=JSON.parse(prompt(JSON.stringify({method:m,types:types,args:args}),name));"
				+ "if(r.code!==200){console.error(name+'.'+m+': '+r.result);return;}"
				+ "return r.result;};};"
				+ "for(var j=0;j<methods.length;j++){obj[methods[j]]=call(methods[j]);}"
				+ "window[name]=obj;"
				+ "if(name!=='ixdarelNew'&&!window.ixdarelNew){window.ixdarelNew={callback:obj.callback};}"
				+ "})(" + JSONObject.quote(name) + "," + methodNames.toString() + ");";
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// 新页面开始加载时重置，进度过 25 后注入，加载完再注入一次以防文档被替换
		if (newProgress <= 25) {
			isInjected = false;
		} else if (!isInjected || newProgress == 100) {
			view.loadUrl(injectJs);
			isInjected = true;
			LogUtil.d(TAG, "inject " + injectedName + " at " + newProgress);
		}
		if (callBack != null) {
			callBack.onProgressChanged(view, newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		// The prompt's default value is the channel marker; any other prompt gets the normal
		// dialog handling.
		if (!injectedName.equals(defaultValue)) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
		// Confirming with the JSON string makes it the return value of the page's synchronous
		// prompt call.
		result.confirm(call(view, message));
		return true;
	}

	/**
	 * 解析 {method, types, args}，调用对应的静态方法
	 */
	private String call(WebView view, String message) {
		// Set before parsing so both catch blocks can log a name, even an empty one, when the
		// message itself is malformed.
		String methodName = "";
		try {
			JSONObject call = new JSONObject(message);
			methodName = call.getString("method");
			JSONArray types = call.getJSONArray("types");
			JSONArray args = call.getJSONArray("args");
			for (Method method : methods) {
				Class<?>[] params = method.getParameterTypes();
				// Arity is the number of JavaScript arguments plus one, for the leading WebView.
				if (!method.getName().equals(methodName) || params.length != types.length() + 1) {
					continue;
				}
				Object[] values = new Object[params.length];
				values[0] = view;
				boolean match = true;
				// Stops at the first argument that fails; the next stored method with the same
				// name and arity is then tried, and the first full match wins.
				for (int i = 0; i < types.length() && match; i++) {
					values[i + 1] = convert(view, params[i + 1], types.getString(i), args, i);
					match = values[i + 1] != NO_MATCH;
				}
				if (match) {
					// The receiver is null because only static methods were collected.
					Object ret = method.invoke(null, values);
					return result(200, ret);
				}
			}
			// The types array prints as JSON, for example "no method foo["string"] in " followed
			// by the class name.
			return result(500, "no method " + methodName + types + " in " + injectedCls.getName());
		} catch (InvocationTargetException e) {
			LogUtil.e(TAG, "call " + methodName + " failed", e.getCause());
			return result(500, String.valueOf(e.getCause()));
		} catch (Exception e) {
			LogUtil.e(TAG, "call " + methodName + " failed", e);
			return result(500, e.toString());
		}
	}

	/**
	 * A sentinel separate from null is needed because null is a valid converted value for a 'null'
	 * argument.
	 */
	private static final Object NO_MATCH = new Object();

	/**
	 * 把js参数转成方法参数类型，类型不符返回 NO_MATCH
	 */
	private static Object convert(WebView view, Class<?> type, String jsType, JSONArray args, int i)
			throws JSONException {
		// A JavaScript null fits any reference parameter but no primitive one.
		if ("null".equals(jsType)) {
			return type.isPrimitive() ? NO_MATCH : null;
		}
		if ("string".equals(jsType)) {
			return type == String.class ? args.getString(i) : NO_MATCH;
		}
		if ("number".equals(jsType)) {
			if (type == int.class || type == Integer.class) {
				return args.getInt(i);
			} else if (type == long.class || type == Long.class) {
				return args.getLong(i);
			} else if (type == double.class || type == Double.class) {
				return args.getDouble(i);
			} else if (type == float.class || type == Float.class) {
				return (float) args.getDouble(i);
			}
			return NO_MATCH;
		}
		if ("boolean".equals(jsType)) {
			return type == boolean.class || type == Boolean.class ? args.getBoolean(i) : NO_MATCH;
		}
		if ("function".equals(jsType)) {
			// The function arrives as its queue index, which is wrapped together with the WebView.
			return type == JsCallback.class ? new JsCallback(view, args.getInt(i)) : NO_MATCH;
		}
		if ("object".equals(jsType)) {
			// JSON objects and arrays arrive as JSONObject or JSONArray, which match parameters of
			// those types or of Object.
			Object value = args.get(i);
			if (type.isInstance(value)) {
				return value;
			}
			// 对象参数也可按JSON字符串接收
			return type == String.class ? value.toString() : NO_MATCH;
		}
		return NO_MATCH;
	}

	private static String result(int code, Object value) {
		try {
			// A null value is stored as JSONObject.NULL so the reply keeps "result":null. put
			// throws on NaN or infinite doubles, which triggers the fallback below.
			return new JSONObject().put("code", code).put("result", value == null ? JSONObject.NULL : value).toString();
		} catch (JSONException e) {
			return "{\"code\":500,\"result\":null}";
		}
	}

	/**
	 * 页面加载进度回调
	 */
	public interface InjectedChromeClientCallBack {
		void onProgressChanged(WebView view, int newProgress);
	}
}
