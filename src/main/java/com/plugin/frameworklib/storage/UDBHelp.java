/*
 * Stores objects as JSON in one private SharedPreferences file, one entry per class, keyed by the
 * class's full name. saveVo writes an entry, getVo parses it back into a given type, and clearVo
 * removes it.
 */
package com.plugin.frameworklib.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * 轻 数据库 存储
 */

public class UDBHelp{
	//轻数据的名字
	private static String DB_NAME = "com.unico.wy.app.db";
	private static SharedPreferences sp;
    private static UDBHelp install=null;
    private Context context;
    public static UDBHelp getInstall(){
        if(install==null){
            install=new UDBHelp();
        }
        return install;
    }
	public static void init(Context context) {
        // Throws if an instance already exists, so init must run once and before getInstall; only
        // init sets sp.
        if(install!=null) throw new Error("请不要重复实例化!");
        install=new UDBHelp();
	    sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);;
        install.context=context;
	}
	public void clearVo(Class c) {
		String key = c.getName();//正在清除的类
		SharedPreferences.Editor edit = sp.edit();
		Gson gson=new GsonBuilder().create();
		// Putting null removes the key, so getVo then sees the empty default and returns null.
		edit.putString(key, null);
		edit.commit();
	}
	public void saveVo(Class c, Object object) {
		String key = c.getName();//正在保存的类
		SharedPreferences.Editor edit = sp.edit();
		Gson gson=new GsonBuilder().create();
		String json = gson.toJson(object);
		edit.putString(key, json);
		edit.commit();
	}
    public String listToJson(List list){
        Gson gson=new GsonBuilder().create();
        return gson.toJson(list);
    }

	/**
	 * The entry is looked up by s but parsed as result; a missing key returns null.
	 */
	public <T> Object getVo(Class s, Class<T> result) {
		String key = s.getName();
		Object object=null;
		SharedPreferences.Editor edit = sp.edit();
		String json = sp.getString(key, "");
		if(!json.equals("")){
			Gson gson=new GsonBuilder().create();
			object= gson.fromJson(json, result);
		}
		return object;
	}
}
