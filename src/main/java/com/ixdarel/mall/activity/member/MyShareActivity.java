/*
 * Screen for the member's sharing options. doBusiness takes the member record from the logged-in
 * user, or opens the login screen with the user-center type when no login result exists. initView
 * sets the title and layout and injects the click handlers: three open related member screens, and
 * the share button hands the stored member to the one-key share helper.
 */
package com.ixdarel.mall.activity.member;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixdarel.mall.Operation;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.utils.OneKeyShareUtils;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.event.OnClick;

/**
 * 我的分享
 * 
 *
 */
public class MyShareActivity extends TitleBaseActivity {

	@Override
	public void doReturnBack() {
		finish();
	}

	/**
	 * Set only in doBusiness when a login result is present; otherwise it keeps its default null.
	 */
	Member mMember;
	@Override
	public void doBusiness(Context mContext) {
			LoginResult lresult = UserManager.getInstance().getLoginUser();
			if(!ObjectUtils.isEmpty(lresult)){
				mMember = lresult.getMemberVO();
			}else {
				Bundle bundle = new Bundle();
				// The login screen receives the user-center type under the "upUiType" key.
				bundle.putSerializable("upUiType", Eenum.UpUIType.UserCenter);
				getOperation().startActivity(LoginActivity.class, bundle);
			}
	}

	@Override
	public void initView() {
		setHeaderTitle(R.string.title_share_activity);
		setContentView(R.layout.activity_myshare);

		// Runs after setContentView so the @OnClick methods can bind to views in the inflated
		// layout.
		ViewUtils.inject(this);

	}
	
	@OnClick(R.id.pMyFenshiHulve)
	private void myRecommandOnClick(View view){
		Operation optx = new Operation(this);
		optx.startActivity(MyRecommondActivity.class, null);
	}

	@OnClick(R.id.pTuijianHulve)
	private void recommanderOnClick(View view){
		Operation optx = new Operation(this);
		optx.startActivity(MyRecommanderActivity.class, null);
	}

	@OnClick(R.id.pZhuanchuhulve)
	private void myShareProfitOnClick(View view){
		Operation optx = new Operation(this);
		optx.startActivity(MyShareProfitActivity.class, null);
	}

	@OnClick(R.id.myshare_shareit_btn)
	private void doShareNow(View view){

		// Uses whatever mMember holds when the button is clicked.
		OneKeyShareUtils shareUtils = new OneKeyShareUtils(this,mMember);
		shareUtils.sheared();
	}


}
