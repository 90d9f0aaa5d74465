/*
 * Reply carrying the contact list, where the JSON key dataMap fills a ContactsListResult that is
 * read through getmContactsList.
 */
package com.ixdarel.mall.response.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.response.JavaAbstractResponse;

public class JavaContactListRespense extends JavaAbstractResponse {
    private static final long serialVersionUID = 1L;

    /**
     * The key in this annotation, not the field's m-prefixed name, decides which JSON value fills
     * it.
     */
    @JSONField(name = "dataMap")
    private ContactsListResult mContactsList;

    public ContactsListResult getmContactsList() {
        return mContactsList;
    }

    public void setmContactsList(ContactsListResult mContactsList) {
        this.mContactsList = mContactsList;
    }
}
