/*
 * Adapts a LiteHttp model handler to an OnLiteHttpResultListener and adds UI side effects around
 * each result. On failure it closes the loading dialog when a LoadingVo was given and forwards the
 * error to the listener. It then posts the exception message on the default EventBus as an
 * ErrorMessageDataEvent. On success it closes the dialog and toasts the response message for codes
 * other than "0" and "6". It sends the sign-invalid local broadcast when the message mentions
 * "sign" or "令牌", and finally hands the data to the listener.
 */
package com.ixdarel.mall.listener;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ixdarel.mall.domain.LoadingVo;
import com.ixdarel.mall.event.ErrorMessageDataEvent;
import com.ixdarel.mall.response.JavaAbstractResponse;
import com.ixdarel.mall.utils.SweetAlertDialogHelper;
import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.HttpServerException;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpExceptionHandler;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.hint.toast.T;

import de.greenrobot.event.EventBus;

/**
 * 接口请求响应类显示提示 ，验证签名广播
 */
public class AsyncJavaLiteHttpModelResponseHandler<J extends JavaAbstractResponse> extends HttpModelHandler<J> {

    private LocalBroadcastManager localBroadcastManager;

    private OnLiteHttpResultListener<J> mOnResultListener;
    private Context mContext;
    /**
     * Only whether it is null matters: non-null makes both callbacks call
     * SweetAlertDialogHelper.closeLoading().
     */
    private LoadingVo loadingVo;


    public AsyncJavaLiteHttpModelResponseHandler(OnLiteHttpResultListener<J> onResultListener, Context context,
                                                 LoadingVo loadingVo) {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);

        this.mOnResultListener = onResultListener;
        this.mContext = context;
        this.loadingVo = loadingVo;
    }

    private OnLiteHttpResultListener<J> getListener() {
        return mOnResultListener;
    }

    @Override
    protected void onFailure(HttpException e, Response res) {
        if (loadingVo != null) SweetAlertDialogHelper.closeLoading();
        // The listener is notified before the EventBus event is posted, so it runs first on every
        // failure.
        getListener().onFailure(e, res);
        // HttpExceptionHandler dispatches on the exception's kind to one of the three overrides
        // below. Each posts e.getMessage() the same way, so subscribers cannot tell server,
        // network and client errors apart.
        new HttpExceptionHandler() {

            @Override
            protected void onServerException(HttpServerException e, HttpServerException.ServerException type, HttpStatus status) {
                sendExceptionMsg(e.getMessage());
            }

            @Override
            protected void onNetException(HttpNetException e, HttpNetException.NetException type) {
                if (type == HttpNetException.NetException.NetworkError || type == HttpNetException.NetException.UnReachable) {
                } else if (type == HttpNetException.NetException.NetworkDisabled) {
                }
                sendExceptionMsg(e.getMessage());
            }

            @Override
            protected void onClientException(HttpClientException e, HttpClientException.ClientException type) {
                //客户端出错，空指针等
                sendExceptionMsg(e.getMessage());
            }
        }.handleException(e);
    }

    private void sendExceptionMsg(String msg) {
        // Only the message argument carries data here; the other two arguments are null and empty.
        ErrorMessageDataEvent errorMessageDataEvent =new ErrorMessageDataEvent(null,"",msg);
        EventBus.getDefault().post(errorMessageDataEvent);
    }

    @Override
    protected void onSuccess(J data, Response res) {
        // Runs before any toast, and also when data is null.
        if (loadingVo != null) SweetAlertDialogHelper.closeLoading();
        //data不为null并且respCode不为"0"和"6"时代表有错误！需要显示错误信息
        if ((data != null) && (!"0".equals(data.getRespCode())) && (!"6".equals(data.getRespCode()))) {
            // Reached when data is non-null and respCode is neither "0" nor "6", so a null
            // respCode qualifies too. A blank respMsg shows no toast.
            if (StringUtils.isNoneBlank(data.getRespMsg())) {
                T.show(mContext,  data.getRespMsg());
            }
        }

        //判空处理
        if (data != null && StringUtils.isNotBlank(data.getRespMsg()) && (data.getRespMsg().contains("sign") || data.getRespMsg().contains("令牌"))) {
            // Independent of the code test, so this can fire for any respCode. The data != null
            // guard lets a null body skip it.
            Intent intent = new Intent("com.ixdarel.mall.intent.action.SIGN_INVALID_BROADCAST");
            localBroadcastManager.sendBroadcast(intent);
        }

        // Always called after the side effects above, with data possibly null.
        getListener().onSuccess(data, res);
    }

}
