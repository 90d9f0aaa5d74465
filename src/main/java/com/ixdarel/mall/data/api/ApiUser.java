/*
 * Declares an API class with no members beyond what BaseApi provides.
 */
package com.ixdarel.mall.data.api;

public class ApiUser extends BaseApi {
}
