/*
 * Fetches the list of banks from the server, sorts it by the pinyin initial of each bank name and
 * hands the bank the user taps back to the calling screen. onCreate binds the views and then calls
 * getData, which sends a signed request; the success callback passes the JSON to initDataToList,
 * which builds the models, sorts them, fills the list and side bar and installs the click
 * listener. A tap returns the chosen model as RESULT_OK under "choosed" and finishes, while the
 * back button finishes without setting a result.
 */
package com.ixdarel.mall.old.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.old.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.widget.SideBar;
import com.ixdarel.mall.old.pay.adapter.IxdarelPayBanksAdapter;
import com.ixdarel.mall.old.pay.config.IxdarelPayConfig;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.http.ETPayHttpsClient;
import com.ixdarel.mall.old.pay.http.IxdarelPayHttpStateJsonCallBack;
import com.ixdarel.mall.old.pay.modle.IxdarelPayBankModle;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.pay.security.CustomDateUtils;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;
import com.ixdarel.pay.utils.ChineseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App-银行选择
 *
 *
 */
public class IxdarelPayChooseBankActivity extends BaseFragmentActivity {


    /**
     * Gets its adapter and item click listener only after the bank list request succeeds; until
     * then it shows no rows.
     */
    private ListView bankListView;
    /**
     * Side index bar, bound to bankListView in initDataToList once data has arrived.
     */
    private SideBar sidBar;
    private LinearLayout goBackView;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findWidget, because findWidget looks its views up in it.
        setContentView(R.layout.old_etongpay_activity_choosebank);
        findWidget();
        getData();
    }

    private void findWidget() {
        bankListView = (ListView) findViewById(R.id.choosebank_list);
        sidBar = (SideBar) findViewById(R.id.sideBar);
        goBackView = (LinearLayout) findViewById(R.id.left_top_lay);
        titleView = (TextView) findViewById(R.id.text_title);
        titleView.setText("选择开户银行");

        goBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult is called here, so the caller receives the default canceled result
                // and no bank.
                finish();
                overridePendingTransition(R.anim.old_o_exit_tran, R.anim.old_o_enter_tran);

            }
        });
    }

    private void getData() {
        IxdarelPayLoginDatamanager loginDatamanager = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2());
        IxdarelPayLoginModle loginModle = new IxdarelPayLoginModle(loginDatamanager.getLoginData());
        // Request time as a 14-digit yyyyMMddHHmmss string; the same string is sent as reqTime and
        // used to derive the signing key.
        String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
        // The signing key is the stored password passed through PasswordSecurityUtils.encrypt with
        // the account ID and this reqTime, so the key and the sent fields must come from the same
        // login data and timestamp.
        String password = PasswordSecurityUtils
                .encrypt(loginDatamanager.getPassword(), loginModle.getAccountID(),
                        reqtimeStr);
        HashMap<String, String> ogrin = new HashMap<String, String>();
        ogrin.put("accountID", loginModle.getAccountID());
        ogrin.put("reqTime", reqtimeStr);
        // The sign covers only accountID and reqTime; it is added to the map after it is computed,
        // so it is never part of its own input.
        String sign = SignUtils.generateSign(ogrin, password);
        ogrin.put("sign", sign);
        ETPayHttpsClient.getInstacne().requestPost(IxdarelPayConfig.ETONGPAYGETBANKLIST, ogrin,
                new IxdarelPayHttpStateJsonCallBack() {
                    @Override
                    public void Failure(Exception error) {
                        showMsg("网络错误");
                    }

                    @Override
                    public void StateTrue(JSONObject jsonString) throws JSONException {
                        initDataToList(jsonString);
                    }

                    @Override
                    public void StateFalse(String str, String falseCode) {
                        // Shows the message text delivered with the failed state.
                        showMsg(str);
                    }

                    @Override
                    public void JSONFalse(JSONException exception) {
                        showMsg("数据解析错误");
                    }

                });
    }

    /**
     * getJSONArray and getString throw JSONException when "banks" or any of the four per-bank keys
     * is missing, so a single bad entry stops the method before an adapter is set.
     */
    protected void initDataToList(JSONObject jsonObject) throws JSONException {
        List<IxdarelPayBankModle> list = new ArrayList<IxdarelPayBankModle>();
        JSONArray array = jsonObject.getJSONArray("banks");
        for (int day = 0; day < array.length(); day++) {
            JSONObject men = array.getJSONObject(day);
            IxdarelPayBankModle bankModle = new IxdarelPayBankModle();
            bankModle.setBankCode(men.getString("bankCode"));
            bankModle.setBankID(men.getString("bankID"));
            bankModle.setBankName(men.getString("bankName"));
            bankModle.setSeqence(men.getString("seqence"));
            list.add(bankModle);
        }
        // 根据a-z进行排序源数据
        Collections.sort(list, new Comparator<IxdarelPayBankModle>() {
            @Override
            public int compare(IxdarelPayBankModle arg0, IxdarelPayBankModle arg1) {

                // charAt(0) below needs both initial strings to be non-empty.
                String str1 = ChineseUtil.getPYFirstChar(arg0.getBankName(), true);
                String str2 = ChineseUtil.getPYFirstChar(arg1.getBankName(), true);
                if (str1.charAt(0) < str2.charAt(0)) {
                    return -1;
                } else if (str1.charAt(0) > str2.charAt(0)) {
                    return 1;
                } else {
                    return 0;
                }

            }
        });
        final IxdarelPayBanksAdapter adapter = new IxdarelPayBanksAdapter(this, list);
        bankListView.setAdapter(adapter);
        // The side bar is bound after the adapter is set, so it works on the populated list.
        sidBar.setListView(bankListView);
        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item is the model itself; passing it to putExtra requires
                // IxdarelPayBankModle to be Serializable or Parcelable.
                IxdarelPayBankModle model = (IxdarelPayBankModle) adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("choosed", model);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.old_o_exit_tran, R.anim.old_o_enter_tran);
            }
        });
    }

}
