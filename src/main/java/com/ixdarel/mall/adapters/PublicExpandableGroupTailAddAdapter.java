/*
 * Loads pages on a new thread for each getNextItems call and applies the results on the main
 * thread through handler, the only place ListData grows. threadBusy gates requests: it is set when
 * a request starts and cleared on error or after a full page. A short page leaves it set, so no
 * further request is made. page advances only after a full page. After appending, every group is
 * expanded if a list view was set.
 */
package com.ixdarel.mall.adapters;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按页追加分组数据的 ExpandableListView 适配器：每组一条数据，getNextItems 在工作线程取下一页，
 * 回到主线程追加并通知 OnLoadStateListenser。
 */
public abstract class PublicExpandableGroupTailAddAdapter<T> extends BaseExpandableListAdapter {
	private static final int ADDITEMS = 0;
	private static final int THREADERROR = 1;

	private int page = 1;
	private int size;
	/** 加载中或已全部加载时为 true，此时 getNextItems 不再发请求 */
	private boolean threadBusy = false;
	private ExpandableListView listView;
	private OnLoadStateListenser listener;
	protected List<T> ListData = new ArrayList<T>();

	public interface OnLoadStateListenser {
		void Loading();

		void AddMore();

		void AllEnd();

		void None();

		void ThreadError(Exception e);
	}

	/** 在主线程创建，结果回到主线程 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// On error, page is left unchanged, so the next getNextItems retries the same page.
			if (msg.what == THREADERROR) {
				threadBusy = false;
				if (listener != null) {
					listener.ThreadError((Exception) msg.obj);
				}
				return;
			}
			List<T> list = (List<T>) msg.obj;
			ListData.addAll(list);
			notifyDataSetChanged();
			expandAll();
			// A full page means more may follow. Example: with size 10, receiving 10 rows moves to
			// page 2 and reopens loading. Receiving 4 rows ends loading, reporting None only if
			// nothing has loaded at all.
			if (list.size() == size) {
				page++;
				threadBusy = false;
				if (listener != null) {
					listener.AddMore();
				}
			} else if (listener != null) {
				if (ListData.isEmpty()) {
					listener.None();
				} else {
					listener.AllEnd();
				}
			}
		}
	};

	public PublicExpandableGroupTailAddAdapter(int size) {
		this.size = size;
	}

	public List<T> getListData() {
		return ListData;
	}

	/** 数据追加后展开全部分组 */
	public void setExpandedAllRefresh(ExpandableListView listView) {
		this.listView = listView;
	}

	public void setOnLoadStateListenser(OnLoadStateListenser li) {
		listener = li;
	}

	/**
	 * The threadBusy check and set run under the lock, so two quick calls start only one thread.
	 */
	public synchronized void getNextItems() {
		if (threadBusy) {
			return;
		}
		threadBusy = true;
		if (listener != null) {
			listener.Loading();
		}
		new Thread() {
			@Override
			public void run() {
				try {
					List<T> list = getDataThreadRun(page, size);
					// A null result is treated as an empty page, which ends loading like any short
					// page.
					handler.obtainMessage(ADDITEMS, list == null ? new ArrayList<T>() : list).sendToTarget();
				} catch (Exception e) {
					handler.obtainMessage(THREADERROR, e).sendToTarget();
				}
			}
		}.start();
	}

	private void expandAll() {
		if (listView != null) {
			for (int i = 0; i < getGroupCount(); i++) {
				listView.expandGroup(i);
			}
		}
	}

	/** 工作线程中取第 page 页(从 1 开始)，每页 size 条 */
	public abstract List<T> getDataThreadRun(int page, int size) throws Exception;

	@Override
	public int getGroupCount() {
		return ListData.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return ListData.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
}
