/*
 * Base AsyncTask that shows a progress dialog before the background work and dismisses it
 * afterwards, then routes the returned Result by its integer code to the subclass callbacks.
 * Subclasses supply doInBackground and the three abstract callbacks. showProgress, dismissProgress
 * and onCancelled share the single dialog reference, so only one dialog is tracked at a time.
 */
package com.ixdarel.mall.http;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.ixdarel.mall.data.result.Result;
import com.ixdarel.mall.widget.MyProgressbarDialog;

public abstract class BaseTask extends
		AsyncTask<Object, Object, Result> {

	private Context context;
	@SuppressWarnings("unused")
	private String mMessage = "加载中...";
	/**
	 * Holds the dialog currently shown, or null once it has been dismissed.
	 */
	private MyProgressbarDialog mProgressDialog;
	/** 是否显示加载框 */
	private boolean mShowProgress = true;

	public BaseTask(Context context) {
		this.context = context;
	}

	public BaseTask(Context context, String message) {
		this.context = context;
		this.mMessage = message;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showProgress();
	}

	@Override
	protected Result doInBackground(Object... params) {

		// A null result makes onPostExecute skip every callback, so subclasses override this to
		// return a Result.
		return null;
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		dismissProgress();
		// A cancelled task still gets its dialog dismissed above but receives no callbacks.
		if (isCancelled()) {
			return;
		}
		if (result != null) {
			// Code 1 means success; codes 2 through 6 pass the result's message string to
			// onTaskFail; any other code, for example 0, reports the fixed timeout text instead.
			switch (result.getParamInt()) {
			case 1:
				onTaskSuccess(result);

				break;
			case 2:
				onTaskFail(result.getParamString());
				break;
			case 3:
				onTaskFail(result.getParamString());

				break;
			case 4:
				onTaskFail(result.getParamString());
				break;
			case 5:
				onTaskFail(result.getParamString());
				break;
			case 6:
				onTaskFail(result.getParamString());

				break;
			default:
				onTaskFail("连接超时");
				break;
			}
			
			// Runs after either success or failure, but only when the result is non-null.
			onTaskFinished();
		}
	}
	
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if(mShowProgress) {
			dismissProgress();
		}
	}


	/**
	 * 显示加载框
	 */
	protected void showProgress() {
		
		try {
			if(context != null && mShowProgress) {
				// Dismissing first stops a repeated call from leaving an earlier dialog on screen
				// with no reference to it.
				dismissProgress();
				mProgressDialog = MyProgressbarDialog.createDialog(context);
				mProgressDialog.setCancelable(false);
				mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface arg0) {
					 // Cancelling the dialog cancels the task with interruption, which leads to
					 // onCancelled instead of onPostExecute.
					 cancel(true);
					}
				});
				mProgressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 隐藏加载框
	 */
	protected void dismissProgress() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			// Clearing the reference makes repeated calls harmless.
			mProgressDialog = null;
		}
	}

	/**
	 * 是否显示加载对话框
	 * 
	 * @param mShowProgress
	 */
	public void setShowProgress(boolean mShowProgress) {
		// Takes effect only if set before execute, because onPreExecute reads it.
		this.mShowProgress = mShowProgress;
	}

	/**
	 * 请求成功的回调
	 * @param result
	 */
	protected abstract void onTaskSuccess(Result result);

	/**
	 * 请求完成的回调
	 */
	protected abstract void onTaskFinished();

	/**
	 * 请求失败的回调
	 */
	protected abstract void onTaskFail(String message);
}
