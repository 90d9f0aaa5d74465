/*
 * Subclass of BaseApi that adds no fields or methods.
 */
package com.ixdarel.mall.old.data.api;

public class ApiHotel extends BaseApi {

}
