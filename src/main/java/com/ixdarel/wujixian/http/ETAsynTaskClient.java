/*
 * Runs a task's taskRun on a new thread and posts the outcome through a Handler: what 1 carries
 * the result to Success, what 0 carries the thrown exception to Failure, each with the caller's
 * tag.
 */
package com.ixdarel.wujixian.http;

import android.os.Handler;
import android.os.Message;

public class ETAsynTaskClient {
	
	private static ETAsynTaskClient instance;
	
	private ETAsynTaskClient(){
		
	};
	
	public static ETAsynTaskClient getInstacne(){
		
		if(instance == null){
			instance = new ETAsynTaskClient();
		}
		return instance;
	}

	public <T> void startTask(final ETAsynTask<T> task, final String tag) {
		
		// A no-argument Handler binds to the calling thread's Looper, so startTask must be called
		// from a thread that has one, such as the main thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what==0) {
					task.Failure((Exception) msg.obj, tag);
				}
				if (msg.what==1) {
					task.Success((T) msg.obj, tag);
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				try {
					Message msg = handler.obtainMessage(1, task.taskRun());
					handler.sendMessage(msg);
				} catch (Exception e) {
					Message msg = handler.obtainMessage(0, e);
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

}
