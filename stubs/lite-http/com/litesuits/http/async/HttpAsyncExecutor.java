/* Stand-in for lite-http 1.x: a small HTTP client over HttpURLConnection, written from this app's callers. */
package com.litesuits.http.async;

import android.os.Handler;
import android.os.Looper;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.request.Request;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.litesuits.http.response.handler.HttpResponseHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs requests on a background thread and hands the result to the handler on the main thread.
 * An aborted request gets no callback.
 */
public class HttpAsyncExecutor {
	private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "lite-http");
			t.setDaemon(true);
			return t;
		}
	});

	private final LiteHttpClient client;

	private HttpAsyncExecutor(LiteHttpClient client) {
		this.client = client;
	}

	public static HttpAsyncExecutor newInstance(LiteHttpClient client) {
		return new HttpAsyncExecutor(client);
	}

	public void execute(final Request request, final HttpResponseHandler handler) {
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				final Response res = client.execute(request);
				deliver(request, new Runnable() {
					@Override
					public void run() {
						handler.handleResponse(res);
					}
				});
			}
		});
	}

	public <T> void execute(final Request request, final HttpModelHandler<T> handler, final Class<T> claxx) {
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				final Response res = client.execute(request);
				deliver(request, new Runnable() {
					@Override
					public void run() {
						handler.handleResponse(res, claxx);
					}
				});
			}
		});
	}

	private static void deliver(final Request request, final Runnable callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!request.isAborted()) {
					callback.run();
				}
			}
		});
	}
}
