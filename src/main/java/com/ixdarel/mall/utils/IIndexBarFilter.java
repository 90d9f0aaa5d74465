/*
 * Single-method callback taking a float position, an int index and a string.
 */
package com.ixdarel.mall.utils;

public interface IIndexBarFilter {
    void filterList(float currentPosition, int index, String chars);
}
