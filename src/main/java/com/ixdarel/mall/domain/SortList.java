/*
 * A ListContact subtype whose constructor passes the number and name straight through.
 */
package com.ixdarel.mall.domain;

import com.ixdarel.mall.jd.model.ListContact;

public class SortList extends ListContact {
    public SortList(String num, String name) {
        super(num, name);
    }
}
