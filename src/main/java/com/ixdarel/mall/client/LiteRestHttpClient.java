/*
 * Builds HTTP requests from parameter maps or request objects and sends them asynchronously
 * through the LiteHttp library, showing a loading dialog while they run. Each public method
 * follows the same path: show the dialog if a LoadingVo is given, turn the input into a Request
 * with one of the private convert methods, create a new client and async executor, and hand the
 * request to a response handler built from the listener, context and LoadingVo. Two paths post a
 * JSON body, and one of them first signs it with a cipher derived from a stored password.
 * Exceptions thrown while building or queuing are caught in each public method.
 */
package com.ixdarel.mall.client;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.domain.LoadingVo;
import com.ixdarel.mall.listener.AsyncJavaLiteHttpModelResponseHandler;
import com.ixdarel.mall.listener.AsyncLiteHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnLiteHttpResultListener;
import com.ixdarel.mall.listener.OnLiteOriginalHttpResultListener;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;
import com.ixdarel.mall.response.JavaAbstractResponse;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.utils.SweetAlertDialogHelper;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethod;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.log.LogUtils;
import com.plugin.frameworklib.request.RequestInterface;
import com.plugin.frameworklib.response.AbstactResponse;
import com.plugin.frameworklib.storage.PreferencesUtils;

import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

/**
 * 数据请求客户端
 */
public class LiteRestHttpClient {
    /**
     * Replaced on every execute call, so it only ever refers to the client of the most recent
     * request.
     */
    private LiteHttpClient client;
    /**
     * Like client, recreated and overwritten on every call.
     */
    private HttpAsyncExecutor asyncExcutor;
    /**
     * Used to show the dialog, to create the client and, in the non-login signing path, to read
     * the stored password preference.
     */
    private Context context;

    public LiteRestHttpClient(Context context) {
        this.context = context;
    }

    /**
     * Sends a raw parameter map as GET query parameters or POST form fields. Any exception while
     * building or queuing closes the dialog and reaches the listener as an IllegalUrl client
     * failure, with null as the first argument; for example, a null value in params fails in
     * toString and ends up here.
     */
    public void execute(String url, final LoadingVo loadingVo, HttpMethod method,
                        Map<String, Object> params, OnLiteOriginalHttpResultListener onResultListener) {
        try {
            if (loadingVo != null) {
                SweetAlertDialogHelper.showLoading(context, loadingVo.getTitle(), loadingVo.isCanCancle());
            }
            Request convertParams = convertParams(url, params, method);
            // A new client and executor are created on every call and stored in the fields,
            // overwriting the previous ones.
            client = LiteHttpClient.newApacheHttpClient(context);
            asyncExcutor = HttpAsyncExecutor.newInstance(client);
            asyncExcutor.execute(convertParams, new AsyncLiteHttpModelResponseHandler(onResultListener, context, loadingVo));
        } catch (Exception e) {
            if (context != null) {
                SweetAlertDialogHelper.closeLoading();
            }
            onResultListener.onFailure(null, new HttpClientException(HttpClientException.ClientException.IllegalUrl, e));
        }
    }

    /**
     * Same flow as the map variant, but parameters come from a RequestInterface, which merges
     * system and request params, and claxx is passed to the executor as the response type. Here
     * failures reach onFailure with the exception first and null second.
     */
    public <T extends JavaAbstractResponse> void execute(String url, final LoadingVo loadingVo, HttpMethod method,
                                                         RequestInterface<T> request, OnLiteHttpResultListener<T> onResultListener, Class<T> claxx) {
        try {
            if (loadingVo != null) {
                SweetAlertDialogHelper.showLoading(context, loadingVo.getTitle(), loadingVo.isCanCancle());
            }
            Request convertParams = convertParams(url, request, method);
            client = LiteHttpClient.newApacheHttpClient(context);
            asyncExcutor = HttpAsyncExecutor.newInstance(client);
            asyncExcutor.execute(convertParams, new AsyncJavaLiteHttpModelResponseHandler(onResultListener, context, loadingVo), claxx);
        } catch (Exception e) {
            if (context != null) {
                SweetAlertDialogHelper.closeLoading();
            }
            onResultListener.onFailure(new HttpClientException(HttpClientException.ClientException.IllegalUrl, e), null);
        }
    }

    /**
     * 访问服务器需带随机值和签名
     *
     * @param isLogin   是否是登陆。登陆为YES
     */
    public <T extends JavaAbstractResponse> Request executeJsonWithWalletSign(String url, final LoadingVo loadingVo, Boolean isLogin,
                                                                              RequestInterface<T> request, Class<T> claxx, OnLiteHttpResultListener<T> onResultListener) {
        // Stays null unless building and queuing succeed; the catch block also resets it, so
        // callers get null whenever anything threw, and the listener is not told.
        Request convertParams = null;
        try {
            if (loadingVo != null) {
                SweetAlertDialogHelper.showLoading(context, loadingVo.getTitle(), loadingVo.isCanCancle());
            }
            // Throws, and so leads to the null return, if isLogin is null (it fails on unboxing)
            // or if the request params have no reqTime.
            convertParams = convertJsonParamsWithWalletSign(url, isLogin, request);
            client = LiteHttpClient.newApacheHttpClient(context);
            asyncExcutor = HttpAsyncExecutor.newInstance(client);
            asyncExcutor.execute(convertParams, new AsyncJavaLiteHttpModelResponseHandler(onResultListener, context, loadingVo), claxx);
        } catch (Exception e) {
            if (context != null) {
                SweetAlertDialogHelper.closeLoading();
            }
            e.printStackTrace();
            convertParams = null;
        }
        return convertParams;
    }

    /**
     * execute with json with no other fields
     */
    public <T extends JavaAbstractResponse> void executeJson(String url, final LoadingVo loadingVo,
                                                             RequestInterface<T> request, Class<T> claxx, OnLiteHttpResultListener<T> onResultListener) {
        try {
            if (loadingVo != null) {
                SweetAlertDialogHelper.showLoading(context, loadingVo.getTitle(), loadingVo.isCanCancle());
            }
            Request convertParams = convertJsonParams(url, request);
            client = LiteHttpClient.newApacheHttpClient(context);
            asyncExcutor = HttpAsyncExecutor.newInstance(client);
            asyncExcutor.execute(convertParams, new AsyncJavaLiteHttpModelResponseHandler(onResultListener, context, loadingVo), claxx);
        } catch (Exception e) {
            if (context != null) {
                SweetAlertDialogHelper.closeLoading();
            }
            // Unlike the execute variants, no failure reaches the listener here: the dialog is
            // closed and the stack trace printed.
            e.printStackTrace();
        }
    }

    /**
     * Merges system and request parameters into a TreeMap, so keys go out sorted and a request
     * param replaces a system param with the same key. For example, sys {b=1} and request {a=2,
     * b=3} give a=2&b=3. Values are sent with toString, so a null value throws.
     */
    private <T extends AbstactResponse> Request convertParams(String url, RequestInterface<T> request, HttpMethod httpMethod) throws Exception {
        Request r = new Request(url);
        Map<String, Object> params = new TreeMap<String, Object>();
        Map<String, String> sysParams = request.getSysParams();
        Map<String, Object> requestParams = request.getRequestParams();
        if (!ObjectUtils.isEmpty(sysParams)) {
            params.putAll(sysParams);
        }
        if (!ObjectUtils.isEmpty(requestParams)) {
            params.putAll(requestParams);
        }
        if (HttpMethod.Get == httpMethod) {
            r.setMethod(HttpMethod.Get);
            if (params != null && params.size() > 0) {
                for (Map.Entry entry : params.entrySet()) {
                    r.addUrlParam((String) entry.getKey(), entry.getValue().toString());
                }
            }
        } else if (HttpMethod.Post == httpMethod) {
            r.setMethod(HttpMethod.Post);
            LinkedList<NameValuePair> pList = new LinkedList<NameValuePair>();
            if (params != null && params.size() > 0) {
                for (Map.Entry entry : params.entrySet()) {
                    pList.add(new NameValuePair((String) entry.getKey(), entry.getValue().toString()));
                }
            }
            // The form body is UTF-8 encoded, and it is set even when there are no params, leaving
            // it empty.
            r.setHttpBody(new UrlEncodedFormBody(pList, "UTF-8"));
        }
        return r;
    }

    /**
     * Keeps the iteration order of the given map. A null or empty map produces no query params for
     * GET, or an empty form body for POST.
     */
    private Request convertParams(String url, Map<String, Object> params, HttpMethod httpMethod) throws Exception {
        Request r = new Request(url);
        if (HttpMethod.Get == httpMethod) {
            r.setMethod(HttpMethod.Get);
            if (params != null && params.size() > 0) {
                for (Map.Entry entry : params.entrySet()) {
                    r.addUrlParam((String) entry.getKey(), entry.getValue().toString());
                }
            }
        } else if (HttpMethod.Post == httpMethod) {
            r.setMethod(HttpMethod.Post);
            LinkedList<NameValuePair> pList = new LinkedList<NameValuePair>();
            if (params != null && params.size() > 0) {
                for (Map.Entry entry : params.entrySet()) {
                    pList.add(new NameValuePair((String) entry.getKey(), entry.getValue().toString()));
                }
            }
            r.setHttpBody(new UrlEncodedFormBody(pList, "UTF-8"));
        }
        return r;
    }

    /**
     * 转换成json格式，需钱包签名
     */
    private <T extends AbstactResponse> Request convertJsonParamsWithWalletSign(String url, Boolean isLogin, RequestInterface<T> request) throws Exception {
        Request r = new Request(url);
        Map<String, Object> params = request.getRequestParams();
        // Both branches derive a cipher from a stored password, an account or member ID and the
        // request's reqTime, and then sign the params with it. The sign is computed before the
        // sign key is added, so it does not cover itself. If there is no login data or no
        // logged-in user, the body is sent without a sign.
        if (isLogin) {
            //登陆是，随机值用户ID生成，不取用户信息
            IxdarelPayLoginDatamanager manager = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2());
            // At login, the password and account ID come from the pay login store rather than from
            // the current user.
            String epayLoginData = manager.getLoginData();
            if (StringUtils.isNotBlank(epayLoginData)) {
                IxdarelPayLoginModle modle = new IxdarelPayLoginModle(epayLoginData);
                //查出现存密码密文
                LogUtils.d("maps参数json：" + JSON.toJSONString(params));
                String cipher = PasswordSecurityUtils.encrypt(manager.getPassword(), modle.getAccountID(), params.get("reqTime").toString());
                String sign = SignUtils.generateSign(params, cipher);
                // Puts sign into the same map returned by getRequestParams, which then becomes the
                // JSON body.
                params.put("sign", sign);
            }
        } else {
            LoginResult mloginResult = UserManager.getInstance().getLoginUser();
            if (!ObjectUtils.isEmpty(mloginResult)) {
                // In this branch the password is read from the pd preference through context, and
                // the ID is the logged-in member's.
                String cipher = PasswordSecurityUtils.encrypt(PreferencesUtils.getString(context, "pd"), mloginResult.getMemberVO().getId(), params.get("reqTime").toString());
                String sign = SignUtils.generateSign(params, cipher);
                params.put("sign", sign);
            }
        }
        r.setMethod(HttpMethod.Post);
        r.addHeader("Content-Type", "application/json");
        r.setHttpBody(new JsonBody(params));
        return r;
    }

    /**
     * Posts only the request params as JSON, with no system params and no sign.
     */
    private <T extends AbstactResponse> Request convertJsonParams(String url, RequestInterface<T> request) throws Exception {
        Request r = new Request(url);
        Map<String, Object> params = request.getRequestParams();
        r.setMethod(HttpMethod.Post);
        r.addHeader("Content-Type", "application/json");
        r.setHttpBody(new JsonBody(params));
        return r;
    }
}
