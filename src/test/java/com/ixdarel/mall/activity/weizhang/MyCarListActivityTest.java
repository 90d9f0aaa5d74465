/*
 * Checks the member's car list and the add/edit screen it shares with the fine query.
 * WeiZhangIndexActivity adds a car with int flag 1, edits one with int flag 2, and with no flag is
 * the fine query itself. When the list is opened with String flag "2", tapping a car hands it
 * back. Each save finishes the edit screen with a result, and the list reloads from the server
 * when that result is handed back. The tests also cover refused plates and picking a car for the
 * query.
 */
package com.ixdarel.mall.activity.weizhang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.PtrLooper;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.BianMinManagerActivity;
import com.ixdarel.mall.domain.CarVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BillRoutes;
import stubserver.State;

public class MyCarListActivityTest extends ServerTest {

	@Test
	public void addsTwoCarsChangesOneAndDeletesTheOther() {
		State.Member m = login("13908000021", "pass8d");
		// Reaches the list from the convenience services screen's my cars entry.
		BianMinManagerActivity manager = Robolectric.buildActivity(BianMinManagerActivity.class, new Intent()).setup().get();
		manager.findViewById(R.id.mycars_list).performClick();
		Intent open = shadowOf(manager).getNextStartedActivity();
		MyCarListActivity list = Robolectric.buildActivity(MyCarListActivity.class, open).setup().get();
		ListView cars = list.findViewById(R.id.mycars_list);
		// The adapter is set only after the server's answer, so this waits for it before counting.
		PtrLooper.waitFor(() -> cars.getAdapter() != null);
		assertEquals(0, cars.getAdapter().getCount());

		addCar(list, "粤A12345", "LSVAU2180N2183456", "E7812345");
		PtrLooper.waitFor(() -> cars.getAdapter().getCount() == 1);
		addCar(list, "浙A5K321", "LFV2A21K6D4012345", "CFB012345");
		PtrLooper.waitFor(() -> cars.getAdapter().getCount() == 2);
		// Position 1 is the second car added.
		View row = row(cars, 1);
		assertEquals("浙A5K321", ((TextView) row.findViewById(R.id.mycars_list_carno_tv)).getText().toString());
		// No car type was chosen when adding, and the list shows 小型汽车.
		assertEquals("小型汽车", ((TextView) row.findViewById(R.id.mycars_list_cartype_tv)).getText().toString());

		// 点车辆: 打开修改页, 带出原信息, 改发动机号后保存
		row.findViewById(R.id.mycars_list_item_ll).performClick();
		Intent edit = shadowOf(list).getNextStartedActivity();
		// Tapping a car opens the same screen as adding, but with flag 2 for editing.
		assertEquals(2, edit.getIntExtra("flag", 0));
		WeiZhangIndexActivity index = Robolectric.buildActivity(WeiZhangIndexActivity.class, edit).setup().get();
		EditText engine = index.findViewById(R.id.weizhang_engine_number_et);
		// The engine number loads into the edit screen asynchronously; this waits for the saved
		// one.
		PtrLooper.waitFor(() -> "CFB012345".equals(engine.getText().toString()));
		assertEquals("浙A5K321", ((EditText) index.findViewById(R.id.weizhang_plate_number_et)).getText().toString());
		engine.setText("CFB999999");
		save(list, index);
		// 列表重新加载出改过的车
		PtrLooper.waitFor(() -> cars.getAdapter().getCount() == 2 && "CFB999999".equals(((CarVo) cars.getAdapter().getItem(1)).getEngineNumber()));
		// The server keeps the same order, so index 1 is the edited car.
		assertEquals("CFB999999", BillRoutes.cars(m.id).get(1).getString("engineNumber"));

		// Makes sure both rows are in place before the long press.
		PtrLooper.waitFor(() -> cars.getAdapter().getCount() == 2);

		// 长按删除第一辆
		row(cars, 0).findViewById(R.id.mycars_list_item_ll).performLongClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Confirming deletes the first car; only the 浙A5K321 car is left.
		confirm.findViewById(R.id.imPositiveButton).performClick();
		PtrLooper.waitFor(() -> cars.getAdapter().getCount() == 1);
		assertEquals("浙A5K321", ((CarVo) cars.getAdapter().getItem(0)).getPlateNumber());
		assertEquals(1, BillRoutes.cars(m.id).size());
	}

	@Test
	public void refusesAShortPlateAndAPlateAlreadyAdded() {
		login("13908000022", "pass8e");
		Intent add = new Intent().putExtra("flag", 1);
		WeiZhangIndexActivity index = Robolectric.buildActivity(WeiZhangIndexActivity.class, add).setup().get();
		// A six-character plate is refused with a toast before anything is sent.
		fill(index, "粤A888", "LSGPC52U2BF123456", "B1123456");
		index.findViewById(R.id.weizhang_query_btn).performClick();
		assertEquals("请输入正确的车牌号码", ShadowToast.getTextOfLatestToast());
		fill(index, "粤A88888", "LSGPC52U2BF123456", "B1123456");
		index.findViewById(R.id.weizhang_query_btn).performClick();
		// A full plate saves; the screen finishes with RESULT_OK.
		PtrLooper.waitFor(index::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(index).getResultCode());

		WeiZhangIndexActivity again = Robolectric.buildActivity(WeiZhangIndexActivity.class, add).setup().get();
		// Lowercase "a" is still refused as the plate already added.
		fill(again, "粤a88888", "LSGPC52U2BF123456", "B1123456");
		// Clears the save toast so the wait below only matches the refusal's toast.
		ShadowToast.reset();
		again.findViewById(R.id.weizhang_query_btn).performClick();
		PtrLooper.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("该车辆已添加", ShadowToast.getTextOfLatestToast());
		// A refused plate leaves the screen open.
		assertTrue(!again.isFinishing());
	}

	@Test
	public void picksOneOfMyCarsForTheFineQuery() {
		login("13908000023", "pass8m");
		WeiZhangIndexActivity add = Robolectric.buildActivity(WeiZhangIndexActivity.class, new Intent().putExtra("flag", 1)).setup().get();
		fill(add, "粤B67890", "LGBF5AE02HR098765", "HR098765");
		add.findViewById(R.id.weizhang_car_type_tv).performClick();
		// Picks the first car type in the list, shown later as 大型汽车.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		add.findViewById(R.id.weizhang_query_btn).performClick();
		PtrLooper.waitFor(add::isFinishing);

		// 违章查询页标题栏"我的车辆": 选一辆车带回
		WeiZhangIndexActivity index = Robolectric.buildActivity(WeiZhangIndexActivity.class, new Intent()).setup().get();
		index.getTitleHeaderBar().getmRightBtnView().performClick();
		Intent pick = shadowOf(index).getNextStartedActivity();
		// The fine query passes flag as the String "2", not the int the add and edit intents use.
		assertEquals("2", pick.getStringExtra("flag"));
		MyCarListActivity list = Robolectric.buildActivity(MyCarListActivity.class, pick).setup().get();
		ListView cars = list.findViewById(R.id.mycars_list);
		PtrLooper.waitFor(() -> cars.getAdapter() != null && cars.getAdapter().getCount() == 1);
		row(cars, 0).findViewById(R.id.mycars_list_item_ll).performClick();
		// In picking mode, tapping a car finishes the list at once, with no server call awaited.
		assertTrue(list.isFinishing());
		// Handing the list's result back fills plate, type and engine number on the query screen.
		shadowOf(index).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("粤B67890", ((EditText) index.findViewById(R.id.weizhang_plate_number_et)).getText().toString());
		assertEquals("大型汽车", ((TextView) index.findViewById(R.id.weizhang_car_type_tv)).getText().toString());
		assertEquals("HR098765", ((EditText) index.findViewById(R.id.weizhang_engine_number_et)).getText().toString());
	}

	/** Taps add, fills the add screen the list opens and saves; the list reloads on the result. */
	private static void addCar(MyCarListActivity list, String plate, String frame, String engine) {
		// Adding starts the add screen with int flag 1.
		list.findViewById(R.id.mycar_headerview_add).performClick();
		Intent add = shadowOf(list).getNextStartedActivity();
		assertEquals(1, add.getIntExtra("flag", 0));
		WeiZhangIndexActivity index = Robolectric.buildActivity(WeiZhangIndexActivity.class, add).setup().get();
		fill(index, plate, frame, engine);
		save(list, index);
	}

	private static void save(MyCarListActivity list, WeiZhangIndexActivity index) {
		index.findViewById(R.id.weizhang_query_btn).performClick();
		PtrLooper.waitFor(index::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// Takes the list's started-for-result record, which still holds the add or edit intent,
		// and hands the edit screen's result back under it so the list reloads.
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, shadowOf(index).getResultCode(),
				shadowOf(index).getResultIntent());
	}

	/**
	 * Sets plate, frame and engine number; the car type is left as the screen's default.
	 */
	private static void fill(WeiZhangIndexActivity index, String plate, String frame, String engine) {
		((EditText) index.findViewById(R.id.weizhang_plate_number_et)).setText(plate);
		((EditText) index.findViewById(R.id.weizhang_carframe_number_et)).setText(frame);
		((EditText) index.findViewById(R.id.weizhang_engine_number_et)).setText(engine);
	}

	private static View row(ListView cars, int position) {
		// Builds a fresh row view from the adapter, so the row does not need to be laid out on
		// screen.
		return cars.getAdapter().getView(position, null, cars);
	}
}
