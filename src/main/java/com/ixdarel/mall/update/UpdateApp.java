/*
 * Checks a remote update descriptor against the installed version code and, if it is newer, offers
 * the user a download that runs on a background thread with resume support. checkVersion fetches
 * and parses the descriptor and shows a confirm dialog. Confirming posts a progress notification
 * and starts a download thread that writes into a temporary file and records the byte count in a
 * log file, so the next attempt can send a Range request from that offset. The thread reports to a
 * Handler on the calling thread, which redraws or removes the notification. Dismissing the
 * notification broadcasts a cancel action that sets the shared stop flag checked by both the loop
 * and the handler.
 */
package com.ixdarel.mall.update;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.ixdarel.mall.Config;
import com.ixdarel.mall.R;
import com.ixdarel.mall.data.UpdateInfo;
import com.ixdarel.mall.data.api.Urls;
import com.ixdarel.mall.http.HttpTool;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.utils.CreateDir;
import com.ixdarel.mall.utils.UpdataInfoParser;
import com.ixdarel.mall.widget.EtDialog;
import com.ixdarel.wujixian.http.ETAsynTask;
import com.ixdarel.wujixian.http.ETAsynTaskClient;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateApp {

    private Context context;
    private NotificationManager notificationMrg;
    /**
     * Last percentage drawn in the notification; the handler compares against it so repeated equal
     * values do not re-post the notification.
     */
    private int progress = 0;
    /**
     * Set on the main thread by the receiver and read by the download loop and the handler; once
     * true, the loop exits and every later handler message removes the notification.
     */
    private boolean threadStopFlag = false;
    /**
     * Serves both as the notification id for notify and cancel and as the when value passed to the
     * Notification constructor.
     */
    private static final int FLAG = 100;
    /**
     * The same string registers the receiver and builds the delete intent, so the two must stay
     * equal for cancelling to reach the flag.
     */
    private static final String NOTIFICATION_CANCLE_ACTION = "NOTIFICATION_CANCLE_ACTION"; 
    /**
     * The receiver is registered here, before any download, so a cancel broadcast can be received
     * whenever a notification exists.
     */
    public UpdateApp(Context context) {
        this.context = context;
        /*broadcast for stop thread*/
        final IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(NOTIFICATION_CANCLE_ACTION);
        this.context.registerReceiver(mBroadcastReceiver, myIntentFilter);
        notificationMrg = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    }

    /**
     * mBroadcastReceiver stop thread.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
               if(intent.getAction().equals(NOTIFICATION_CANCLE_ACTION)){
                    threadStopFlag = true;
               }
        }
    };
    
    
    /**
     * Throws if the package is not found; inside taskRun that exception goes to Failure, which
     * does nothing.
     */
    private int getVersionCode() throws Exception {

        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        return packInfo.versionCode;
    }

    public void checkVersion() {
        ETAsynTaskClient.getInstacne().startTask(new ETAsynTask<UpdateInfo>() {

            @Override
            public void Success(final UpdateInfo re, String requestCode) {
                if (re != null) {
                    // The download URL is the base address plus "/views/apk/" plus the relative
                    // path from the descriptor.
                    versionNotMatchDialogShow(re.getVersion(), re.getDescription(), Urls.HOMEMORE + "/views/apk/" + re.getUrl());
                }

            }

            @Override
            public void Failure(Exception e, String requestCode) {

            }

            @Override
            public UpdateInfo taskRun() throws Exception {
                // getBytes below uses the platform default charset to turn the response text back
                // into bytes for the parser.
                String result = HttpTool.SynGetrequestData(Urls.HOMEMORE + "/views/apk/updateinfo.xml", null, "utf-8");
                UpdateInfo info = UpdataInfoParser.getUpdataInfo(new ByteArrayInputStream(result.getBytes()));
                // A remote version of "12" against an installed 11 keeps info and leads to the
                // dialog; "11" or lower yields null, so Success shows nothing. A non-numeric
                // version throws, ending in Failure.
                if (Integer.parseInt(info.version) <= getVersionCode()) {
                    info = null;
                }
                return info;
            }
        }, null);
    }

    /**
     * The positive button starts the download and the negative one only closes the dialog; the
     * dialog is created with its last argument false.
     */
    private void versionNotMatchDialogShow(final String version, String description, final String downloadurl) {
        final EtDialog dialog = CommonTools.getEtDialog(context, "发现新版本" + version + ",是否更新？", description, context.getString(R.string.confirm_dialog_btn_negative), context
                .getString(R.string.confirm_dialog_btn_positive), false);
        dialog.setOnButtonClickListener(new EtDialog.OnButtonClickListener() {

            @Override
            public void onOKButtonClick(EtDialog dialog) {
                downloadApkDialogShow(version, downloadurl);
                dialog.dismiss();
            }

            @Override
            public void onCancelButtonClick(EtDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void downloadApkDialogShow(String version, final String downloadurl) {

        // define Notification methods
        Intent notificationIntent = new Intent(context, this.getClass());
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The pending intent opens an activity in single-top mode when the notification is tapped.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        // set Notifications properties.
        final Notification notification = new Notification(R.drawable.icon_yi, "正在下载", FLAG);
        final RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_version);
        contentView.setTextViewText(R.id.n_title, "准备下载");
        contentView.setTextViewText(R.id.n_text, "当前进度：0% ");
        // The progress bar starts at 0 of a maximum of 100, matching the percentages computed by
        // the download thread.
        contentView.setProgressBar(R.id.n_progress, 100, 0, false);
        notification.contentView = contentView;
        notification.contentIntent = contentIntent;
        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        
        notificationMrg.notify(FLAG, notification);
        /*cancel broadcast*/
        Intent intent = new Intent(NOTIFICATION_CANCLE_ACTION);
        // The delete intent is set after the first notify, so it reaches the system with the
        // progress updates that re-post this same object; swiping the notification then sends the
        // cancel broadcast.
        notification.deleteIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        downloadApkDialogThreadStart(notification, contentView, downloadurl, version);
    }

    private void gotoInstallApk(String filePath) {

        Intent i = new Intent(Intent.ACTION_VIEW);
        // A file URI with the APK MIME type asks the system to open the package installer for the
        // downloaded file.
        i.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
        context.startActivity(i);
    }
    
    /**
     * The no-argument Handler binds to the calling thread's looper, so this must run on a looper
     * thread, as the dialog click does. Message what codes: 0 carries a percentage in arg1, 1
     * means cancelled or failed, 2 means finished or already downloaded.
     */
    @SuppressLint("HandlerLeak")
	public void downloadApkDialogThreadStart(final Notification notification, final RemoteViews contentView, final String apkurl, final String version) {
        progress = 0;
        final Handler proHanlder = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if(threadStopFlag){
                    notificationMrg.cancel(FLAG);
                }else
                if (msg.what == 0 && msg.arg1 != progress) {
                    progress = msg.arg1;
                    contentView.setTextViewText(R.id.n_title, "正在下载");
                    contentView.setProgressBar(R.id.n_progress, 100, msg.arg1, false);
                    contentView.setTextViewText(R.id.n_text, "当前进度:" + msg.arg1 + "% ");
                    notification.contentView = contentView;
                    notificationMrg.notify(FLAG, notification);

                } else if (msg.what == 1) {// 取消或出错
                    notificationMrg.cancel(FLAG);
                } else if (msg.what == 2) {// 下载完成或安装文件已存在
                    notificationMrg.cancel(FLAG);
                }
            }
        };

        new Thread() {

            @Override
            public void run() {
                RandomAccessFile rafileApk = null;
                InputStream inputStream = null;

                try {
                    // All three files sit in the apk folder and are keyed by version, so a
                    // different version never resumes another one's data.
                    CreateDir.createDir(Config.IMAGE_CACHE_DIRPATH + "apk" + "/");
                    long downloadsize = 0;
                    // The log file holds one long: the number of bytes already in the temporary
                    // file.
                    File logfile = new File(Config.IMAGE_CACHE_DIRPATH + "apk" + "/" + version + "newGzsdfzApp.log");
                    File file = new File(Config.IMAGE_CACHE_DIRPATH + "apk" + "/" + version + "newGzsdfzApp.apk.temp");
                    final File apkfile = new File(Config.IMAGE_CACHE_DIRPATH + "apk" + "/" + version + "newGzsdfzApp.apk");
                    // An existing final file means a finished earlier download, so it is installed
                    // without network access.
                    if (!apkfile.exists()) {// 安装文件未存在
                        // Resuming needs both the log and the temporary file; readLong reads the 8
                        // bytes written in step 5.
                        if (logfile.exists() && file.exists()) {// 1.读取下载记录
                            FileInputStream login = null;
                            DataInputStream datain = null;
                            try {
                                login = new FileInputStream(logfile);
                                datain = new DataInputStream(login);
                                downloadsize = datain.readLong();
                                login.close();

                            } catch (Exception e) {
                                // An unreadable log restarts from offset zero.
                                downloadsize = 0;
                                if (login != null) {
                                    login.close();
                                }
                                if (datain != null) {
                                    datain.close();
                                }
                                logfile.createNewFile();
                                file.createNewFile();
                            }
                        } else {
                            logfile.createNewFile();
                            file.createNewFile();
                        }
                        // 2.创建random文件对象并跳转至为下载位置。
                        rafileApk = new RandomAccessFile(file, "rw");
                        // Seeking to the saved count makes the new bytes follow the data already
                        // on disk.
                        rafileApk.seek(downloadsize);
                        URL url = new URL(apkurl);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        // 添加请求属性。
                        conn.setRequestProperty("Accept-Encoding", "identity");// 告诉服务器不压缩。
                        conn.setRequestProperty("User-Agent", "NetFox");
                        // With 300000 bytes saved, this asks for "bytes=300000-".
                        conn.setRequestProperty("RANGE", "bytes=" + Long.toString(downloadsize) + "-");// 从已下载位置续传。
                        // The total is the remaining length plus what is already saved: 300000
                        // saved and a 206 reply of 700000 bytes give 1000000.
                        int filesize = (int) (conn.getContentLength() + downloadsize);
                        int responseCode = conn.getResponseCode();
                        if (responseCode == 200 || responseCode == 206) {
                            // A 200 reply carries the whole file, so the temporary file is
                            // truncated and counting restarts at zero.
                            if (responseCode == 200) {// 服务器未支持续传，从头下载。
                                filesize = conn.getContentLength();
                                downloadsize = 0;
                                rafileApk.setLength(0);
                                rafileApk.seek(0);
                            }
                            inputStream = conn.getInputStream();
                            byte[] buffer = new byte[1024];
                            int len = -1;
                            long writeLength = downloadsize;
                            
                            try {
                                // The flag is checked after each read; a chunk read after a stop
                                // request is not written, and len stays above -1, so the cancel
                                // path follows.
                                while ((len = inputStream.read(buffer)) != -1 && !threadStopFlag) {
                                    //3.写入文件。
                                    rafileApk.write(buffer, 0, len);
                                    writeLength += len;                                
                                    //4.更新下载进度
                                    Message m = new Message();
                                    m.what = 0;
                                    // 450000 of 1000000 bytes gives 45; multiplying before
                                    // dividing keeps the percentage from rounding down to zero.
                                    m.arg1 = (int) (writeLength * 100 / filesize);
                                    proHanlder.sendMessage(m);                                
                                }
                            } catch (IOException e) {// 网络中断时仍保存下载记录。
                                e.printStackTrace();
                            }
                            {
                                //5.保存下载记录。
                                FileOutputStream logout = null;
                                DataOutputStream outlogdata = null;
                                try {
                                    logout = new FileOutputStream(logfile);
                                    outlogdata = new DataOutputStream(logout);
                                    // Saving writeLength lets the next call resume exactly after
                                    // the last written chunk.
                                    outlogdata.writeLong(writeLength);
                                    outlogdata.close();

                                } catch (Exception e) {
                                    if (logout != null) {
                                        logout.close();
                                    }
                                    if (outlogdata != null) {
                                        outlogdata.close();
                                    }

                                }
                                //6.下载完成，通知安装。
                                if (len == -1) {
                                    // After the rename, the next call finds the final file and
                                    // goes straight to install.
                                    file.renameTo(apkfile);
                                    gotoInstallApk(Config.IMAGE_CACHE_DIRPATH + "apk" + "/" + version + "newGzsdfzApp.apk");
                                    Message m = new Message();
                                    m.what = 2;
                                    proHanlder.sendMessage(m);
                                    rafileApk.close();
                                    return;
                                }
                            }
                            //7.取消退出。
                            Message m = new Message();
                            m.what = 1;
                            proHanlder.sendMessage(m);
                            rafileApk.close();
                            inputStream.close();
                        } else {
                            rafileApk.close();
                            // Any other status is thrown and handled by the outer catch, which
                            // removes the notification.
                            throw new Exception("错误代码" + responseCode + "路径：" + url);
                        }
                    } else {// 下载过安装文件
                        // An existing file is installed again and message 2 removes any progress
                        // notification.
                        gotoInstallApk(Config.IMAGE_CACHE_DIRPATH + "apk" + "/" + version + "newGzsdfzApp.apk");
                        Message m = new Message();
                        m.what = 2;
                        proHanlder.sendMessage(m);
                        return;
                    }
                } catch (Exception e) {
                    // Any failure closes whatever was opened and sends message 1 so the
                    // notification does not stay behind.
                    if (rafileApk != null) {
                        try {
                            rafileApk.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    Message m = new Message();
                    m.what = 1;// 取消通知,出现异常
                    proHanlder.sendMessage(m);
                }

            }
        }.start();
    }

}
