/*
 * Shows one of several agreement texts, chosen by the serializable "type" extra of type
 * Eenum.ProtocolType. initView sets the layout and injects the annotated views, and doBusiness
 * then sets the header title and text for that type. The "type" extra must be present: a missing
 * bundle or a null type throws when it is dereferenced or used in the switch.
 */
package com.ixdarel.mall.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.common.Eenum;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;

/**
 * 协议
 */
public class ProtocolActivity extends TitleBaseActivity {

	@ViewInject(R.id.txtProtocol)
	private TextView mProtocol;
	@ViewInject(R.id.ll_wallet_style_protocol)
	private LinearLayout mLlWalletStyleProtocol;//钱包样式协议
	@ViewInject(R.id.tv_wallet_style_protocol)
	private TextView mTvWalletStyleProtocol;
	
	
	@Override
	public void doBusiness(Context mContext) {
		Bundle extras = getIntent().getExtras();
		Eenum.ProtocolType type = (Eenum.ProtocolType) extras.getSerializable("type");
		// Regist sets a plain string resource, while the other cases render their resource as HTML
		// through Html.fromHtml; values not listed change nothing.
		switch (type) {
		case Regist:
			setHeaderTitle(R.string.title_protocol_activity);
			mProtocol.setText(R.string.protocol_agreement);
			break;
		case UnionPayTransfer:
			setHeaderTitle(R.string.title_protocol_unionpay_activity);
			mProtocol.setText(Html.fromHtml(getResources().getString(R.string.protocol_unionpay_transfer_agreement)));
			break;
		case PayeeCollection:
			setHeaderTitle(R.string.title_payeecollection_agreement_title);
			mProtocol.setText(Html.fromHtml(getResources().getString(R.string.payeecollection_service_agreement)));
			break;
		case CrediaCardRepayment:
			setHeaderTitle(R.string.title_creditcard_agreement_title);
			mProtocol.setText(Html.fromHtml(getResources().getString(R.string.protocol_credia_repayment_agreement)));
			break;
		case QuickPay:
			setHeaderTitle(R.string.title_quick_pay_service_protocol);
			// QuickPay swaps the plain text view for the wallet-style layout and also restyles the
			// header bar and its back icon.
			mProtocol.setVisibility(View.GONE);
			mLlWalletStyleProtocol.setVisibility(View.VISIBLE);
			mTvWalletStyleProtocol.setText(Html.fromHtml(getResources().getString(R.string.protocol_quick_pay_service)));
			this.mTitleHeaderBar.setBackgroundColor(Color.parseColor("#37363b"));
			this.mTitleHeaderBar.getLeftImageView().setImageResource(R.drawable.title_back);
			break;
		default:
			break;
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_protocol);
		// The @ViewInject fields stay null until this call, so doBusiness can only use them after
		// it.
		ViewUtils.inject(this);
	}
}
