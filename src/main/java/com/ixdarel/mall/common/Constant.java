/*
 * Holds app-wide constants: the SMS code wait time and the names of the shared image and update
 * files.
 */
package com.ixdarel.mall.common;

public interface Constant {
    /*发送短信校验时间*/
    public static final int smsAuthCodeTime=90;

    /**
     * 分享图标文件名
     */
    public static final String Shared_FILE_NAME="shared_pic.png";
    public static final String UPDATE_File_NAME = "updateinfo.json";
}
