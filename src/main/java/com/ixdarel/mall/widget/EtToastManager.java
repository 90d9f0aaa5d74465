/*
 * Keeps one process-wide list of toasts that are showing: callers add a toast when it shows and
 * remove it when it ends, and hasSameShowingToast compares content text against the others. Every
 * public method synchronizes on the single instance.
 */
package com.ixdarel.mall.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录正在显示的EtToast，避免同一内容的提示重复弹出
 */
public class EtToastManager {
	private static EtToastManager mManager;
	private List<EtToast> currentShowingToasts = new ArrayList<EtToast>();

	private EtToastManager() {
	}

	public static synchronized EtToastManager getInstance() {
		if (mManager == null) {
			mManager = new EtToastManager();
		}
		return mManager;
	}

	public synchronized void addCurrentShowingToast(EtToast toast) {
		// contains uses equals, so a toast added twice is held once and one remove clears it.
		if (!currentShowingToasts.contains(toast)) {
			currentShowingToasts.add(toast);
		}
	}

	public synchronized void removeFromCurrentShowingToasts(EtToast toast) {
		currentShowingToasts.remove(toast);
	}

	/**
	 * 有正在显示、内容相同的提示时返回true
	 */
	public synchronized boolean hasSameShowingToast(EtToast toast) {
		String content = contentOf(toast);
		for (EtToast showing : currentShowingToasts) {
			// Compared by reference, so a toast that is already registered doesn't match itself.
			if (showing == toast) {
				continue;
			}
			String showingContent = contentOf(showing);
			// Null content never matches; two toasts whose content can't be read both yield null,
			// and the result is false.
			if (content != null && content.equals(showingContent)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 新系统上的文字Toast没有View，取不到内容时返回null（不算相同）
	 */
	private static String contentOf(EtToast toast) {
		try {
			return toast.getContent();
		} catch (RuntimeException e) {
			return null;
		}
	}
}
