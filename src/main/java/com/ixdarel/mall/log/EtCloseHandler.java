/*
 * Catches any crash the app does not handle by installing itself as the default uncaught exception
 * handler for the process. When a crash happens it collects device details and the stack trace
 * into one shared JSON object. It writes that object to a cache log file and to an SD card file,
 * can also upload it, then opens a crash screen and kills the process. init must run first so that
 * the context and the previous handler are set. If any of these steps throws, the crash goes to
 * the previous handler.
 */
package com.ixdarel.mall.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ixdarel.mall.Config;
import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.activity.CrashShowActivity;
import com.ixdarel.mall.activity.MainActivity;
import com.ixdarel.mall.data.api.ApiLogupload;
import com.ixdarel.mall.utils.DeviceInfo;
import com.ixdarel.mall.utils.FileUtil;
import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.mall.utils.WriteSDcard;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异常捕获处理类
 * 
 */
@SuppressLint("SimpleDateFormat")
public class EtCloseHandler implements UncaughtExceptionHandler {

    private static final String TAG = "EtCloseHandler";
    /**
     * Created eagerly, and the private constructor leaves getInstance as the only way to reach
     * this single instance.
     */
    private static EtCloseHandler closeHandler = new EtCloseHandler();
    private Context context;
    /**
     * Holds the default handler that was in place before init ran; it is used only as the fallback
     * in uncaughtException.
     */
    private UncaughtExceptionHandler exceptionHandler;
    /**
     * Built up by saveDeviceInfo and saveForceCloseInfo2File; put replaces an existing key, so a
     * repeated crash overwrites fields instead of adding more.
     */
    private JSONObject json = new JSONObject();
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
    
    private EtCloseHandler(){
        
    }

    public static EtCloseHandler getInstance() {
        return closeHandler;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    // 保存崩溃堆栈信息
    private void saveForceCloseInfo2File(Throwable thr) throws Exception {
        Writer traceInfo = new StringWriter();
        PrintWriter printWriter = new PrintWriter(traceInfo);
        thr.printStackTrace(printWriter);
        // Follows the cause chain until getCause returns null and prints each cause's trace into
        // the same buffer.
        for(Throwable cause = thr.getCause(); cause != null; cause = cause.getCause()){
            cause.printStackTrace(printWriter);
        }
        printWriter.close();
        String traceText = traceInfo.toString();
        json.put("errorDetail", traceText);
        // 保存崩溃信息到文件
        if (Config.LOG_ERR_SAVE) {
            // Opens the file in append mode, so each crash adds one more JSON object after the
            // earlier ones.
            FileOutputStream stream = new FileOutputStream(FileUtil.getDiskCacheDir(context, "etclose.log"), true);
            stream.write(json.toString().getBytes());
            stream.close();
        }

    }

    public void init(Context context) {
        this.context = context;
        // Saves the current default before replacing it, so the crash can still reach it if this
        // handler fails.
        exceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 保存设备信息
     * 
     * @throws JSONException
     */
    public void saveDeviceInfo() throws JSONException {
        // 获取手机网络的运营商 :46000 46002=中国移动:46001=中国联通:46003=中国电信
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        json.put("platform", "android");
        json.put("model", Build.MODEL);
        json.put("product", "etongmall");
        json.put("os_version", Build.VERSION.RELEASE);
        json.put("deviceid", DeviceInfo.getDeviceId());
        // TelephonyManager returns the operator code as an MCC+MNC string, which can be empty when
        // the device is not registered on a network.
        json.put("net_type", tm.getNetworkOperator());
        json.put("times", formatter.format(new Date()));
        json.put("app_version", MyApplication.getInstance().getVersionCode());
    }

    /**
     * 上传到服务器
     */
    private void uploadErrorToServe() {
        if (Config.LOG_ERR_UPLOAD) {
            ApiLogupload.instance().uploadErrorData(json.toString(), null);
        }

    }

    /**
     * 存储到本地
     */
    private void writeErrorSDCard() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddmmm");
        Date date = new Date();
        String now = sdf.format(date);
        WriteSDcard.writeFileSdcard(now + "errorlog.txt", json.toString());
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        LogUtil.e(TAG, "11111===" + e.getMessage(), e);
        try {
            // 保存设备信息 
            saveDeviceInfo();
            // Runs after saveDeviceInfo so the JSON that gets written holds both the device fields
            // and errorDetail.
            saveForceCloseInfo2File(e);
            // 存储到本地
            writeErrorSDCard();
            // 上传到服务器
            uploadErrorToServe();
            Intent intent = new Intent();
            intent.setClass(getContext(), CrashShowActivity.class);
            // Needed because the stored context may not be an Activity, and starting an activity
            // from such a context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            if (MainActivity.getInstance() != null) {
                MainActivity.getInstance().finish();
            }
            // Ends the process here, so the saved previous handler runs only when one of the steps
            // above throws.
            android.os.Process.killProcess(android.os.Process.myPid());

        } catch (Exception exception) {
            LogUtil.e(TAG, exception);
            // Passes on the original crash, not the secondary exception, to the previous handler.
            exceptionHandler.uncaughtException(thread, e);

        }

    }

}
