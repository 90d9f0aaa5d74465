/*
 * Resolves storage paths for the app's cache, temp, log and shared-image files through OtherUtils.
 * It is a process-wide singleton: the Context passed to the first getInstance call is kept, and
 * every later call returns that instance.
 */
package com.ixdarel.mall.utils;

import android.content.Context;

import com.plugin.frameworklib.other.OtherUtils;

import java.io.File;

public class DirManager {
    public static final String PATH_CACHE = "cache";
    public static final String PATH_IMAGE = "image";
    public static final String PATH_TEMP = "tmp";
    public static final String PATH_LOG = "log";

    /**
     * Shared by all callers; created lazily and never replaced.
     */
    private static DirManager mDirManager;
    private Context mContext;

    private DirManager() {
    }

    private DirManager(Context context) {
        mContext = context;
    }

    public static DirManager getInstance(Context context) {
        // A Context passed on later calls is ignored once the instance exists.
        if (mDirManager == null) {
            mDirManager = new DirManager(context);
        }
        return mDirManager;
    }

    /**
     * 获取相应目录路径
     */
    public String getPath(String target) {
        // Only the cache, temp and log keys are mapped; PATH_IMAGE, null or any other value
        // returns null.
        if (PATH_CACHE.equals(target)) {
            return OtherUtils.getDiskCacheDir(mContext, PATH_CACHE);
        }
        if (PATH_TEMP.equals(target)) {
            return OtherUtils.getDiskCacheDir(mContext, PATH_TEMP);
        }
        if (PATH_LOG.equals(target)) {
            return OtherUtils.getDiskCacheDir(mContext, PATH_LOG);
        }
        return null;
    }

    /**
     * 获取分享图片文件
     */
    public String getSharedPic() {
        StringBuilder sb = new StringBuilder();
        // Uses the disk file dir rather than the cache dir, and always returns the same name, so
        // each new shared picture overwrites the previous one.
        sb.append(OtherUtils.getDiskFileDir(mContext, PATH_IMAGE)).append(File.separator).append("shared_pic.png");
        return sb.toString();
    }
}
