package com.ixdarel.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.ixdarel.mall.activity.mobilerecharge.PhoneContacts;

import stubserver.StubServer;

/**
 * Not a test: runs the app against the stand-in server. Excluded from the test run; start it with
 *   mvn -q test -Dtest=RunApp -Drobolectric.graphicsMode=NATIVE
 *     [-Dapp.activity=CLASS] [-Dapp.extras=key=value;key=value] [-Dapp.steps=type:ID=TEXT;click:ID;item:ID=N;...]
 * A typed text "@sms:MOBILE" is the code the stand-in server last sent to that number.
 * It starts the launcher from the manifest (or the given activity with string extras), follows each activity that
 * the screen starts (and, when a screen finishes, hands its result to the previous one and resumes it), prints each
 * screen's visible texts (view id, hint, error) and the last toast, and in NATIVE graphics mode writes
 * target/screenshots/run-N-Activity.png. item:ID=N taps the list's or grid's item at position N (from 0).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {PlatformTabHost.class, PlatformTabHost.PlatformTabSpec.class})
public class RunApp {

	static {
		// Started in the static block so the server is up before any app class reads the base
		// URLs.
		StubServer.start();
	}

	private int shots;
	private android.widget.Toast toast;
	/** The screens started so far, the newest first: a screen that finishes hands back to the one below it. */
	private final java.util.ArrayDeque<ActivityController<? extends Activity>> back = new java.util.ArrayDeque<>();
	/** The request code each screen was started with (-1: no result wanted). */
	private final java.util.Map<Activity, Integer> requests = new java.util.HashMap<>();

	@Test
	public void run() throws Exception {
		System.out.println("stand-in server: " + System.getProperty("app.server"));
		PhoneContacts.install(); // an empty address book
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		// With no launcher in the manifest and no app.activity, the name is empty and start fails
		// to load the class.
		String cls = System.getProperty("app.activity", found.isEmpty() ? "" : found.get(0).activityInfo.name);
		Intent start = new Intent();
		start.setClassName(RuntimeEnvironment.getApplication(), cls);
		String extras = System.getProperty("app.extras", "");
		for (String kv : extras.split(";")) {
			// Split at the first '=', so a value may hold '=': "a=b=c" gives extra a = "b=c". An
			// entry without '=' is skipped.
			if (kv.contains("=")) start.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
		}
		Activity a = follow(start(start, -1));
		// An empty app.steps yields one empty step, which matches no branch and does nothing.
		for (String step : System.getProperty("app.steps", "").split(";")) {
			if (step.startsWith("type:")) {
				// The limit of 2 keeps any further '=' in the typed text.
				String[] kv = step.substring(5).split("=", 2);
				String text = kv[1].startsWith("@sms:") ? StubServer.start().state.sms.get(kv[1].substring(5)) : kv[1];
				((EditText) find(a, kv[0])).setText(text);
				System.out.println("> typed \"" + text + "\" into #" + kv[0]);
			} else if (step.equals("relaunch")) {
				// the launcher again in the same app, its preferences kept: the next launch
				System.out.println("> relaunched");
				a = follow(start(start, -1));
			} else if (step.startsWith("click:") || step.startsWith("item:")) {
				if (step.startsWith("click:")) {
					// a finger's tap, down and up in the view's middle: some buttons answer the touch, not the click
					View v = find(a, step.substring(6));
					Views.touch(v, v.getWidth() / 2f, v.getHeight() / 2f);
					System.out.println("> clicked #" + step.substring(6));
				} else {
					// the item's own view, as a finger taps it: scrolled to first when it is off the screen
					String[] kv = step.substring(5).split("=", 2);
					AdapterView<?> list = (AdapterView<?>) find(a, kv[0]);
					int n = Integer.parseInt(kv[1]);
					// Children are indexed from the first visible position: with row 3 first on
					// screen, item 5 is child 2. Null means off screen.
					if (list.getChildAt(n - list.getFirstVisiblePosition()) == null) {
						list.setSelection(n);
						idle();
					}
					// Recomputed because setSelection may have changed the first visible position.
					list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
					System.out.println("> tapped item " + n + " of #" + kv[0]);
				}
				Activity next = follow(a);
				// The step opened nothing and closed this screen, so control goes back down the
				// stack.
				if (next == a && a.isFinishing() && back.size() > 1) {
					// as on a phone: each finished screen hands its result to the one below, which restarts
					while (back.size() > 1 && back.peek().get().isFinishing()) {
						ActivityController<? extends Activity> done = back.pop();
						// Restarted before the result and resumed after it (278), so
						// onActivityResult comes between onRestart and onResume, as on the
						// platform.
						back.peek().restart();
						// A request code of -1 means no result was wanted, so nothing is
						// delivered.
						int code = requests.remove(done.get());
						if (code >= 0) shadowOf(back.peek().get()).callOnActivityResult(code,
								shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
						// The finished screen is torn down only after its result has been read.
						done.pause().stop().destroy();
					}
					a = back.peek().resume().get();
					System.out.println("< back to the previous screen");
					next = follow(a);
				}
				// A newly started screen was already printed by start; only a screen that stayed
				// is printed again.
				if (next == a) show(a);
				a = next;
			}
		}
	}

	/** Idles, then follows each activity the screen starts (the splash's timer, say) until one stays. */
	private Activity follow(Activity a) throws Exception {
		// At most 5 hops, so screens that keep starting one another cannot loop forever.
		for (int hops = 0; hops < 5; hops++) {
			idle();
			IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
			// An intent with no component (an implicit one) names no class to build, so it is not
			// followed.
			if (next == null || next.intent.getComponent() == null) return a;
			a = start(next.intent, next.requestCode);
		}
		return a;
	}

	/** Starts the screen over the current one, which stops (and goes when it has finished). */
	private Activity start(Intent i, int request) throws Exception {
		ActivityController<? extends Activity> below = back.peek();
		// The screen below pauses before the new one is set up and stops after it, in the
		// platform's order.
		if (below != null) below.pause();
		ActivityController<? extends Activity> c = Robolectric
				.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
		// A screen below that finished is destroyed and dropped, so a later finish skips it.
		if (below != null && below.stop().get().isFinishing()) back.remove(below.destroy());
		// Only the first screen is the task root. The others let the back key return to the screen
		// below.
		shadowOf(c.get()).setIsTaskRoot(back.isEmpty()); // the back key goes to the screen below
		back.push(c);
		requests.put(c.get(), request);
		show(c.get());
		return c.get();
	}

	/** Lets timers run and replies from the stand-in server arrive. */
	private static void idle() throws InterruptedException {
		// task by task, so a pull-to-refresh header that re-posts itself lets the clock move on
		for (int i = 0; i < 20; i++) {
			// 20 rounds give 2 s of clock time and about 1 s of real sleep for server replies.
			PtrLooper.run(100);
			Thread.sleep(50);
		}
	}

	private void show(Activity a) throws Exception {
		idle();
		System.out.println("== resumed: " + a.getClass().getName());
		dump(a.getWindow().getDecorView(), a);
		android.app.Dialog dialog = dialog(a);
		if (dialog != null) {
			System.out.println("  dialog:");
			dump(dialog.getWindow().getDecorView(), a);
		}
		// Compared by identity: each toast is printed once, and repeated text in a new toast is
		// printed again.
		if (ShadowToast.getLatestToast() != toast) { // each toast once, under the screen that shows it
			toast = ShadowToast.getLatestToast();
			System.out.println("  toast: \"" + ShadowToast.getTextOfLatestToast() + "\"");
		}
		// Only NATIVE graphics draw real pixels, so screenshots are skipped in other modes.
		if (org.robolectric.config.ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) return;
		View decor = a.getWindow().getDecorView();
		// The qualifiers w360dp-h640dp-xhdpi give a 720×1280 px screen (xhdpi is 2 px per dp).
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
		// isShown also checks every ancestor, so hidden subtrees and their texts are skipped.
		if (!v.isShown()) return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// A view without an id has no resource entry name to ask for.
			String name = v.getId() == View.NO_ID ? "" : " #" + a.getResources().getResourceEntryName(v.getId());
			String line = "  " + v.getClass().getSimpleName() + name + ": \"" + t.getText() + "\"";
			// The hint is shown only when the field is empty, as a user would see it.
			if (t.getText().length() == 0 && t.getHint() != null) line += " (hint \"" + t.getHint() + "\")";
			if (t.getError() != null) line += " (error \"" + t.getError() + "\")";
			System.out.println(line);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), a);
		}
	}

	/** The dialog open on this screen, if any: one left open on the screen below stays there. */
	private static android.app.Dialog dialog(Activity a) {
		// Only the latest dialog is considered. It belongs to this screen only if its context
		// unwraps to this activity.
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		android.content.Context owner = dialog == null ? null : dialog.getContext();
		// Unwraps wrappers such as a theme wrapper until the activity, or the application, is
		// reached.
		while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
			owner = ((android.content.ContextWrapper) owner).getBaseContext();
		}
		return dialog != null && dialog.isShowing() && owner == a ? dialog : null;
	}

	/** The view with that id that a finger can reach: in the screen's open dialog first, else shown on the screen. */
	private static View find(Activity a, String name) {
		android.app.Dialog d = dialog(a);
		View v = d == null ? null : shown(d.getWindow().getDecorView(), id(a, name));
		if (v == null) v = shown(a.getWindow().getDecorView(), id(a, name));
		// Falls back to any view with the id, even a hidden one. It is null if the screen has no
		// such view.
		return v != null ? v : a.findViewById(id(a, name));
	}

	private static View shown(View v, int id) {
		if (!v.isShown()) return null;
		if (v.getId() == id) return v;
		// Depth first: the first shown match in layout order wins.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = shown(((ViewGroup) v).getChildAt(i), id);
			if (found != null) return found;
		}
		return null;
	}

	private static int id(Activity a, String name) {
		// getIdentifier returns 0 when no resource of that name and type exists.
		int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
		// the main screen's tab indicators take string ids
		if (id == 0) id = a.getResources().getIdentifier(name, "string", a.getPackageName());
		if (id == 0) throw new IllegalArgumentException("no view id " + name);
		return id;
	}
}
