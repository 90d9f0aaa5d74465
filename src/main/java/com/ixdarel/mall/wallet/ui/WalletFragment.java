/*
 * Shows the wallet home screen: a list header with the account name and balances, four action
 * buttons, and a short list of recent transactions. Each resume, a refresh callback, or a regained
 * network connection runs checkWalletLoginState, which, for a logged-in app user, starts a wallet
 * login; a successful reply is stored, fills the header and triggers a transaction-record request.
 * When that request ends, whether it succeeds or fails, the pay-password status is fetched, and a
 * prompt appears if no password is set. The shared isLoading flag spans this chain, so a new login
 * is skipped while a request is in flight. Button taps lead to app login, wallet login or the
 * matching wallet screen, depending on those states.
 */
package com.ixdarel.mall.wallet.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.MyFragment;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.listener.OnLiteHttpResultListener;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.pay.utils.FormatTool;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.response.epay.JavaWalletLoginResponse;
import com.ixdarel.mall.response.epay.TransactionRecordsResponse;
import com.ixdarel.mall.response.wallet.JavaWalletGetPayPwdStatusResponse;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.ixdarel.mall.utils.ProgressDialogHelper;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.wallet.EtSimpleShowStyle3Dialog;
import com.ixdarel.mall.wallet.WalletCreateAccountActivity;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.log.LogUtils;

import in.srain.cube.request.FailData;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包页面Fragment
 */


public class WalletFragment extends MyFragment implements View.OnClickListener {
    /**
     * 实名认证请求码
     */
    public static final int REQUEST_REAL_NAME = 1;

    private ListView homeListView;
    private LinearLayout allRecord;
    private View progressView;
    private TextView footerText;
    private ImageView headImageView;
    private TextView accountNameView;
    private TextView accountPhone;
    private TextView canBalanceView;
    private TextView creditBalanceView;
    private TextView blockedBalanceView;
    private TextView record_count_tv;
    private TextView totalBalanceView;
    /**
     * Host activity captured in onAttach. It is used for network checks, dialogs, the progress
     * helper and receiver registration, so those calls rely on the fragment being attached.
     */
    private Activity mActivity;

    private EtSimpleShowStyle3Dialog payPsdSettingDialog;
    private ProgressDialogHelper mProgressDialogHelper;

    private Button chongzhiBtn, tixianBtn, zhuanzhangBtn, yinahgnkaBtn;
    //未登录
    private LinearLayout titleNoLoginLy;
    // 登录状态
    private LinearLayout titleLoginLy;
    private PtrClassicFrameLayout refreshLayout;

    /**
     * Last successful pay-password status. It stays null until checkPayPwdStatus gets a "0" reply,
     * and withdraw and transfer taps refuse to continue while it is null.
     */
    private JavaWalletGetPayPwdStatusResponse payPwdStatusData;
    /**
     * Backing list shared by reference with recordAdapter. It is cleared and refilled in place and
     * then followed by notifyDataSetChanged, so assigning a new list object here would leave the
     * adapter showing the old one.
     */
    private List<TransactionRecordsResponse.TransactionRecord> records = new ArrayList<>();
    private WalletRecordAdapter recordAdapter;
    /**
     * True while a wallet login, its follow-up record load, or a pay-password request is running.
     * doWalletLogin and checkPayPwdStatus return early while it is set.
     */
    private boolean isLoading = false;
    /**
     * 是否登录后直接跳到开通钱包界面
     */
    private boolean toActiveWallet = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // Only when hosted by WalletActivity does a code "6" login reply open the create-account
        // screen without a button tap.
        if (activity instanceof WalletActivity) {
            toActiveWallet = true;
        } else {
            toActiveWallet = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void checkWalletLoginState() {
        // Switches the header between the logged-in and logged-out title blocks. A logged-out user
        // gets no wallet request, and the balances and list are reset to the empty state.
        if (UserManager.getInstance().isCheckLogin()) {
            titleLoginLy.setVisibility(View.VISIBLE);
            titleNoLoginLy.setVisibility(View.GONE);
            Member member = UserManager.getInstance().getLoginUser().getMemberVO();
            doWalletLogin(member);
        } else {
            //未登录，不执行钱包登录
            titleLoginLy.setVisibility(View.GONE);
            titleNoLoginLy.setVisibility(View.VISIBLE);
            clearViews();
        }
    }


    private void checkPayPwdStatus() {
        if (UserManager.getInstance().isCheckLogin()) {
            Member member = UserManager.getInstance().getLoginUser().getMemberVO();
            // Returns early if another request holds isLoading. The records listener clears the
            // flag before calling this method; otherwise the status would never be fetched after a
            // login.
            if (isLoading) {
                return;
            }
            // With no network, only a message is shown and isLoading is not set, so a later call
            // can still proceed.
            if (!Utils.isNetworkAvailable(mActivity)) {
                getOperation().showMsg(getString(R.string.network_exception));
                return;
            }
            {
                // The flag is cleared in both callbacks, so a failed status request does not block
                // later wallet logins.
                isLoading = true;
                EpayManager.getInstance().getPayPwdStatus(mActivity, false, member.getId(), new AsyncJavaCubeHttpModelResponseHandler<JavaWalletGetPayPwdStatusResponse>(new OnCubeHttpResultListener<JavaWalletGetPayPwdStatusResponse>() {
                    @Override
                    public void onFailure(FailData failData) {
                        isLoading = false;
                        cancelProgress();
                        getOperation().showMsg("网络异常");
                    }

                    @Override
                    public void onSuccess(JavaWalletGetPayPwdStatusResponse data) {
                        isLoading = false;
                        cancelProgress();
                        // Only a "0" reply replaces payPwdStatusData; any other code keeps the
                        // previous value. If the stored status reports no pay password, the setup
                        // prompt is shown.
                        if ("0".equals(data.getRespCode())) {
                            payPwdStatusData = data;
                            if (!payPwdStatusData.dataMap.isSetPay) {
                                showPayPDiag();
                            }
                        } else {
                            getOperation().showMsg("网络异常");
                        }

                    }
                }, mActivity));
            }
        }

    }


    /**
     * 显示设置支付密码对话框
     */
    private void showPayPDiag() {
        // The positive button opens the pay-password setup screen; the cancel callback does
        // nothing here.
        payPsdSettingDialog = CommonTools.getEtRealNameValidateStyle3Dialog(mActivity,
                getString(R.string.confirm_dialog_title),
                getString(R.string.wallet_pay_psd_setting),
                getString(R.string.confirm_dialog_btn_negative),
                getString(R.string.wallet_dialog_real_confirm));
        payPsdSettingDialog.setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onOKButtonClick(Dialog dialog) {
                toSetPayPsd();
            }

            @Override
            public void onCancelButtonClick(Dialog dialog) {
            }
        });
        payPsdSettingDialog.show();
    }

    /**
     * 跳转到设置支付密码界面
     */
    private void toSetPayPsd() {
        getOperation().startActivity(WalletPayPsdSettingActivity.class, null);
    }

    /**
     * The helper is created lazily from the host activity in both methods, so either may be called
     * first.
     */
    public void showProgress(boolean cancelable) {
        if (mProgressDialogHelper == null)
            mProgressDialogHelper = new ProgressDialogHelper(mActivity);
        mProgressDialogHelper.showProgress(null, cancelable);
    }

    public void cancelProgress() {
        if (mProgressDialogHelper == null)
            mProgressDialogHelper = new ProgressDialogHelper(mActivity);
        mProgressDialogHelper.cancelProgress();
    }

    /**
     * Resets the header to zero balances, restores the plain 查看全部 label, hides the no-records
     * footer and empties the list. It uses views and the adapter built in initView, so it can only
     * run after initView.
     */
    private void clearViews() {
        updateAcountView(constructEmptyData());
        record_count_tv.setText("查看全部");
        footerText.setVisibility(View.GONE);
        records.clear();
        recordAdapter.notifyDataSetChanged();
    }


    /**
     * Handles the wallet login reply. Every branch that stops here clears isLoading, hides the
     * spinner and ends the refresh. The "0" branch leaves isLoading set because the record request
     * it starts clears the flag in transactionRecordsListener.
     */
    private OnLiteHttpResultListener<JavaWalletLoginResponse> walletLoginListener = new OnLiteHttpResultListener<JavaWalletLoginResponse>() {
        @Override
        public void onFailure(HttpException e, Response res) {
            isLoading = false;
            progressView.setVisibility(View.GONE);
            refreshLayout.refreshComplete();
        }

        @Override
        public void onSuccess(JavaWalletLoginResponse data, Response res) {
            if (data == null) {
                getOperation().showMsg("数据为空");
                isLoading = false;
                progressView.setVisibility(View.GONE);
                refreshLayout.refreshComplete();
                return;
            }
            // Code "6" clears the header and list and then calls toActiveWallet, which opens the
            // create-account screen only when its flag is set.
            if ("6".equals(data.getRespCode())) {
                clearViews();
                isLoading = false;
                progressView.setVisibility(View.GONE);
                refreshLayout.refreshComplete();
                toActiveWallet();
                return;
            }
            // Any other non-"0" code ends loading without a message and leaves the current header
            // and list as they are.
            if (!"0".equals(data.getRespCode())) {
                isLoading = false;
                refreshLayout.refreshComplete();
                progressView.setVisibility(View.GONE);
                return;
            }
            // The whole reply is saved as JSON, together with its password field, through
            // IxdarelPayLoginDatamanager. onClick later asks that manager whether a wallet login
            // exists before letting buttons open wallet screens.
            String dataJsonStr = JSON.toJSONString(data);
            IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2()).saveLoginData(dataJsonStr);
            IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2()).savePassword(data.getPassword());

            // The header is filled before the record request, so the balances stay visible even if
            // that request fails.
            updateAcountView(data);
            loadTransactionRecords(data);

        }
    };

    /**
     * Starts the login chain with the member's user name, id and mobile. A call made while
     * isLoading is true is dropped with a log line. With no network, a message is shown and the
     * flag is left unchanged.
     */
    private void doWalletLogin(Member member) {
        if (isLoading) {
            LogUtils.i("Wallet login is on going.");
            return;
        }

        if (!Utils.isNetworkAvailable(getActivity())) {
            getOperation().showMsg(getString(R.string.network_exception));
            return;
        }
        // Set before the request is sent, so a resume, refresh or network broadcast arriving
        // meanwhile cannot start a second login.
        isLoading = true;
        progressView.setVisibility(View.VISIBLE);
        EpayManager.getInstance().walletLogin(getActivity(), member.getUserName(),
                member.getId(), member.getMobile(), walletLoginListener);
    }

    /**
     * Both callbacks end the loading state before calling checkPayPwdStatus. This order means the
     * status check runs after every login that reaches the record step, and it finds isLoading
     * already false.
     */
    private OnLiteHttpResultListener<TransactionRecordsResponse> transactionRecordsListener = new OnLiteHttpResultListener<TransactionRecordsResponse>() {

        @Override
        public void onSuccess(TransactionRecordsResponse data, Response res) {
            isLoading = false;
            progressView.setVisibility(View.GONE);
            refreshLayout.refreshComplete();
            handleLoadTransactionRecordsSuccess(data);
            checkPayPwdStatus();
        }

        @Override
        public void onFailure(HttpException e, Response res) {
            isLoading = false;
            progressView.setVisibility(View.GONE);
            refreshLayout.refreshComplete();
            checkPayPwdStatus();
        }
    };

    /**
     * Requests records for the account id and mobile from the wallet login reply. The remaining
     * arguments are fixed values.
     */
    private void loadTransactionRecords(JavaWalletLoginResponse loginModle) {
        EpayManager.getInstance().transactionRecords(getActivity(),
                loginModle.getAccountID(), loginModle.getMobileNum(), "", 4, 1, transactionRecordsListener);
    }

    /**
     * A null reply shows a message, and a non-"0" code returns silently. A null or empty record
     * list shows the no-records footer but does not clear rows already in the list. Only a
     * non-empty list replaces the rows.
     */
    private void handleLoadTransactionRecordsSuccess(TransactionRecordsResponse data) {
        if (data == null) {
            getOperation().showMsg("数据为空");
            return;
        }
        if (!"0".equals(data.getRespCode())) {
            return;
        }
        if (data.getRecords() == null || data.getRecords().isEmpty()) {
            footerText.setVisibility(View.VISIBLE);
            return;
        }
        // For example, a total count of 25 sets the label to 查看全部(25). A count of 0 or less keeps
        // whatever label was there before.
        if (data.getTotalCount() > 0) {
            record_count_tv.setText("查看全部(" + data.getTotalCount() + ")");
        }
        footerText.setVisibility(View.GONE);
        records.clear();
        records.addAll(data.getRecords());
        recordAdapter.notifyDataSetChanged();
    }


    /**
     * Placeholder reply with zero balances and an empty id, name and mobile. clearViews passes it
     * to updateAcountView so the header shows zeros without a wallet login.
     */
    private JavaWalletLoginResponse constructEmptyData() {
        JavaWalletLoginResponse modle = new JavaWalletLoginResponse();
        modle.setAccountID("");
        modle.setAccountName("");
        modle.setAvailBalance("0");
        modle.setBlockedBalance("0");
        modle.setCreditBalence("0");
        modle.setMobileNum("");
        return modle;
    }

    /**
     * 更新钱包账户信息
     *
     * @param modle
     */
    private void updateAcountView(JavaWalletLoginResponse modle) {
        // The name view shows the real name, or 未实名认证 when the real name is blank. The account
        // line is rewritten only when the account name is non-blank.
        String accountName = modle.getAccountName();
        String trueName = modle.getRealName();
        if (StringUtils.isNotBlank(trueName)) {
            accountNameView.setText(trueName);
        } else
            accountNameView.setText("未实名认证");
        //如果获取到账户名
        if (StringUtils.isNotBlank(accountName)) {
            accountPhone.setText("账户:" + accountName);
        }
        //用户可支付余额
        double withdrawMoney = FormatTool.parseToDouble(modle.getAvailBalance()) - FormatTool.parseToDouble(modle.getCreditBalence());
        // The payable balance is the available balance minus the credit balance, both parsed by
        // FormatTool. For example, available "100" and credit "30" give 70 here with a small 元
        // suffix, while the total view below shows the full 100.
        canBalanceView.setText(Html.fromHtml(FormatTool.formatPriceStr(withdrawMoney) + "<small>元</small>"));

        //设置信用金账户
        creditBalanceView.setText(Html.fromHtml(FormatTool.formatPriceStr(modle.getCreditBalence()) + "<small>元</small>"));

        // The credit and blocked balances are formatted straight from their strings, each with the
        // same small 元 suffix.
        blockedBalanceView.setText(Html.fromHtml(FormatTool.formatPriceStr(modle.getBlockedBalance()) + "<small>元</small>"));

        totalBalanceView.setText(Html.fromHtml("<small><small>¥</small></small>" + FormatTool.formatPriceStr(FormatTool.parseToDouble(modle.getAvailBalance()))));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this fragment reloads the login state, balances
        // and records.
        checkWalletLoginState();
    }

    @Override
    public int bindLayout() {
        return R.layout.wallet_fragment;
    }

    @Override
    public void doBusiness(Context context) {

    }

    @SuppressLint("InflateParams")
    @Override
    public void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle data) {
        // All header and footer views are looked up before they are attached. The header is added
        // before setAdapter, which older Android versions require for ListView headers.
        progressView = view.findViewById(R.id.progress_view);
        progressView.setVisibility(View.GONE);
        homeListView = (ListView) view.findViewById(R.id.etongpay_homelist);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.wallet_fragment_header, null);
        titleLoginLy = (LinearLayout) headerView.findViewById(R.id.epay_home_title_login_ly);
        titleNoLoginLy = (LinearLayout) headerView.findViewById(R.id.epay_home_title_nologin_ly);
        allRecord = (LinearLayout) headerView.findViewById(R.id.all_record);
        headImageView = (ImageView) headerView.findViewById(R.id.pay_headimage);
        accountNameView = (TextView) headerView.findViewById(R.id.pay_accountname);
        accountPhone = (TextView) headerView.findViewById(R.id.pay_accountphone);
        canBalanceView = (TextView) headerView.findViewById(R.id.can_balance);
        creditBalanceView = (TextView) headerView.findViewById(R.id.card_balance);
        blockedBalanceView = (TextView) headerView.findViewById(R.id.bank_balance);
        chongzhiBtn = (Button) headerView.findViewById(R.id.chongzhi);
        tixianBtn = (Button) headerView.findViewById(R.id.tixian);
        zhuanzhangBtn = (Button) headerView.findViewById(R.id.zhuanzhang);
        yinahgnkaBtn = (Button) headerView.findViewById(R.id.yinhangka);
        totalBalanceView = (TextView) headerView.findViewById(R.id.pay_totalamount);
        record_count_tv = (TextView) headerView.findViewById(R.id.record_count_tv);
        homeListView.addHeaderView(headerView);

        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.wallet_fragment_footer, null);
        footerText = (TextView) footerView.findViewById(R.id.loading_foot);
        // The footer text stays hidden until a records reply arrives with no rows.
        footerText.setText("您还没有交易记录");
        footerText.setVisibility(View.GONE);
        homeListView.addFooterView(footerView);
        // All buttons and the logged-out title share onClick, which checks login state before
        // looking at the view id.
        titleNoLoginLy.setOnClickListener(this);
        chongzhiBtn.setOnClickListener(this);
        tixianBtn.setOnClickListener(this);
        zhuanzhangBtn.setOnClickListener(this);
        yinahgnkaBtn.setOnClickListener(this);
        allRecord.setOnClickListener(this);

        recordAdapter = new WalletRecordAdapter(getActivity(), records);
        homeListView.setAdapter(recordAdapter);
        homeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition accounts for the header offset. The header and footer rows
                // carry no data and yield null, which the check below ignores.
                TransactionRecordsResponse.TransactionRecord modle = (TransactionRecordsResponse.TransactionRecord) parent
                        .getItemAtPosition(position);
                if (modle == null) {
                    return;
                }
                modle.startPayRecordDetailActivityForResult(getActivity(), 102);
            }
        });
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Because this returns false, a pull gesture never starts a refresh, so
                // onRefreshBegin is not reached by dragging.
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh ends when one of the login or records listeners calls
                // refreshComplete.
                checkWalletLoginState();

            }
        });
        refreshLayout.setLastUpdateTimeRelateObject(this);
        // Runs last because it needs recordAdapter and footerText, which are created above.
        clearViews();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Works once: the flag is cleared after the create-account screen opens, so a later "6" reply
     * does nothing unless onAttach or onClick sets the flag again.
     */
    private void toActiveWallet() {
        if (toActiveWallet) {
            getOperation().startActivity(WalletCreateAccountActivity.class, null);
            toActiveWallet = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Checks three states in order. Without an app login, LoginActivity opens. With an app
        // login but no stored wallet login, a wallet login starts with toActiveWallet set, so a
        // "6" reply leads to account creation. The tapped id is not remembered, so the user taps
        // again after that login; only when both logins exist does the id pick a screen.
        if (!UserManager.getInstance().isCheckLogin()) {
            Bundle bundle = new Bundle();
            getOperation().startActivity(LoginActivity.class, bundle);
        } else if (!IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2()).isLogined()) {
            Member member = UserManager.getInstance().getLoginUser().getMemberVO();
            toActiveWallet = true;
            doWalletLogin(member);
        } else {
            switch (v.getId()) {
                case R.id.chongzhi:
                    getOperation().startActivity(IxdarelPayRechargeActivity.class, null);
                    break;
                case R.id.tixian:
                    // Withdraw and transfer need the pay-password status. Without it, a retry
                    // message is shown; with no password set, the setup screen opens instead.
                    if (payPwdStatusData == null) {
                        getOperation().showMsg("参数错误,请稍后重试");
                    } else {
                        if (!payPwdStatusData.dataMap.isSetPay) {
                            toSetPayPsd();
                        } else {
                            Bundle bundle = new Bundle();
                            // Passes the visible payable-amount text, including its 元 suffix, as
                            // totalAmount.
                            bundle.putString("totalAmount", canBalanceView.getText().toString());
                            getOperation().startActivity(IxdarelPayCashActivity.class, bundle);
                        }
                    }
                    break;
                case R.id.zhuanzhang:
                    if (payPwdStatusData == null) {
                        getOperation().showMsg("参数错误,请稍后重试");
                    } else {
                        if (!payPwdStatusData.dataMap.isSetPay) {
                            toSetPayPsd();
                        } else {
                            getOperation().startActivity(IxdarelPayTransferActivity.class, null);
                        }
                    }
                    break;
                case R.id.yinhangka:
                    getOperation().startActivity(AccountWalletBankCardsActivity.class, null);
                    break;
                case R.id.all_record:
                    getOperation().startActivity(PayRecordListActivity.class, null);
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Renders each shared record as its type, date, signed amount and state. getCount treats a
     * null list as empty.
     */
    static class WalletRecordAdapter extends BaseAdapter {
        private Context context;
        private List<TransactionRecordsResponse.TransactionRecord> records;

        public WalletRecordAdapter(Context context, List<TransactionRecordsResponse.TransactionRecord> records) {
            this.context = context;
            this.records = records;
        }

        @Override
        public int getCount() {
            return records == null ? 0 : records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Standard view-holder reuse: a new row is inflated and tagged with its Holder, and a
            // recycled row reads the Holder back from its tag.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.old_etongpay_listitem_homepage, null);
                holder.tradeTypeView = (TextView) convertView.findViewById(R.id.tradeType);
                holder.dateView = (TextView) convertView.findViewById(R.id.tradeDate);
                holder.amountView = (TextView) convertView.findViewById(R.id.amount);
                holder.stateView = (TextView) convertView.findViewById(R.id.tradeState);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            TransactionRecordsResponse.TransactionRecord modle = records.get(position);
            holder.tradeTypeView.setText(modle.getOrderTypeString());
            // A pay type of 支出 gets a minus sign and any other type a plus sign. For example, 支出
            // with amount 12.5 shows "-" followed by FormatTool's formatting of 12.5. Records
            // awaiting payment use the highlight color and all others grey.
            if ("支出".equals(modle.getPayType())) {
                holder.amountView.setText("-" + FormatTool.formatPriceStr(modle.getTotalAmount()));
            } else {
                holder.amountView.setText("+" + FormatTool.formatPriceStr(modle.getTotalAmount()));
            }
            if ("等待付款".equals(modle.getTradeStateStr())) {
                holder.amountView.setTextColor(Color.parseColor("#f0571d"));
            } else {
                holder.amountView.setTextColor(Color.parseColor("#646464"));
            }
            holder.dateView.setText(modle.getOnlyDateString());
            holder.stateView.setText(modle.getTradeStateStr());
            return convertView;
        }

        /**
         * Caches the four text views of a row so that recycled rows skip findViewById.
         */
        class Holder {
            TextView tradeTypeView;
            TextView amountView;
            TextView dateView;
            TextView stateView;

        }
    }

    @Override
    public void onStop() {
        // Unregisters the receiver registered in onStart. The two calls must stay paired, because
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        mActivity.unregisterReceiver(networkBroadCastReceiver);
        super.onStop();
    }


    @Override
    public void onStart() {
        super.onStart();
        // 注册网络状态监听器
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Listens for connectivity changes only between onStart and onStop.
        mActivity.registerReceiver(networkBroadCastReceiver, intentFilter);
    }

    // 网络状态监听
    private BroadcastReceiver networkBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only an active network in the CONNECTED state triggers a re-check; no active
            // network, or any other state, is ignored. A re-check that arrives while a login is
            // running is dropped by isLoading.
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager.getActiveNetworkInfo() != null) {
                NetworkInfo.State currentState = mConnectivityManager.getActiveNetworkInfo().getState();
                if (currentState != null) {
                    if (NetworkInfo.State.CONNECTED == currentState) {// 网络恢复
                        checkWalletLoginState();
                    }
                }
            }

        }
    };

}
