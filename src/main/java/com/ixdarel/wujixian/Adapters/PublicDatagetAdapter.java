/*
 * A list adapter that grows without limit: each start() runs the subclass's getDataThreadRun() on
 * a new background thread. The result goes through a Handler, which appends it to ListData on the
 * handler's thread and refreshes the view. THREADBUSY lets only one load run at a time.
 * ActionCallback reports Loading, DataReady and ThreadError around each load.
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

/**
 * 
 * 无限增加加载更多，比如一直往下滑，会不停的加数据 
 */
public abstract class PublicDatagetAdapter<T> extends PublicImageGetAdapter {
	/**
	 * getNextItems sets this and only handleMessage clears it. While it is true, new requests are
	 * dropped, not queued.
	 */
	private boolean THREADBUSY = false;
	private final int ADDITEMS = 0;
	private final int THREADERROR = 1;
	public List<T> ListData = new ArrayList<T>();
	public List<T> getListData()
	{
		return ListData;
	}
	public ActionCallback actionCallBack;
	public interface ActionCallback //建立一种函数调用接口，来跟踪下载之后有何反应的动作发生
	{
		//开始加载数据时
		public void Loading();
		//数据已加入列表并刷新之后
		public void DataReady();
		//发现不可恢复的下载错误时
		public void ThreadError(Object error);
	}
	// handler提供了一个异步的消息机制，把后台线程的结果交回主线程处理；
	// 在handleMessage中， 使用msg.what来判断信息是从何处传来的;
	private Handler myHandler;
	private void handlerCreate()
	{
		// A Handler made without a Looper binds to the constructing thread's Looper. The adapter
		// must therefore be built on the UI thread for list updates to land there.
		myHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				
				if(msg.what==THREADERROR)//下载错误
				{
					// An error with no payload is still reported, as a synthesized Exception.
					if(actionCallBack !=null&&msg.obj!=null)//回调不为空，并且收到了错误返回的内容
						actionCallBack.ThreadError(msg.obj);
					else 
						if(actionCallBack !=null)
							actionCallBack.ThreadError(new Exception("no error message  response"));//没有错误内容时，自己报一个错误信息
					THREADBUSY=false;//释放线程锁定
				}
				if(msg.what==ADDITEMS)//正常下载，把数据加入列表
				{
					ArrayList<T> list = (ArrayList<T>) msg.obj;
					THREADBUSY=false;//释放线程锁定
					for(int s=0;s<list.size();s++)
					{
						ListData.add(list.get(s));
					}					
					// This must follow the append, or the view keeps the old getCount().
					PublicDatagetAdapter.this.notifyDataSetChanged(); 
					if(actionCallBack !=null)
					{
						actionCallBack.DataReady();
					}
					return;
				}
			}
		};
	}
	public PublicDatagetAdapter(Context context)
	{
		super(context);
		handlerCreate();
	}
	public void start()
	{
		getNextItems();
	}
	private synchronized void getNextItems(){
		// 1: 首先判断，现在是否线程锁定
		// 2:如果没有锁定，那么在后台线程中获取数据
		// 3:将结果放入myHandler的消息处理中。
		if(actionCallBack != null){
			// Loading fires even when a load is already running and this request is ignored.
			actionCallBack.Loading();
		}
		if (!THREADBUSY) {
			THREADBUSY = true;
			new Thread() {
				public void run() {
					try {
						List<T> Ts = getDataThreadRun();
						// A null result is treated as an empty page, so the busy flag is still
						// cleared and DataReady still fires.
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
	}
	public void setActionCallback(ActionCallback l) {
		actionCallBack = l;
	}
	
	@Override
	public int getCount() {
		return ListData.size();
	}
	public  abstract Object getItem(int position);
	public  abstract long getItemId(int position);
	public  abstract View getView(int position, View convertView, ViewGroup parent) ;
	public abstract List<T> getDataThreadRun() throws Exception  ;
}
