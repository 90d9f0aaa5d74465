/*
 * Activity subclass whose click callback ignores every view it receives.
 */
package com.ixdarel.mall.fragment;

import android.view.View;

import com.ixdarel.mall.activity.base.BaseFragmentActivity;

public class MoreFragment extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {

    }

}
