/*
 * Pass-through OnCubeHttpResultListener for NetAbstractResponse results. Both callbacks forward
 * their argument unchanged to the wrapped listener, with no toast, broadcast or EventBus posting.
 */
package com.ixdarel.mall.listener;

import android.content.Context;

import com.ixdarel.mall.response.NetAbstractResponse;

import in.srain.cube.request.FailData;

public class AsyncNetCubeHttpModelResponseHandler<R extends NetAbstractResponse> implements OnCubeHttpResultListener<R> {

    /**
     * Must be non-null, since both callbacks call it without a check.
     */
    private OnCubeHttpResultListener<R> mOnCubeHttpResultListener;
    private Context mContext;

    public AsyncNetCubeHttpModelResponseHandler(OnCubeHttpResultListener<R> onResultListener, Context context) {
        mOnCubeHttpResultListener = onResultListener;
        mContext = context;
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
