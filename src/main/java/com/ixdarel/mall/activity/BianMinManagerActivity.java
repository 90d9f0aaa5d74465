/*
 * Hosts a screen with one action: a click on the mycars_list view hands off to
 * BianMin2Act.openMyCarsList.
 */
package com.ixdarel.mall.activity;

import android.content.Context;
import android.view.View;

import com.ixdarel.mall.R;
import com.ixdarel.mall.controller.BianMin2Act;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.event.OnClick;

public class BianMinManagerActivity extends TitleBaseActivity {

    @Override
    public void initView() {
        setHeaderTitle(R.string.title_bianmin_activity);
        setContentView(R.layout.activity_bianmin_manager);
        ViewUtils.inject(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }


    @OnClick(R.id.mycars_list)
    private void onClickMyCarsList(View v) {
        // The second argument is null, so nothing is forwarded from this screen beyond the
        // activity itself.
        BianMin2Act.openMyCarsList(this, null);
    }
}
