/*
 * Base for convenience-service screens that gives subclasses two exits, either to the order list
 * or back to MainAct. showOrderCancelAlert picks the exit by type. For a
 * UnionPayTraConfirmInfoActivity the choice waits for the CustomDialog callback, and otherwise it
 * happens at once. Going to the order list also finishes this screen and posts SimpleEvent.EXIT so
 * that other subscribed screens can close.
 */
package com.ixdarel.mall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixdarel.mall.activity.unionpaytransfer.UnionPayTraConfirmInfoActivity;
import com.ixdarel.mall.controller.Order2Act;
import com.ixdarel.mall.event.SimpleEvent;
import com.ixdarel.mall.widget.unionpaytransfer.CustomDialog;

import de.greenrobot.event.EventBus;

public class ConvenienceBaseActivity extends TitleBaseActivity {

    public ConvenienceBaseActivity() {
    }

    @Override
    public void initView() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    protected void openOrderList() {
        Intent intent = new Intent();
        Order2Act.openOrders(this, intent);
        //关闭当前界面
        finish();
        //关闭之前的界面
        EventBus.getDefault().post(new SimpleEvent(SimpleEvent.EXIT));
    }

    protected void openNationWideConvenience() {
        //打开首页
        Intent intent = new Intent();
        // CLEAR_TOP brings an existing MainAct forward and removes the activities above it,
        // instead of stacking a new copy; this screen is not finished here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, MainAct.class);
        startActivity(intent);
    }

    /**
     * 操作提示弹框
     */
    protected void showOrderCancelAlert(Activity mActivity, final int type) {
        if (mActivity instanceof UnionPayTraConfirmInfoActivity) {
            CustomDialog mCustomDialog = new CustomDialog(this,  type, new CustomDialog.OnButtonClickListener() {
                @Override
                public void finish(int type) {
                    handleStatus(type);
                }
            });
            mCustomDialog.show();
        } else {
            handleStatus(type);
        }

    }

    /**
     *  根据类型跳转：0 订单列表，1 首页
     * @param type
     */
    private void handleStatus(int type) {
        // Any type other than 0 or 1 does nothing, so the dialog simply closes without navigating.
        if (type == 0) {
            openOrderList();
        } else if (type == 1) {
            openNationWideConvenience();
        }
    }

}
