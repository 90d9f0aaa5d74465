/*
 * Checks the passenger picker. A member with no contacts sees the empty message and cannot
 * confirm. Two contacts are then added through the contact manager screen the picker opens. Only
 * one is checked, and the test asserts that confirming finishes the picker with
 * RESULT_CODE_CONTACOTOR and exactly that contact in the CONTACTORS list.
 */
package com.ixdarel.mall.activity.trainticket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.member.ContactPersonManagerActivity;
import com.ixdarel.mall.response.user.ContactsListResult;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BuyTrainTicketActivityTest extends TravelScreens {

	@Test
	public void picksPassengersAmongTheContactsAndAddsNewOnes() {
		login("13911000201", "train11");
		BuyTrainTicketActivity picker = start(BuyTrainTicketActivity.class, new Intent());
		text(root(picker), "联系人为空，请添加联系人");
		picker.findViewById(R.id.confirm_passenger_btn).performClick();
		// Confirming with nobody checked only toasts; the picker stays open.
		assertEquals("请先选择乘客", ShadowToast.getTextOfLatestToast());

		// Each pass taps add, follows the manager screen it starts, fills name, mobile and ID
		// card, and saves.
		for (String[] p : new String[][] { { "吴桐", "13911000211", "110101199001011237" }, { "郑言", "13911000212", "110105198512032348" } }) {
			picker.findViewById(R.id.add_passenger_btn).performClick();
			ContactPersonManagerActivity add = follow(picker, ContactPersonManagerActivity.class);
			((EditText) add.findViewById(R.id.account_username)).setText(p[0]);
			((EditText) add.findViewById(R.id.account_mobiel)).setText(p[1]);
			((EditText) add.findViewById(R.id.account_idcard)).setText(p[2]);
			add.findViewById(R.id.add_account_btn).performClick();
			// Waits until the manager screen finishes before the next add tap, so two manager
			// screens are never open together.
			waitFor(add::isFinishing);
		}
		ListView list = picker.findViewById(R.id.passenger_list);
		// The list fills from the server's answer, so this waits until the second name shows.
		waitFor(() -> rows(list, R.id.contact_name).contains("郑言"));

		// 郑言 only
		View row = text(root(picker), "郑言");
		while (row.getParent() != list) row = (View) row.getParent();
		((CheckBox) row.findViewById(R.id.selete_passenger)).performClick();
		picker.findViewById(R.id.confirm_passenger_btn).performClick();
		// Confirming finishes the picker asynchronously; the result is read only once it is
		// finishing.
		waitFor(picker::isFinishing);
		assertEquals(BuyTrainTicketActivity.RESULT_CODE_CONTACOTOR, shadowOf(picker).getResultCode());
		ArrayList<ContactsListResult.McontactsList> chosen = shadowOf(picker).getResultIntent()
				.getParcelableArrayListExtra(BuyTrainTicketActivity.CONTACTORS);
		assertEquals(1, chosen.size());
		assertEquals("郑言", chosen.get(0).getUsername());
		assertEquals("110105198512032348", chosen.get(0).getIdCard());
	}
}
