package com.ixdarel.mall.activity.trainticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.Views;
import com.ixdarel.mall.activity.member.ContactPersonListActivity;
import com.ixdarel.mall.activity.member.ContactPersonManagerActivity;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.widget.calendar2.DateWidgetDayCell;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.AccountSeed;

/** What the travel tests do on screens: find views by text, tap, follow started screens and hand back results. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class TravelScreens extends ServerTest {

	protected static String day(int plusDays) {
		// The format is ISO yyyy-MM-dd, the same form as trainDate and the calendar cells. Each
		// call reads the clock, so a run crossing midnight sees two different days.
		return LocalDate.now().plusDays(plusDays).toString();
	}

	/** The screen an activity started, started with that intent. */
	protected static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent started = started(from);
		// This checks the class before starting, so the wrong screen fails here rather than later.
		assertEquals(type.getName(), started.getComponent().getClassName());
		return start(type, started);
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		// Recorded so closeScreens tears it down after the test.
		STARTED.add(c);
		return c.get();
	}

	/**
	 * The list is static and shared by all tests. closeScreens empties it after each one.
	 */
	private static final List<ActivityController<?>> STARTED = new ArrayList<ActivityController<?>>();

	/**
	 * Closes the screens a test opened: the app's singletons (EventBus, the logged-in member) outlive a test, and a
	 * screen left open would still answer the next test's events as the member who is gone.
	 */
	@After
	public void closeScreens() {
		// Screens close in reverse, the last opened first.
		for (int i = STARTED.size() - 1; i >= 0; i--) {
			ActivityController<?> c = STARTED.get(i);
			if (!c.get().isDestroyed()) {
				try {
					// Only RuntimeException is swallowed. The remaining screens still close.
					c.pause().stop().destroy();
				} catch (RuntimeException e) {
					// a screen that was finished half way
				}
			}
		}
		STARTED.clear();
	}

	protected static Intent started(Activity from) {
		Intent[] next = new Intent[1];
		// getNextStartedActivity consumes the intent, so each call returns the next start. The
		// wait covers screens started after a server answer.
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Hands a finished screen's result back to the screen that started it for a result. */
	protected static void handBack(Activity caller, Activity finished) {
		// The result is read only once the screen finishes. receiveResult matches on the finished
		// screen's own intent, which start() keeps as the one it was started with.
		waitFor(finished::isFinishing);
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/**
	 * Picks a contact in the contacts screen the caller has just opened; adds it there first (as a new member does)
	 * when it is not in the list yet.
	 */
	protected static void contact(Activity caller, String name, String mobile, String idCard) {
		ContactPersonListActivity contacts = follow(caller, ContactPersonListActivity.class);
		// loaded: the list shows the member's contacts the server holds
		List<?> onServer = AccountSeed.contacts(server().state.member(UserManager.getInstance().getLoginUser().getMemberVO().getId()));
		ListView list = contacts.findViewById(R.id.listcontactview);
		waitFor(() -> rows(list, R.id.contact_name).size() == onServer.size());
		// Contacts are matched by name only.
		if (!rows(list, R.id.contact_name).contains(name)) {
			contacts.findViewById(R.id.add_contacts_btn).performClick();
			ContactPersonManagerActivity add = follow(contacts, ContactPersonManagerActivity.class);
			((EditText) add.findViewById(R.id.account_username)).setText(name);
			((EditText) add.findViewById(R.id.account_mobiel)).setText(mobile);
			((EditText) add.findViewById(R.id.account_idcard)).setText(idCard);
			add.findViewById(R.id.add_account_btn).performClick();
			waitFor(add::isFinishing);
		}
		tap(root(contacts), name);
		handBack(caller, contacts);
	}

	/** The visible text views under a view, in layout order. */
	protected static List<TextView> texts(View root) {
		List<TextView> list = new ArrayList<TextView>();
		collect(root, TextView.class, list);
		return list;
	}

	protected static <T extends View> List<T> all(View root, Class<T> type) {
		List<T> list = new ArrayList<T>();
		collect(root, type, list);
		return list;
	}

	private static <T extends View> void collect(View v, Class<T> type, List<T> into) {
		// An invisible view hides its whole subtree, children included.
		if (v.getVisibility() != View.VISIBLE) return;
		if (type.isInstance(v)) into.add(type.cast(v));
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, into);
		}
	}

	/** The first visible view showing the text (waits for it: lists fill when the server's answer is in). */
	protected static TextView text(View root, String text) {
		TextView[] found = new TextView[1];
		try {
			waitFor(() -> {
				for (TextView t : texts(root)) {
					// Edit fields are skipped so typed input never counts as a match.
					if (!(t instanceof EditText) && text.equals(t.getText().toString())) {
						found[0] = t;
						return true;
					}
				}
				return false;
			});
		} catch (AssertionError e) {
			throw new AssertionError("no view shows " + text);
		}
		return found[0];
	}

	/**
	 * Taps what shows the text as a finger does: its clickable row, or its item in a list or grid (scrolled into
	 * view when the list holds it further down). Waits for it to show.
	 */
	protected static void tap(View root, String text) {
		Runnable[] action = new Runnable[1];
		try {
			waitFor(() -> (action[0] = tapAction(root, text)) != null);
		} catch (AssertionError e) {
			throw new AssertionError("no view shows " + text);
		}
		action[0].run();
	}

	private static Runnable tapAction(View root, String text) {
		for (TextView t : texts(root)) {
			if (!(t instanceof EditText) && text.equals(t.getText().toString())) return () -> tapView(t);
		}
		// This fallback reaches list items not laid out yet, through the adapter.
		for (AdapterView<?> list : all(root, AdapterView.class)) {
			Adapter adapter = list.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				// A fresh row is built for each item, since no convert view is passed.
				for (TextView t : texts(adapter.getView(i, null, list))) {
					if (!text.equals(t.getText().toString())) continue;
					int position = i;
					return () -> {
						// Scrolling to the item first, then idling, lays out its child. The child
						// index is the position less the first visible one.
						list.setSelection(position);
						idle(50);
						list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
								adapter.getItemId(position));
					};
				}
			}
		}
		return null;
	}

	private static void tapView(View v) {
		// This climbs to the first ancestor that has a click listener, or is an item of a list.
		while (v.getParent() instanceof View) {
			if (v.hasOnClickListeners()) {
				v.performClick();
				return;
			}
			View parent = (View) v.getParent();
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
			v = parent;
		}
		// v is now the root, and nothing on the way could be clicked.
		throw new AssertionError(v + " can't be tapped");
	}

	/** One text of every row of a list (all rows, also those scrolled out of view), by the row view's id. */
	protected static List<String> rows(AbsListView list, int id) {
		// The idle lets pending adapter changes land before the rows are read.
		idle(50);
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView t = row.findViewById(id);
			// Rows without the id, such as headers, are skipped.
			if (t != null) texts.add(t.getText().toString());
		}
		return texts;
	}

	/** Taps a calendar day as a finger does. */
	protected static void tapDay(Activity calendar, String date) {
		DateWidgetDayCell cell = null;
		for (DateWidgetDayCell c : all(calendar.getWindow().getDecorView(), DateWidgetDayCell.class)) {
			// If several cells carry the date, the last one wins.
			if (date.equals(c.getPlanDate())) cell = c;
		}
		assertNotNull("no day " + date, cell);
		// A touch at 1,1 lands inside the cell as a finger would, rather than calling
		// performClick.
		Views.touch(cell, 1, 1);
	}

	protected static View root(Activity a) {
		return a.getWindow().getDecorView();
	}
}
