/*
 * Lists ETMs for binding: first those near the current location, then, on request, those matching
 * a typed name. Each list is driven by a fresh adapter whose start() loads the data and reports
 * progress through ActionCallback. Those reports write status text into one footer row that both
 * lists share. Tapping a data row saves that ETM through BindETMManager, opens MainActivity and
 * broadcasts the bind change.
 */
package com.ixdarel.wujixian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.old.bindEtm.BindETMManager;
import com.ixdarel.mall.Location.ETLocationManager;
import com.ixdarel.mall.Location.ETLocationModle;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.MainActivity;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.wujixian.Adapters.PublicDatagetAdapter;
import com.ixdarel.wujixian.Adapters.WuxianjiNearEtmAdapter;
import com.ixdarel.wujixian.Adapters.WuxianjiSearhEtmAdapter;

/**
 * 扫描ETM设备
 */
public class WuxianjiSearchETMActivity extends BaseFragmentActivity {

    private EditText searchEdit;
    private Button searchBtn;
    private ListView searchList;
    private View footerView;
    private LinearLayout faterToplay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wuxianji_activity_searchetm);
        findWidget();
        initWidget();
        // The nearby list is built only once a location arrives, so until then the list stays
        // empty. A search started before the location arrives is replaced by the nearby list when
        // it does.
        ETLocationManager.getInstacne().requestLocation(new ETLocationManager.ETLocationListener() {
            @Override
            public void locationReady(ETLocationModle modle) {
                getNearestStore(modle);
            }
        });
    }

    /**
     * 通过地理位置获取附近店铺
     * @param modle 当前位置
     */
    private void getNearestStore(ETLocationModle modle) {
        // The footer is created once and then reused by both lists. It is added before setAdapter,
        // which older Android versions require for footer views.
        if (footerView == null) {
            footerView = LayoutInflater.from(getBaseContext()).inflate(R.layout.loading, null);
            searchList.addFooterView(footerView);
        }
        final WuxianjiNearEtmAdapter adapter = new WuxianjiNearEtmAdapter(this,modle);
        searchList.setAdapter(adapter);
        // Each call installs a listener bound to its own adapter, replacing the previous list's
        // listener together with its adapter.
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits at the position right after the last data row, so this check
                // makes taps on it do nothing; for example, with 5 rows, position 5 is the footer.
                if (position < adapter.getListData().size()) {
                    BindETMManager.getInstance(getApplication()).saveETM(adapter.getListData().get(position));
                    Intent in = new Intent();
                    in.setClass(getBaseContext(),MainActivity.class);
                    startActivity(in);
                    overridePendingTransition(R.anim.enter_tran,R.anim.exit_tran);
                    Intent intent = new Intent("ixdarel_bind_etm_changed_broadcast");
                    sendBroadcast(intent);
                }
            }
        });
        // The loading, finished and failed states all rewrite the same footer text, so the footer
        // shows the state of whichever adapter reported last.
        adapter.setActionCallback(new PublicDatagetAdapter.ActionCallback() {
            @Override
            public void Loading() {
                ((TextView) footerView.findViewById(R.id.loading_foot)).setText("加载中");
            }
            @Override
            public void DataReady() {
                ((TextView)footerView.findViewById(R.id.loading_foot)).setText("没有更多了");
            }
            @Override
            public void ThreadError(Object e) {
                ((TextView)footerView.findViewById(R.id.loading_foot)).setText("加载失败");
            }
        });
        // Loading begins only after the click listener and the callback are in place.
        adapter.start();
    }

    /**
     * 获取所有控件
     */
    private void findWidget() {
        searchEdit= (EditText) findViewById(R.id.search_edit);
        searchBtn= (Button) findViewById(R.id.search_go);
        searchList= (ListView) findViewById(R.id.search_list);
        faterToplay= (LinearLayout) findViewById(R.id.father_lay);
    }

    /**
     * 初始化控件数据
     */
    private void initWidget() {
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap starts a new search, even for the same name or an empty one. Focus
                // then moves to the parent layout, away from the text field.
                initListBySearchName(searchEdit.getText().toString());
                faterToplay.requestFocus();
            }
        });
    }

    /**
     * Follows the same flow as getNearestStore but with a name-based adapter; the two differ only
     * in how a load error is shown.
     */
    protected void initListBySearchName(String searchName) {
        if (footerView == null) {
            footerView = LayoutInflater.from(getBaseContext()).inflate(R.layout.loading, null);
            searchList.addFooterView(footerView);
        }
        final WuxianjiSearhEtmAdapter adapter = new WuxianjiSearhEtmAdapter(this,searchName);
        searchList.setAdapter(adapter);
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < adapter.getListData().size()) {
                    BindETMManager.getInstance(getApplication()).saveETM(adapter.getListData().get(position));
                    Intent in = new Intent();
                    in.setClass(getBaseContext(),MainActivity.class);
                    startActivity(in);
                    overridePendingTransition(R.anim.enter_tran,R.anim.exit_tran);
                    Intent intent = new Intent("ixdarel_bind_etm_changed_broadcast");
                    sendBroadcast(intent);
                }
            }
        });
        adapter.setActionCallback(new PublicDatagetAdapter.ActionCallback() {
            @Override
            public void Loading() {
                ((TextView) footerView.findViewById(R.id.loading_foot)).setText("加载中");
            }
            @Override
            public void DataReady() {
                ((TextView)footerView.findViewById(R.id.loading_foot)).setText("没有更多了");
            }
            @Override
            public void ThreadError(Object e) {
                TextView v = ((TextView)footerView.findViewById(R.id.loading_foot));
                // A non-null error shows its exception message, and a null one falls back to the
                // generic failure text.
                if (e != null) {
                    v.setText(((Exception)e).getMessage());
                } else {
                    v.setText("加载失败");
                }
            }
        });
        adapter.start();
    }
}
