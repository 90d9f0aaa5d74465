/*
 * Shows an about-us screen whose more link opens an about-us web page, directly when the reported
 * network type is 1 and otherwise only after the user confirms in a dialog.
 */
package com.ixdarel.mall.activity.member;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.controller.User2Act;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.widget.EtDialog;
import com.plugin.frameworklib.net.NetWorkUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.event.OnClick;

/**
 * 关于我们
 */
public class AboutUsActivity extends TitleBaseActivity {

	@Override
	public void doBusiness(Context mContext) {
		
		
	}

	@Override
	public void initView() {
		setHeaderTitle(R.string.title_handbook);
		setContentView(R.layout.activity_aboutus_album);

		// Injection runs after setContentView so the @OnClick on tv_more can bind to a view in the
		// inflated layout.
		ViewUtils.inject(this);
	}

	@OnClick(R.id.tv_more)
	private void more(View v){
		// network type 1 opens the page directly, any other type asks first
		if (1 == NetWorkUtils.getNetworkType(this)) {
			goToWeb();
		} else {
			EtDialog dialog = CommonTools.getEtDialog(this, getString(R.string.confirm_dialog_title), getString(R.string.dialog_aboutus_album), getString(R.string.confirm_dialog_btn_close), getString(R.string.confirm_dialog_btn_positive1), false);
			// Close only dismisses the dialog; the positive button dismisses it and then opens the
			// same page as the direct path.
			dialog.setOnButtonClickListener(new EtDialog.OnButtonClickListener() {
				
				@Override
				public void onCancelButtonClick(EtDialog dialog) {
					dialog.dismiss();
				}
				
				@Override
				public void onOKButtonClick(EtDialog dialog) {
					dialog.dismiss();
					goToWeb();
				}
			});
			dialog.show();
		}
	}
	
	
	private void goToWeb() {
		Bundle bundle = new Bundle();
		// The page path is appended to EtConfig.FOMER_DNET_URL and handed to User2Act under the
		// key "url".
		bundle.putString("url", EtConfig.FOMER_DNET_URL+"/views/MobileWeb/about_us.html");
		User2Act.openAboutUsAlbum(this, bundle);
	}

	
}
