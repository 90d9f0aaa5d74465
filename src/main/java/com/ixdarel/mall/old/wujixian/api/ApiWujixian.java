/*
 * Declares an empty public class with no members in this package.
 */
package com.ixdarel.mall.old.wujixian.api;

public class ApiWujixian {
}
