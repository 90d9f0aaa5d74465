/*
 * Base list adapter that loads items in the background: getNextItems runs the subclass's
 * getDataThreadRun on a new thread and posts the result or exception to a Handler. The handler
 * appends each result to ListData, clears the busy flag, refreshes and calls DataReady; a failure
 * goes to ThreadError instead. getCount reflects ListData, and calls made while a load is running
 * only trigger Loading.
 */
package com.ixdarel.mall.old.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.ixdarel.mall.adapters.base.PublicImageGetAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 扩展了异步获取数据的功能
 * @param <T>
 */
public abstract class PublicDatagetAdapter<T> extends PublicImageGetAdapter {

	/**
	 * Only read and written on the main thread through getNextItems and the handler; it is cleared
	 * when a load finishes, whether it succeeds or fails.
	 */
	private boolean THREADBUSY = false;
	/**
	 * Message codes used between the worker thread and the handler.
	 */
	private final int ADDITEMS = 0;// 添加元素
	private final int THREADERROR = 1;

	public interface ActionCallback {
		public void ThreadError(Object e);
		public void Loading();
		public void DataReady();
	}

	public List<T> ListData = new ArrayList<T>();

	public List<T> getListData() {
		return ListData;
	}

	private Handler myHandler;

	private void handlerCreate() {
		// A Handler made with the no-argument constructor binds to the Looper of the constructing
		// thread, so both callbacks and list updates run on the thread that created the adapter.
		myHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == THREADERROR) {
					if (actionCallBack != null) {
						if (msg.obj != null) {
							actionCallBack.ThreadError(msg.obj);
						} else {
							// A message without an exception still reaches ThreadError, as a
							// generic Exception.
							actionCallBack.ThreadError(new Exception(
									"no error message  response"));

						}
					}
					THREADBUSY = false;
				}
				if (msg.what == ADDITEMS) {
					List<T> list = (List<T>) msg.obj;
					for (int s = 0; s < list.size(); s++) {
						ListData.add(list.get(s));
					}
					THREADBUSY = false;
					notifyDataSetChanged();
					if (actionCallBack != null) {
						actionCallBack.DataReady();
					}
				}
			}
		};
	}

	public synchronized void getNextItems() {
		// Loading fires on every call, even when a load is already running and no new one starts.
		if(actionCallBack!= null){
			actionCallBack.Loading();
		}
		if (THREADBUSY == false) {
			THREADBUSY = true;

			new Thread() {
				@Override
				public void run() {

					try {
						List<T> list = getDataThreadRun();
						// A null result is treated as an empty page, so the busy flag is still
						// cleared and DataReady still fires.
						if (list == null) {
							list = new ArrayList<T>();
						}
						Message msg = new Message();
						msg.what = ADDITEMS;
						msg.obj = list;
						myHandler.sendMessage(msg);
					} catch (Exception e) {
						Message msg = new Message();
						msg.what = THREADERROR;
						msg.obj = e;
						myHandler.sendMessage(msg);
					}
				};
			}.start();
		} else {
			// 线程繁忙不做操作
		}

	}

	public abstract List<T> getDataThreadRun() throws Exception;

	public ActionCallback actionCallBack;

	public void setActionCallback(ActionCallback l) {
		actionCallBack = l;
	}

	public PublicDatagetAdapter(Context context) {
		super(context);
		handlerCreate();
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	@Override
	public abstract Object getItem(int position);

	@Override
	public abstract long getItemId(int position);

	@Override
	public int getCount() {

		return this.ListData.size();
	}
}
