/*
 * Shows the real-name certification result from wallet login data stored as JSON. initView parses
 * that data and picks the passed layout when an id card number is present and the not-passed
 * layout otherwise, including when no data parses. doBusiness then fills in the masked number and
 * the name.
 */
package com.ixdarel.mall.activity.member;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.response.epay.JavaWalletLoginResponse;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;

public class MemberCertificationResultActivity extends TitleBaseActivity{

	@ViewInject(R.id.account_idcard_name)
	private TextView idcardName;
	
	@ViewInject(R.id.account_idcard_no)
	private TextView idcardNo;
	
	
	private JavaWalletLoginResponse wallLoginData;
	
	@Override
	public void doBusiness(Context mContext) {
		if(!ObjectUtils.isEmpty(wallLoginData)){
			String idNo = wallLoginData.getIdCard();
			String idNmae = wallLoginData.getRealName();
			
			if(StringUtils.isNotBlank(idNo)){
				// Keeps the first 7 characters and everything from index 14 onward, e.g. an
				// 18-character number shows 7 characters, six asterisks and the last 4.
				idcardNo.setText(idNo.substring(0, 7)+"******"+idNo.substring(14));
			}
			
			if(StringUtils.isNotBlank(idNo)){
				idcardName.setText(idNmae);
			}
			
		}

	}

	@Override
	public void initView() {
		
		// Parsed before any layout is set because the layout choice depends on it.
		wallLoginData = JSON.parseObject(IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2()).getLoginData(), JavaWalletLoginResponse.class);
		if(!ObjectUtils.isEmpty(wallLoginData)){
			String idNo = wallLoginData.getIdCard();
			if(StringUtils.isNotBlank(idNo)){
				setContentView(R.layout.activity_idcard_pass_result);
			}else{
				setContentView(R.layout.activity_idcard_nopass_result);
			}
			
		}else{
			setContentView(R.layout.activity_idcard_nopass_result);
		}
		setHeaderTitle(R.string.title_idcard_activity);
		ViewUtils.inject(this);
	}

}
