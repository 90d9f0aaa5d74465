/*
 * Stands in for page script. call builds the {method, types, args} message and hands it straight
 * to the chrome client's onJsPrompt, then reads the bridge's answer from the JsPromptResult.
 * callback and callbackValue first idle the main looper and then parse the last loaded URL.
 * cordova and cordovaAnswer are the same pair for Cordova's exec interface, reached by reflection.
 * fetch and title read a served page over HTTP.
 */
package com.ixdarel.mall.web;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a page's script does in tests, where Robolectric's WebView runs no JavaScript: it calls the bridge object the
 * web screen injected (a prompt carrying {method, types, args}, answered by the screen's chrome client), reads the
 * callback the bridge sends back (the javascript:ixdarelNew.callback(...) URL it loads), and fetches a page.
 */
public final class PageScript {

	/** A JS function argument; the page's callback queue gives it the next index. */
	public static final Object FUNCTION = new Object();

	/**
	 * Group 3 is whatever follows the two numbers, usually led by a comma; DOTALL lets JSON values
	 * that hold line breaks match.
	 */
	private static final Pattern CALLBACK = Pattern.compile("javascript:ixdarelNew\\.callback\\((\\d+), (\\d+) ?(.*)\\);",
			Pattern.DOTALL);

	private PageScript() {
	}

	/** Calls name.method(args...) as the injected script does; returns the answer {code, result}. */
	public static JSONObject call(WebView view, String name, String method, Object... args) {
		try {
			JSONArray types = new JSONArray();
			JSONArray values = new JSONArray();
			// Each FUNCTION argument is sent as its position among the function arguments.
			// Example: call(w, "ixdarelNew", "alert", "hi", FUNCTION) sends types ["string",
			// "function"] and args ["hi", 0].
			int functions = 0;
			for (Object a : args) {
				if (a == FUNCTION) {
					types.put("function");
					values.put(functions++);
				} else if (a == null) {
					types.put("null");
					values.put(JSONObject.NULL);
				} else if (a instanceof String) {
					types.put("string");
					values.put(a);
				} else if (a instanceof Number) {
					types.put("number");
					values.put(a);
				} else if (a instanceof Boolean) {
					types.put("boolean");
					values.put(a);
				} else {
					// Any other value, such as a JSONObject, is sent with type "object" as it is.
					types.put("object");
					values.put(a);
				}
			}
			String message = new JSONObject().put("method", method).put("types", types).put("args", values).toString();
			// The receiver does nothing. The answer is read right after onJsPrompt returns, so
			// only an answer the chrome client gives synchronously is seen.
			JsPromptResult result = new JsPromptResult(r -> {
			});
			// The object name goes as the prompt's default value and the message as its text;
			// false means the client did not take the prompt, that is, no such object.
			if (!shadowOf(view).getWebChromeClient().onJsPrompt(view, view.getUrl(), message, name, result)) {
				throw new AssertionError("the page has no " + name + " object");
			}
			return new JSONObject(result.getStringResult());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The arguments the page's callback got (as JS values: String, Boolean, JSONObject, JSONObject.NULL...), after
	 * the main looper ran the bridge's callback; null when no callback came.
	 */
	public static Object[] callback(WebView view) {
		// Idling runs whatever was posted to the main looper, so a callback the bridge posted has
		// been loaded before the URL is read.
		shadowOf(Looper.getMainLooper()).idle();
		String url = shadowOf(view).getLastLoadedUrl();
		// With nothing loaded the URL is null; an empty string simply fails to match.
		Matcher m = CALLBACK.matcher(url == null ? "" : url);
		// Only the last loaded URL counts: a later load of another URL hides an earlier callback,
		// and an old callback still matches if nothing was loaded since.
		if (!m.matches()) return null;
		try {
			// Example: "javascript:ixdarelNew.callback(0, 1, \"1.0\");" gives group 3 `, "1.0"`;
			// dropping the leading comma and wrapping it gives the array `[ "1.0"]`.
			JSONArray args = new JSONArray("[" + m.group(3).replaceFirst("^,", "") + "]");
			Object[] out = new Object[args.length()];
			// Values come out as JSONArray holds them: String, Boolean, Integer, JSONObject or
			// JSONObject.NULL.
			for (int i = 0; i < out.length; i++) out[i] = args.get(i);
			return out;
		} catch (JSONException e) {
			throw new IllegalStateException(url, e);
		}
	}

	/** The first argument of the page's callback, parsed as a JS value. */
	public static Object callbackValue(WebView view) {
		Object[] args = callback(view);
		// Fails instead of returning null, so the message shows which URL was loaded last.
		if (args == null) throw new AssertionError("no callback reached the page: " + shadowOf(view).getLastLoadedUrl());
		return args[0];
	}

	/**
	 * Calls a Cordova plugin as cordova.js does: _cordovaNative.exec(service, action, callbackId, argsJson). The
	 * answer reaches the page later as the javascript the view evaluates (see {@link #cordovaAnswer}).
	 */
	public static void cordova(WebView view, String service, String action, String callbackId, String argsJson) {
		// Returns the object the view was given with addJavascriptInterface under that name.
		Object bridge = shadowOf(view).getJavascriptInterface("_cordovaNative");
		if (bridge == null) throw new AssertionError("the page has no _cordovaNative object");
		try {
			Method exec = bridge.getClass().getMethod("exec", String.class, String.class, String.class, String.class);
			// getMethod finds the public exec, but the bridge's class itself may not be public;
			// setAccessible lets invoke go through anyway.
			exec.setAccessible(true);
			exec.invoke(bridge, service, action, callbackId, argsJson);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The last plugin answer the page got (cordova.callbackFromNative(...)), after the main looper ran. */
	public static String cordovaAnswer(WebView view) {
		shadowOf(Looper.getMainLooper()).idle();
		// Cordova answers arrive through evaluateJavascript, so the last evaluated script is read,
		// not the last loaded URL.
		return shadowOf(view).getLastEvaluatedJavascript();
	}

	/** Fetches a page the way the web view would; returns its HTML, or fails on a status other than 200. */
	public static String fetch(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			// getResponseCode sends the request; any status other than 200 fails with the URL and
			// the status.
			if (c.getResponseCode() != 200) throw new AssertionError(url + " -> " + c.getResponseCode());
			try (InputStream in = c.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
				// The body is decoded as UTF-8 whatever charset the server names.
				return new String(out.toByteArray(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			throw new IllegalStateException(url, e);
		}
	}

	/** The &lt;title&gt; of the page served at url. */
	public static String title(String url) {
		// The match is non-greedy and has no DOTALL, so it returns the first title and misses one
		// that spans lines.
		Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(fetch(url));
		if (!m.find()) throw new AssertionError("no title in " + url);
		return m.group(1);
	}
}
