/*
 * Empty abstract base that the app's broadcast receivers extend.
 */
package com.plugin.frameworklib.base;

import android.content.BroadcastReceiver;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver
{

}
