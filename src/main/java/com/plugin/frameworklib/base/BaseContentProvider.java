/*
 * Abstract provider base that gives subclasses a TAG set to their own simple class name.
 */
package com.plugin.frameworklib.base;

import android.content.ContentProvider;

public abstract class BaseContentProvider extends ContentProvider
{
	protected final String TAG = getClass().getSimpleName();

}
