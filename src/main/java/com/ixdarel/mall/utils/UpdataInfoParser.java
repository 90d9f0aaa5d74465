/*
 * Reads an update descriptor XML stream into an UpdateInfo by stepping through pull-parser events
 * until the end of the document. Known tags have their text copied into the matching field; parse
 * errors propagate to the caller.
 */
package com.ixdarel.mall.utils;

import android.util.Xml;

import com.ixdarel.mall.data.UpdateInfo;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class UpdataInfoParser {
	private static final String TAG = "UpdataInfoParser";
	/** 
     * 用pull解析器解析服务器返回的xml文件 (xml封装了版本号) 
     */  
    public static UpdateInfo getUpdataInfo(InputStream is) throws Exception{  
        XmlPullParser  parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例  
        parser.setInput(is, "utf-8");               //设置输入流 并指明编码方式  
  
        int type = parser.getEventType();  
        UpdateInfo info = new UpdateInfo();//实体  
        while(type != XmlPullParser.END_DOCUMENT ){  
            switch (type) {  
            case XmlPullParser.START_TAG:  
                String name= parser.getName();
                LogUtil.d(TAG, "表明"+name);
                // The root tag and any unknown tags change nothing; fields with no tag keep
                // UpdateInfo's defaults, and a repeated tag overwrites the earlier value.
                if("updateinfo".equals(name) ){
                	 
                }else if ("version".equals(name)) {  
                    // nextText consumes up to the closing tag, so the next call to next moves past
                    // it.
                    String version = parser.nextText();
                    LogUtil.d(TAG ,"版本号"+ version);
                    info.version = version;  
                }else if ("url".equals(name)) {  
                    String url = parser.nextText();
                    LogUtil.d(TAG,"地址"+ url);
                    info.url = url;  
                }else if ("item".equals(name)) {  
                    info.item = parser.nextText();  
                }else if ("time".equals(name)) {  
                    info.time = parser.nextText();  
                }else if ("volume".equals(name)) {  
                    info.volume = parser.nextText();  
                }else if ("description".equals(name)) {  
                    info.description = parser.nextText();  
                }  
                break;  
            }  
            type = parser.next(); //用下一个来推进  
        }  
        return info;  
    }  
}
