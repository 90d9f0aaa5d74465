/*
 * Callback pair for LiteHttp requests without a parsed model. Success passes the Response, HTTP
 * status and headers. Failure passes the Response before the HttpException, the reverse of
 * OnLiteHttpResultListener's order.
 */
package com.ixdarel.mall.listener;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;

public interface OnLiteOriginalHttpResultListener {
    public void onFailure(Response res, HttpException e);

    public void onSuccess(Response res, HttpStatus status, NameValuePair[] headers);
}
