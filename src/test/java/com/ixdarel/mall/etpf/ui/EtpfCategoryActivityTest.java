/*
 * Checks the wholesale store's category browsing. The top screen's grid loads two top categories,
 * the first listing its children's names joined by a slash. Tapping it starts the second-level
 * screen. That screen, built from the captured intent, loads two expandable groups.
 */
package com.ixdarel.mall.etpf.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.jd.model.Category;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EtpfCategoryActivityTest extends ServerTest {

	@Test
	public void browsesTopCategoriesThenSecondLevelToTheList() {
		EtpfCategoryActivity a = Robolectric.buildActivity(EtpfCategoryActivity.class).setup().get();
		GridView grid = a.findViewById(R.id.category_gridview);
		waitFor(() -> grid.getAdapter().getCount() > 0);
		assertEquals(2, grid.getAdapter().getCount());
		Category top = (Category) grid.getAdapter().getItem(0);
		assertEquals("服装", top.getName());
		// Child names are joined with "/" into a single string.
		assertEquals("男装/女装", top.getChildNames());

		shadowOf(grid).performItemClick(0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(EtpfCategorySecondActivity.class.getName(), next.getComponent().getClassName());

		// Built from the captured intent, so the second screen gets exactly the category the first
		// screen passed.
		EtpfCategorySecondActivity second = Robolectric.buildActivity(EtpfCategorySecondActivity.class, next).setup().get();
		ExpandableListView groups = second.findViewById(R.id.category_second_ExpandableListView);
		waitFor(() -> groups.getExpandableListAdapter().getGroupCount() > 0);
		assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
	}
}
