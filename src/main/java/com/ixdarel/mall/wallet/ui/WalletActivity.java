/*
 * Sets the wallet layout in onCreate and makes the top-left area call doReturnBack, leaving all
 * other behaviour to WalletBaseActivity.
 */
package com.ixdarel.mall.wallet.ui;

import android.os.Bundle;
import android.view.View;

import com.ixdarel.mall.R;

/**
 * Description : 我的钱包-E付
 */
public class WalletActivity extends WalletBaseActivity {

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.wallet_activity);
        findViewById(R.id.left_top_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doReturnBack();
            }
        });
    }

}
