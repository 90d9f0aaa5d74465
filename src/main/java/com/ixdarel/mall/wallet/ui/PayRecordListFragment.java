/*
 * Shows a paged wallet transaction history for one bill type, taken from the fragment arguments,
 * with records grouped under month headers. A pull-to-refresh, started automatically once after
 * doBusiness, runs reload, which aborts any pending request, clears all state and fetches the
 * first page; scrolling near the end fetches the next pages. Each request is sent only after
 * checks for network, a logged-in member and a parsed wallet login with an account id. The
 * listener appends the records to groupedRecords, which the adapter reads by reference, so every
 * change is followed by notifyDataSetChanged and re-expanding the groups.
 */
package com.ixdarel.mall.wallet.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.MyFragment;
import com.ixdarel.mall.R;
import com.ixdarel.mall.listener.OnLiteHttpResultListener;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.pay.utils.FormatTool;
import com.ixdarel.mall.response.epay.JavaWalletLoginResponse;
import com.ixdarel.mall.response.epay.TransactionRecordsResponse;
import com.ixdarel.mall.response.epay.TransactionRecordsResponse.TransactionRecord;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.uview.CircleImageView;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.response.Response;
import com.plugin.frameworklib.log.LogUtils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PayRecordListFragment extends MyFragment {

    /**
     * The request in flight, kept so reset can abort it before a reload starts over.
     */
    private Request request = null;

    /**
     * The same list instance is handed to the adapter. Groups are in arrival order, and each holds
     * consecutive records of one month.
     */
    private List<GroupedTransactionRecord> groupedRecords = new ArrayList<GroupedTransactionRecord>();
    private PayRecordListAdapter payRecordListAdapter;
    /**
     * Number of pages appended so far. The next request asks for page curPage + 1, so the first
     * request is page 1.
     */
    private int curPage = 0;
    private final int pageSize = 20;
    /**
     * Total record count from the last successful non-empty response; hasMore compares it with
     * pageSize and curPage.
     */
    private int toltalCount = 0;
    private PtrClassicFrameLayout refreshLayout;
    private ExpandableListView payRecordListElv;
    private View emptyView;
    private View loadingView;
    /**
     * True until the first request of a load cycle is sent. While true, hasMore always allows
     * loading and the scroll listener never triggers paging.
     */
    private boolean isFirst = true;
    /**
     * Blocks overlapping requests. It is set just before sending and cleared in both listener
     * callbacks and in reset.
     */
    private boolean isLoading = false;

    /**
     * The billType stored here is read back from the arguments for every request.
     */
    public static PayRecordListFragment newInstance(String billType) {
        PayRecordListFragment f = new PayRecordListFragment();
        Bundle args = new Bundle();
        args.putString("billType", billType);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.pay_record_list_fragment;
    }

    @Override
    public void doBusiness(Context arg0) {
        // autoRefresh opens the pull header and calls onRefreshBegin, so the first page goes
        // through the same reload path as a manual pull.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();//自动刷新
            }
        }, 100);
    }

    @Override
    public void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle data) {
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.refresh_layout);
        payRecordListElv = (ExpandableListView) view.findViewById(R.id.pay_record_list_eLv);
        emptyView = (View) view.findViewById(R.id.pay_record_list_empty_layout);
        // The footer row is shown only while a later page loads. The list stays INVISIBLE until
        // data arrives, and the first page shows progress only in the pull header.
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.jd_product_list_footer_view_loading, null);
        payRecordListElv.addFooterView(loadingView);
        payRecordListElv.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);

        payRecordListAdapter = new PayRecordListAdapter(getActivity(), groupedRecords);
        payRecordListElv.setAdapter(payRecordListAdapter);

        // Consuming every group click keeps month headers from collapsing; groups are expanded
        // after each load instead.
        payRecordListElv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        payRecordListElv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible row is within 5 of the end of the flattened rows,
                // which are groups, children and footer. For example, with totalItemCount 25,
                // firstVisibleItem 10 and visibleItemCount 10, 20 >= 20 triggers a load. onScroll
                // fires repeatedly, so isLoading and hasMore inside loadTransactionRecords keep
                // this from sending duplicate requests.
                if (!isFirst && firstVisibleItem + visibleItemCount >= totalItemCount - 5) {
                    loadTransactionRecords();
                }
            }
        });

        payRecordListElv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The detail screen is started for a result through the host activity.
                // PayRecordListNewActivity checks REQUEST_CODE_PAY_RECORD_DETAIL and rebuilds its
                // tabs when the result is RESULT_OK.
                TransactionRecord transactionRecord = (TransactionRecord) payRecordListAdapter.getChild(groupPosition, childPosition);
                if (transactionRecord != null)
                    transactionRecord.startPayRecordDetailActivityForResult(getActivity(), PayRecordListNewActivity.REQUEST_CODE_PAY_RECORD_DETAIL);
                return true;
            }
        });

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                reload();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, payRecordListElv, header);
            }
        });

        refreshLayout.setLastUpdateTimeRelateObject(this);
    }

    private void reload() {
        // reset must run first: it sets isFirst so hasMore passes, and it clears isLoading so the
        // new request is not blocked.
        this.reset();
        loadTransactionRecords();
    }

    /**
     * Returns paging state, data and footer to how they were before the first load, keeping the
     * adapter in step with the cleared list.
     */
    private void reset() {
        if (request != null)
            request.abort();
        loadingView.setVisibility(View.GONE);
        groupedRecords.clear();
        if (payRecordListAdapter != null) {
            payRecordListAdapter.notifyDataSetChanged();
        }
        curPage = 0;
        toltalCount = 0;
        isFirst = true;
        isLoading = false;
    }

    /**
     * Every early return completes a running refresh so the pull header does not stay open. The
     * checks run in order: a request already in flight, no more pages, no network, no member id,
     * no wallet account.
     */
    private void loadTransactionRecords() {
        if (isLoading) {
            return;
        }
        if (!hasMore()) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.refreshComplete();
            }
            return;
        }

        if (!Utils.isNetworkAvailable(getActivity())) {
            getOperation().showMsg(getString(R.string.network_exception));
            if (refreshLayout.isRefreshing()) {
                refreshLayout.refreshComplete();
            }
            return;
        }

        // The member id only confirms a store login; the request itself uses the wallet account id
        // and mobile number.
        String memberId = "";
        if (UserManager.getInstance().isCheckLogin()) {
            memberId = UserManager.getInstance().getLoginUser().getMemberVO().getId();
        }
        if (TextUtils.isEmpty(memberId)) {
            getOperation().showMsg("请先登录");
            if (refreshLayout.isRefreshing()) {
                refreshLayout.refreshComplete();
            }
            return;
        }

        JavaWalletLoginResponse javaWalletLoginResponse = null;
        // Any read or parse failure leaves the response null and is handled below like a missing
        // wallet login.
        try {
            String loginJsonStr = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2()).getLoginData();
            javaWalletLoginResponse = JSON.parseObject(loginJsonStr, JavaWalletLoginResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (javaWalletLoginResponse == null || TextUtils.isEmpty(javaWalletLoginResponse.getAccountID())) {
            getOperation().showMsg("钱包未登录");
            if (refreshLayout.isRefreshing()) {
                refreshLayout.refreshComplete();
            }
            return;
        }

        // Set before sending, so scroll events during the request return at the first check.
        isLoading = true;
        // The first page of a cycle keeps the list hidden; later pages show the list with the
        // footer spinner.
        if (isFirst) {
            isFirst = false;
            payRecordListElv.setVisibility(View.INVISIBLE);
        } else {
            payRecordListElv.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
        }
        // curPage advances only after a successful non-empty page, so a page whose request failed
        // is asked for again on the next trigger.
        request = EpayManager.getInstance().transactionRecords(getActivity(), javaWalletLoginResponse.getAccountID(), javaWalletLoginResponse.getMobileNum(), getArguments().getString("billType"), pageSize, curPage + 1, transactionRecordsListener);
    }

    private boolean hasMore() {
        // While isFirst is true a request is always allowed. After that, loading continues only
        // while the page total that Utils.getTotalPage computes from toltalCount and pageSize
        // exceeds the pages already loaded.
        return isFirst || Utils.getTotalPage(toltalCount, (long) pageSize) > curPage;
    }

    /**
     * Only respCode "0" adds data; a null response only shows a message, and any other code leaves
     * the list unchanged.
     */
    private void handleLoadTransactionRecordsSuccess(TransactionRecordsResponse transactionRecordsResponse) {
        if (transactionRecordsResponse == null) {
            getOperation().showMsg("数据为空");
        } else if ("0".equals(transactionRecordsResponse.getRespCode())) {
            List<TransactionRecord> listData = transactionRecordsResponse.getRecords();
            // An empty page neither advances curPage nor updates toltalCount, and it shows the
            // empty view only when nothing was loaded before.
            if (listData == null || listData.isEmpty()) {
                LogUtils.i("TransactionRecord list is null or empty.");
                if (groupedRecords.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                return;
            }
            emptyView.setVisibility(View.GONE);
            payRecordListElv.setVisibility(View.VISIBLE);

            toltalCount = transactionRecordsResponse.getTotalCount();
            curPage++;
            // Grouping continues from the last existing group, so a month split across two pages
            // stays under one header. A record opens a new group whenever Utils.isSameMonth
            // reports a different month from the current group's date. A month that reappears
            // after another month therefore gets a second header.
            GroupedTransactionRecord gtr = null;
            if (groupedRecords.isEmpty()) {
                gtr = null;
            } else {
                gtr = groupedRecords.get(groupedRecords.size() - 1);
            }
            for (TransactionRecord rc : listData) {
                if (gtr == null || !Utils.isSameMonth(gtr.getGroup().getDate(), rc.getCreateDate())) {
                    gtr = new GroupedTransactionRecord();
                    // A group keeps the createDate of its first record, and the header text is
                    // formatted from that date.
                    gtr.setGroup(new Group(rc.getCreateDate()));
                    gtr.setChilds(new ArrayList<TransactionRecord>());
                    groupedRecords.add(gtr);
                }
                gtr.getChilds().add(rc);
            }
            payRecordListAdapter.notifyDataSetChanged();

            // Expands every group, earlier ones included, because group clicks are consumed and
            // new groups would otherwise stay collapsed.
            int count = payRecordListAdapter.getGroupCount();
            for (int i = 0; i < count; i++) {
                payRecordListElv.expandGroup(i);
            }
        }
    }

    /**
     * Both callbacks hide the footer, clear isLoading and end the refresh before anything else can
     * trigger a load.
     */
    private OnLiteHttpResultListener<TransactionRecordsResponse> transactionRecordsListener = new OnLiteHttpResultListener<TransactionRecordsResponse>() {

        @Override
        public void onSuccess(TransactionRecordsResponse data, Response res) {
            loadingView.setVisibility(View.GONE);
            isLoading = false;
            if (refreshLayout.isRefreshing()) {
                refreshLayout.refreshComplete();
            }
            handleLoadTransactionRecordsSuccess(data);
            // Also covers a null response or a non-"0" code on the first page, when nothing has
            // been loaded.
            if (groupedRecords.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(HttpException e, Response res) {
            loadingView.setVisibility(View.GONE);
            isLoading = false;
            if (groupedRecords.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.refreshComplete();
            }
        }

    };

    /**
     * Reads the fragment's list by reference, so it reflects appends and clears once notified.
     */
    static class PayRecordListAdapter extends BaseExpandableListAdapter {

        private Context context;
        private List<GroupedTransactionRecord> groupedRecords;

        public PayRecordListAdapter(Context context, List<GroupedTransactionRecord> groupedRecords) {
            super();
            this.context = context;
            this.groupedRecords = groupedRecords;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GHolder gHolder = null;
            // Inflates a row and caches its views in a holder only when no recycled view is given;
            // a reused view supplies its cached holder through the tag.
            if (convertView == null) {
                gHolder = new GHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.pay_record_list_item_group, null);
                gHolder.tradMonthView = (TextView) convertView.findViewById(R.id.trade_month);
                convertView.setTag(gHolder);
            } else {
                gHolder = (GHolder) convertView.getTag();
            }

            gHolder.tradMonthView.setText(groupedRecords.get(groupPosition).getGroup().getFormatCreateDate());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            CHolder cHolder = null;
            if (convertView == null) {
                cHolder = new CHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.pay_record_list_item_child, null);
                cHolder.tradeTypeView = (TextView) convertView.findViewById(R.id.tradeType);
                cHolder.dateView = (TextView) convertView.findViewById(R.id.tradeDate);
                cHolder.amountView = (TextView) convertView.findViewById(R.id.amount);
                cHolder.stateView = (TextView) convertView.findViewById(R.id.tradeState);
                cHolder.headImage = (CircleImageView) convertView.findViewById(R.id.head_image_2);
                convertView.setTag(cHolder);
            } else {
                cHolder = (CHolder) convertView.getTag();
            }

            // The icon is picked by comparing the order-type label with fixed labels; a label
            // matching none of them loads no image here.
            TransactionRecord modle = groupedRecords.get(groupPosition).getChilds().get(childPosition);
            cHolder.tradeTypeView.setText(modle.getOrderTypeString());
            if ("充值".equals(modle.getOrderTypeString())) {
                Picasso.with(context).load(R.drawable.icon_recharge_high).into(cHolder.headImage);
            }
            if ("转账".equals(modle.getOrderTypeString())) {
                Picasso.with(context).load(R.drawable.icon_tranfer_high).into(cHolder.headImage);
            }
            if ("提现".equals(modle.getOrderTypeString())) {
                Picasso.with(context).load(R.drawable.icon_withdrawals_high).into(cHolder.headImage);
            }
            if ("退款".equals(modle.getOrderTypeString())) {
                Picasso.with(context).load(R.drawable.icon_refund_high).into(cHolder.headImage);
            }
            if ("购物".equals(modle.getOrderTypeString())) {
                Picasso.with(context).load(R.drawable.icon_shopping_high).into(cHolder.headImage);
            }
            if ("便民服务".equals(modle.getOrderTypeString())) {
                Picasso.with(context).load(R.drawable.icon_convenience_high).into(cHolder.headImage);
            }
            if ("金融理财".equals(modle.getOrderTypeString())) {
                Picasso.with(context).load(R.drawable.icon_financial_high).into(cHolder.headImage);
            }
            if ("购买保险".equals(modle.getOrderTypeString())) {
                Picasso.with(context).load(R.drawable.icon_insurance_high).into(cHolder.headImage);
            }
            if ("代收货款".equals(modle.getOrderTypeString())) {
                Picasso.with(context).load(R.drawable.icon_collection_high).into(cHolder.headImage);
            }
            if ("分润".equals(modle.getOrderTypeString())) {
                Picasso.with(context).load(R.drawable.icon_profit_high).into(cHolder.headImage);
            }
            if ("其他类型".equals(modle.getOrderTypeString())) {
                Picasso.with(context).load(R.drawable.icon_other_high).into(cHolder.headImage);

            }
            // Only a payType of "支出" gets a minus sign; any other value, null included, is shown
            // with a plus.
            if ("支出".equals(modle.getPayType())) {
                cHolder.amountView.setText("-" + FormatTool.formatPriceStr(modle.getTotalAmount()));
            } else {
                cHolder.amountView.setText("+" + FormatTool.formatPriceStr(modle.getTotalAmount()));
            }
            cHolder.dateView.setText(modle.getOnlyDateTimeString());
            cHolder.stateView.setText(modle.getTradeStateStr());
            // Text color is set on every bind, red only for "等待付款" and grey otherwise, because
            // rows are reused.
            if ("等待付款".equals(modle.getTradeStateStr())) {
                cHolder.stateView.setTextColor(Color.parseColor("#EC4A47"));
            } else {
                cHolder.stateView.setTextColor(Color.parseColor("#777777"));
            }
            return convertView;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groupedRecords.get(groupPosition).getChilds().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Every id is 0, which fits hasStableIds returning false.
            return 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groupedRecords.get(groupPosition).getChilds().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupedRecords.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groupedRecords == null ? 0 : groupedRecords.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class GHolder {

            TextView tradMonthView;
        }

        class CHolder {

            TextView tradeTypeView;
            TextView dateView;
            TextView amountView;
            TextView stateView;
            CircleImageView headImage;
        }

    }

    /**
     * Month header for one group, holding the date string of its first record.
     */
    static class Group {

        String date;

        public Group() {
            super();
        }

        public Group(String date) {
            super();
            this.date = date;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        /**
         * SimpleDateFormat.parse reads from the start of the string, so a value beginning
         * yyyy-MM-dd works even with a time after it. It returns an empty string when parsing
         * fails.
         */
        public String getFormatCreateDate() {
            String returnStr = "";
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月");
                returnStr = sdf2.format(sdf1.parse(date));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return returnStr;
        }

        /**
         * Same output as getFormatCreateDate, but the input must include a full HH:mm:ss time,
         * otherwise it returns an empty string.
         */
        public String getFormatTradeDate() {
            String returnStr = "";
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月");
                returnStr = sdf2.format(sdf1.parse(date));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return returnStr;
        }

    }

    /**
     * One header plus the records listed under it; the list is created when the group is, before
     * the first record is added.
     */
    static class GroupedTransactionRecord {
        private Group group;
        private List<TransactionRecord> childs;

        public GroupedTransactionRecord() {
            super();
        }

        /**
         * @return the group
         */
        public Group getGroup() {
            return group;
        }

        /**
         * @param group the group to set
         */
        public void setGroup(Group group) {
            this.group = group;
        }

        /**
         * @return the childs
         */
        public List<TransactionRecord> getChilds() {
            return childs;
        }

        /**
         * @param childs the childs to set
         */
        public void setChilds(List<TransactionRecord> childs) {
            this.childs = childs;
        }

    }


}
