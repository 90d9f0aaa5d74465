/*
 * Thin OnCubeHttpResultListener wrapper for JavaAbstractResponse results that needs no Context.
 * Both callbacks forward straight to the wrapped listener, with no toast or sign-invalid
 * broadcast.
 */
package com.ixdarel.mall.listener;

import com.ixdarel.mall.response.JavaAbstractResponse;

import in.srain.cube.request.FailData;

public class LightAsyncJavaCubeHttpModelResponseHandler<R extends JavaAbstractResponse> implements OnCubeHttpResultListener<R> {

    /**
     * Must be non-null, since both callbacks call it without a check.
     */
    private OnCubeHttpResultListener<R> mOnCubeHttpResultListener;

    public LightAsyncJavaCubeHttpModelResponseHandler(OnCubeHttpResultListener<R> onResultListener) {
        mOnCubeHttpResultListener = onResultListener;
    }

    private OnCubeHttpResultListener<R> getListener() {
        return mOnCubeHttpResultListener;
    }

    @Override
    public void onFailure(FailData failData) {
        getListener().onFailure(failData);
    }

    @Override
    public void onSuccess(R data) {
        getListener().onSuccess(data);
    }

}
