package com.ixdarel.mall.third.ptr;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Receives each pull-to-refresh stage: reset, prepare, begin and complete arrive as separate
 * calls, while position changes also report touch state, the status byte and the indicator.
 */
public interface PtrUIHandler {

    /**
     * When the content view has reached top and refresh has been completed, view will be reset.
     *
     * @param frame
     */
    void onUIReset(PtrFrameLayout frame);

    /**
     * prepare for refresh
     */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * perform refreshing UI
     */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * perform UI after refresh
     */
    void onUIRefreshComplete(PtrFrameLayout frame);


    /**
     * The position of the content moves, when the scroll up, down and refresh begins.
     *
     * @param frame
     * @param isUnderTouch
     * @param status           The status represents the different period of ptr.
     * @param ptrIndicator current position data, it is changing when ptr is scrolling.
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
