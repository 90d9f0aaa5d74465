/*
 * Serves as the transfer start screen: it checks that a mall user is logged in, then offers a
 * transfer to an account or to a bank and lists recent transfer records from the server.
 * checkMemberLoginData controls everything. With a login user it binds the views, sets the
 * listeners and calls getData; without one it opens the login screen and finishes. getData sends a
 * signed request, and its success callback gives the JSON to initDataToList, which drops duplicate
 * orderIDs, adds or removes an empty-state footer and installs the adapter. Bank transfers start
 * for a result under TRANSFER_TO_BANK_REQUEST, and a RESULT_OK return repeats the login check,
 * which reloads the list.
 */
package com.ixdarel.mall.old.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.old.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.old.pay.adapter.IxdarelPayTransferRecordAdapter;
import com.ixdarel.mall.old.pay.config.IxdarelPayConfig;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.http.ETPayHttpsClient;
import com.ixdarel.mall.old.pay.http.IxdarelPayHttpStateJsonCallBack;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.mall.old.pay.modle.IxdarelPayTransferRecordModle;
import com.ixdarel.pay.security.CustomDateUtils;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;
import com.ixdarel.mall.response.user.LoginResult;
import com.plugin.frameworklib.data.ObjectUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App虚拟账户-转账
 */
public class IxdarelPayTransferActivity extends BaseFragmentActivity {

    /**
     * Entry rows for the two transfer destinations, each opening its own transfer screen.
     */
    private LinearLayout transferToAccount, transferTOBank;
    private ListView recordListView;
    /**
     * Empty-state footer, inflated at most once and kept in this field so later loads can remove
     * it or skip adding it again.
     */
    private View footerView;
    private LinearLayout goBackView;
    private TextView titleView;
    /**
     * Request code shared by bank transfers started from the entry row and from bank records, so
     * either kind of return refreshes this screen.
     */
    private static final int TRANSFER_TO_BANK_REQUEST = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_etongpay_activity_transfer);
        // Views are not bound here; checkMemberLoginData binds them only when a user is logged in.
        checkMemberLoginData();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful bank transfer triggers a reload; account transfers are started without
        // a result and never reach this branch.
        if (requestCode == TRANSFER_TO_BANK_REQUEST && resultCode == RESULT_OK) {
            // Binds the views again, reattaches the listeners and fetches the records, so the list
            // shows the new transfer.
            checkMemberLoginData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void checkMemberLoginData() {
        LoginResult loginUser = UserManager.getInstance().getLoginUser();
        // A non-empty login user from UserManager counts as logged in; anything
        // ObjectUtils.isEmpty reports as empty sends the user to log in.
        if (!ObjectUtils.isEmpty(loginUser)) {
            findWidget();
            initWidget();
        } else {
            Bundle bundle = new Bundle();
            // The login screen receives Eenum.UpUIType.Home under "upUiType".
            bundle.putSerializable("upUiType", Eenum.UpUIType.Home);
            startActivity(LoginActivity.class, bundle);
            // Finishing removes this screen, so after logging in the user must open it again.
            finish();
        }
    }

    /**
     * 初始化控件
     */
    private void findWidget() {
        transferToAccount = (LinearLayout) findViewById(R.id.transferto_acconunt);
        transferTOBank = (LinearLayout) findViewById(R.id.transferto_bank);
        recordListView = (ListView) findViewById(R.id.nearest_transfer_list);
        goBackView = (LinearLayout) findViewById(R.id.left_top_lay);
        titleView = (TextView) findViewById(R.id.text_title);
    }

    /**
     * Must run after findWidget, because every field it uses is assigned there.
     */
    private void initWidget() {
        titleView.setText("转账");
        goBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.old_o_exit_tran, R.anim.old_o_enter_tran);
            }
        });

        // 转至账户
        transferToAccount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), IxdarelPayTransferToAccountActivity.class);
                // Started without a result, so returning from an account transfer does not reload
                // the list.
                startActivity(intent);
                overridePendingTransition(R.anim.old_enter_tran, R.anim.old_exit_tran);

            }
        });
        // 转至银行帐户
        transferTOBank.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), IxdarelPayTransferToBankActivity.class);
                // Started for a result, so onActivityResult can reload the records after a
                // successful bank transfer.
                startActivityForResult(intent, TRANSFER_TO_BANK_REQUEST);
                overridePendingTransition(R.anim.old_enter_tran, R.anim.old_exit_tran);
            }
        });
        // The fetch starts only after the listeners are attached.
        getData();
    }

    // 加载数据
    private void getData() {
        IxdarelPayLoginDatamanager loginDatamanager = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2());
        IxdarelPayLoginModle loginModle = new IxdarelPayLoginModle(loginDatamanager.getLoginData());
        // Request time as a 14-digit yyyyMMddHHmmss string; it is both sent as reqTime and fed
        // into the signing key below.
        String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
        String password = PasswordSecurityUtils
                .encrypt(loginDatamanager.getPassword(), loginModle.getAccountID(),
                        reqtimeStr);
        HashMap<String, String> ogrin = new HashMap<String, String>();
        ogrin.put("accountID", loginModle.getAccountID());
        ogrin.put("reqTime", reqtimeStr);
        // The sign covers only accountID and reqTime and is put into the map afterwards, so it
        // does not sign itself.
        String sign = SignUtils.generateSign(ogrin, password);
        ogrin.put("sign", sign);
        ETPayHttpsClient.getInstacne().requestPost(IxdarelPayConfig.ETONGPAYGETTRANSRECORD, ogrin,
                new IxdarelPayHttpStateJsonCallBack() {
                    @Override
                    public void Failure(Exception error) {
                        showMsg("网络错误");
                    }

                    @Override
                    public void StateTrue(JSONObject jsonString) throws JSONException {
                        // Any JSONException from building the list leaves this method through its
                        // throws clause.
                        initDataToList(jsonString);
                    }

                    @Override
                    public void StateFalse(String str, String falseCode) {
                        showMsg(str);
                    }

                    @Override
                    public void JSONFalse(JSONException exception) {
                        showMsg("数据解析错误");
                    }

                });

    }


    // 渲染到列表
    protected void initDataToList(JSONObject jsonObject) throws JSONException {
        List<IxdarelPayTransferRecordModle> list = new ArrayList<IxdarelPayTransferRecordModle>();
        JSONArray array = jsonObject.getJSONArray("records");
        for (int day = 0; day < array.length(); day++) {
            JSONObject men = array.getJSONObject(day);
            boolean isExist = false; // 防止装配重复
            // Linear scan of the models added so far. Records with orderIDs A, B, A produce the
            // list A, B, keeping the first occurrence of each ID.
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getOrderID().equals(men.getString("orderID"))) {
                    isExist = true; // 如果修改状态为 已存在
                }
            }
            // 如果该记录不存在则装配
            if (!isExist) {
                IxdarelPayTransferRecordModle model = new IxdarelPayTransferRecordModle();
                model.setImageUrl("");
                model.setNoticeMobile(men.getString("noticeMobile"));
                model.setOrderID(men.getString("orderID"));
                model.setPayeeAccountId(men.getString("payeeAccountId"));
                model.setPayeeBankAccount(men.getString("payeeBankAccount"));
                model.setPayeeAccountName(men.getString("payeeAccountName"));
                model.setPayeeName(men.getString("payeeName"));
                model.setTransferType(men.getString("transferType"));
                // The server field createDate is stored through setCreatDate.
                model.setCreatDate(men.getString("createDate"));
                list.add(model);
            }
        }
        // 判断有无底部空提条
        if (list.size() == 0) {
            // The footer is created and added only when none exists, so repeated empty loads do
            // not stack footers.
            if (footerView == null) {
                footerView = LayoutInflater.from(getBaseContext()).inflate(R.layout.old_loading, null);
                footerView.setBackgroundColor(getResources().getColor(R.color.white));
                TextView emptyView = (TextView) footerView.findViewById(R.id.loading_foot);
                emptyView.setText("您还没有交易记录");
                recordListView.addFooterView(footerView);
            }
        } else {
            // The footer count check avoids removing a footer that is not attached to the list.
            if (footerView != null && recordListView.getFooterViewsCount() != 0) {
                recordListView.removeFooterView(footerView);
            }
        }
        // The footer is changed before setAdapter because older ListView versions require footers
        // to be added before an adapter is set.
        final IxdarelPayTransferRecordAdapter adapter = new IxdarelPayTransferRecordAdapter(this, list);
        recordListView.setAdapter(adapter);
        recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position进行判断，是否为尾部空提条
                if (position < adapter.getCount()) {


                    // The footer row sits just after the adapter's items, so its position equals
                    // getCount(). With an empty list the footer is at position 0 and the count is
                    // 0, so the tap is ignored. Type "0" opens an account transfer, "1" opens a
                    // bank transfer, each prefilled with the record under "record", and any other
                    // type does nothing.
                    IxdarelPayTransferRecordModle model = (IxdarelPayTransferRecordModle) adapter
                            .getItem(position);
                    //按照状态码判断 0 to 用户
                    if (model.getTransferType().equals("0")) {
                        Intent intent = new Intent();
                        intent.setClass(getBaseContext(), IxdarelPayTransferToAccountActivity.class);
                        intent.putExtra("record", model);
                        startActivity(intent);
                        overridePendingTransition(R.anim.old_enter_tran, R.anim.old_exit_tran);
                        // 1 to bank
                    } else if (model.getTransferType().equals("1")) {
                        Intent intent = new Intent();
                        intent.setClass(getBaseContext(), IxdarelPayTransferToBankActivity.class);
                        intent.putExtra("record", model);
                        // Uses the same request code as the entry row, so a successful transfer
                        // repeated from a record also reloads the list.
                        startActivityForResult(intent, TRANSFER_TO_BANK_REQUEST);
                        overridePendingTransition(R.anim.old_enter_tran, R.anim.old_exit_tran);
                    }

                }
            }
        });
    }

}
