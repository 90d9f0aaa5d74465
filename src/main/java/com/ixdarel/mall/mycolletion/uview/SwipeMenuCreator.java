/*
 * Single-method callback that is handed a SwipeMenu to work on and returns no value.
 */
package com.ixdarel.mall.mycolletion.uview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
