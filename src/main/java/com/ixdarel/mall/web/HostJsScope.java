package com.ixdarel.mall.web;

/**
 * MyWebViewActivity、WebProtocolActivity、EtmIntroFragment 注入的 "android" js 命名空间；
 * 这些页面没有调用任何原生方法，故没有方法
 */
public class HostJsScope {
}
