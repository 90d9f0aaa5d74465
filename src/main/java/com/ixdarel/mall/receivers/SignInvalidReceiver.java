/*
 * Reacts to a sign-invalid broadcast by telling the user the password has changed, logging the
 * user out and then ending the wallet login, in that order.
 */
package com.ixdarel.mall.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.plugin.frameworklib.hint.toast.T;

/** 密码变更接受广播*/
public class SignInvalidReceiver extends BroadcastReceiver {
    /**
     * Action string a sender broadcasts to reach this receiver.
     */
    public static final String SIGN_INVALID_BROADCAST = "com.ixdarel.mall.intent.action.SIGN_INVALID_BROADCAST";

    @Override
    public void onReceive(Context context, Intent intent) {
        T.show(context, "密码已有更改,请您重新登录.");
        UserManager.getInstance().loginOutByReceiver(context);
        IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2()).walletLogout();
    }
}
