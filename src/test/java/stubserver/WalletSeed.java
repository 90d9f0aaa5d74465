package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.List;

/** Tests' access to the stand-in wallet: puts an account in a given state and reads what the server stored. */
public class WalletSeed {

	/** Opens the member's wallet account (if none) with the given real name ("" none), pay password (null none) and balance. */
	public static void account(State.Member m, String realName, String idCard, String payPwd, String balance) {
		// An existing account is reused, so a second call overwrites all four fields instead of
		// opening another.
		WalletRoutes.Account a = WalletRoutes.accounts.get(m.id);
		if (a == null) a = WalletRoutes.open(m);
		a.realName = realName;
		a.idCard = idCard;
		a.payPwd = payPwd;
		// balance must be a decimal string such as "120.50"; anything else makes new BigDecimal
		// throw NumberFormatException.
		a.balance = new BigDecimal(balance);
	}

	/** Binds a card (a number of a seeded bank) to the member's account; quick: bound with an SMS code (payType "2"). */
	public static void card(State.Member m, String no, String holder, boolean quick) {
		// Needs account() first; this opens no account.
		WalletRoutes.Account a = WalletRoutes.accounts.get(m.id);
		WalletRoutes.addCard(a, no, WalletRoutes.bankOf(no), holder, "重庆", "重庆市", quick ? "2" : "1",
				quick ? "BC" + no.substring(12) : "", m.mobile);
	}

	/** A finished record of the account (orderType as the app's OrderType, payType "0" in, "1" out). */
	public static void record(State.Member m, String orderType, String payType, String amount) {
		WalletRoutes.record(WalletRoutes.accounts.get(m.id), orderType, payType, new BigDecimal(amount), "");
	}

	/**
	 * Only this reader works before account(); the others dereference a missing account and throw
	 * NullPointerException.
	 */
	public static boolean hasAccount(State.Member m) {
		return WalletRoutes.accounts.containsKey(m.id);
	}

	public static String balance(State.Member m) {
		// setScale(2) has no rounding mode: "5" gives "5.00", but more than two decimals throws
		// ArithmeticException.
		return WalletRoutes.accounts.get(m.id).balance.setScale(2).toPlainString();
	}

	public static String payPassword(State.Member m) {
		return WalletRoutes.accounts.get(m.id).payPwd;
	}

	public static String realName(State.Member m) {
		return WalletRoutes.accounts.get(m.id).realName;
	}

	public static List<JSONObject> cards(State.Member m) {
		return WalletRoutes.accounts.get(m.id).cards;
	}

	public static List<JSONObject> records(State.Member m) {
		return WalletRoutes.accounts.get(m.id).records;
	}

	public static List<JSONObject> payees(State.Member m) {
		return WalletRoutes.accounts.get(m.id).hist;
	}
}
