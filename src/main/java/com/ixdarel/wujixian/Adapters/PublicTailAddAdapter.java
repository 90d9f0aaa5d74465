/*
 * Loads list items page by page: getNextItems runs the subclass's getDataThreadRun on a new
 * thread. A Handler on the thread that built the adapter then appends the results, advances the
 * page and reports progress through ActionCallback. THREADBUSY keeps only one load in flight.
 */
package com.ixdarel.wujixian.Adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.ixdarel.mall.adapters.base.PublicImageGetAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class PublicTailAddAdapter<T> extends PublicImageGetAdapter {
	private int page =1;
	private int size ;
	/**
	 * Stays true after a short page, so once AllEnd has fired every later getNextItems call
	 * returns at once.
	 */
	private boolean THREADBUSY = false;
	private final int ADDITEMS = 0;
	private final int THREADERROR = 1;
	public List<T> ListData = new ArrayList<T>();
	public List<T> getListData() {
		return ListData;
	}

	public ActionCallback actionCallBack;

	public interface ActionCallback {
		public void Loading();

		public void AllEnd();

		public void AddMore();

		public void ThreadError(Exception error);
	}

	private Handler myHandler;

	private void handlerCreate() {
		// Created in the constructor with no Looper argument, so messages run on the constructing
		// thread, which must have a Looper.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				if (msg.what == THREADERROR) {
					if (actionCallBack != null && msg.obj != null)
						actionCallBack.ThreadError((Exception) msg.obj);
					else if (actionCallBack != null)
						actionCallBack.ThreadError(new Exception(
								"no error message  response"));
					// Clearing the flag without advancing page lets the next getNextItems retry
					// the same page.
					THREADBUSY = false;
				}
				if (msg.what == ADDITEMS) {
					ArrayList<T> list = (ArrayList<T>) msg.obj;
					for (int s = 0; s < list.size(); s++) {
						ListData.add(list.get(s));
					}
					// 返回满页时还有下一页，否则已全部加载
					if(list.size()==size)
					{
						// With size 10, a 10-item result moves to page 2 and allows another load,
						// while 4 items count as the last page.
						page++;
 						PublicTailAddAdapter.this.notifyDataSetChanged();
						THREADBUSY = false;
						if (actionCallBack != null) {
							actionCallBack.AddMore();
						}
					}else
					{	
						PublicTailAddAdapter.this.notifyDataSetChanged();
						if (actionCallBack != null) {
							actionCallBack.AllEnd();
						}
					}
					return;
				}
			}
		};
	}

	public PublicTailAddAdapter(Context context,int size) {
		super(context);
		this.size = size;
		handlerCreate();
	}
	
	public synchronized void getNextItems() {
		if (THREADBUSY)
			return;
		THREADBUSY = true;
		if (actionCallBack != null) {
			actionCallBack.Loading();
		}

		new Thread() {
			public void run() {
				try {
					List<T> Ts = getDataThreadRun(page, size);
					// A null result is treated as an empty page, which ends loading through
					// AllEnd.
					if(Ts ==null )
						Ts = new ArrayList<T>();
					Message msg = new Message();
					msg.what = ADDITEMS;
					msg.obj = Ts;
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
	public void setActionCallback(ActionCallback l) {
		actionCallBack = l;
	}

	@Override
	public int getCount() {
		return ListData.size();
	}

	public abstract Object getItem(int position);

	public abstract long getItemId(int position);

	public abstract View getView(int position, View convertView,
			ViewGroup parent);

	public abstract List<T> getDataThreadRun(int page, int size) throws Exception;
}
