/*
 * Offers two buttons that batch-generate QR codes through QrCodeFactory. One button calls
 * factoryETMQrCode and the other calls factoryMemberQrCode, each passing this activity as context.
 * All wiring is done in initView, and doBusiness does nothing.
 */
package com.ixdarel.mall.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.ixdarel.mall.R;
import com.ixdarel.mall.utils.QrCodeFactory;

public class FactoryQrCodeActivity extends TitleBaseActivity {

    private Button btnGenrateCode, btnGenrateCode2;

    public FactoryQrCodeActivity() {

    }

    @Override
    public void initView() {
        setHeaderTitle("批量生成二维码");
        setContentView(R.layout.activity_factory_qrcode);
        // These views are looked up by hand rather than through @ViewInject, so the lookups must
        // stay after setContentView or they return null.
        btnGenrateCode = (Button) findViewById(R.id.btn_genrate_qtcode);
        btnGenrateCode2 = (Button) findViewById(R.id.btn_genrate_qtcode2);

        btnGenrateCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QrCodeFactory.factoryETMQrCode(FactoryQrCodeActivity.this);
            }
        });

        btnGenrateCode2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QrCodeFactory.factoryMemberQrCode(FactoryQrCodeActivity.this);
            }
        });

    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
