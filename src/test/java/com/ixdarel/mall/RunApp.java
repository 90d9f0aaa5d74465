package com.ixdarel.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Not a test: runs the app against the stand-in server. Excluded from the test run; start it with
 *   mvn -q test -Dtest=RunApp -Drobolectric.graphicsMode=NATIVE
 *     [-Dapp.activity=CLASS] [-Dapp.extras=key=value;key=value] [-Dapp.steps=type:ID=TEXT;click:ID;...]
 * A typed text "@sms:MOBILE" is the code the stand-in server last sent to that number.
 * It starts the launcher from the manifest (or the given activity with string extras), follows each activity that
 * the screen starts (and returns to the previous one when a screen finishes), prints each screen's visible texts (view id, hint, error) and the last toast, and in NATIVE
 * graphics mode writes target/screenshots/run-N-Activity.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {PlatformTabHost.class, PlatformTabHost.PlatformTabSpec.class})
public class RunApp {

	static {
		StubServer.start();
	}

	private int shots;
	/** The screens started so far, the newest first: a screen that finishes hands back to the one below it. */
	private final java.util.ArrayDeque<Activity> back = new java.util.ArrayDeque<>();

	@Test
	public void run() throws Exception {
		System.out.println("stand-in server: " + System.getProperty("app.server"));
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		String cls = System.getProperty("app.activity", found.isEmpty() ? "" : found.get(0).activityInfo.name);
		Intent start = new Intent();
		start.setClassName(RuntimeEnvironment.getApplication(), cls);
		String extras = System.getProperty("app.extras", "");
		for (String kv : extras.split(";")) {
			if (kv.contains("=")) start.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
		}
		Activity a = follow(start(start));
		for (String step : System.getProperty("app.steps", "").split(";")) {
			if (step.startsWith("type:")) {
				String[] kv = step.substring(5).split("=", 2);
				String text = kv[1].startsWith("@sms:") ? StubServer.start().state.sms.get(kv[1].substring(5)) : kv[1];
				((EditText) a.findViewById(id(a, kv[0]))).setText(text);
				System.out.println("> typed \"" + text + "\" into #" + kv[0]);
			} else if (step.equals("relaunch")) {
				// the launcher again in the same app, its preferences kept: the next launch
				System.out.println("> relaunched");
				a = follow(start(start));
			} else if (step.startsWith("click:")) {
				a.findViewById(id(a, step.substring(6))).performClick();
				System.out.println("> clicked #" + step.substring(6));
				Activity next = follow(a);
				if (next != a) {
					a = next;
					continue;
				}
				if (a.isFinishing()) {
					while (back.size() > 1 && back.peek().isFinishing()) back.pop();
					a = back.peek();
					System.out.println("< back to the previous screen");
				}
				show(a);
			}
		}
	}

	/** Idles, then follows each activity the screen starts (the splash's timer, say) until one stays. */
	private Activity follow(Activity a) throws Exception {
		for (int hops = 0; hops < 5; hops++) {
			idle();
			Intent next = shadowOf(a).getNextStartedActivity();
			if (next == null || next.getComponent() == null) return a;
			a = start(next);
		}
		return a;
	}

	private Activity start(Intent i) throws Exception {
		Activity a = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
				.setup().get();
		back.push(a);
		show(a);
		return a;
	}

	/** Lets timers run and replies from the stand-in server arrive. */
	private static void idle() throws InterruptedException {
		// task by task, so a pull-to-refresh header that re-posts itself lets the clock move on
		for (int i = 0; i < 20; i++) {
			PtrLooper.run(100);
			Thread.sleep(50);
		}
	}

	private void show(Activity a) throws Exception {
		idle();
		System.out.println("== resumed: " + a.getClass().getName());
		dump(a.getWindow().getDecorView(), a);
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  dialog:");
			dump(dialog.getWindow().getDecorView(), a);
		}
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (toast != null) System.out.println("  toast: \"" + toast + "\"");
		if (org.robolectric.config.ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) return;
		View decor = a.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		File out = new File("target/screenshots/run-" + (++shots) + "-" + a.getClass().getSimpleName() + ".png");
		out.getParentFile().mkdirs();
		try (FileOutputStream os = new FileOutputStream(out)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("  screenshot: " + out.getAbsolutePath());
	}

	private static void dump(View v, Activity a) {
		if (!v.isShown()) return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String name = v.getId() == View.NO_ID ? "" : " #" + a.getResources().getResourceEntryName(v.getId());
			String line = "  " + v.getClass().getSimpleName() + name + ": \"" + t.getText() + "\"";
			if (t.getText().length() == 0 && t.getHint() != null) line += " (hint \"" + t.getHint() + "\")";
			if (t.getError() != null) line += " (error \"" + t.getError() + "\")";
			System.out.println(line);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), a);
		}
	}

	private static int id(Activity a, String name) {
		int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
		// the main screen's tab indicators take string ids
		if (id == 0) id = a.getResources().getIdentifier(name, "string", a.getPackageName());
		if (id == 0) throw new IllegalArgumentException("no view id " + name);
		return id;
	}
}
