package com.ixdarel.mall.activity.base;

import android.support.v4.app.FragmentActivity;

/**
 * 旧版页面基类（启动页、引导页使用）
 */
public class BaseActivity extends FragmentActivity {
}
