/*
 * Checks that opening a push notification starts StartActivity. The test broadcasts the opened
 * action to the app's own package and gives the receiver 50 ms to run. It then reads the next
 * started intent and finds the notification's title inside the Bundle carried under "data".
 */
package com.ixdarel.mall.activity.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.ixdarel.mall.ServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

public class MyReceiverTest extends ServerTest {

	@Test
	public void openingAPushNotificationStartsTheApp() {
		Application app = RuntimeEnvironment.getApplication();
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		opened.setPackage(app.getPackageName());
		opened.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "新品上架");
		app.sendBroadcast(opened);
		idle(50);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("新品上架", ((Bundle) next.getParcelableExtra("data")).getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
	}
}
