/*
 * Wraps a loopj AsyncHttpClient to send HEAD, GET, POST, PUT and DELETE requests whose results go
 * to EtAsyncResponseHandler callbacks. Public verb methods either pass a URL and params down one
 * private sendRequest path (GET and POST) or build an HttpUriRequest and pass it down the other.
 * Each path notifies its optional listener, may record a RequestHolder in a static history shared
 * by all instances, and then hands the request to loopj with this client's HttpClient and
 * HttpContext. repeatLastRequest and sendRequest(RequestHolder) read that history to resend a
 * request.
 */
package com.ixdarel.mall.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HttpContext;

/**
 * HTTP请求客户端类
 */
public class EtHttpClient {
	/**
	 * Type codes stored in RequestHolder and passed to listeners. genUriRequest can build only GET
	 * and POST from a code, and repeatLastRequest compares against the literals 1 and 2, which are
	 * GET and POST.
	 */
	public static final int REQUEST_TYPE_HEAD = 0;
	public static final int REQUEST_TYPE_GET = 1;
	public static final int REQUEST_TYPE_POST = 2;
	public static final int REQUEST_TYPE_PUT = 3;
	public static final int REQUEST_TYPE_DELETE = 4;
	/**
	 * The size check runs before the add. The list therefore grows to 11 entries: at size 10 the
	 * check passes and the add makes 11. After that, each new entry evicts index 0.
	 */
	private static int RECENT_REQUEST_LIST_LENGTH = 10;
	/**
	 * Static, so the history is shared by every EtHttpClient. The oldest entry sits at index 0 and
	 * the newest at the end.
	 */
	private static List<RequestHolder> recentRequests = new ArrayList<RequestHolder>();
	private EtAsyncHttpClient mAsyncHttpClient;
	/**
	 * Nothing in the class assigns this, so query strings are always built with URL encoding on.
	 */
	private boolean isUrlEncodingEnabled = true;
	/**
	 * Fires only on the request-object path, after the HttpUriRequest is built.
	 */
	private OnSendRequestListener mOnSendRequestListener;
	/**
	 * Fires only on the URL-and-params path, before any request object is built.
	 */
	private OnSendRequestListener2 mOnSendRequestListener2;

	/**
	 * Private; instances come only from the getInstance overloads.
	 */
	private EtHttpClient(boolean fixNoHttpResponseException, int httpPort, int httpsPort) {
		mAsyncHttpClient = new EtAsyncHttpClient(fixNoHttpResponseException, httpPort, httpsPort);
	}

	/**
	 * loopj 的 sendRequest 是 protected，子类将其公开
	 */
	private static class EtAsyncHttpClient extends AsyncHttpClient {
		EtAsyncHttpClient(boolean fixNoHttpResponseException, int httpPort, int httpsPort) {
			super(fixNoHttpResponseException, httpPort, httpsPort);
		}

		/**
		 * Widens loopj's protected method to public so EtHttpClient can send request objects it
		 * built itself.
		 */
		@Override
		public RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
				String contentType, ResponseHandlerInterface responseHandler, Context context) {
			return super.sendRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
		}
	}

	/**
	 * 保存最近的请求
	 */
	private void addRecentRequests(int reqType, String uri, RequestParams params, String contentType,
			EtAsyncResponseHandler responseHandler, Context context) {
		// Builds a second request object, separate from the one sendRequest actually sends. For
		// POST this means the params entity is produced twice.
		HttpUriRequest uriRequest = genUriRequest(reqType, uri, params, responseHandler);

		RequestHolder request = new RequestHolder();
		request.requestType = reqType;
		request.url = uri;
		request.params = params;
		request.uriRequest = uriRequest;
		request.contentType = contentType;
		request.responseHandlerInterface = responseHandler;
		request.context = context;

		// See RECENT_REQUEST_LIST_LENGTH: the list reaches 11 entries, then drops the oldest for
		// each new one.
		if (recentRequests.size() <= RECENT_REQUEST_LIST_LENGTH) {
			recentRequests.add(request);
		} else {
			recentRequests.remove(0);
			recentRequests.add(request);
		}
	}

	/**
	 * A null entity leaves the request without a body. The same base is returned so callers can
	 * chain.
	 */
	private HttpEntityEnclosingRequestBase addEntityToRequestBase(HttpEntityEnclosingRequestBase base, HttpEntity entity) {
		if (entity != null) {
			base.setEntity(entity);
		}

		return base;
	}

	/**
	 * 保存最近的请求
	 */
	private void addRecentRequests(int reqType, HttpUriRequest uriRequest, String contentType, EtAsyncResponseHandler responseHandler,
			Context context) {
		// This variant stores no url or params. sendRequest(RequestHolder) will therefore resend
		// this exact request object.
		RequestHolder request = new RequestHolder();
		request.requestType = reqType;
		request.uriRequest = uriRequest;
		request.contentType = contentType;
		request.responseHandlerInterface = responseHandler;
		request.context = context;

		if (recentRequests.size() <= RECENT_REQUEST_LIST_LENGTH) {
			recentRequests.add(request);
		} else {
			recentRequests.remove(0);
			recentRequests.add(request);
		}
	}

	/**
	 * GET folds the params into the query string, and POST puts them in the body of a normalized
	 * URI. Any other type code returns null, so only GET and POST may use this path.
	 */
	private HttpUriRequest genUriRequest(int requestType, String url, RequestParams params, EtAsyncResponseHandler responseHandler) {
		HttpUriRequest uriRequest = null;
		if (requestType == REQUEST_TYPE_GET) {
			String tempUrl = getUrlWithQueryString(isUrlEncodingEnabled, url, params);
			uriRequest = new HttpGet(tempUrl);
		} else if (requestType == REQUEST_TYPE_POST) {
			HttpPost httpPost = new HttpPost(URI.create(url).normalize());
			HttpEntity entity = paramsToEntity(params, responseHandler);
			uriRequest = addEntityToRequestBase(httpPost, entity);
		}
		return uriRequest;
	}

	/**
	 * 生成带查询参数的URL
	 */
	public static String getUrlWithQueryString(boolean urlEncodingEnabled, String url, RequestParams params) {
		return AsyncHttpClient.getUrlWithQueryString(urlEncodingEnabled, url, params);
	}

	/**
	 * Defaults: no NoHttpResponse fix, HTTP port 80 and HTTPS port 443.
	 */
	public static EtHttpClient getInstance() {
		return getInstance(false, 80, 443);
	}

	/**
	 * Each call makes a new client with its own loopj client, timeout and listeners. The request
	 * history stays shared across all of them.
	 */
	public static EtHttpClient getInstance(boolean fixNoHttpResponseException, int httpPort, int httpsPort) {
		return new EtHttpClient(fixNoHttpResponseException, httpPort, httpsPort);
	}

	public static EtHttpClient getInstance(int httpPort) {
		return getInstance(false, httpPort, 443);
	}

	public static EtHttpClient getInstance(int httpPort, int httpsPort) {
		return getInstance(false, httpPort, httpsPort);
	}

	/**
	 * Null params give a null entity. If building the entity throws IOException, the error is
	 * reported through the handler's failure path with status 0 and null headers and body. null is
	 * then returned, so the caller still sends the request, without a body.
	 */
	private HttpEntity paramsToEntity(RequestParams params, ResponseHandlerInterface responseHandler) {
		HttpEntity entity = null;

		if (params != null) {
			try {
				entity = params.getEntity(responseHandler);
			} catch (IOException e) {
				if (responseHandler != null) {
					responseHandler.sendFailureMessage(0, null, null, e);
				} else {
					e.printStackTrace();
				}
			}
		}
		return entity;
	}

	private RequestHandle sendRequest(int requestType, String uri, RequestParams params, String contentType,
			EtAsyncResponseHandler responseHandler, Context context) {
		// Records the request in the history by default.
		return sendRequest(requestType, uri, params, contentType, responseHandler, context, true);
	}

	/**
	 * isRepeat false sends the request without touching the history. The two get/post overloads
	 * that take the flag use it.
	 */
	private RequestHandle sendRequest(int requestType, String uri, RequestParams params, String contentType,
			EtAsyncResponseHandler responseHandler, Context context, boolean isRepeat) {
		if (mOnSendRequestListener2 != null) {
			mOnSendRequestListener2.onSendRequest(requestType, uri, params, contentType, responseHandler, context);
		}
		// Built before the history entry is added. The history keeps its own copy built from the
		// same url and params.
		HttpUriRequest uriRequest = genUriRequest(requestType, uri, params, responseHandler);

		if (isRepeat) {
			addRecentRequests(requestType, uri, params, contentType, responseHandler, context);
		}

		// The cast matches the DefaultHttpClient parameter of the exposed loopj sendRequest.
		DefaultHttpClient httpClient = (DefaultHttpClient) mAsyncHttpClient.getHttpClient();
		HttpContext httpContext = mAsyncHttpClient.getHttpContext();
		// Public callers drop the returned handle. Cancelling is possible only through
		// cancelRequests or cancelAllRequests.
		return mAsyncHttpClient.sendRequest(httpClient, httpContext, uriRequest, contentType, responseHandler, context);
	}

	private RequestHandle sendRequest(int requestType, HttpUriRequest uriRequest, String contentType,
			EtAsyncResponseHandler responseHandler, Context context) {
		// Records the request in the history by default.
		return sendRequest(requestType, uriRequest, contentType, responseHandler, context, true);
	}

	/**
	 * 发送已有的HttpUriRequest类型的请求
	 */
	private RequestHandle sendRequest(int requestType, HttpUriRequest uriRequest, String contentType,
			EtAsyncResponseHandler responseHandler, Context context, boolean isRepeat) {
		// The listener receives the already built request, including any headers and entity set by
		// the caller.
		if (mOnSendRequestListener != null) {
			mOnSendRequestListener.onSendRequest(requestType, uriRequest, contentType, responseHandler, context);
		}

		if (isRepeat) {
			addRecentRequests(requestType, uriRequest, contentType, responseHandler, context);
		}

		DefaultHttpClient httpClient = (DefaultHttpClient) mAsyncHttpClient.getHttpClient();
		HttpContext httpContext = mAsyncHttpClient.getHttpContext();
		return mAsyncHttpClient.sendRequest(httpClient, httpContext, uriRequest, contentType, responseHandler, context);
	}

	/**
	 * 取消所有请求
	 */
	public void cancelAllRequests(boolean mayInterruptIfRunning) {
		// Cancels every request held by this instance's loopj client.
		mAsyncHttpClient.cancelAllRequests(mayInterruptIfRunning);
	}

	/**
	 * 取消指定Context的请求
	 */
	public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
		// Affects only requests sent with this Context. The overloads without a Context pass null.
		mAsyncHttpClient.cancelRequests(context, mayInterruptIfRunning);
	}

	/**
	 * 发送Delete请求，Contexts参数不为null
	 * 
	 * @param context
	 * @param url
	 * @param responseHandler
	 */
	public void delete(Context context, String url, EtAsyncResponseHandler responseHandler) {
		// No params and no headers. The URI is normalized before sending.
		HttpUriRequest request = new HttpDelete(URI.create(url).normalize());
		sendRequest(REQUEST_TYPE_DELETE, request, null, responseHandler, context);
	}

	/**
	 * 发送Delete请求，Contexts参数不为null
	 * 
	 * @param context
	 * @param url
	 * @param headers
	 * @param params
	 * @param responseHandler
	 */
	public void delete(Context context, String url, Header[] headers, RequestParams params, EtAsyncResponseHandler responseHandler) {
		// Params travel in the query string. Unlike the no-params overloads, the URL is not run
		// through URI.normalize.
		String tempUrl = getUrlWithQueryString(isUrlEncodingEnabled, url, params);
		HttpDelete delete = new HttpDelete(tempUrl);
		if (headers != null)
			delete.setHeaders(headers);
		sendRequest(REQUEST_TYPE_DELETE, delete, null, responseHandler, context);
	}

	/**
	 * 发送Delete请求，Contexts参数不为null
	 * 
	 * @param url
	 * @param responseHandler
	 */
	public void delete(Context context, String url, Header[] headers, EtAsyncResponseHandler responseHandler) {
		// Same as the two-argument variant, plus optional headers.
		HttpDelete delete = new HttpDelete(URI.create(url).normalize());
		if (headers != null)
			delete.setHeaders(headers);
		sendRequest(REQUEST_TYPE_DELETE, delete, null, responseHandler, context);
	}

	/**
	 * 发送Delete请求
	 * 
	 * @param url
	 * @param responseHandler
	 */
	public void delete(String url, EtAsyncResponseHandler responseHandler) {
		// Sends without a Context, so cancelRequests(context) cannot target this request.
		delete((Context) null, url, responseHandler);
	}

	/**
	 * 发送Get请求，Contexts参数不为null
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param responseHandler
	 */
	public void get(Context context, String url, RequestParams params, EtAsyncResponseHandler responseHandler) {
		// Goes through the URL path, so the history entry keeps url and params and
		// repeatLastRequest can add parameters to it.
		sendRequest(REQUEST_TYPE_GET, url, params, null, responseHandler, context);
	}

	/**
	 * 发送Get请求，Contexts参数不为null
	 * 
	 * @param context
	 * @param url
	 * @param responseHandler
	 */
	public void get(Context context, String url, EtAsyncResponseHandler responseHandler) {
		get(context, url, null, responseHandler);
	}

	/**
	 * 发送Get请求，Contexts参数不为null
	 * 
	 * @param context
	 * @param url
	 * @param headers
	 * @param params
	 * @param responseHandler
	 */
	public void get(Context context, String url, Header[] headers, RequestParams params, EtAsyncResponseHandler responseHandler) {
		// Because of the headers, this overload takes the request-object path. Its history entry
		// has no url, and a repeat resends the same object without any added params.
		String tempUrl = getUrlWithQueryString(isUrlEncodingEnabled, url, params);
		HttpGet get = new HttpGet(tempUrl);
		if (headers != null)
			get.setHeaders(headers);
		sendRequest(REQUEST_TYPE_GET, get, null, responseHandler, context);
	}

	/**
	 * 发送Get请求
	 * 
	 * @param url
	 * @param params
	 * @param responseHandler
	 */
	public void get(String url, RequestParams params, EtAsyncResponseHandler responseHandler) {
		get(null, url, params, responseHandler);
	}

	/**
	 * 发送Get请求
	 * 
	 * @param url
	 * @param params
	 * @param responseHandler
	 */
	public void get(String url, RequestParams params, EtAsyncResponseHandler responseHandler, boolean isRepeat) {
		// With isRepeat false the history is left untouched, so repeatLastRequest still targets
		// the previous request.
		sendRequest(REQUEST_TYPE_GET, url, params, null, responseHandler, null, isRepeat);
	}

	/**
	 * 发送Get请求
	 * 
	 * @param url
	 * @param responseHandler
	 */
	public void get(String url, EtAsyncResponseHandler responseHandler) {
		get(null, url, null, responseHandler);
	}

	/**
	 * Returns the shared list itself. Changes made by the caller alter the history for every
	 * instance.
	 */
	public List<RequestHolder> getRecentRequestList() {
		return recentRequests;
	}

	/**
	 * 发送HEAD请求，Contexts参数不为null
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param responseHandler
	 */
	public void head(Context context, String url, RequestParams params, EtAsyncResponseHandler responseHandler) {
		// HEAD params go into the query string, and the request is sent as a prebuilt object.
		HttpUriRequest request = new HttpHead(getUrlWithQueryString(isUrlEncodingEnabled, url, params));
		sendRequest(REQUEST_TYPE_HEAD, request, null, responseHandler, context);
	}

	/**
	 * 发送HEAD请求，Contexts参数不为null
	 * 
	 * @param context
	 * @param url
	 * @param responseHandler
	 */
	public void head(Context context, String url, EtAsyncResponseHandler responseHandler) {
		// No params, so the query string comes from the URL alone.
		head(context, url, null, responseHandler);
	}

	/**
	 * 发送HEAD请求，Contexts参数不为null
	 * 
	 * @param context
	 * @param url
	 * @param headers
	 * @param params
	 * @param responseHandler
	 */
	public void head(Context context, String url, Header[] headers, RequestParams params, EtAsyncResponseHandler responseHandler) {
		// Headers are set only when non-null, which keeps the request's default headers otherwise.
		HttpHead head = new HttpHead(getUrlWithQueryString(isUrlEncodingEnabled, url, params));
		if (headers != null)
			head.setHeaders(headers);
		sendRequest(REQUEST_TYPE_HEAD, head, null, responseHandler, context);
	}

	/**
	 * 发送HEAD请求
	 * 
	 * @param url
	 * @param params
	 * @param responseHandler
	 */
	public void head(String url, RequestParams params, EtAsyncResponseHandler responseHandler) {
		// Sent without a Context.
		head(null, url, params, responseHandler);
	}

	/**
	 * 发送HEAD请求
	 * 
	 * @param url
	 * @param responseHandler
	 */
	public void head(String url, EtAsyncResponseHandler responseHandler) {
		// Sent without a Context or params.
		head(null, url, null, responseHandler);
	}

	/**
	 * 发送POST请求，Contexts参数不为null
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param responseHandler
	 */
	public void post(Context context, String url, RequestParams params, EtAsyncResponseHandler responseHandler) {
		// Goes through the URL path, so the history keeps url and params for later repeats.
		sendRequest(REQUEST_TYPE_POST, url, params, null, responseHandler, context);
	}

	/**
	 * 发送POST请求，Contexts参数不为null
	 * 
	 * @param context
	 * @param url
	 * @param entity
	 * @param contentType
	 * @param responseHandler
	 */
	public void post(Context context, String url, HttpEntity entity, String contentType, EtAsyncResponseHandler responseHandler) {
		// A null entity sends a POST with no body.
		HttpEntityEnclosingRequestBase request = addEntityToRequestBase(new HttpPost(URI.create(url).normalize()), entity);
		sendRequest(REQUEST_TYPE_POST, request, contentType, responseHandler, context);
	}

	/**
	 * 发送POST请求，Contexts参数不为null
	 * 
	 * @param context
	 * @param url
	 * @param headers
	 * @param params
	 * @param contentType
	 * @param responseHandler
	 */
	public void post(Context context, String url, Header[] headers, RequestParams params, String contentType,
			EtAsyncResponseHandler responseHandler) {
		// If paramsToEntity fails it returns null, and the POST is sent without a body after the
		// failure has already been reported to the handler.
		HttpPost post = new HttpPost(URI.create(url).normalize());
		if (params != null)
			post.setEntity(paramsToEntity(params, responseHandler));
		if (headers != null)
			post.setHeaders(headers);
		sendRequest(REQUEST_TYPE_POST, post, contentType, responseHandler, context);
	}

	/**
	 * 发送POST请求，Contexts参数不为null
	 * 
	 * @param context
	 * @param url
	 * @param headers
	 * @param entity
	 * @param contentType
	 * @param responseHandler
	 */
	public void post(Context context, String url, Header[] headers, HttpEntity entity, String contentType,
			EtAsyncResponseHandler responseHandler) {
		// Goes through the request-object path, so a repeat resends this same request with its
		// headers and entity.
		HttpPost post = new HttpPost(URI.create(url).normalize());
		HttpEntityEnclosingRequestBase request = addEntityToRequestBase(post, entity);
		if (headers != null)
			request.setHeaders(headers);
		sendRequest(REQUEST_TYPE_POST, request, contentType, responseHandler, context);
	}

	/**
	 * 发送POST请求
	 * 
	 * @param url
	 * @param params
	 * @param responseHandler
	 */
	public void post(String url, RequestParams params, EtAsyncResponseHandler responseHandler) {
		// Sent without a Context.
		post(null, url, params, responseHandler);
	}

	/**
	 * 发送POST请求
	 * 
	 * @param url
	 * @param params
	 * @param responseHandler
	 */
	public void post(String url, RequestParams params, EtAsyncResponseHandler responseHandler, boolean isRepeat) {
		// With isRepeat false the history is left untouched.
		sendRequest(REQUEST_TYPE_POST, url, params, null, responseHandler, null, isRepeat);
	}

	/**
	 * 发送POST请求
	 * 
	 * @param url
	 * @param responseHandler
	 */
	public void post(String url, EtAsyncResponseHandler responseHandler) {
		// Null params reach genUriRequest, which then sends a POST without a body.
		post(null, url, null, responseHandler);
	}

	/**
	 * 发送PUT请求，Contexts参数不为null
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param responseHandler
	 */
	public void put(Context context, String url, RequestParams params, EtAsyncResponseHandler responseHandler) {
		// Params become the entity first. Null params give a null entity, and the content type is
		// left null.
		HttpEntity paramsEntity = paramsToEntity(params, responseHandler);
		put(context, url, paramsEntity, null, responseHandler);
	}

	/**
	 * 发送PUT请求，Contexts参数不为null
	 * 
	 * @param context
	 * @param url
	 * @param entity
	 * @param contentType
	 * @param responseHandler
	 */
	public void put(Context context, String url, HttpEntity entity, String contentType, EtAsyncResponseHandler responseHandler) {
		// A null entity sends a PUT with no body.
		HttpEntityEnclosingRequestBase request = addEntityToRequestBase(new HttpPut(URI.create(url).normalize()), entity);
		sendRequest(REQUEST_TYPE_PUT, request, contentType, responseHandler, context);
	}

	/**
	 * 发送PUT请求，Contexts参数不为null
	 * 
	 * @param context
	 * @param url
	 * @param headers
	 * @param entity
	 * @param contentType
	 * @param responseHandler
	 */
	public void put(Context context, String url, Header[] headers, HttpEntity entity, String contentType,
			EtAsyncResponseHandler responseHandler) {
		// Headers are set only when non-null.
		HttpPut put = new HttpPut(URI.create(url).normalize());
		HttpEntityEnclosingRequestBase request = addEntityToRequestBase(put, entity);
		if (headers != null)
			request.setHeaders(headers);
		sendRequest(REQUEST_TYPE_PUT, request, contentType, responseHandler, context);
	}

	/**
	 * 发送PUT请求
	 * 
	 * @param url
	 * @param params
	 * @param responseHandler
	 */
	public void put(String url, RequestParams params, EtAsyncResponseHandler responseHandler) {
		// Sent without a Context.
		put(null, url, params, responseHandler);
	}

	/**
	 * 发送PUT请求
	 * 
	 * @param url
	 * @param responseHandler
	 */
	public void put(String url, EtAsyncResponseHandler responseHandler) {
		// Sent without a Context or params, so the PUT has no body.
		put(null, url, null, responseHandler);
	}

	/**
	 * 重复与上次相同的请求，并添加参数
	 */
	public void repeatLastRequest(List<BasicNameValuePair> paramList) {
		// Nothing is sent if the history is empty or paramList is null. An empty paramList still
		// resends the last request.
		if (recentRequests == null || recentRequests.size() == 0 || paramList == null)
			return;
		// Takes the newest entry.
		RequestHolder request = recentRequests.get(recentRequests.size() - 1);
		int type = request.requestType;
		// Params are added only to GET and POST entries that have a url. They go into the entry's
		// own RequestParams, so the stored entry keeps them for any later repeat.
		if ((type == 1 || type == 2) && request.url != null) {
			if (request.params == null)
				request.params = new RequestParams();
			for (BasicNameValuePair param : paramList) {
				request.params.put(param.getName(), param.getValue());
			}
		}
		// Resending records a new history entry, since sendRequest(RequestHolder) uses the
		// recording overloads.
		sendRequest(request);
	}

	/**
	 * 重新发送保存的请求
	 */
	public void sendRequest(RequestHolder requestHolder) {
		// A null holder is ignored.
		if (requestHolder != null) {
			EtAsyncResponseHandler responseHandler = requestHolder.responseHandlerInterface;
			Context context = requestHolder.context;
			HttpUriRequest uriRequest = requestHolder.uriRequest;
			int reqType = requestHolder.requestType;
			String contentType = requestHolder.contentType;

			// Entries without a request object or a handler are skipped. So are handlers in
			// synchronous mode.
			if (null != uriRequest && responseHandler != null) {
				if (!responseHandler.getUseSynchronousMode()) {
					// GET and POST entries that have a url are rebuilt from url and params, so
					// parameters added by repeatLastRequest take effect. All other entries resend
					// the stored request object itself.
					if ((reqType == REQUEST_TYPE_GET || reqType == REQUEST_TYPE_POST) && requestHolder.url != null) {
						sendRequest(reqType, requestHolder.url, requestHolder.params, contentType, responseHandler, context);
					} else {
						sendRequest(reqType, uriRequest, contentType, responseHandler, context);
					}
				}
			}
		}
	}

	/**
	 * 设置超时时间
	 */
	public void setTimeout(int value) {
		// Applied to this instance's loopj client only.
		mAsyncHttpClient.setTimeout(value);
	}

	/**
	 * Only one listener is kept; a new call replaces the old one. null turns it off.
	 */
	public void setOnRequestListener(OnSendRequestListener onSendRequestListener) {
		mOnSendRequestListener = onSendRequestListener;
	}

	/**
	 * Only one listener is kept; a new call replaces the old one. null turns it off.
	 */
	public void setOnRequestListener2(OnSendRequestListener2 onSendRequestListener) {
		mOnSendRequestListener2 = onSendRequestListener;
	}

	/**
	 * Called on the request-object path before sending.
	 */
	public interface OnSendRequestListener {
		/**
		 * 在发出请求之前调用
		 */
		public void onSendRequest(int reqType, HttpUriRequest uriRequest, String contentType, EtAsyncResponseHandler responseHandler,
				Context context);
	}

	/**
	 * Called on the URL-and-params path before any request object is built.
	 */
	public interface OnSendRequestListener2 {
		/**
		 * 在发出请求之前调用
		 */
		public void onSendRequest(int reqType, String uri, RequestParams params, String contentType, EtAsyncResponseHandler responseHandler,
				Context context);
	}

	/**
	 * 保存的请求信息
	 */
	public class RequestHolder {
		/**
		 * Public fields filled by addRecentRequests. url and params are set only for entries
		 * recorded through the URL path.
		 */
		public Context context;
		public String url;
		public int requestType;
		public HttpUriRequest uriRequest;
		public RequestParams params;
		public String contentType;
		public EtAsyncResponseHandler responseHandlerInterface;
	}
}
