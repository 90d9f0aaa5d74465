/*
 * Opens QuickPayActivity by its own intent for a member whose wallet account and cards are seeded
 * through WalletSeed. open() waits for the loading dialog shown at start to close, which marks the
 * card list as read. Rows are read by asking the adapter for each view. The test then posts
 * UPDATE_VIEW on the default EventBus to make the screen reload, and finally opens it for a member
 * with no cards to check the empty message.
 */
package com.ixdarel.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.Views;
import com.ixdarel.mall.event.SimpleEvent;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.WalletSeed;

/** 快捷支付: nothing in the tree starts it; it is declared and opens by its intent, listing the member's bound cards. */
public class QuickPayActivityTest extends ServerTest {

	/** Opens the screen by its intent and waits until its card list has been read (its loading dialog, shown as it opens, closes). */
	private static QuickPayActivity open() {
		QuickPayActivity a = Robolectric.buildActivity(QuickPayActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), QuickPayActivity.class)).setup().get();
		// The latest dialog right after setup is the one the screen showed while opening. Its
		// closing is the sign that the card list has been read.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		return a;
	}

	private static List<String> row(ListView list, int i) {
		// Asking the adapter with a null convertView builds a fresh row each time, so the texts
		// are read whether or not the ListView has laid out any rows.
		View row = list.getAdapter().getView(i, null, list);
		List<String> out = new ArrayList<>();
		// The texts are collected in this order: bank name, short card number, holder.
		for (int id : new int[] { R.id.tv_credit_card_list_bank_name, R.id.tv_credit_card_list_card_short_number,
				R.id.tv_credit_card_list_possessor }) {
			out.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return out;
	}

	@Test
	public void listsTheMembersQuickPayCardsOrSaysThereAreNone() {
		State.Member m = login("13931000011", "secret5");
		WalletSeed.account(m, "张三", "50010119900101123X", "135790", "0");
		// Two cards are seeded, one with the flag true and one with it false, and the list is
		// expected to show both.
		WalletSeed.card(m, "6222021234567890", "张三", true);
		WalletSeed.card(m, "6228481234567891", "张三", false);
		QuickPayActivity a = open();
		ListView list = a.findViewById(R.id.lv_quick_pay_bank_list);
		assertEquals(2, list.getAdapter().getCount());
		// The short number keeps the first and last four digits of the seeded card number and
		// masks the middle groups with asterisks.
		assertEquals(List.of("中国工商银行", "6222 **** **** 7890", "张三"), row(list, 0));
		assertEquals(List.of("中国农业银行", "6228 **** **** 7891", "张三"), row(list, 1));
		assertFalse(Views.shownTexts(a.getWindow().getDecorView()).contains("没有银行卡记录"));
		// 刷新 (UPDATE_VIEW) 后仍是同一份快捷支付卡列表
		EventBus.getDefault().post(new SimpleEvent(SimpleEvent.UPDATE_VIEW));
		// The event makes the screen show a new loading dialog. Waiting for that dialog to close
		// ensures the reload has finished before the rows are read again.
		Dialog reload = ShadowDialog.getLatestDialog();
		waitFor(() -> !reload.isShowing());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(List.of("中国农业银行", "6228 **** **** 7891", "张三"), row(list, 1));

		// 没有绑卡的会员
		State.Member none = login("13931000012", "secret5");
		// An account with empty names and no cards: the list is expected to be empty and the
		// no-card message to show.
		WalletSeed.account(none, "", "", null, "0");
		QuickPayActivity b = open();
		assertEquals(0, ((ListView) b.findViewById(R.id.lv_quick_pay_bank_list)).getAdapter().getCount());
		assertTrue(Views.shownTexts(b.getWindow().getDecorView()).contains("没有银行卡记录"));
	}
}
