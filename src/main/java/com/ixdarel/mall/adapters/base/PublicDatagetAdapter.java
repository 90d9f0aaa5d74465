/*
 * Builds a list that grows page by page from a background load, on top of the image helpers of its
 * parent. getNextItems sets the busy flag and starts a thread that calls getDataThreadRun. The
 * page, or the exception it threw, goes as a message to the Handler made in the constructor. That
 * handler appends the items to ListData, clears the flag, refreshes the list and reports through
 * the ActionCallback. While a load runs, further calls start no new thread.
 */
package com.ixdarel.mall.adapters.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 异步获取数据并加载图片的adapter
 */
public abstract class PublicDatagetAdapter<T> extends PublicImageGetAdapter {
	/** 是否在通信状态,线程安全 */
	private boolean THREADBUSY = false;
	/** 添加数据指令 */
	private final int ADDITEMS = 0;
	/** 线程出错指令 */
	private final int THREADERROR = 1;

	/** 用于接收线程得到的数据 */
	private Handler myHandler;
	/** 该列表数据源 */
	public List<T> ListData = new ArrayList<T>();
	public ActionCallback actionCallBack;

	public PublicDatagetAdapter(Context context) {
		super(context);
		handlerCreate();
	}

	/** 获得该列表数据源 */
	public List<T> getListData() {
		return ListData;
	}

	/** 用于主线程接收数据处理UI */
	private void handlerCreate() {
		// A Handler made this way runs on the looper of the thread that builds the adapter, so
		// ListData changes and notifyDataSetChanged happen there, not on the worker thread.
		myHandler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == THREADERROR) {
					if (actionCallBack != null && msg.obj != null)
						actionCallBack.ThreadError(msg.obj);
					else if (actionCallBack != null)
						actionCallBack.ThreadError(new Exception("no error message  response"));
					// Clearing the busy flag allows getNextItems to start a new load.
					THREADBUSY = false;
				}

				if (msg.what == ADDITEMS) {
					ArrayList<T> message = (ArrayList<T>) msg.obj;
					// Items are appended after the existing ones, so each page extends the list
					// rather than replacing it.
					for (int i = 0; i < message.size(); i++)
						ListData.add(message.get(i));
					// Cleared before DataReady, so a callback that asks for the next page from
					// DataReady does start a new load.
					THREADBUSY = false;
					notifyDataSetChanged();
					if (actionCallBack != null)
						actionCallBack.DataReady();
				}
			}
		};
	}

	/** 获取下一页数据 */
	public synchronized void getNextItems() {
		// Loading fires on every call, even when a load is already running and no thread is
		// started.
		if (actionCallBack != null)
			actionCallBack.Loading();
		if (THREADBUSY == false) {
			THREADBUSY = true;
			new Thread() {
				@Override
				public void run() {
					try {
						List<T> items = getDataThreadRun();
						// A null page becomes an empty list, so the handler still clears the busy
						// flag and calls DataReady while adding nothing.
						if (items == null)
							items = new ArrayList<T>();
						Message msg = new Message();
						msg.what = ADDITEMS;
						msg.obj = items;
						myHandler.sendMessage(msg);
					} catch (Exception e) {
						Message msg = new Message();
						msg.what = THREADERROR;
						msg.obj = e;
						myHandler.sendMessage(msg);
					}
				}
			}.start();
		}
	}

	/** 耗时操作,获取下一页实际数据 如果返回null则认为没有更多数据 */
	public abstract List<T> getDataThreadRun() throws Exception;

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	@Override
	public abstract Object getItem(int position);

	@Override
	public abstract long getItemId(int position);

	@Override
	public int getCount() {
		return ListData.size();
	}

	public void setActionCallback(ActionCallback callBack) {
		this.actionCallBack = callBack;
	}

	public interface ActionCallback {
		public void Loading();

		public void ThreadError(Object exception);

		public void DataReady();
	}
}
