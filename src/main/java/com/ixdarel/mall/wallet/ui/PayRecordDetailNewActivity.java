/*
 * Shows the details of one wallet transaction record and lets the user pay for it or recharge it
 * while it is still unpaid. The list entry arrives as the intent extra "TransactionRecord".
 * doBusiness checks it, builds the list header and adapter, and calls loadTransactionRecordDetail.
 * That method reads the account ID from the stored login JSON and requests the detail. The success
 * listener stores the response in recordDetail and calls updateViews, which fills the header and
 * item list, sets the pay button's visibility and reveals the content. When a pay or recharge
 * screen returns, the detail is reloaded and needRefresh is set, so goBack later reports RESULT_OK
 * to the caller.
 */
package com.ixdarel.mall.wallet.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.WalletTitleBaseActivity;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.listener.OnLiteHttpResultListener;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.old.pay.activity.IxdarelPayWebViewActivity;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.pay.utils.FormatTool;
import com.ixdarel.mall.pay.IxdarelAccountV2PayActivity;
import com.ixdarel.mall.pay.OrderIxdarelPayPayActivity;
import com.ixdarel.mall.response.epay.JavaWalletLoginResponse;
import com.ixdarel.mall.response.epay.OnlineRechargeResponse;
import com.ixdarel.mall.response.epay.TransactionRecordDetailResponse;
import com.ixdarel.mall.response.epay.TransactionRecordsResponse;
import com.ixdarel.mall.views.uview.CircleImageView;
import com.ixdarel.mall.wallet.OrderType;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;
import com.plugin.frameworklib.log.LogUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/** Pay record detail page. */
public class PayRecordDetailNewActivity extends WalletTitleBaseActivity {
	
	/**
	 * onActivityResult reloads after this code only on RESULT_OK, but after
	 * REQUEST_CODE_ONLINE_RECHARGE it reloads whatever the result code is.
	 */
	private static final int REQUEST_CODE_PAY = 102;
	private static final int REQUEST_CODE_ONLINE_RECHARGE = 103;
	
	@ViewInject(R.id.content_layout) private LinearLayout contentLayout;														
	@ViewInject(R.id.pay_btn) private Button payBtn;
	@ViewInject(R.id.pay_record_detail_lv) private ListView payRecordDetailLv;
	
	private CircleImageView detailImage;
	private TextView detailAmountText;
	private TextView detailTypeText;
	private TextView payTypeText;
	private PayRecordDetailAdapter payRecordDetailAdapter;
	
	/**
	 * Set after any pay or recharge screen returns to onActivityResult and never reset; goBack
	 * reads it.
	 */
	private boolean needRefresh = false;
	/**
	 * The list entry from the intent supplies the order ID and type for the request, plus the
	 * amount and type label shown in the header.
	 */
	private TransactionRecordsResponse.TransactionRecord record = null;
	/**
	 * Stays null until a response with respCode "0" arrives; toPay dereferences it, which is why
	 * the pay button is only made visible from updateViews.
	 */
	private TransactionRecordDetailResponse recordDetail = null;
	
	/**
	 * The adapter holds this same list object, so updateViews clears and refills it in place and
	 * then notifies the adapter.
	 */
	List<TransactionRecordDetailResponse.DetailItem> detailItems = new ArrayList<TransactionRecordDetailResponse.DetailItem>();
	
	@Override
	public void initView() {
		setHeaderTitle(R.string.wallet_transaction_record);
		setContentView(R.layout.pay_record_detail_new_activity);
		ViewUtils.inject(this);
		
		// INVISIBLE rather than GONE keeps the layout's space but hides empty views until
		// updateViews has filled them.
		contentLayout.setVisibility(View.INVISIBLE);
	}
	
	@SuppressLint("InflateParams") @Override
	public void doBusiness(Context mContext) {
		
		// A missing record or an empty order ID shows a message and ends the screen; the return is
		// needed because finish() does not stop this method from running on.
		record = (TransactionRecordsResponse.TransactionRecord) getIntent().getSerializableExtra("TransactionRecord");
		if (record == null || TextUtils.isEmpty(record.getOrderID())) {
			getOperation().showMsg("参数缺失");
			finish();
			return;
		}
		
		// Inflated with no parent, hence the lint suppression; the header is added before
		// setAdapter, which older ListView versions require.
		View detailHeadView = LayoutInflater.from(this).inflate(R.layout.pay_record_detail_header_new, null);
		detailImage = (CircleImageView) detailHeadView.findViewById(R.id.pay_detail_image);
		detailAmountText = (TextView) detailHeadView.findViewById(R.id.pay_detail_amount);
		detailTypeText = (TextView) detailHeadView.findViewById(R.id.detail_type_textview);
		payTypeText = (TextView) detailHeadView.findViewById(R.id.pay_type_textview);
		payRecordDetailLv.addHeaderView(detailHeadView);
		
		payRecordDetailAdapter = new PayRecordDetailAdapter(this, detailItems);
		payRecordDetailLv.setAdapter(payRecordDetailAdapter);
		
		loadTransactionRecordDetail();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_PAY && resultCode == RESULT_OK) {
			needRefresh = true;
			loadTransactionRecordDetail();
		} else if (requestCode == REQUEST_CODE_ONLINE_RECHARGE) {
			// Any result from the recharge web view, including a cancel, triggers a reload and a
			// refresh of the caller.
			needRefresh = true;
			loadTransactionRecordDetail();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		goBack();
	}
	
	private void goBack() {
		// The caller sees RESULT_OK only if a payment flow ran, so it can rebuild its list;
		// otherwise no result is set.
		if (needRefresh) {
			setResult(RESULT_OK);
		}
		doReturnBack();
	}
	
	/**
	 * Recharge orders, where the order type equals OrderType.Recharge's id, go to onlineRecharge.
	 * For any other order, one IxdarelPayVo is built from the detail's order number and remark and
	 * the list record's total amount, then passed under "data". The detail's type name chooses
	 * between the two pay activities, and both are started with REQUEST_CODE_PAY.
	 */
	@OnClick(R.id.pay_btn) private void toPay(View v) {
		/* 充值支付 */
		if (OrderType.Recharge.getId().equals(recordDetail.getOrderType())) {
			onlineRecharge();
		} else {
			Bundle bundle = new Bundle();
			ArrayList<IxdarelPayVo> ixdarelPayVos = new ArrayList<IxdarelPayVo>();
			IxdarelPayVo vo = new IxdarelPayVo();
			vo.setOrderGroupId(recordDetail.getOrderNo());
			vo.setOrderAmount(record.getTotalAmount());
			vo.setOrderDesc(recordDetail.getRemark());
			ixdarelPayVos.add(vo);
			bundle.putParcelableArrayList("data", ixdarelPayVos);
			
			/* 购物或者便民服务 */
			if ("购物".equals(recordDetail.getOrderTypeName()) || "便民服务".equals(recordDetail.getOrderTypeName())) {
				getOperation().startActivityForResult(IxdarelAccountV2PayActivity.class, bundle, REQUEST_CODE_PAY);
			}
			/* 其它类型 */
			else {
				getOperation().startActivityForResult(OrderIxdarelPayPayActivity.class, bundle, REQUEST_CODE_PAY);
			}
		}
	}
	
	/**
	 * 在线充值.
	 */
	private void onlineRecharge() {
		// Reads the login data again. Any exception while reading or parsing it leaves accountID
		// empty, which then closes the whole screen with a "not logged in" message.
		String accountID = "";
		String mobile = "";
		try {
			String loginJsonStr = IxdarelPayLoginDatamanager.getInstance(getApplication()).getLoginData();
			JavaWalletLoginResponse loginResponse = JSON.parseObject(loginJsonStr, JavaWalletLoginResponse.class);
			accountID = loginResponse.getAccountID();
			mobile = loginResponse.getMobileNum();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(accountID)) {
			getOperation().showMsg("钱包账户未登陆");
			finish();
		} else {
			showProgress(false);
			// The recharge request is built from the loaded detail's fields, and its result is
			// delivered to onlineRechargeListener.
			EpayManager.getInstance().onlineRecharge(this, accountID, recordDetail.getOrderID(), recordDetail.getName(),
					mobile, recordDetail.getAmount(), recordDetail.getPayBankAccount(), recordDetail.getPayBankName(),
					recordDetail.getBankPro(), recordDetail.getBankCity(), onlineRechargeListener);
		}
	}
	
	/**
	 * Both callbacks dismiss the progress dialog; a failure shows no message to the user.
	 */
	private OnLiteHttpResultListener<OnlineRechargeResponse> onlineRechargeListener = new OnLiteHttpResultListener<OnlineRechargeResponse>() {
		
		@Override
		public void onSuccess(OnlineRechargeResponse data, Response res) {
			cancelProgress();
			handleOnlineRechargeRequestSuccess(data);
		}
		
		@Override
		public void onFailure(HttpException e, Response res) {
			cancelProgress();
		}
	};
	
	/**
	 * Only respCode "0" is acted on; other codes are ignored without a message. getDate() carries
	 * the HTML string that the web view receives as "htmlstr"; if it is empty, the result is only
	 * logged.
	 */
	private void handleOnlineRechargeRequestSuccess(OnlineRechargeResponse data) {
		if (data == null) {
			getOperation().showMsg("数据为空");
		} else if ("0".equals(data.getRespCode())) {
			if (TextUtils.isEmpty(data.getDate())) {
				LogUtils.i("Online recharge return data is empty.");
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("htmlstr", data.getDate());
				getOperation().startActivityForResult(IxdarelPayWebViewActivity.class, bundle, REQUEST_CODE_ONLINE_RECHARGE);
			}
		}
	}
	
	/**
	 * Called from doBusiness and again from onActivityResult. It uses the same login check as
	 * onlineRecharge, then requests the detail for the record's order ID and type.
	 */
	private void loadTransactionRecordDetail() {
		String accountID = "";
		try {
			String loginJsonStr = IxdarelPayLoginDatamanager.getInstance(getApplication()).getLoginData();
			JavaWalletLoginResponse loginResponse = JSON.parseObject(loginJsonStr, JavaWalletLoginResponse.class);
			accountID = loginResponse.getAccountID();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(accountID)) {
			getOperation().showMsg("钱包账户未登陆");
			finish();
		} else {
			showProgress();
			EpayManager.getInstance().transactionRecordDetail(PayRecordDetailNewActivity.this, accountID, record.getOrderID(), record.getOrderType(),
					transactionRecordDetailListener);
		}
	}
	
	private OnLiteHttpResultListener<TransactionRecordDetailResponse> transactionRecordDetailListener = new OnLiteHttpResultListener<TransactionRecordDetailResponse>() {
		
		@Override
		public void onSuccess(TransactionRecordDetailResponse data, Response res) {
			cancelProgress();
			handleTransactionRecordDetailSuccess(data);
		}
		
		@Override
		public void onFailure(HttpException e, Response res) {
			cancelProgress();
		}
	};
	
	/**
	 * A non-"0" respCode leaves recordDetail and the views as they were, so on a first load the
	 * content stays hidden.
	 */
	private void handleTransactionRecordDetailSuccess(TransactionRecordDetailResponse data) {
		if (data == null) {
			getOperation().showMsg("数据为空");
		} else if ("0".equals(data.getRespCode())) {
			recordDetail = data;
			updateViews(data);
		}
	}
	
	/**
	 * The parameter shadows the field and is the same object stored just before the call. The
	 * amount always comes from the list record, prefixed with "¥". The label defaults to incoming
	 * and switches to outgoing when payType is "1". A trade status of "0" (pending) turns the
	 * amount orange and shows the pay button; any other status leaves it grey and hides the
	 * button. For example, payType "1" with tradeStatus "0" gives an outgoing label, an orange
	 * amount and a visible button.
	 */
	private void updateViews(TransactionRecordDetailResponse recordDetail) {
		
		int color = Color.parseColor("#646464");
		
		String amount = "¥" + FormatTool.formatPriceStr(record.getTotalAmount());
		loadOrderTypeImage();
		payTypeText.setText("入账金额：");
		//1代表出账
		if ("1".equals(recordDetail.getPayType())) {
			payTypeText.setText("出账金额：");
		}
		
    	//0待支付
    	if ("0".equals(recordDetail.getTradeStatus())) {
    		color = Color.parseColor("#f0571d");
    	}
		
		detailAmountText.setText(amount);
		detailAmountText.setTextColor(color);
		
		detailTypeText.setText(record.getOrderTypeString());
		
		detailItems.clear();
		// Detail rows are derived from the response together with the list record; a null result
		// leaves the list empty.
		List<TransactionRecordDetailResponse.DetailItem> items = recordDetail.getDetailItems(record);
		if (items != null) {
			detailItems.addAll(items);
		}
		payRecordDetailAdapter.notifyDataSetChanged();
		
		if ("0".equals(recordDetail.getTradeStatus())) {
			payBtn.setVisibility(View.VISIBLE);
		} else {
			payBtn.setVisibility(View.GONE);
		}
		
		contentLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Compares the record's type label with eleven fixed labels and loads the matching bundled
	 * icon into the header image. The labels are all distinct, so at most one branch runs; an
	 * unmatched label leaves the image as the layout set it.
	 */
	private void loadOrderTypeImage() {
		if ("充值".equals(record.getOrderTypeString())) {
			Picasso
			.with(this)
			.load(R.drawable.icon_recharge_high)
			.into(detailImage);
		}
		if ("转账".equals(record.getOrderTypeString())) {
			Picasso
			.with(this)
			.load(R.drawable.icon_tranfer_high)
			.into(detailImage);
		}
		if ("提现".equals(record.getOrderTypeString())) {
			Picasso
			.with(this)
			.load(R.drawable.icon_withdrawals_high)
			.into(detailImage);
		}
		if ("退款".equals(record.getOrderTypeString())) {
			Picasso
			.with(this)
			.load(R.drawable.icon_refund_high)
			.into(detailImage);
		}
		if ("购物".equals(record.getOrderTypeString())) {
			Picasso
			.with(this)
			.load(R.drawable.icon_shopping_high)
			.into(detailImage);
		}
		if ("便民服务".equals(record.getOrderTypeString())) {
			Picasso
			.with(this)
			.load(R.drawable.icon_convenience_high)
			.into(detailImage);
		}
		if ("金融理财".equals(record.getOrderTypeString())) {
			Picasso
			.with(this)
			.load(R.drawable.icon_financial_high)
			.into(detailImage);
		}
		if ("购买保险".equals(record.getOrderTypeString())) {
			Picasso
			.with(this)
			.load(R.drawable.icon_insurance_high)
			.into(detailImage);
		}
		if ("代收货款".equals(record.getOrderTypeString())) {
			Picasso
			.with(this)
			.load(R.drawable.icon_collection_high)
			.into(detailImage);
		}
		if ("分润".equals(record.getOrderTypeString())) {
			Picasso
			.with(this)
			.load(R.drawable.icon_profit_high)
			.into(detailImage);
		}
		if ("其他类型".equals(record.getOrderTypeString())) {
			Picasso
			.with(this)
			.load(R.drawable.icon_other_high)
			.into(detailImage);
		}
	}
	
	/**
	 * Reads the activity's own detailItems list directly. getItem returns null and getItemId
	 * returns 0, so neither can be used to identify a row. The ListView wraps this adapter when a
	 * header is added, so positions passed here exclude the header.
	 */
	static class PayRecordDetailAdapter extends BaseAdapter {
		
		private Context context;
		private List<TransactionRecordDetailResponse.DetailItem> detailItems;
		
		public PayRecordDetailAdapter(Context context, List<TransactionRecordDetailResponse.DetailItem> detailItems) {
			this.context = context;
			this.detailItems = detailItems;
		}
		
		@Override
		public int getCount() {
			return detailItems == null ? 0 : detailItems.size();
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new view stores its two TextViews in a Holder tag, and a reused
			// view gets them back from that tag instead of searching again.
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.pay_record_detail_item_new, null);
				holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
				holder.valueTv = (TextView) convertView.findViewById(R.id.value_tv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			TransactionRecordDetailResponse.DetailItem modle = detailItems.get(position);
			holder.nameTv.setText(modle.getName());
			holder.valueTv.setText(modle.getValue());
			return convertView;
		}
		
		class Holder {
			TextView nameTv;
			TextView valueTv;
		}
	}
}
