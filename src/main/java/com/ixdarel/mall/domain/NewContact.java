/*
 * Holds one phone contact for list display: an id, photo data, names, the first letter, the number
 * shown and a list of numbers. The id starts at ID_DEFAULT, and isEmpty reports whether it is
 * still that value. update replaces phoneNumbers with the list ContactorManager returns for the
 * current id.
 */
package com.ixdarel.mall.domain;

import android.graphics.Bitmap;

import com.ixdarel.mall.manager.ContactorManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewContact implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Sentinel id, -1, marks a contact that has not been given a real id.
     */
    public static final long ID_DEFAULT = -1L;

    // 联系人ID
    public long id = ID_DEFAULT;
    // 头像图片数据
    public byte[] photoData;
    // 头像图片ID
    public long photoId;
    // 联系人全名
    public String displayName;
    // 联系人拼音
    public String rawName;
    // 首字母首
    public String firstLetter;
    // 用于显示到列表上的电话号码
    public String displayPhone;
    // 联系人的号码列表
    public List<String> phoneNumbers = new ArrayList<String>();
    // 联系人头像
    public Bitmap avatar;


    /**
     * Replaces the list reference rather than adding to it. Code that still holds the old list
     * keeps the old numbers.
     */
    public void update() {
        phoneNumbers = ContactorManager.getInstance().getPhoneNumbers(id);
    }



    /**
     * True only while id equals ID_DEFAULT. Any other id, including 0, counts as not empty.
     */
    public boolean isEmpty() {
        return id == ID_DEFAULT;
    }
}
