package com.ixdarel.mall.activity.base;

import android.support.v4.app.Fragment;

/**
 * 旧版Fragment基类
 */
public class BaseFragment extends Fragment {
}
