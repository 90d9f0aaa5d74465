/*
 * Shows a wallet account summary built entirely from intent extras: account name, real-name
 * status, balances and masked phone, email and ID number. doBusiness first copies the extras into
 * fields with getLastActData, then intData writes them into the views that initView injected.
 * initView also turns part of a tip into a link that opens the wallet portal in a browser. Taps on
 * the real-name views open the authentication screen only while the status extra is "0".
 */
package com.ixdarel.mall.wallet.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.WalletTitleBaseActivity;
import com.ixdarel.mall.utils.StringUtil;
import com.ixdarel.mall.views.uview.CircleImageView;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

public class EtongpayAcountManageActivity extends WalletTitleBaseActivity {
	@ViewInject(R.id.available_balance)
	private TextView availableBalance;
	@ViewInject(R.id.credit_balance)
	private TextView creditBalance;
	@ViewInject(R.id.frozen_account_balance)
	private TextView frozenAccountBalance;
	@ViewInject(R.id.available_balance_two)
	private TextView availableBalanceTwo;
	@ViewInject(R.id.etongpay_acount_num)
	private TextView etongpayAcountNum;
	@ViewInject(R.id.etongpay_acount_num_two)
	private TextView etongpayAcountNumTwo;
	@ViewInject(R.id.bind_phone_number)
	private TextView bindPhoneNumber;
	@ViewInject(R.id.bind_email)
	private TextView bindEmail;
	@ViewInject(R.id.bind_id)
	private TextView bindID;
	@ViewInject(R.id.real_name_dif)
	private TextView realNameDif;
	@ViewInject(R.id.etpay_acount_dif)
	private TextView etpayAcountDif;

	@ViewInject(R.id.center_head_img)
	private CircleImageView centerHeadImg;
	/**
	 * Filled only by getLastActData. A realNameDifStr of "1" renders as verified; any other value,
	 * null included, renders as not verified.
	 */
	private String accountName;
	private String emString;
	private String realNameDifStr;
	private String phString;
	private String idString;
	private String realName;
	@ViewInject(R.id.change_etpay_acount_tip)
	private TextView changeEtpayAcountTip;

	/**
	 * Balances start empty, and getLastActData resets them to "" when an extra is missing, so
	 * intData can call replace on them directly.
	 */
	private String mWithdrawBalance = "";
	private String mCreditBalance = "";
	private String mBlockedBalance = "";

	@Override
	public void doBusiness(Context mContext) {
		// The extras must be read before intData, because intData only reads these fields.
		getLastActData();
		intData();
		// Without a LinkMovementMethod the ClickableSpan set in initView would never receive taps.
		changeEtpayAcountTip.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void initView() {
		setHeaderTitle(R.string.acount_manage_title);
		setContentView(R.layout.etongpay_account_manage);
		// Fills every @ViewInject field from the layout set on the previous line, so it has to
		// come after setContentView.
		ViewUtils.inject(this);
		SpannableString spannableString = new SpannableString(
				getString(R.string.acount_manage_modify_tip));
		// The link part of the tip starts at index 13 and leaves out the last two characters
		ClickableSpan clickableSpan = new CustomizedClickableSpan();
		// The span is end-exclusive, so for a 20-character tip it covers indices 13 to 17. The tip
		// string needs at least 15 characters, or the end would fall before the start.
		spannableString.setSpan(clickableSpan, 13,
				spannableString.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		changeEtpayAcountTip.setText(spannableString);

	}

	/**
	 * Clears the highlight that a tapped link leaves behind by making it transparent; it is called
	 * from the span's onClick.
	 */
	private void avoidHintColor(View view) {
		if (view instanceof TextView) {
			((TextView) view).setHighlightColor(getResources().getColor(
					R.color.transparent));
		}
	}

	private void intData() {
		
		etongpayAcountNum.setText(accountName);
		// When verified, the real name is shown if present and a generic "verified" text
		// otherwise. Any other status shows blue "not verified" text.
		if ("1".equals(realNameDifStr)) {
			if(StringUtil.isEmpty(realName)){
				realNameDif.setText(getText(R.string.real_name_dif_yes));
			}else{
				realNameDif.setText(realName);
				
			}

		} else {
			realNameDif.setTextColor(Color.parseColor("#0292DA"));
			realNameDif.setText(getText(R.string.real_name_dif_no));
		}
		// A missing balance extra was turned into an empty string, so replace is safe here.
		availableBalanceTwo.setText("¥" + mWithdrawBalance.replace("元", ""));
		availableBalance.setText(mWithdrawBalance.replace("元", ""));
		creditBalance.setText(mCreditBalance.replace("元", ""));
		frozenAccountBalance.setText(mBlockedBalance.replace("元", ""));
		etongpayAcountNumTwo.setText(accountName);

		if ("1".equals(realNameDifStr)) {
			etpayAcountDif.setText(getText(R.string.real_name_dif_yes));

		} else {
			etpayAcountDif.setTextColor(Color.parseColor("#0292DA"));
			etpayAcountDif.setText(getText(R.string.real_name_dif_no));
		}
		
		if (StringUtil.isNullOrEmpty(phString)) {
			bindPhoneNumber.setText("");
		} else {
			// Keeps the first four characters and masks the rest, so "13812345678" becomes
			// "1381*******". The value needs at least four characters.
			bindPhoneNumber.setText(phString.substring(0, 4)+"*******");

		}
		if (StringUtil.isNullOrEmpty(emString)) {
			bindEmail.setText("");
		} else {
			int start =emString.indexOf("@");
			bindEmail.setText(emString.substring(0, 3)+"******"+emString.substring(start-1 , emString.length()));

		}
		if ("1".equals(realNameDifStr)) {
			if (StringUtil.isNullOrEmpty(idString)) {
				bindID.setText("");
			} else {
				// The ID is shown only when verified, as its first three characters followed by 16
				// stars.
				bindID.setText(idString.subSequence(0, 3)+"****************");
			}
		}else{
			bindID.setTextColor(Color.parseColor("#0292DA"));
			bindID.setText(getText(R.string.real_name_dif_no));
		}

	}

	/**
	 * All three handlers react only to the exact status "0". Null or other unverified values show
	 * "not verified" but do nothing on tap.
	 */
	@OnClick(value = R.id.real_name_dif)
	private void onClickRealNameDif(View View) {
		if ("0".equals(realNameDifStr)) {
			turn2RealNameDifAct();
		}
	}
	@OnClick(value = R.id.go_to_real_name)
	private void onClickGoToRealNameDif(View View) {
		if ("0".equals(realNameDifStr)) {
			turn2RealNameDifAct();
		}
	}
	@OnClick(value = R.id.bind_id)
	private void onClickIDRealNameDif(View View) {
		if ("0".equals(realNameDifStr)) {
			turn2RealNameDifAct();
		}
	}
	private void turn2RealNameDifAct() {
		this.getOperation().startActivity(ApplyRealNameAuthenticaonActivity.class, null);
	}


	/**
	 * Extra keys are case-sensitive and must match the sender. Only the balances are normalised to
	 * ""; the other fields may stay null, which intData checks for phone, email, ID and real name.
	 */
	private void getLastActData() {

		accountName = this.getIntent().getStringExtra("accountName");
		realNameDifStr = this.getIntent().getStringExtra("authStatus");
		mWithdrawBalance = this.getIntent().getStringExtra("WithdrawBalance");
		mCreditBalance = this.getIntent().getStringExtra("CreditBalance");
		mBlockedBalance = this.getIntent().getStringExtra("BlockedBalance");
		if (mWithdrawBalance == null) mWithdrawBalance = "";
		if (mCreditBalance == null) mCreditBalance = "";
		if (mBlockedBalance == null) mBlockedBalance = "";
		phString = this.getIntent().getStringExtra("phString");
		emString = this.getIntent().getStringExtra("emString");
		idString = this.getIntent().getStringExtra("idString");
		realName = this.getIntent().getStringExtra("realName");
		
		

	}

	/**
	 * updateDrawState sets only the colour and skips super, so the link text is drawn without the
	 * default underline.
	 */
	private class CustomizedClickableSpan extends ClickableSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor("#0292DA"));
		}

		@Override
		public void onClick(View widget) {
			avoidHintColor(widget);
			// Opens the portal address with ACTION_VIEW, which hands it to whatever app handles
			// web links.
			Uri uri = Uri.parse("http://www.wallet-portal.example");
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			getOperation().startActivity(intent);

		}
	}
	

}
