package com.ixdarel.mall.data.api;

/**
 * 日志上传
 */

public class ApiLog extends BaseApi{

}
