/*
 * Pay-security menu. On start it asks the server whether a payment password is set, and it opens
 * the setup screen if none is. Two rows open the modify-password flow and the forgotten-password
 * flow.
 */
package com.ixdarel.mall.wallet.ui;

import android.content.Context;
import android.view.View;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.WalletTitleBaseActivity;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.response.wallet.JavaWalletGetPayPwdStatusResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

public class WalletPaySafetyActivity extends WalletTitleBaseActivity {
    /**
     * Guards checkPayPwdStatus, so a status request is sent only while this flag is false.
     */
    private boolean isLoading = false;


    @Override
    public void doBusiness(Context context) {
        checkPayPwdStatus();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_wallet_pay_safety);
        setHeaderTitle(R.string.wallet_pay_safety);
        ViewUtils.inject(this);
    }

    private void checkPayPwdStatus() {
        // Nothing happens when no user is logged in, because the status request needs the member
        // id.
        if (UserManager.getInstance().isCheckLogin()){
            Member mUser = UserManager.getInstance().getLoginUser().getMemberVO();
            if (!isLoading) {
                if (!Utils.isNetworkAvailable(this)) {
                    getOperation().showMsg(getString(R.string.network_exception));
                } else {
                    isLoading = true;
                    EpayManager.getInstance().getPayPwdStatus(this, true, mUser.getId(), new AsyncJavaCubeHttpModelResponseHandler<>(new OnCubeHttpResultListener<JavaWalletGetPayPwdStatusResponse>() {
                        @Override
                        public void onFailure(FailData failData) {
                            getOperation().showMsg("网络异常");
                        }

                        @Override
                        public void onSuccess(JavaWalletGetPayPwdStatusResponse data) {
                            if ("0".equals(data.getRespCode())) {
                                // The setup screen opens only when the server reports that no
                                // payment password is set; this menu stays underneath it.
                                if (!data.dataMap.isSetPay) {
                                    getOperation().startActivity(WalletPayPsdSettingActivity.class, null);
                                }
                            } else {
                                // A non-zero response code shows the same message as a network
                                // failure.
                                getOperation().showMsg("网络异常");
                            }
                        }
                    }, this));

                }
            }
        }
    }

    @OnClick(R.id.rl_modify_pay_password)
    private void openModifyPayPassword(View view) {
        //修改支付密码
        getOperation().startActivity(WalletModifyPayPasswordIndexActivity.class, null);
    }

    @OnClick(R.id.rl_find_pay_password)
    private void openFindPayPassword(View view) {
        //重置支付密码
        getOperation().startActivity(WalletFindPayPasswordActivity.class, null);
    }


}
