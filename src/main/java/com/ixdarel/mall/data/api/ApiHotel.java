package com.ixdarel.mall.data.api;

/**
 * 服务器 酒店操作相关接口类
 */
public class ApiHotel extends BaseApi{

}
