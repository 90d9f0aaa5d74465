/*
 * Wraps an OnCubeHttpResultListener and passes failures straight through. Each success is first
 * checked for a non-blank response code other than "0", which shows its message as a toast. It is
 * also checked for a message mentioning "sign" or "令牌", which sends a local SIGN_INVALID
 * broadcast. Only then does the wrapped listener get the same data.
 */
package com.ixdarel.mall.listener;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ixdarel.mall.response.JavaAbstractResponse;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.hint.toast.T;

import in.srain.cube.request.FailData;

/**
 * 接口请求响应类显示提示 ，验证签名广播
 */
public class AsyncJavaCubeHttpModelResponseHandler<R extends JavaAbstractResponse> implements OnCubeHttpResultListener<R> {

    private LocalBroadcastManager localBroadcastManager;
    private OnCubeHttpResultListener<R> mOnCubeHttpResultListener;
    private Context mContext;

    public AsyncJavaCubeHttpModelResponseHandler(OnCubeHttpResultListener<R> onResultListener, Context context) {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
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
        //如果不等于0并且不为空,则发送错误提示
        if(!"0".equals(data.getRespCode()) && StringUtils.isNoneBlank(data.getRespCode())){
            // Reached only when respCode is non-blank and not "0". For example, respCode "3"
            // toasts respMsg, while "0", null or blank codes show nothing.
            T.show(mContext,data.getRespMsg());
        }

        //判空处理
        if(StringUtils.isNotBlank(data.getRespMsg()) && (data.getRespMsg().contains("sign") || data.getRespMsg().contains("令牌"))){
            // Checked apart from the code test, so a message containing "sign" fires the broadcast
            // even when respCode is "0".
            Intent intent = new Intent("com.ixdarel.mall.intent.action.SIGN_INVALID_BROADCAST");
            localBroadcastManager.sendBroadcast(intent);
        }

        // Always runs last, so the wrapped listener sees the data after the toast and broadcast.
        getListener().onSuccess(data);
    }

}
