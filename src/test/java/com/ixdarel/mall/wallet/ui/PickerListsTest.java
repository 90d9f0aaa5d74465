/*
 * Robolectric tests that the bank picker and the payee-account picker lay out their loaded rows
 * with real heights. They also check that a finger touch in the middle of a row, not a
 * performItemClick, selects that row. shownRow finds a measured row, and tap sends a touch at its
 * centre through Views.touch, so the list's own touch handling chooses it. The bank picker's
 * result is read from its shadow. The payee picker's result is fed back into the payment
 * collection screen, whose payee account field must then show the tapped account.
 */
package com.ixdarel.mall.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.PtrLooper;
import com.ixdarel.mall.R;
import com.ixdarel.mall.Views;
import com.ixdarel.mall.activity.payeementcollection.PayeementCollectionActivity;
import com.ixdarel.mall.activity.payeementcollection.SelectPayeeAcountActivity;
import com.ixdarel.mall.old.pay.activity.IxdarelPayChooseBankActivity;
import com.ixdarel.mall.old.pay.modle.IxdarelPayBankModle;
import com.ixdarel.mall.wallet.WalletTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The bank and payee pickers: their loaded rows take room on the screen, and a tap on one hands it back. */
public class PickerListsTest extends WalletTest {

	/** The shown row of the list holding this text view id (the first with a height), after a check that it has one. */
	private static View shownRow(ListView l, int textId) {
		// A list with no height lays out no rows, so this is checked first for a clearer failure.
		assertTrue(l.getHeight() > 0);
		for (int i = 0; i < l.getChildCount(); i++) {
			View row = l.getChildAt(i);
			// Children lacking the text view, or not yet measured, are skipped.
			if (row.findViewById(textId) != null && row.getHeight() > 0) return row;
		}
		throw new AssertionError("no row laid out");
	}

	/** A finger's tap on the middle of the row. */
	private static void tap(ListView l, View row) {
		// Row left and top are relative to the list, so for a row with top 100 and height 60 the
		// touch lands at y 130 in list coordinates.
		Views.touch(l, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
	}

	@Test
	public void theBankAndPayeeRowsAreShownAndATappedOneIsReturned() {
		member("13905000143", "王五", "135790", "0");
		IxdarelPayChooseBankActivity banks = Robolectric.buildActivity(IxdarelPayChooseBankActivity.class, new Intent()).setup().get();
		ListView bl = banks.findViewById(R.id.choosebank_list);
		// Rows appear only once the bank list has loaded.
		waitFor(() -> bl.getChildCount() > 0);
		View bank = shownRow(bl, R.id.textView);
		String name = ((TextView) bank.findViewById(R.id.textView)).getText().toString();
		tap(bl, bank);
		waitFor(banks::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(banks).getResultCode());
		// The tap finishes the picker with RESULT_OK and the tapped bank in the choosed extra,
		// whose name must match the row's text.
		assertEquals(name, ((IxdarelPayBankModle) shadowOf(banks).getResultIntent().getSerializableExtra("choosed")).getBankName());

		PayeementCollectionActivity pay = Robolectric.buildActivity(PayeementCollectionActivity.class, new Intent()).setup().get();
		pay.findViewById(R.id.payee_account_rl).performClick();
		Intent open = shadowOf(pay).getNextStartedActivity();
		SelectPayeeAcountActivity payees = Robolectric.buildActivity(SelectPayeeAcountActivity.class, open).setup().get();
		ListView pl = payees.findViewById(R.id.list_payee_acount);
		// The payee list is waited on until it holds more than two children.
		PtrLooper.waitFor(() -> pl.getChildCount() > 2);
		View payee = shownRow(pl, R.id.payee_acount);
		String account = ((TextView) payee.findViewById(R.id.payee_acount)).getText().toString();
		tap(pl, payee);
		PtrLooper.waitFor(payees::isFinishing);
		// The picker's result is routed back to the collection screen by hand, matched through the
		// original request intent.
		shadowOf(pay).receiveResult(open, shadowOf(payees).getResultCode(), shadowOf(payees).getResultIntent());
		assertEquals(account, ((TextView) pay.findViewById(R.id.payee_account)).getText().toString());
	}
}
