/*
 * Shows a bank list fetched from the server, with a side letter index, and hands the tapped bank
 * back to a web page through a shared JavaScript callback. onCreate finds the views, starts
 * GetBankListTask with the intent's "methodType", and attaches the listeners. The task picks an
 * endpoint from that type, downloads and parses the list off the main thread, and on success calls
 * initBankList. That method installs the adapter and builds the side-bar letters from
 * getFirstArray. Until the task succeeds, bankListViewAdaper stays null.
 */
package com.ixdarel.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.adapters.BankListViewAdaper;
import com.ixdarel.mall.data.api.BankApi;
import com.ixdarel.mall.data.home.BankData;
import com.ixdarel.mall.data.result.Result;
import com.ixdarel.mall.http.BaseTask;
import com.ixdarel.mall.http.HttpTool;
import com.ixdarel.mall.http.HttpUtil;
import com.ixdarel.mall.utils.JsonHelper;
import com.ixdarel.mall.web.WebViewJavascriptInterface;
import com.ixdarel.mall.widget.SideBar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

/**
 * 银行卡列表查询
 */
public class BankListViewActivity extends BaseFragmentActivity {

    private TextView tv_back;
    private TextView text_title;

    /**
     * Populated only after the background task succeeds.
     */
    ListView banklListView;
    BankListViewAdaper bankListViewAdaper;
    List<BankData> bankDataList;
    SideBar sideBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_list_view);
        findWindget();
        getBankList();
        clickListViewCallBack();
    }

    /**
     * item点击时传值返回web页面
     */
    private void clickListViewCallBack() {

        banklListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView tvBankName = (TextView) view.findViewById(R.id.bankName);
                String bankName = tvBankName.getText().toString();
                TextView tvBankCode = (TextView) view.findViewById(R.id.bankCode);
                String bankCode = tvBankCode.getText().toString();

                BankData bankData = new BankData();
                bankData.setBankName(bankName);
                bankData.setBankCode(bankCode);
                String bankDataStr = new Gson().toJson(bankData);

                // Builds the result from the text shown in the tapped row's name and code views,
                // not from bankDataList, and passes the JSON to the shared callback before
                // closing.
                WebViewJavascriptInterface.jsCallback.apply(JsonHelper.loadJSON(bankDataStr));

                BankListViewActivity.this.finish();
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                String bankDataStr = null;
                // The back control returns RESULT_OK with a "bankDataStr" extra holding null, and
                // does not invoke the web callback.
                intent.putExtra("bankDataStr",bankDataStr);
                setResult(RESULT_OK,intent);
                BankListViewActivity.this.finish();
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Maps the touched letter to the first list position in that section; -1 means no
                // bank starts with it, so the scroll position is left as it is.
                int position = bankListViewAdaper.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    banklListView.setSelection(position);
                }
            }
        });
    }

    /**
     * 获取银行卡列表信息
     */
    private void getBankList() {
        String queryType = getIntent().getStringExtra("methodType");
        // The "methodType" extra picks the endpoint in doInBackground; the string passed to
        // execute is not read there.
        new GetBankListTask(this, queryType).execute("");
    }

    /**
     * 初始化界面
     */
    private void initBankList(List<BankData> bankDataList) {
        this.bankDataList = bankDataList;
        bankListViewAdaper = new BankListViewAdaper(this, bankDataList);
        banklListView.setAdapter(bankListViewAdaper);
        // The side bar receives only the letters actually present in the data, so it never offers
        // a letter with no bank.
        sideBar.setB(getFirstArray(this.bankDataList));
    }

    /**
     * 初始化控件
     */
    private void findWindget() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText("银行列表查询");
        banklListView = (ListView) findViewById(R.id.bank_list);
        sideBar = (SideBar) findViewById(R.id.sideBar);
    }

    /**
     * 获取排序去重后的首字母数组
     */
    private String[] getFirstArray(List<BankData> bankDataList) {

        int count = bankDataList.size();
        List<String> firstString = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            firstString.add(bankDataList.get(i).getFirst());
        }

        // The set removes duplicate initials but loses their order, hence the sort below; for
        // example, initials [Z, A, Z, B] become [A, B, Z].
        Set<String> strSet = new HashSet<String>(firstString);
        int countTemp = strSet.size();
        String[] firstArray = new String[countTemp];

        List<String> tempList = new ArrayList<String>(strSet);
        Collections.sort(tempList);
        for (int i = 0; i < countTemp; i++) {
            firstArray[i] = tempList.get(i);
        }

        return firstArray;
    }

    /**
     * 获取银行卡列表信息
     */
    class GetBankListTask extends BaseTask {

        String url = null;
        public Context context;
        public String queryType;

        /**
         * This constructor leaves context and queryType unset.
         */
        public GetBankListTask(Context paramContext) {
            super(paramContext);
        }

        public GetBankListTask(Context context, String queryType) {
            super(context);
            this.context = context;
            this.queryType = queryType;
        }

        @Override
        protected Result doInBackground(Object... params) {
            // The result starts with code 1 and "success"; every failure path below switches it to
            // 2 and stores a message.
            Result result = new Result(1, "success");

            String json = "";
            HashMap<String, String> map = new HashMap<String, String>();
            // Adds a random digit from 0 to 9 as the query parameter "randId".
            map.put("randId", String.valueOf(new Random().nextInt(10)));

            try {

                // The three checks run in order and the last match wins. The first two test
                // whether the type is a substring of "bankin" or "bankout"; "credit" must match
                // exactly. For example, "bank" is contained in both words and ends with the out
                // URL.
                if ("bankin".contains(queryType)) {
                    url = BankApi.BANK_SERVICE_IN_URL;
                }

                if ("bankout".contains(queryType)) {
                    url = BankApi.BANK_SERVICE_OUT_URL;
                }

                if ("credit".equals(queryType)) {
                    url = BankApi.BANK_SERVICE_CREDIT_URL;
                }
                String urlstr = url + HttpTool.getParamStr(map);
                json = HttpUtil.getRequest(urlstr);

                JSONObject js = new JSONObject(json);

                // The response must carry "State", "Message" and "Data"; a missing key throws and
                // is handled by the catch below.
                boolean State = js.getBoolean("State");
                String Message = js.getString("Message");
                String object = js.getString("Data");
                if (State) {
                    // The query type is passed on to BankApi so the parser can handle the Data
                    // string for that endpoint.
                    List<BankData> list = BankApi.getBankList(queryType, object);
                    result.setBanks(list);
                } else {
                    result.setParamInt(2);
                    result.setParamString(Message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                result.setParamInt(2);
                result.setParamString(e.toString());
            }
            return result;
        }

        @Override
        protected void onTaskSuccess(Result paramResult) {
            initBankList(paramResult.getBanks());
            // initBankList has just installed a new adapter, so this notification follows the
            // adapter's first binding.
            bankListViewAdaper.notifyDataSetChanged();
        }

        @Override
        protected void onTaskFail(String paramString) {

        }

        @Override
        protected void onTaskFinished() {
        }
    }
}
