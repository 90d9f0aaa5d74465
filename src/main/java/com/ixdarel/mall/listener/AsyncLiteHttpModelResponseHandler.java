/*
 * Adapts LiteHttp's raw HttpResponseHandler to an OnLiteOriginalHttpResultListener, without
 * parsing a model. Both callbacks first close the loading dialog when a LoadingVo was supplied.
 * Success forwards the response, status and headers unchanged. Failure forwards the response and
 * exception, then posts the exception message on the default EventBus as an ErrorMessageDataEvent.
 */
package com.ixdarel.mall.listener;

import android.content.Context;

import com.ixdarel.mall.domain.LoadingVo;
import com.ixdarel.mall.event.ErrorMessageDataEvent;
import com.ixdarel.mall.utils.SweetAlertDialogHelper;
import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.HttpServerException;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpExceptionHandler;
import com.litesuits.http.response.handler.HttpResponseHandler;

import de.greenrobot.event.EventBus;

public class AsyncLiteHttpModelResponseHandler extends HttpResponseHandler {

    private OnLiteOriginalHttpResultListener mOnResultListener;
    private Context mContext;
    /**
     * Non-null makes both callbacks call SweetAlertDialogHelper.closeLoading(); nothing else reads
     * it.
     */
    private LoadingVo loadingVo;


    public AsyncLiteHttpModelResponseHandler(OnLiteOriginalHttpResultListener onResultListener, Context context,
                                                 LoadingVo loadingVo) {
        this.mOnResultListener = onResultListener;
        this.mContext = context;
        this.loadingVo = loadingVo;
    }

    private OnLiteOriginalHttpResultListener getListener() {
        return mOnResultListener;
    }

    @Override
    protected void onFailure(Response res, HttpException e) {
        if (loadingVo != null) SweetAlertDialogHelper.closeLoading();
        // This callback takes the response before the exception, the reverse of the model-based
        // listener's order. The listener runs before the EventBus post.
        getListener().onFailure(res,e);
        // All three overrides post the message the same way, so the exception kind does not change
        // what subscribers receive.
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
    protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
        if (loadingVo != null) SweetAlertDialogHelper.closeLoading();

        // No response-code toast or sign broadcast happens on this path; the listener gets the raw
        // pieces directly.
        getListener().onSuccess(
                res,status,headers
        );
    }

}
