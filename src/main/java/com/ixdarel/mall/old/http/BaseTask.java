/*
 * Base AsyncTask that shows a cancellable progress dialog while work runs and routes the Result to
 * subclass hooks by its integer code. onPreExecute opens the dialog and doInBackground, which
 * subclasses override, produces the Result. onPostExecute then closes the dialog and calls
 * onTaskSuccess or onTaskFail, followed by onTaskFinished. Cancelling the dialog cancels the task,
 * and onCancelled closes the dialog.
 */
package com.ixdarel.mall.old.http;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.ixdarel.mall.old.data.result.Result;
import com.ixdarel.mall.widget.MyProgressbarDialog;

public abstract class BaseTask extends AsyncTask<Object, Object, Result> {

	private Context context;
	private String mMessage = "加载中...";

	private boolean mShowProgress = true;
	private MyProgressbarDialog mProgressDialog;

	public BaseTask(Context context) {
		this.context = context;
	}

	public BaseTask(Context context, String msg) {
		this.context = context;
		this.mMessage = msg;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showProgress();
	}

	@Override
	protected Result doInBackground(Object... params) {
		// This default returns null, which makes onPostExecute skip every hook, including
		// onTaskFinished.
		return null;
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);

		dismissProgress();

		if (isCancelled()) {
		} else if (result != null) {
			// Code 1 means success, and codes 2 to 6 pass the server message to onTaskFail. Any
			// other code, for example 0, reports a fixed timeout message instead.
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
			onTaskFinished();
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (mShowProgress) {
			dismissProgress();
		}
	}

	abstract protected void onTaskSuccess(Result result);

	abstract protected void onTaskFail(String msg);

	abstract protected void onTaskFinished();

	/**
	 * 显示请求进度
	 */
	protected void showProgress() {
		try {
			if (context != null && mShowProgress) {
				// Closes any dialog still open, so repeated calls never stack two dialogs.
				dismissProgress();
				mProgressDialog = MyProgressbarDialog.createDialog(context);
				mProgressDialog.setCancelable(true);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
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
	 * 取消请求进度
	 */
	protected void dismissProgress() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			// Clearing the field makes a second call do nothing.
			mProgressDialog = null;
		}
	}

	/**
	 * 设置是否显示进度
	 * 
	 * @param b
	 */
	public void setShowProgress(boolean b) {
		this.mShowProgress = b;
	}
}
