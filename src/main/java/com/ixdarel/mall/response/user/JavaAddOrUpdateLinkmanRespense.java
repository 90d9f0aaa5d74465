/*
 * Reply to adding or updating a contact, where the dataMap object is bound to a MostResult field.
 */
package com.ixdarel.mall.response.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.response.JavaAbstractResponse;
import com.ixdarel.mall.response.MostResult;

public class JavaAddOrUpdateLinkmanRespense extends JavaAbstractResponse{
    private static final long serialVersionUID = 1L;

    /**
     * Maps the JSON key dataMap onto mostResult, so the accessor names differ from the wire name.
     */
    @JSONField(name = "dataMap")
    private MostResult mostResult;

    public MostResult getMostResult() {
        return mostResult;
    }

    public void setMostResult(MostResult mostResult) {
        this.mostResult = mostResult;
    }
}
