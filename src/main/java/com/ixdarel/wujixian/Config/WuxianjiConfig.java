/*
 * Holds the shop ID that WuxianjiManager compares given shop IDs against.
 */
package com.ixdarel.wujixian.Config;

public class WuxianjiConfig {
    public static String shopID = "40288ae64c259526014d7660d8903648";
}
