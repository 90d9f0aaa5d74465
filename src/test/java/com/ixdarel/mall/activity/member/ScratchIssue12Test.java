package com.ixdarel.mall.activity.member;

import android.app.Activity;
import android.content.Intent;

import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.Views;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ScratchIssue12Test extends ServerTest {

	@Test
	public void openAll() throws Exception {
		login("13912000099", "abc123");
		String[] names = System.getProperty("scr", "").split(",");
		for (String n : names) {
			if (n.isEmpty()) continue;
			try {
				Class<? extends Activity> c = Class.forName(n).asSubclass(Activity.class);
				Activity a = Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
				com.ixdarel.mall.PtrLooper.run(1500);
				System.out.println("SCR " + n + " OK " + Views.shownTexts(a.getWindow().getDecorView()));
			} catch (Throwable t) {
				System.out.println("SCR " + n + " FAIL " + t);
				t.printStackTrace(System.out);
			}
		}
	}
}
