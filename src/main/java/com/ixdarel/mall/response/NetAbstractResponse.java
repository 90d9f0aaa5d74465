/*
 * Adds no fields to AbstactResponse, so subclasses declare everything they read.
 */
package com.ixdarel.mall.response;

import com.plugin.frameworklib.response.AbstactResponse;

/**
 * .NET 接口响应基类（返回的是首字母大写的裸对象）
 */
public abstract class NetAbstractResponse extends AbstactResponse {

	private static final long serialVersionUID = 1L;
}
