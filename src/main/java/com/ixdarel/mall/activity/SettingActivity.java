/*
 * Settings screen that shows the app version, the total size of the app's caches and data
 * directories, and entries for clearing those caches, opening the about page and logging out.
 * doBusiness creates the image loader and gets the request cache manager, then computes the size
 * label, so both fields must be set before getFileCashSize or cleanCache runs. The logout entry is
 * shown only when a user is logged in, and logging out goes through a confirmation dialog.
 */
package com.ixdarel.mall.activity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixdarel.mall.R;
import com.ixdarel.mall.controller.User2Act;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.utils.SysEnv;
import com.plugin.frameworklib.bitmap.BitmapHelp;
import com.plugin.frameworklib.litesuits.common.io.FileUtils;
import com.plugin.frameworklib.other.OtherUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.cache.CacheManager;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.request.RequestCacheManager;

import java.io.File;
import java.io.IOException;

/**
 * 设置界面
 */
public class SettingActivity extends TitleBaseActivity {
    @ViewInject(R.id.tv_version)
    private TextView mVersion;
	@ViewInject(R.id.settings_cache_num)
	private TextView mCachNum;
	@ViewInject(R.id.ll_clear_cache)
	private LinearLayout mClearCache; //清理缓存
	@ViewInject(R.id.ll_about_us)
	private LinearLayout mAboutUs;    //关于我们
	@ViewInject(R.id.ll_login_out)
	private LinearLayout mLoginOut;   //退出登录
    private ImageLoader mImageLoader;
    private CacheManager mRequestCacheManager;

    @Override
    public void doBusiness(Context mContext) {
    	mImageLoader = ImageLoaderFactory.create(this);
        mRequestCacheManager = RequestCacheManager.getInstance();
        getFileCashSize();
    }

    @Override
    public void initView() {
        setHeaderTitle(R.string.setting);
        setContentView(R.layout.activity_setting);
        ViewUtils.inject(this);
        mVersion.setText("版本"+SysEnv.getVersion());
        // The logout row is made visible only for a logged-in user; otherwise it keeps the
        // visibility set in the layout.
        if (UserManager.getInstance().isCheckLogin()) {
        	mLoginOut.setVisibility(View.VISIBLE);
		}
    }
    
    /**
     * 获取缓存文件大小
     */
    private void getFileCashSize() {
    	try {
    		// Adds six sources: the image and request disk caches plus the internal files,
    		// internal cache and the two directories from OtherUtils. Any exception leaves the
    		// label as it was and is only printed.
    		long countSize = mImageLoader.getImageProvider().getFileCacheUsedSpace() + mRequestCacheManager.getFileCacheUsedSpace()+FileUtils.sizeOfDirectory(getApplicationContext().getFilesDir())+FileUtils.sizeOfDirectory(getApplicationContext().getCacheDir())
					+ FileUtils.sizeOfDirectory(new File(OtherUtils.getDiskFileDir(this, "")))+ FileUtils.sizeOfDirectory(new File(OtherUtils.getDiskCacheDir(this, "")));
    		mCachNum.setText(FileUtils.byteCountToDisplaySize(countSize));
    	} catch (Exception e) {
    		e.printStackTrace();
		}
    }
    
    /**
	 * 清理缓存 (加载网络图片的缓存  网络数据缓存 文件缓存 bitmap 缓存)
	 */
    @OnClick(R.id.ll_clear_cache)
    private void cleanCache(View v){
		// Clears memory and disk caches of both cube caches and the bitmap helper cache before
		// deleting the directories.
		mImageLoader.getImageProvider().clearDiskCache();
		mImageLoader.getImageProvider().clearMemoryCache();
		mRequestCacheManager.clearDiskCache();
		mRequestCacheManager.clearMemoryCache();
		BitmapHelp.getBitmapUtils(this).clearCache();
		// All four deletions share one try, so an IOException in one skips the deletions after it.
		try {
			FileUtils.deleteDirectory(getApplicationContext().getCacheDir());
			FileUtils.deleteDirectory(getApplicationContext().getFilesDir());
			FileUtils.deleteDirectory(new File(OtherUtils.getDiskFileDir(this, "")));
			FileUtils.deleteDirectory(new File(OtherUtils.getDiskCacheDir(this, "")));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The label is reset to a fixed zero text instead of being recomputed.
		mCachNum.setText("0.00B");
		getOperation().showMsg("缓存已清空!");
	}
    
    /**
     * 关于我们
     */
    @OnClick(R.id.ll_about_us)
    private void aboutUs(View v) {
    	User2Act.openAboutUs(SettingActivity.this);
    }
    
    
    /**
     * 退出登录
     */
    @OnClick(R.id.ll_login_out)
    private void loginOut(View v) {
		SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
		sweetAlertDialog.setTitleText(getString(R.string.system_message)).setContentText(getString(R.string.confirm_cancel_exit_tips)).setCancelText(getString(R.string.cancel_tip))
		.setConfirmText(getString(R.string.confirm_tip)).showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				// Confirming clears both the app user session and the wallet login before closing
				// the dialog; cancelling only closes the dialog.
				UserManager.getInstance().loginOut(SettingActivity.this);
				IxdarelPayLoginDatamanager.getInstance(SettingActivity.this.getApplication()).walletLogout();
				sweetAlertDialog.cancel();
			}
		}).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.cancel();
			}
		}).show();
    }
}
