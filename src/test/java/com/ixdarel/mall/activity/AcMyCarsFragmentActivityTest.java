package com.ixdarel.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.Views;
import com.ixdarel.mall.old.activity.AcProvinceFragmentActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 我的 → 账号管理 → 我的车辆 over the .NET member API: adding with the pickers, the list, a car's details, deleting. */
public class AcMyCarsFragmentActivityTest extends ServerTest {

	/** 我的车辆 opened from 账号管理; returns once its one load has ended. */
	private static ListView myCars(AccountManagerFragmentActivity account, int count) {
		AcMyCarsFragmentActivity cars = Views.tap(account, account.findViewById(R.id.rl_mycars), AcMyCarsFragmentActivity.class);
		// The dialog is taken right after the screen starts; once it closes, the list request has
		// answered, so the adapter count below is the loaded one.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		ListView list = cars.findViewById(R.id.lv_mycarslist);
		assertEquals(count, list.getAdapter().getCount());
		// Gives the looper a little time after the load before callers read the list's rows.
		idle(100);
		return list;
	}

	/** Taps the picker's field, picks the cell with this text and hands the answer back to the add screen. */
	private static void pick(AcCarAddFragmentActivity add, int field, Class<? extends Activity> picker, int gridId, String text) {
		add.findViewById(field).performClick();
		// The add screen starts the picker for a result; the picker's result code and intent are
		// passed back with receiveResult, as the system would do.
		ShadowActivity.IntentForResult in = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(picker.getName(), in.intent.getComponent().getClassName());
		Activity p = Robolectric.buildActivity(picker, in.intent).setup().get();
		GridView grid = p.findViewById(gridId);
		View cell = Views.withText(grid, text);
		// The position comes from the cell's own view, so the item click hits the adapter row that
		// shows this text.
		int position = grid.getPositionForView(cell);
		grid.performItemClick(cell, position, position);
		// Tapping a cell must finish the picker; otherwise it has set no result to hand back.
		assertTrue(p.isFinishing());
		shadowOf(add).receiveResult(in.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	private static AcCarAddFragmentActivity addScreen(ListView cars, String province, String type) {
		Activity list = (Activity) cars.getContext();
		AcCarAddFragmentActivity add = Views.tap(list, list.findViewById(R.id.edit_btn), AcCarAddFragmentActivity.class);
		pick(add, R.id.tv_carshen, AcProvinceFragmentActivity.class, R.id.gridview, province);
		pick(add, R.id.tv_cartype, AcCarTypeFragmentActivity.class, R.id.gridcarview, type);
		return add;
	}

	private static void save(AcCarAddFragmentActivity add) {
		add.findViewById(R.id.btn_save).performClick();
		waitFor(add::isFinishing);
		assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void memberAddsListsOpensAndDeletesCars() {
		login("13931000001", "pass3101");
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		// The tab's view id is a string resource id, not an R.id.
		main.findViewById(R.string.tab_main_my).performClick();
		View tab = main.getSupportFragmentManager().findFragmentByTag("myAccont").getView();
		AccountManagerFragmentActivity account = Views.tap(main, tab.findViewById(R.id.rl_accountmanager), AccountManagerFragmentActivity.class);
		ListView cars = myCars(account, 0);

		// 没填车牌号: 添加页自己拦下, 不发请求
		AcCarAddFragmentActivity add = addScreen(cars, "广东", "小型汽车");
		add.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
		// After idling, the toast is still the same one and the screen stays open, so the empty
		// plate was turned away with nothing else following.
		idle(300);
		assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		((EditText) add.findViewById(R.id.et_carno)).setText("b12345");
		save(add);

		cars = myCars(account, 1);
		assertTrue(Views.shownTexts(cars).contains("粤B12345  小型汽车"));
		add = addScreen(cars, "湖北", "大型汽车");
		((EditText) add.findViewById(R.id.et_carno)).setText("A6789D");
		((EditText) add.findViewById(R.id.et_cjh)).setText("LSVAM4187C2184847");
		((EditText) add.findViewById(R.id.et_fdjh)).setText("C21848");
		save(add);

		cars = myCars(account, 2);
		assertEquals(Arrays.asList("粤B12345  小型汽车", "鄂A6789D  大型汽车"), Views.shownTexts(cars));
		// Row 1 is the second car added, so the detail screen should show 湖北 and its plate.
		cars.performItemClick(cars.getChildAt(1), 1, 1);
		Intent see = shadowOf((Activity) cars.getContext()).getNextStartedActivity();
		assertEquals(AcCarSeeFragmentActivity.class.getName(), see.getComponent().getClassName());
		AcCarSeeFragmentActivity s = Robolectric.buildActivity(AcCarSeeFragmentActivity.class, see).setup().get();
		assertTrue(Views.shownTexts(s.getWindow().getDecorView()).containsAll(
				Arrays.asList("车辆详情", "湖北", "A6789D", "鄂", "大型汽车", "LSVAM4187C2184847", "C21848")));

		ListView shown = cars;
		LinkmanManagerFragmentActivityTest.swipeDelete(shown, 0);
		waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The open list drops the row in place, without a reload.
		assertEquals(Arrays.asList("鄂A6789D  大型汽车"), Views.shownTexts(shown));
		// 服务器上也删了: 再打开只有一辆
		assertEquals(Arrays.asList("鄂A6789D  大型汽车"), Views.shownTexts(myCars(account, 1)));
	}
}
