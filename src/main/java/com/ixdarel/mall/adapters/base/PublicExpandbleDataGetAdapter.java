/*
 * Loads pages of data on a background thread for an expandable list and appends them to ListData,
 * with image loading from its parent class. getNextItems, or start, sets the busy flag and runs
 * getDataThreadRun on a new thread. The result or exception is posted to a Handler made in the
 * constructor, which appends the items, refreshes the list, expands every group if a list view was
 * registered with setExpandedAllRefresh, clears the flag and calls the ActionCallback. Calls made
 * while busy start nothing.
 */
package com.ixdarel.mall.adapters.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 该基础方法提供扩展listview以某种方式异步刷新数据,异步加载图片功能
 */
public abstract class PublicExpandbleDataGetAdapter<T> extends PublicExpandbleImageGetAdapter {
	/** 是否在通信状态,线程安全 */
	private boolean THREADBUSY = false;
	/** 添加数据指令 */
	private final int ADDITEMS = 0;
	/** 线程出错指令 */
	private final int THREADERROR = 1;
	/** 允许开放一个扩展的listView */
	private ExpandableListView listView;

	/** 用于接收线程得到的数据 */
	private Handler myHandler;
	/** 该列表数据源 */
	public List<T> ListData = new ArrayList<T>();
	public ActionCallback actionCallBack;

	public PublicExpandbleDataGetAdapter(Context context) {
		super(context);
		handlerCreate();
	}

	/** 获得该列表数据源 */
	public List<T> getListData() {
		return ListData;
	}

	/** 设置该"ExpandableListView"在数据刷新后所有view需要展开 */
	public void setExpandedAllRefresh(ExpandableListView listview) {
		// Registering the view makes every successful page load expand all of its groups; passing
		// null turns that off again.
		this.listView = listview;
	}

	/** 根据listView是否为null来扩展所有group数 */
	private void ExpandAll() {
		if (listView != null) {
			// The group count comes from the list view's own adapter at this moment, so it already
			// includes the groups added by the page just appended.
			int groupCount = listView.getExpandableListAdapter().getGroupCount();
			for (int i = 0; i < groupCount; i++)
				listView.expandGroup(i);
		}
	}

	/** 用于主线程接收数据处理UI */
	private void handlerCreate() {
		// Bound to the looper of the thread that builds the adapter, so list changes and expansion
		// run there rather than on the worker.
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
					for (int i = 0; i < message.size(); i++)
						ListData.add(message.get(i));
					// The refresh comes before ExpandAll so the list view knows the new groups
					// before expandGroup is called on them.
					notifyDataSetChanged();
					ExpandAll();
					// Cleared before DataReady, so a callback that requests the next page from
					// DataReady starts a new load.
					THREADBUSY = false;
					if (actionCallBack != null)
						actionCallBack.DataReady();
				}
			}
		};
	}

	/** 获取下一页数据 */
	public synchronized void getNextItems() {
		// Loading is reported on every call, including calls that start nothing because a load is
		// already running.
		if (actionCallBack != null)
			actionCallBack.Loading();
		if (THREADBUSY == false) {
			THREADBUSY = true;
			new Thread() {
				@Override
				public void run() {
					try {
						List<T> items = getDataThreadRun();
						// A null page is treated as empty, so DataReady still fires and the busy
						// flag is still cleared.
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

	/** 开始加载，同 getNextItems */
	public void start() {
		// Same as getNextItems, under a name for the first load.
		getNextItems();
	}

	/** 耗时操作,获取下一页实际数据 如果返回null则认为没有更多数据 */
	public abstract List<T> getDataThreadRun() throws Exception;

	@Override
	public abstract View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent);

	@Override
	public abstract View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);

	@Override
	public abstract Object getChild(int groupPosition, int childPosition);

	@Override
	public abstract long getChildId(int groupPosition, int childPosition);

	@Override
	public abstract Object getGroup(int groupPosition);

	@Override
	public abstract long getGroupId(int groupPosition);

	@Override
	public abstract boolean hasStableIds();

	@Override
	public abstract boolean isChildSelectable(int groupPosition, int childPosition);

	public void setActionCallback(ActionCallback callBack) {
		this.actionCallBack = callBack;
	}

	public interface ActionCallback {
		public void Loading();

		public void ThreadError(Object exception);

		public void DataReady();
	}
}
