/*
 * Shows the newer wallet layout from the initView hook with the top-left area calling
 * doReturnBack; doBusiness is empty, so this screen loads no data of its own.
 */
package com.ixdarel.mall.wallet.ui;

import android.content.Context;
import android.view.View;

import com.ixdarel.mall.MyActivity;
import com.ixdarel.mall.R;

public class WalletActivityNew extends MyActivity {
    @Override
    public void doBusiness(Context context) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.wallet_activity_new);
        findViewById(R.id.left_top_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doReturnBack();
            }
        });
    }
}
