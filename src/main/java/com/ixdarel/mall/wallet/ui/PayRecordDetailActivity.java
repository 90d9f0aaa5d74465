/*
 * Shows the details of one wallet transaction that arrives as a serializable extra. It loads the
 * detail through EpayManager using the account ID from the stored wallet login, then fills a
 * header (signed amount, colour, type) and a list of name/value rows. While the trade status is
 * "0", a pay button starts either online recharge or order payment. When either flow returns, the
 * detail is reloaded and needRefresh is set, so that leaving passes RESULT_OK back to the caller.
 */
package com.ixdarel.mall.wallet.ui;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixdarel.mall.R;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.listener.OnLiteHttpResultListener;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.old.pay.activity.IxdarelPayWebViewActivity;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.pay.utils.FormatTool;
import com.ixdarel.mall.pay.OrderIxdarelPayPayActivity;
import com.ixdarel.mall.response.epay.JavaWalletLoginResponse;
import com.ixdarel.mall.response.epay.OnlineRechargeResponse;
import com.ixdarel.mall.response.epay.TransactionRecordDetailResponse;
import com.ixdarel.mall.response.epay.TransactionRecordsResponse;
import com.ixdarel.mall.views.uview.StartCustomTextView;
import com.ixdarel.mall.wallet.OrderType;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;
import com.plugin.frameworklib.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PayRecordDetailActivity extends WalletBaseActivity implements View.OnClickListener {
    /**
     * These request codes tell onActivityResult which pay flow has returned.
     */
    private static final int REQUEST_CODE_PAY = 0x66;
    private static final int REQUEST_CODE_ONLINE_RECHARGE = 0x67;
    private LinearLayout contentLayout;
    /**
     * Set once either pay flow comes back; goBack reads it.
     */
    private boolean needRefresh = false;
    private TransactionRecordsResponse.TransactionRecord record = null;
    /**
     * Stays null until the first detail response with respCode "0". The pay button is shown only
     * after that point, so toPay can rely on it.
     */
    private TransactionRecordDetailResponse recordDetail = null;
    private Button payBtn;
    private ImageView detailImage;
    private TextView detailAmountText;
    private TextView detailTypeText;
    private ListView payRecordDetailLv;
    private PayRecordDetailAdapter payRecordDetailAdapter;
    private TextView menoy_symbol_tv;

    /**
     * The adapter holds this same list instance. updateViews clears and refills it in place, so
     * reassigning the field would leave the adapter showing the old list.
     */
    List<TransactionRecordDetailResponse.DetailItem> detailItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_record_detail_activity);
        record = (TransactionRecordsResponse.TransactionRecord) getIntent().getSerializableExtra("TransactionRecord");
        // Without a record or order ID there is nothing to load. The return keeps initViews and
        // the request from running after finish.
        if (record == null || TextUtils.isEmpty(record.getOrderID())) {
            getOperation().showMsg("参数缺失");
            finish();
            return;
        }
        initViews();
        loadTransactionRecordDetail();
    }

    private void initViews() {
        TextView textTitle = (TextView) findViewById(R.id.text_title);
        textTitle.setText("账单详情");
        findViewById(R.id.left_top_lay).setOnClickListener(this);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        // Kept hidden until updateViews succeeds, so an empty header is not shown while loading.
        contentLayout.setVisibility(View.INVISIBLE);
        payBtn = (Button) findViewById(R.id.pay_btn);
        payBtn.setOnClickListener(this);

        payRecordDetailLv = (ListView) findViewById(R.id.pay_record_detail_lv);
        View detailHeadView = LayoutInflater.from(this).inflate(R.layout.pay_record_detail_header, null);
        detailImage = (ImageView) detailHeadView.findViewById(R.id.pay_detail_image);
        menoy_symbol_tv = (TextView) detailHeadView.findViewById(R.id.menoy_symbol_tv);
        detailAmountText = (TextView) detailHeadView.findViewById(R.id.pay_detail_amount);
        detailTypeText = (TextView) detailHeadView.findViewById(R.id.detail_type_textview);

        // The header is added before setAdapter, which older Android versions require. ListView
        // then offsets positions itself, so getView indexes detailItems from 0.
        payRecordDetailLv.addHeaderView(detailHeadView);
        payRecordDetailAdapter = new PayRecordDetailAdapter(this, detailItems);
        payRecordDetailLv.setAdapter(payRecordDetailAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_btn:
                toPay();
                break;
            case R.id.left_top_lay:
                goBack();
                break;
            default:
                break;
        }
    }

    private void toPay() {
        // Recharge orders go back through online recharge. Any other order is paid as a single
        // IxdarelPayVo, built from the detail's order number and remark and the record's total
        // amount.
        if (OrderType.Recharge.getId().equals(recordDetail.getOrderType())) {
            onlineRecharge();
        } else {

            Bundle bundle = new Bundle();
            ArrayList<IxdarelPayVo> ixdarelPayVos = new ArrayList<IxdarelPayVo>();
            IxdarelPayVo vo=new IxdarelPayVo();
            vo.setOrderGroupId(recordDetail.getOrderNo());
            vo.setOrderAmount(record.getTotalAmount());
            vo.setOrderDesc(recordDetail.getRemark());
            ixdarelPayVos.add(vo);
            bundle.putParcelableArrayList("data", ixdarelPayVos);
            getOperation().startActivityForResult(OrderIxdarelPayPayActivity.class, bundle, REQUEST_CODE_PAY);
        }

    }

    private void onlineRecharge() {
        String accountID = "";
        String mobile = "";
        try {
            // A missing or unparsable login leaves accountID empty, so the check below finishes
            // the activity instead of sending a request. mobile may stay "".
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
            return;
        }

        showProgress(false);
        EpayManager.getInstance().onlineRecharge(this, accountID, recordDetail.getOrderID(),
                recordDetail.getName(), mobile, recordDetail.getAmount(),
                recordDetail.getPayBankAccount(), recordDetail.getPayBankName(), recordDetail.getBankPro(), recordDetail.getBankCity(), onlineRechargeListener);
    }

    /**
     * Both outcomes dismiss the progress indicator; a failure shows nothing else.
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

    private void handleOnlineRechargeRequestSuccess(OnlineRechargeResponse data) {
        if (data == null) {
            getOperation().showMsg("数据为空");
            return;
        }
        // Only respCode "0" counts as success. The returned HTML is passed as "htmlstr" to the web
        // view, and other codes are ignored silently.
        if ("0".equals(data.getRespCode())) {
            if (TextUtils.isEmpty(data.getDate())) {
                LogUtils.i("Online recharge return data is empty.");
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("htmlstr", data.getDate());
                getOperation().startActivityForResult(IxdarelPayWebViewActivity.class, bundle, REQUEST_CODE_ONLINE_RECHARGE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Order payment reloads only on RESULT_OK, while the recharge web view triggers a reload
        // whatever its result code.
        if (requestCode == REQUEST_CODE_PAY && resultCode == RESULT_OK) {
            needRefresh = true;
            loadTransactionRecordDetail();
        } else if (requestCode == REQUEST_CODE_ONLINE_RECHARGE) {
            needRefresh = true;
            loadTransactionRecordDetail();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * A result is set only if a pay flow has returned; otherwise the caller gets no result.
     */
    private void goBack() {
        if (needRefresh) {
            setResult(RESULT_OK);
        }
        doReturnBack();
    }

    /**
     * Uses the same login lookup as onlineRecharge and asks for the detail by the record's order
     * ID and order type.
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
            return;
        }
        showProgress();
        EpayManager.getInstance().transactionRecordDetail(this, accountID, record.getOrderID(),
                record.getOrderType(), transactionRecordDetailListener);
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

    private void handleTransactionRecordDetailSuccess(TransactionRecordDetailResponse data) {
        if (data == null) {
            getOperation().showMsg("数据为空");
            return;
        }

        // Other response codes leave the previous recordDetail and views as they were, so the
        // first load can leave the content hidden.
        if ("0".equals(data.getRespCode())) {
            recordDetail = data;
            updateViews(data);
        }

    }

    /**
     * The parameter shadows the recordDetail field; this method reads only the parameter and
     * record.
     */
    private void updateViews(TransactionRecordDetailResponse recordDetail) {
        int color = Color.parseColor("#646464");


        // The sign is "+" unless payType is "1". The amount always comes from the record's total,
        // not from the detail.
        String amount = "+" + FormatTool.formatPriceStr(record.getTotalAmount());
        if ("1".equals(recordDetail.getPayType())) {
            amount = "-" + FormatTool.formatPriceStr(record.getTotalAmount());
        }

        // Trade status "0" is the same condition that shows the pay button, and it turns the
        // amount orange.
        if ("0".equals(recordDetail.getTradeStatus())) {
            color = Color.parseColor("#f0571d");
        }

        detailAmountText.setText(amount);

        detailAmountText.setTextColor(color);


        // Joins the order type text and the pay type label with "-".
        detailTypeText.setText(record.getOrderTypeString() + "-" + Eenum.WalletPayType.getValueByKey(recordDetail.getPayType()));
        detailItems.clear();
        // getDetailItems builds rows from both the detail and the record; a null result leaves the
        // list empty.
        List<TransactionRecordDetailResponse.DetailItem> items = recordDetail.getDetailItems(this.record);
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
     * Static, so it keeps no reference to the activity beyond the context it is given. getItem and
     * getItemId return placeholders that nothing in this file reads.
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
            Holder holder;
            // Inflates a row only when no recycled view exists, and caches its two text views in
            // the tag for reuse.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.pay_record_detail_item, null);
                holder.nameTv = (StartCustomTextView) convertView.findViewById(R.id.name_tv);
                holder.valueTv = (StartCustomTextView) convertView.findViewById(R.id.value_tv);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            TransactionRecordDetailResponse.DetailItem modle = detailItems.get(position);
            holder.nameTv.setMText(modle.getName());
            holder.valueTv.setMText(modle.getValue());
            return convertView;
        }

        class Holder {
            StartCustomTextView nameTv;
            StartCustomTextView valueTv;
        }
    }


}
