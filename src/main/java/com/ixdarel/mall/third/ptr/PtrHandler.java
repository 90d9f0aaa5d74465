/*
 * Callbacks for a PtrFrameLayout: a boolean check that takes the frame, content and header views,
 * and a hook for when refresh begins.
 */
package com.ixdarel.mall.third.ptr;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

public interface PtrHandler {

    boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    void onRefreshBegin(final PtrFrameLayout frame);
}
