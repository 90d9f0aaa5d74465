/*
 * Confirms that a payment password was changed or recovered. initView reads an optional
 * HANDLE_FLAG extra to choose the title. doBusiness shows the success text with part of it grayed.
 * The open-wallet button starts the wallet home screen and then broadcasts an EXIT event.
 */
package com.ixdarel.mall.wallet.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.WalletTitleBaseActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.event.SimpleEvent;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

/**
 * 支付密码修改、找回结果UI页面
 */
public class WalletSecurityResultActivity extends WalletTitleBaseActivity {
    @ViewInject(R.id.tv_tip)
    private TextView mTvTip;
    /**
     * Stays -1 when the intent has no HANDLE_FLAG extra.
     */
    private int handleFlag = -1;

    protected boolean setAddToStack() {
        return true;
    };

    public void doBusiness(Context mContext) {
        SpannableStringBuilder style = new SpannableStringBuilder(getString(R.string.wallet_new_pay_psd_set_success));
        // Characters from index 12 up to, but not including, 19 are grayed; the string resource
        // must be at least 19 characters long or setSpan throws.
        style.setSpan(new ForegroundColorSpan(Color.GRAY), 12, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTip.setText(style);
    }

    public void initView() {
        setContentView(R.layout.activity_wallet_security_result);
        ViewUtils.inject(this);
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("HANDLE_FLAG")) {
                handleFlag = getIntent().getExtras().getInt("HANDLE_FLAG");
            }
        }
        // Only the find-password flag gets the forgot-password title; any other value, including
        // the default -1 when it differs from that key, gets the modify-password title.
        if (handleFlag != Eenum.RequestAuthenticationType.FINDPAYPWD.getKey()) {
            setHeaderTitle(getString(R.string.title_modpaypwd_activity));
        } else {
            setHeaderTitle(getString(R.string.wallet_forget_pay_password));
        }
    }

    @OnClick((R.id.tv_open_wallet))
    private void doOpenIxdarelPayIndex(View v) {
        // The wallet home is started before EXIT is posted, so screens listening for EXIT can
        // close while the new one opens.
        getOperation().startActivity(WalletActivityNew.class, null);
        EventBus.getDefault().post(new SimpleEvent(SimpleEvent.EXIT));
    }
}
