/*
 * Adapts a LiteHttp model handler for NetAbstractResponse types to an OnLiteHttpResultListener.
 * Both callbacks first close the loading dialog when a LoadingVo was supplied. Failures go to the
 * listener, and then their message is posted on the default EventBus as an ErrorMessageDataEvent.
 * Successes reach the listener unchanged, with no response-code toast or sign broadcast.
 */
package com.ixdarel.mall.listener;

import android.content.Context;

import com.ixdarel.mall.domain.LoadingVo;
import com.ixdarel.mall.event.ErrorMessageDataEvent;
import com.ixdarel.mall.response.NetAbstractResponse;
import com.ixdarel.mall.utils.SweetAlertDialogHelper;
import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.HttpServerException;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpExceptionHandler;
import com.litesuits.http.response.handler.HttpModelHandler;

import de.greenrobot.event.EventBus;

public class AsyncNetLiteHttpModelResponseHandler<T extends NetAbstractResponse> extends HttpModelHandler<T> {

    private OnLiteHttpResultListener<T> mOnResultListener;
    private Context mContext;
    /**
     * Non-null makes both callbacks call SweetAlertDialogHelper.closeLoading().
     */
    private LoadingVo loadingVo;


    public AsyncNetLiteHttpModelResponseHandler(OnLiteHttpResultListener<T> onResultListener, Context context,
                                                LoadingVo loadingVo) {
        this.mOnResultListener = onResultListener;
        this.mContext = context;
        this.loadingVo = loadingVo;
    }

    private OnLiteHttpResultListener<T> getListener() {
        return mOnResultListener;
    }

    @Override
    protected void onFailure(HttpException e, Response res) {
        if (loadingVo != null) SweetAlertDialogHelper.closeLoading();

        // The listener runs before the EventBus event is posted.
        getListener().onFailure(e, res);
        // Dispatches by exception kind, but every branch ends in the same sendExceptionMsg call.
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
        // Only the message argument carries data; the other two arguments are null and empty.
        ErrorMessageDataEvent errorMessageDataEvent =new ErrorMessageDataEvent(null,"",msg);
        EventBus.getDefault().post(errorMessageDataEvent);
    }


    @Override
    protected void onSuccess(T data, Response res) {
        if (loadingVo != null) SweetAlertDialogHelper.closeLoading();

        // Data, possibly null, is passed on without any respCode inspection.
        getListener().onSuccess(data, res);
    }

}
