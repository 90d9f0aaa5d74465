package com.ixdarel.mall.old.data.api;

/**
 * 日志上传
 */
public class ApiLog extends BaseApi {

}
