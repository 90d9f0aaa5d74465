/*
 * Checks whether a newer build of the app is available and, if so, shows an update dialog.
 * CheckVersionTask starts a worker thread that downloads an update XML from the base address
 * returned by Config.getWebFromJNI. It parses that XML into UpdateInfo, copies its fields into
 * this object and compares the server version with the installed versionCode. The result goes back
 * as a Message to handler, which shows PickDialog using those fields. The no-argument Handler
 * binds to the Looper of the thread that constructs Updata, so construct it on the UI thread.
 */
package com.ixdarel.mall.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.ixdarel.mall.Config;
import com.ixdarel.mall.data.UpdateInfo;
import com.ixdarel.mall.widget.PickDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.methods.HttpGet;

public class Updata {

	
	private static final String TAG = "Updata";
	/**
	 * Values of Message.what that handler switches on; CheckVersionTask sends only UPDATA_NONEED,
	 * UPDATA_CLIENT or GET_UNDATAINFO_ERROR.
	 */
	private final int UPDATA_NONEED = 0;// 不需要更新
	private final int UPDATA_CLIENT = 1;//需要更新
	private final int GET_UNDATAINFO_ERROR = 2;//获取服务器版本信息失败
	private final int SDCARD_NOMOUNTED = 3;//SD卡不可用
	private final int DOWN_ERROR = 4;
	
	/**
	 * 版本服务器号
	 */
	private String cod;
	/**
	 * 下载地址
	 */
	private String url2;
	/**
	 * 路径
	 */
	private String path;
	
	private String description;
	/** package */
	private String item;
	/** time */
	private String time;
	/** volume */
	private String volume;
	
	private UpdateInfo info;
	
	private Context mContext;
	
	private PickDialog pickDialog;
	
	public Updata(Context mContext){
		this.mContext = mContext;
	}
	
	/**
	 * Returns the installed package's integer versionCode, not its version name. Throws if the
	 * package lookup fails, which the caller's catch turns into GET_UNDATAINFO_ERROR.
	 */
	private int getVersionName() throws Exception{//获取本地版本
		//获取packagemanager的实例
		PackageManager packageManager = mContext.getPackageManager();
		//getPackageName()是你当前类的包名
		PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(),0);
		return packInfo.versionCode;
	}
	
	/**
	 * Each call starts a new thread and returns at once; the outcome reaches the caller only
	 * through handler messages.
	 */
	public void CheckVersionTask() {
		new Thread(){
			@Override
			public void run() {
				try {
					path =  Config.getWebFromJNI(Config.configure_set, "web_pre")+"apk/updateinfo.xml";
					HttpGet httpGet=new HttpGet(path);//更新地址请求
					
					URL url = new URL(path);
					HttpURLConnection conn =  (HttpURLConnection) url.openConnection();
					// A connect that takes longer than five seconds throws, and the catch below
					// reports it as GET_UNDATAINFO_ERROR.
					conn.setConnectTimeout(5000);
					InputStream is =conn.getInputStream();
					
						info=UpdataInfoParser.getUpdataInfo(is);//获取更新信息
						cod = info.getVersion();
						// A non-numeric version string throws NumberFormatException here, so no
						// dialog is shown.
						int versioncod = Integer.parseInt(cod);
						LogUtil.d(TAG, "服务器版本号" + cod);
						description = info.getDescription();
						LogUtil.d(TAG, "更新信息" + description);
						//服务器版本信息
						int versionName = getVersionName();	//本地版本信息
						LogUtil.d(TAG, "本地版本号" + versionName);
						String webFromJNI = Config.getWebFromJNI(Config.configure_set, "web_pre");
						url2 = info.getUrl();
						// Every occurrence of the base address is removed and then the base is
						// prefixed once, so a relative path and a full address both end up as base
						// plus path. For example, "apk/a.apk" and base+"apk/a.apk" both become
						// base+"apk/a.apk".
						url2 = url2.replace(webFromJNI, "");
						url2=webFromJNI+url2;
						LogUtil.d(TAG, "下载地址是" + url2);
						//下载url
						item = info.getItem();
						time = info.getTime();
						volume = info.volume;
						// This is a strict comparison, so equal versions mean no update. For
						// example, local 5 and server 6 give UPDATA_CLIENT, while local 6 and
						// server 6 give UPDATA_NONEED.
						if (versionName < versioncod) { //服务端版本号是否大于本地版本号
							Message msg = new Message();
							msg.what = UPDATA_CLIENT;//需要更新
							handler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = UPDATA_NONEED;//不需要更新
							handler.sendMessage(msg);
						}
				} catch (Exception e) {
					// Any failure in the block above lands here, whether it comes from the
					// network, parsing or the package lookup.
					Message msg = new Message();
					msg.what = GET_UNDATAINFO_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}

		}.start();
	}
	//处理消息对话框，提示用户更新
	private Handler handler=new Handler(){
		// Runs on the constructing thread's Looper, so the dialog is created on that thread rather
		// than on the worker thread.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATA_NONEED:
				//不更新
				break;
			case UPDATA_CLIENT:
				//显示更新对话框
				showUpdataDialog();
				break;
			case GET_UNDATAINFO_ERROR:
				//失败
				LogUtil.d(TAG, "更新服务器连接失败");
				break;
			case SDCARD_NOMOUNTED:
				LogUtil.d(TAG, "SD卡不可用");
				break;
			case DOWN_ERROR:
				LogUtil.d(TAG, "下载失败");
				break;
			default:
				break;
			}
		};	
	};
	/**
	 * Reads the fields the worker thread filled in; it is reached only after an UPDATA_CLIENT
	 * message, which is sent after they are all assigned.
	 */
	protected void showUpdataDialog() {
		pickDialog = new PickDialog(mContext, item, time, volume, description, cod, url2);
		pickDialog.show();
	}
}
