/*
 * Keeps the process-wide application instance, a stack of weak references to open activities and a
 * key-value map shared across screens. getInstance returns null until onCreate has run. Activities
 * push themselves on creation and remove themselves on destruction. onTerminate finishes whatever
 * is still alive, newest first.
 */
package com.plugin.frameworklib.base;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 应用基类：保存实例、Activity任务栈和全局共享数据
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;

	/** 已打开的Activity（弱引用，不阻止回收） */
	private final Stack<WeakReference<Activity>> activityStack = new Stack<WeakReference<Activity>>();

	/** 全局共享数据 */
	private final Map<String, Object> gloableData = new HashMap<String, Object>();

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * Activity创建时入栈
	 */
	public void pushTask(WeakReference<Activity> task) {
		activityStack.push(task);
	}

	/**
	 * Activity销毁时出栈（按引用对象移除）
	 */
	public void removeTask(WeakReference<Activity> task) {
		// Stack.remove matches by equals, which for WeakReference is identity. The caller must
		// pass the same reference object it pushed.
		activityStack.remove(task);
	}

	/**
	 * 退出应用：关闭栈中所有仍存在的Activity
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
		// Copy first: finish() leads to onDestroy, which calls removeTask on this stack.
		WeakReference<Activity>[] tasks = activityStack.toArray(new WeakReference[activityStack.size()]);
		activityStack.clear();
		// Walking from the end finishes the most recently pushed activity first. Cleared
		// references and activities already finishing are skipped.
		for (int i = tasks.length - 1; i >= 0; i--) {
			Activity activity = tasks[i].get();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 全局：保存共享数据
	 */
	public void assignData(String strKey, Object value) {
		// Putting an existing key replaces its value.
		gloableData.put(strKey, value);
	}

	/**
	 * 全局：读取共享数据，没有时为null
	 */
	public Object gainData(String strKey) {
		return gloableData.get(strKey);
	}
}
