/*
 * Declares an empty API class that only inherits BaseApi's shared helpers.
 */
package com.ixdarel.mall.old.data.api;

public class ApiProduct extends BaseApi {
}
