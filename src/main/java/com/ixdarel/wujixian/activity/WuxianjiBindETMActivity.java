/*
 * Shows the bind-ETM menu, whose three entries each open another screen: the QR scanner, or the
 * ETM search screen, which two of the entries reach. Views are looked up first, then given a title
 * and click handlers. This screen only routes the user and holds no data of its own.
 */
package com.ixdarel.wujixian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;

/**
 * 绑定ETM设备
 */
public class WuxianjiBindETMActivity extends BaseFragmentActivity {

    private TextView goBackView;
    private TextView titleView;
    private LinearLayout leftTopLay;
    private LinearLayout qrCodeLay;
    private LinearLayout nearEtmLay;
    private LinearLayout searchEtmlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wuxianji_activity_bindetm);
        // findWidget must run before initWidget, because initWidget uses the fields it fills; in
        // the reverse order those fields are still null and the first call on them throws.
        findWidget();
        initWidget();
    }

    /**
     * 获取所有控件
     */
    private void findWidget() {
        goBackView = (TextView) findViewById(R.id.tv_back);
        titleView = (TextView) findViewById(R.id.text_title);
        leftTopLay = (LinearLayout) findViewById(R.id.left_top_lay);
        qrCodeLay= (LinearLayout) findViewById(R.id.qr_code_lay);
        nearEtmLay= (LinearLayout) findViewById(R.id.near_etm_lay);
        searchEtmlay= (LinearLayout) findViewById(R.id.search_etmlay);
    }

    /**
     * 初始化控件数据
     */
    private void initWidget() {
        titleView.setText("绑定ETM");
        leftTopLay.setVisibility(View.GONE);

        qrCodeLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                // With no history, the scanner is dropped from the
                // back stack once the user leaves it.
                in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                in.setClass(getBaseContext(),WuxianjiQRCodeCamera.class);
                startActivity(in);
                // Each launch plays the forward enter/exit animations, and the scanner plays the
                // reversed o_ pair when it closes.
                overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
            }
        });
        // This entry and the search entry below start the same activity and differ only in the
        // no-history flag. A search screen opened from here leaves the back stack once the user
        // moves on, while one opened from the search entry stays and can be returned to with Back.
        nearEtmLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                in.setClass(getBaseContext(), WuxianjiSearchETMActivity.class);
                startActivity(in);
                overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
            }
        });
        searchEtmlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                in.setClass(getBaseContext(), WuxianjiSearchETMActivity.class);
                startActivity(in);
                overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
            }
        });
    }
}
