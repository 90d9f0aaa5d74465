/*
 * Builds and sends HTTP requests through the Cube request library and passes the decoded results
 * to an OnCubeHttpResultListener. Each public method shows a SweetAlertDialogHelper loading dialog
 * when a LoadingVo is given, either from a pre-handler or up front. It then installs a handler
 * that closes the dialog and forwards success or failure, and calls a private helper that fills
 * the RequestData as a form query, a form post or one JSON body. The variants differ in three
 * ways: whether the body is signed with the logged-in member's id, a request time and the password
 * stored under the preference "pd"; whether results go through a keyed cacheable request; and
 * whether the response is parsed into a response class or passed on as raw JsonData. The shared
 * features array fixes how every JSON body and cache key is serialized.
 */
package com.ixdarel.mall.client;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.LoadingVo;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.utils.SweetAlertDialogHelper;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.log.LogUtils;
import com.plugin.frameworklib.request.RequestInterface;
import com.plugin.frameworklib.response.AbstactResponse;
import com.plugin.frameworklib.storage.PreferencesUtils;
import com.plugin.frameworklib.time.DateTimeUtils;

import in.srain.cube.request.CacheAbleRequestDefaultHandler;
import in.srain.cube.request.CacheAbleRequestHandler;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestBase;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.RequestHandler;
import in.srain.cube.request.RequestPreHandler;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Holds only the Context and the serializer features, so one instance can send any number of
 * requests. Each call builds its own request and handler objects, and per-call state lives in the
 * finals those anonymous handlers capture.
 */
public class CubeRestHttpClient {

    /**
     * fastjson options for all outgoing JSON: null Number, String and Boolean values are written
     * as 0, an empty string and false, so the server and the cache-key digest see a filled value
     * instead of a null; special characters are not checked for escaping.
     */
    private final SerializerFeature[] features = new SerializerFeature[]{
            SerializerFeature.WriteNullNumberAsZero,
            SerializerFeature.WriteNullStringAsEmpty,
            SerializerFeature.WriteNullBooleanAsFalse,
            SerializerFeature.WriteMapNullValue, // 输出空置字段
            SerializerFeature.DisableCircularReferenceDetect, // 禁止循环引用
            SerializerFeature.DisableCheckSpecialChar,
    };

    /**
     * Used both to show the loading dialogs and to read the "pd" preference that the signed
     * variants pass to the password encryption.
     */
    private Context context = null;

    public CubeRestHttpClient(Context context) {
        this.context = context;
    }

    /**
     * Sends plain form parameters to url and returns the raw JsonData without parsing. params go
     * in the query string for Get and in the post body for Post; for any other method, or when
     * params is empty, only the url is sent.
     */
    public void executeResponseWithJsonData(String url, final LoadingVo loadingVo, Map<String, Object> params, final Eenum.MyHttpMethod httpMethod,
                                            final OnCubeHttpResultListener<JsonData> handler) {

        RequestPreHandler preHandler = new RequestPreHandler() {
            @Override
            public <JsonData> void prepareRequest(RequestBase<JsonData> request) {
                // A null loadingVo means no dialog is shown, and the handler callbacks below then
                // skip closing it.
                if (loadingVo != null) {
                    SweetAlertDialogHelper.showLoading(context
                            , loadingVo.getTitle()
                            , loadingVo.isCanCancle());
                }
            }
        };
        RequestHandler<JsonData> requestHandler = new RequestHandler<JsonData>() {
            @Override
            public void onRequestFinish(JsonData data) {
                // Here the listener runs before the dialog is closed; the JSON variants close the
                // dialog first.
                handler.onSuccess(data);
                if (loadingVo != null) {
                    SweetAlertDialogHelper.closeLoading();
                }
            }

            @Override
            public JsonData processOriginData(JsonData jsonData) {
                // Identity, because JsonData itself is the result type: the listener receives the
                // JSON tree as it arrived, with no class mapping.
                return jsonData;
            }

            @Override
            public void onRequestFail(FailData failData) {
                handler.onFailure(failData);
                if (loadingVo != null) {
                    SweetAlertDialogHelper.closeLoading();
                }
            }
        };

        // The request, its data and both handlers are new for each call, so nothing carries over
        // between calls.
        SimpleRequest<JsonData> request = new SimpleRequest<>(preHandler, requestHandler);


        RequestData requestData = request.getRequestData();
        if (!ObjectUtils.isEmpty(params)) {
            if (Eenum.MyHttpMethod.Get == httpMethod) {
                requestData.addQueryData(params);

            } else if (Eenum.MyHttpMethod.Post == httpMethod) {
                requestData.addPostData(params);
            }
        }
        requestData.setRequestUrl(url);
        // send() comes last, once the params and URL are in place; the result then arrives through
        // requestHandler.
        request.send();
    }

    /**
     * Generic form request: merges req's system and request params, sends them by httpMethod, and
     * parses the response JSON into claxx before calling the listener, so claxx must match the
     * listener's T.
     */
    public <T extends AbstactResponse> void execute(String url, final LoadingVo loadingVo, final RequestInterface<T> req, final Eenum.MyHttpMethod httpMethod,
                                                    final Class<T> claxx, final OnCubeHttpResultListener<T> handler) {
        RequestPreHandler preHandler = new RequestPreHandler() {
            @Override
            public <T> void prepareRequest(RequestBase<T> request) {
                if (loadingVo != null) {
                    SweetAlertDialogHelper.showLoading(context
                            , loadingVo.getTitle()
                            , loadingVo.isCanCancle());
                }
            }
        };
        RequestHandler<T> requestHandler = new RequestHandler<T>() {
            @Override
            public void onRequestFinish(T data) {
                handler.onSuccess(data);
                if (loadingVo != null) {
                    SweetAlertDialogHelper.closeLoading();
                }
            }

            @Override
            public T processOriginData(JsonData jsonData) {
                // Parsed without InitStringFieldAsEmpty, unlike executeJson, so String fields
                // missing from the response stay null.
                return JSON.parseObject(jsonData.toString(), claxx);
            }

            @Override
            public void onRequestFail(FailData failData) {
                handler.onFailure(failData);
                if (loadingVo != null) {
                    SweetAlertDialogHelper.closeLoading();
                }
            }
        };

        SimpleRequest<T> request = new SimpleRequest<>(preHandler, requestHandler);


        // processParams fills and returns the request's own RequestData, so setting the URL on it
        // configures the same request that send() uses.
        RequestData requestData = processParams(req, request, httpMethod);
        requestData.setRequestUrl(url);
        request.send();
    }

    /**
     * @param useCacheAnyway 是否在请求的时候，先获取客户端已经缓存的数据，同时请求最新的数据更新缓存
     */
    public <T extends AbstactResponse> void executeWithCache(String url, final LoadingVo loadingVo, final RequestInterface<T> req, final Eenum.MyHttpMethod httpMethod,
                                                             final Class<T> claxx, final OnCubeHttpResultListener<T> handler, boolean useCacheAnyway, boolean disableCache) {

        // Cacheable form request. The dialog is shown here, before the request exists, rather than
        // from a pre-handler, so it also covers building the cache key and the params.
        if (loadingVo != null) {
            SweetAlertDialogHelper.showLoading(context
                    , loadingVo.getTitle()
                    , loadingVo.isCanCancle());
        }

        CacheAbleRequest<T> request = new CacheAbleRequest<T>();
        // Of the four callbacks, onCacheAbleRequestFinish and onRequestFail drive the listener and
        // close the dialog; onCacheData and onRequestFinish are only log points.
        CacheAbleRequestHandler<T> cacheAbleRequestHandler = new CacheAbleRequestDefaultHandler<T>() {
            @Override
            public void onCacheAbleRequestFinish(T data, CacheAbleRequest.ResultType type, boolean outOfDate) {
                if (loadingVo != null) {
                    SweetAlertDialogHelper.closeLoading();
                }
                handler.onSuccess(data);
                LogUtils.d(String.format("onCacheAbleRequestFinish, result type: %s, out of date: %s", type, outOfDate));
            }

            @Override
            public T processOriginData(JsonData data) {
                LogUtils.d("processOriginData");
                // The same claxx parse is used for every JSON this handler receives, so the
                // listener always gets a T.
                return JSON.parseObject(data.toString(), claxx);
            }

            @Override
            public void onCacheData(T data, boolean outOfDate) {
                // Cached data is only logged here; the listener gets data only through
                // onCacheAbleRequestFinish.
                LogUtils.d("onCacheData");
            }

            @Override
            public void onRequestFail(FailData failData) {
                handler.onFailure(failData);
                if (loadingVo != null) {
                    SweetAlertDialogHelper.closeLoading();
                }
            }

            @Override
            public void onRequestFinish(T data) {
                // Only logs; the dialog is left to onCacheAbleRequestFinish or onRequestFail to
                // close.
                LogUtils.d("onRequestFinish");
            }
        };
        request.setCacheAbleRequestHandler(cacheAbleRequestHandler);
        request.setUseCacheAnyway(useCacheAnyway);// 在请求的时候，先获取客户端已经缓存的数据，同时请求最新的数据更新缓存
        // Every cacheable call in this class uses the same timeout of 1000 and cache time of 30.
        request.setTimeout(1000);
        request.setCacheTime(30);
        // The API method name plus a digest of the request params is the cache key, so calls with
        // different params keep separate cache entries; a null request falls back to a fixed key.
        request.setCacheKey(req == null ? "etongmall_no_req" : buildCacheKey(req));
        request.setDisableCache(disableCache);
        // The cacheable path uses the same processParams as execute, so cached and uncached form
        // calls send identical params.
        RequestData requestData = processParams(req, request, httpMethod);
        requestData.setRequestUrl(url);
        request.send();
    }

    /**
     * Returns apiMethod + "_" + a name-based UUID of the request params. The TreeMap sorts the
     * keys, so {b=2, a=1} and {a=1, b=2} both serialize as {"a":1,"b":2} and share one key, while
     * any changed value gives a different UUID. sysParams are not part of the key.
     */
    private String buildCacheKey(RequestInterface<?> req) {
        Map<String, Object> requestParams = req.getRequestParams();
        // Null params serialize to an empty string, so every null-param request to one API method
        // shares a single key.
        String paramsJson = requestParams == null ? "" : JSON.toJSONString(new TreeMap<>(requestParams), features);
        // UUID.nameUUIDFromBytes turns the bytes into a version 3, MD5-based UUID, which keeps the
        // key a fixed length whatever the params hold; getBytes uses the platform default charset.
        return req.getApiMethod() + "_" + UUID.nameUUIDFromBytes(paramsJson.getBytes()).toString();
    }

    /**
     * Merges into one TreeMap, sysParams first and then requestParams, so a key present in both
     * takes the request value: sys {v=1} with request {v=2} sends v=2, and the keys go out sorted.
     * A null request, two empty maps, or a method other than Get or Post adds nothing.
     */
    private <T extends AbstactResponse> RequestData processParams(RequestInterface<T> request, RequestBase<T> simpleRequest, Eenum.MyHttpMethod httpMethod) {
        RequestData requestData = simpleRequest.getRequestData();
        Map<String, Object> params = null;
        if (request != null) {
            params = new TreeMap<>();
            Map<String, String> sysParams = request.getSysParams();
            Map<String, Object> requestParams = request.getRequestParams();
            if (!ObjectUtils.isEmpty(sysParams)) {
                params.putAll(sysParams);
            }
            if (!ObjectUtils.isEmpty(requestParams)) {
                params.putAll(requestParams);
            }
        }
        if (!ObjectUtils.isEmpty(params)) {
            if (Eenum.MyHttpMethod.Get == httpMethod) {
                requestData.addQueryData(params);

            } else if (Eenum.MyHttpMethod.Post == httpMethod) {
                requestData.addPostData(params);
            }
        }
        return requestData;
    }


    /**
     * Signed JSON request: posts req's params as one JSON envelope, adding sign and reqTime when a
     * user is logged in, parses the response into claxx, and returns the request after it has been
     * sent.
     */
    public <T extends AbstactResponse> SimpleRequest<T> executeJsonWithSign(String url, final LoadingVo loadingVo, final RequestInterface<T> req, final Class<T> claxx, final OnCubeHttpResultListener<T> handler) {
        RequestPreHandler preHandler = new RequestPreHandler() {
            @Override
            public <T> void prepareRequest(RequestBase<T> request) {
                if (loadingVo != null) {
                    SweetAlertDialogHelper.showLoading(context
                            , loadingVo.getTitle()
                            , loadingVo.isCanCancle());
                }
            }
        };
        RequestHandler<T> requestHandler = new RequestHandler<T>() {
            @Override
            public void onRequestFinish(T data) {
                if (loadingVo != null) {
                    SweetAlertDialogHelper.closeLoading();
                }
                handler.onSuccess(data);
            }

            @Override
            public T processOriginData(JsonData jsonData) {
                // InitStringFieldAsEmpty makes claxx's String fields start as empty strings, so
                // fields absent from the response read as "" rather than null.
                return JSON.parseObject(jsonData.toString(), claxx, Feature.InitStringFieldAsEmpty);
            }

            @Override
            public void onRequestFail(FailData failData) {
                if (loadingVo != null) {
                    SweetAlertDialogHelper.closeLoading();
                }
                handler.onFailure(failData);
            }
        };

        SimpleRequest<T> request = new SimpleRequest<>(preHandler, requestHandler);

        // The stored password is read from the "pd" preference on each call, with "" as the
        // default, so signing uses whatever value is stored at send time.
        RequestData requestData = processJsonParamsWithSign(req, request, PreferencesUtils.getString(context, "pd", ""));
        requestData.setRequestUrl(url);
        request.send();
        return request;
    }

    /**
     * @param useCacheAnyway 是否在请求的时候，先获取客户端已经缓存的数据，同时请求最新的数据更新缓存
     */
    public <T extends AbstactResponse> void executeJsonCacheWithSign(String url, final LoadingVo loadingVo, final RequestInterface<T> req, final Class<T> claxx
            , final OnCubeHttpResultListener<T> handler, boolean useCacheAnyway, boolean disableCache) {

        // Cacheable form of executeJsonWithSign; the body comes from the same
        // processJsonParamsWithSign, and responses are parsed without InitStringFieldAsEmpty.
        if (loadingVo != null) {
            SweetAlertDialogHelper.showLoading(context
                    , loadingVo.getTitle()
                    , loadingVo.isCanCancle());
        }

        CacheAbleRequest<T> request = new CacheAbleRequest<T>();
        CacheAbleRequestHandler<T> cacheAbleRequestHandler = new CacheAbleRequestDefaultHandler<T>() {
            @Override
            public void onCacheAbleRequestFinish(T data, CacheAbleRequest.ResultType type, boolean outOfDate) {
                if (loadingVo != null) {
                    SweetAlertDialogHelper.closeLoading();
                }
                handler.onSuccess(data);
                LogUtils.d(String.format("onCacheAbleRequestFinish, result type: %s, out of date: %s", type, outOfDate));
            }

            @Override
            public T processOriginData(JsonData data) {
                LogUtils.d("processOriginData");
                return JSON.parseObject(data.toString(), claxx);
            }

            @Override
            public void onCacheData(T data, boolean outOfDate) {
                LogUtils.d("onCacheData");
            }

            @Override
            public void onRequestFail(FailData failData) {
                if (loadingVo != null) {
                    SweetAlertDialogHelper.closeLoading();
                }
                handler.onFailure(failData);
            }

            @Override
            public void onRequestFinish(T data) {
                // As in executeWithCache, the network result reaches the caller through
                // onCacheAbleRequestFinish only, so the caller is not called twice for one request.
                if (loadingVo != null) {
                    SweetAlertDialogHelper.closeLoading();
                }
                LogUtils.d("onRequestFinish");
            }
        };
        request.setCacheAbleRequestHandler(cacheAbleRequestHandler);
        request.setUseCacheAnyway(useCacheAnyway);// 在请求的时候，先获取客户端已经缓存的数据，同时请求最新的数据更新缓存
        request.setTimeout(1000);
        request.setCacheTime(30);
        // The key is set before the body is built, so it is computed from the params as they stand
        // before memberId and reqTime are put into them.
        request.setCacheKey(buildCacheKey(req));
        request.setDisableCache(disableCache);
        RequestData requestData = processJsonParamsWithSign(req, request, PreferencesUtils.getString(context, "pd", ""));
        requestData.setRequestUrl(url);
        request.send();
    }


    /**
     * Signed JSON request built from a plain map instead of a RequestInterface, returning raw
     * JsonData. When a user is logged in, memberId is added to the caller's params map.
     */
    public void executeResponseJsonDataWithSign(String url, final LoadingVo loadingVo, Map<String, Object> params,
                                                final OnCubeHttpResultListener<JsonData> handler) {

        RequestPreHandler preHandler = new RequestPreHandler() {
            @Override
            public <JsonData> void prepareRequest(RequestBase<JsonData> request) {
                if (loadingVo != null) {
                    SweetAlertDialogHelper.showLoading(context
                            , loadingVo.getTitle()
                            , loadingVo.isCanCancle());
                }
            }
        };
        RequestHandler<JsonData> requestHandler = new RequestHandler<JsonData>() {
            @Override
            public void onRequestFinish(JsonData data) {
                handler.onSuccess(data);
                if (loadingVo != null) {
                    SweetAlertDialogHelper.closeLoading();
                }
            }

            @Override
            public JsonData processOriginData(JsonData jsonData) {
                return jsonData;
            }

            @Override
            public void onRequestFail(FailData failData) {
                handler.onFailure(failData);
                if (loadingVo != null) {
                    SweetAlertDialogHelper.closeLoading();
                }
            }
        };

        SimpleRequest<JsonData> request = new SimpleRequest<>(preHandler, requestHandler);
        // With empty params no body is added, and only the URL is sent.
        RequestData requestData = processMapParamsWithSign(params, request, PreferencesUtils.getString(context, "pd", ""));

        requestData.setRequestUrl(url);
        request.send();
    }

    /**
     * Builds {"sign", "reqTime", "dataMap": params} and posts it as one JSON value; with no
     * logged-in user only {"dataMap": params} is sent. Any exception is caught and printed, and
     * the RequestData is still returned, so the request is still sent.
     */
    private RequestData processMapParamsWithSign(Map<String, Object> params, SimpleRequest<JsonData> simpleRequest, String login_pwd) {
        RequestData requestData = simpleRequest.getRequestData();
        try {
            if (!ObjectUtils.isEmpty(params)) {
                // requestParams is the outer envelope. signParams is a separate map holding
                // params' entries, so reqTime can be signed without entering dataMap.
                Map<String, Object> requestParams = new HashMap<>();
                // Taken once as 14 digits in yyyyMMddHHmmss form, so the value that is signed and
                // the value that is sent are the same.
                String reqTime = DateTimeUtils.formatDateTime(new Date(), "yyyyMMddHHmmss");
                LoginResult mloginResult = UserManager.getInstance().getLoginUser();
                Map<String, Object> signParams = new HashMap<String, Object>();
                signParams.putAll(params);
                // Signing happens only for a logged-in user, and the signed set is params plus
                // memberId and reqTime.
                if (!ObjectUtils.isEmpty(mloginResult)) {
                    signParams.put("memberId", mloginResult.getMemberVO().getId());
                    signParams.put("reqTime", reqTime);
                    // Derived from the stored password, the member id and reqTime, then passed
                    // with signParams to SignUtils.generateSign; the password itself never goes
                    // into the body.
                    String cipher = PasswordSecurityUtils.encrypt(login_pwd, mloginResult.getMemberVO().getId(), reqTime);
                    String sign = SignUtils.generateSign(signParams, cipher);
                    requestParams.put("sign", sign);
                    requestParams.put("reqTime", reqTime);
                    // memberId is put into the caller's map after signParams was filled, so
                    // dataMap carries memberId but not reqTime, which travels only at the top
                    // level.
                    params.put("memberId", mloginResult.getMemberVO().getId());
                }
                requestParams.put("dataMap", params);

                // The envelope is serialized with features and added as a single post value under
                // an empty key.
                requestData.addPostData("", JSON.toJSONString(requestParams, features));
            }
        } catch (Exception e) { // 捕获所有异常
            e.printStackTrace();
        }
        return requestData;
    }

    /**
     * Builds the same envelope as processMapParamsWithSign, but from request.getRequestParams()
     * and in a TreeMap, so the top-level keys come out as dataMap, reqTime, sign. A null request
     * adds no body.
     */
    private <T extends AbstactResponse> RequestData processJsonParamsWithSign(RequestInterface<T> request, RequestBase<T> simpleRequest, String login_pwd) {
        RequestData requestData = simpleRequest.getRequestData();
        Map<String, Object> params = null;
        if (request != null) {
            try {
                params = new TreeMap<>();
                Map<String, Object> signParams = request.getRequestParams();
                String reqTime;
                // A reqTime already present in the request params is reused, signed and sent;
                // otherwise the current time is formatted as 14 digits.
                if (ObjectUtils.isEmpty(signParams.get("reqTime"))) {
                    reqTime = DateTimeUtils.formatDateTime(new Date(), "yyyyMMddHHmmss");
                } else {
                    reqTime = signParams.get("reqTime").toString();
                }
                LoginResult mloginResult = UserManager.getInstance().getLoginUser();
                if (!ObjectUtils.isEmpty(mloginResult)) {
                    // memberId and reqTime are put into the params map before signing, so both are
                    // covered by the sign.
                    signParams.put("memberId", mloginResult.getMemberVO().getId());
                    signParams.put("reqTime", reqTime);
                    String cipher = PasswordSecurityUtils.encrypt(login_pwd, mloginResult.getMemberVO().getId(), reqTime);
                    String sign = SignUtils.generateSign(signParams, cipher);
                    params.put("sign", sign);
                    params.put("reqTime", reqTime);
                    // The params are fetched again and memberId set on them, so dataMap always
                    // carries memberId, whether or not getRequestParams returns the same map each
                    // time.
                    signParams = request.getRequestParams();
                    signParams.put("memberId", mloginResult.getMemberVO().getId());
                    params.put("dataMap", signParams);
                } else {
                    // With no login, no sign or reqTime is sent, and dataMap is just the request
                    // params.
                    params.put("dataMap", request.getRequestParams());
                }
            } catch (Exception e) { // 捕获所有异常
                e.printStackTrace();
                // If any step throws, the half-built params are dropped and the data is returned
                // without a body.
                return requestData;
            }
        }
        try {
            if (!ObjectUtils.isEmpty(params)) {
                // Serialized with features and added as one post value under an empty key.
                requestData.addPostData("", JSON.toJSONString(params, features));
            }
        } catch (Exception e) { // 捕获所有异常
            e.printStackTrace();
        }
        return requestData;
    }

    /**
     * Unsigned JSON request: posts req's request params as the whole JSON body, with no sys
     * params, sign or envelope, and parses the response into claxx with empty-string defaults.
     */
    public <T extends AbstactResponse> void executeJson(String url, final LoadingVo loadingVo, final RequestInterface<T> req, final Class<T> claxx, final OnCubeHttpResultListener<T> handler) {
        RequestPreHandler preHandler = new RequestPreHandler() {
            @Override
            public <T> void prepareRequest(RequestBase<T> request) {
                if (loadingVo != null) {
                    SweetAlertDialogHelper.showLoading(context
                            , loadingVo.getTitle()
                            , loadingVo.isCanCancle());
                }
            }
        };
        RequestHandler<T> requestHandler = new RequestHandler<T>() {
            @Override
            public void onRequestFinish(T data) {
                if (loadingVo != null) {
                    SweetAlertDialogHelper.closeLoading();
                }
                handler.onSuccess(data);
            }

            @Override
            public T processOriginData(JsonData jsonData) {
                return JSON.parseObject(jsonData.toString(), claxx, Feature.InitStringFieldAsEmpty);
            }

            @Override
            public void onRequestFail(FailData failData) {
                if (loadingVo != null) {
                    SweetAlertDialogHelper.closeLoading();
                }
                handler.onFailure(failData);
            }
        };

        SimpleRequest<T> request = new SimpleRequest<>(preHandler, requestHandler);

        // With a null req or empty params, the request goes out with the URL alone.
        RequestData requestData = processJsonParams(req, request);
        requestData.setRequestUrl(url);
        request.send();
    }

    /**
     * @param useCacheAnyway 是否在请求的时候，先获取客户端已经缓存的数据，同时请求最新的数据更新缓存
     */
    public <T extends AbstactResponse> void executeJsonWithCache(String url, final LoadingVo loadingVo, final RequestInterface<T> req, final Class<T> claxx
            , final OnCubeHttpResultListener<T> handler, boolean useCacheAnyway, boolean disableCache) {

        // Cacheable form of executeJson: same body, dialog shown up front, key from buildCacheKey;
        // responses are parsed without InitStringFieldAsEmpty.
        if (loadingVo != null) {
            SweetAlertDialogHelper.showLoading(context
                    , loadingVo.getTitle()
                    , loadingVo.isCanCancle());
        }

        CacheAbleRequest<T> request = new CacheAbleRequest<T>();
        CacheAbleRequestHandler<T> cacheAbleRequestHandler = new CacheAbleRequestDefaultHandler<T>() {
            @Override
            public void onCacheAbleRequestFinish(T data, CacheAbleRequest.ResultType type, boolean outOfDate) {
                if (loadingVo != null) {
                    SweetAlertDialogHelper.closeLoading();
                }
                handler.onSuccess(data);
                LogUtils.d(String.format("onCacheAbleRequestFinish, result type: %s, out of date: %s", type, outOfDate));
            }

            @Override
            public T processOriginData(JsonData data) {
                LogUtils.d("processOriginData");
                return JSON.parseObject(data.toString(), claxx);
            }

            @Override
            public void onCacheData(T data, boolean outOfDate) {
                LogUtils.d("onCacheData");
            }

            @Override
            public void onRequestFail(FailData failData) {
                if (loadingVo != null) {
                    SweetAlertDialogHelper.closeLoading();
                }
                handler.onFailure(failData);
            }

            @Override
            public void onRequestFinish(T data) {
                // As in executeJsonCacheWithSign, the network result reaches the caller through
                // onCacheAbleRequestFinish only.
                if (loadingVo != null) {
                    SweetAlertDialogHelper.closeLoading();
                }
                LogUtils.d("onRequestFinish");
            }
        };
        request.setCacheAbleRequestHandler(cacheAbleRequestHandler);
        request.setUseCacheAnyway(useCacheAnyway);// 在请求的时候，先获取客户端已经缓存的数据，同时请求最新的数据更新缓存
        request.setTimeout(1000);
        request.setCacheTime(30);
        request.setCacheKey(buildCacheKey(req));
        request.setDisableCache(disableCache);
        RequestData requestData = processJsonParams(req, request);
        requestData.setRequestUrl(url);
        request.send();
    }

    /**
     * Posts request.getRequestParams() as they are, serialized with features under an empty key,
     * adding nothing and signing nothing; if serializing throws, the exception is printed and the
     * data is returned without a body.
     */
    private <T extends AbstactResponse> RequestData processJsonParams(RequestInterface<T> request, RequestBase<T> simpleRequest) {
        RequestData requestData = simpleRequest.getRequestData();
        Map<String, Object> params = null;
        try {
            if (request != null) {
                params = request.getRequestParams();
            }
            if (!ObjectUtils.isEmpty(params)) {
                requestData.addPostData("", JSON.toJSONString(params, features));
            }
        } catch (Exception e) { // 捕获所有异常
            e.printStackTrace();
        }
        return requestData;
    }
}
