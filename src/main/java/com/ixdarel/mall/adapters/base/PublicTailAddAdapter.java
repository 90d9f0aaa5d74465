/*
 * Loads list items page by page on a background thread and appends them to ListData. getNextItems
 * runs getDataThreadRun(page, size) on a new thread and posts the result or the exception to a
 * Handler built in the constructor. That Handler updates ListData, page and the busy flag and
 * reports through ActionCallback. A full page allows another load; a shorter one ends loading.
 */
package com.ixdarel.mall.adapters.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class PublicTailAddAdapter<T> extends PublicImageGetAdapter{
	/**
	 * Next page to request, starting at 1; only a full page moves it forward.
	 */
	private int page = 1;
	private int size;
	/**
	 * Blocks a second load while one is running; it stays set after a short page, so loading stops
	 * there.
	 */
	private boolean THREADBUSY = false;
	private final int ADDITEMS = 0;
	private final int THREADERROR = 1;
	private Handler myHandler;
	public List<T> ListData = new ArrayList<T>();
	public List<T> getListData() {
		return ListData;
	}

	public ActionCallback actionCallBack;
	public interface ActionCallback{
		public void Loading();
		public void AddMore();
		public void AllEnd();
		public void ThreadError(Object e);
		//得到线程对象 自行判断是否需要再加上request  response处理  
	}
	public PublicTailAddAdapter(Context context,int size){
		super(context);
		this.size = size;
		handlerCreate();
	}
	
	private void handlerCreate(){
		myHandler = new Handler(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				// On error page is kept and the busy flag is cleared, so the next getNextItems
				// call retries the same page.
				if(msg.what == THREADERROR){
					if(actionCallBack!=null&&msg.obj!=null){
						actionCallBack.ThreadError(msg.obj );
					}else if(actionCallBack!=null){
						actionCallBack.ThreadError(new Exception("no error message  response"));					
					}
					THREADBUSY = false;
				}//there is no break ; Exception  process   can  happen  on  Handler   important                  如果加了break 将不会处理错误信息
				if(msg.what == ADDITEMS ){
					List<T> list = (ArrayList<T>) msg.obj;
					for(int s = 0;s<list.size();s++){
						ListData.add(list.get(s));
					}
					// With size 10, a first load of 10 items sets page to 2 and calls AddMore; a
					// second load of 4 leaves 14 items in ListData and calls AllEnd.
					if(list.size() == size){
						page+=1;
						notifyDataSetChanged();
						THREADBUSY = false;
						if(actionCallBack!=null)actionCallBack.AddMore();					
						return;
					}else{
						notifyDataSetChanged();
						if(actionCallBack!=null)actionCallBack.AllEnd();							
						return;
					}
					
				}
			}
		};
	}
	//***************** THREAD 带线程处理
	public abstract List<T> getDataThreadRun(int myPage,int pageSize)throws Exception;
	//内容返回处理 
	public synchronized void getNextItems(){//添加items
		if(THREADBUSY){
			return;
		}	
		THREADBUSY = true;
		if(actionCallBack!=null)actionCallBack.Loading();
		new Thread(){
			public void run(){
				List<T> tempList = null;
				try{
					tempList = getDataThreadRun(page, size);
					// A null result counts as an empty page, which is short unless size is 0.
					if(tempList == null){
						tempList = new ArrayList<T>();
					}
					Message msg = new Message();
					msg.what = ADDITEMS;
					msg.obj  = tempList;
					myHandler.sendMessage(msg);
				}catch(Exception e){
					Message msg = new Message();
					msg.what = THREADERROR;
					msg.obj  = e;
					myHandler.sendMessage(msg);
				}	
			}
		}.start();
	}

	public void setActionCallback(ActionCallback l) {
		actionCallBack = l;
	}
	
	public abstract Object getItem(int position);
	public abstract long getItemId(int position);
	public int getCount() {
		return ListData.size();
	}
	

	public abstract View getView(int position, View convertView, ViewGroup parent);
	
}
