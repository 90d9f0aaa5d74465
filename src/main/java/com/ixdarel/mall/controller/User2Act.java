/*
 * Static launchers for the account, settings, information and member screens. Each method casts
 * the Context to Activity, wraps it in a new Operation and starts one fixed class, so a
 * non-Activity Context throws ClassCastException. Methods with a Bundle parameter forward it; the
 * others pass null as the bundle.
 */
package com.ixdarel.mall.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ixdarel.mall.Operation;
import com.ixdarel.mall.activity.AboutActivity;
import com.ixdarel.mall.activity.MainAct;
import com.ixdarel.mall.activity.MyWebViewActivity;
import com.ixdarel.mall.activity.ProtocolActivity;
import com.ixdarel.mall.activity.SettingActivity;
import com.ixdarel.mall.activity.WebProtocolActivity;
import com.ixdarel.mall.activity.member.ContactPersonListActivity;
import com.ixdarel.mall.activity.member.FeekBackActivity;
import com.ixdarel.mall.activity.member.FindPwdActivity;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.activity.member.MemberCertificationResultActivity;
import com.ixdarel.mall.activity.member.MemberSettingListActivity;
import com.ixdarel.mall.activity.member.MyRecommondActivity;
import com.ixdarel.mall.activity.member.RegisterActivity;
import com.ixdarel.mall.old.activity.AddressManageActivity;

public class User2Act {
	public static void openLogin(Context context,Bundle bundle){
		Operation op = new Operation((Activity)context);
		op.startActivity(LoginActivity.class, bundle);
	}
	
	/**
	 * The only launcher here that starts for a result. requestCode is passed through unchanged, so
	 * the caller must match it when the registration screen returns.
	 */
	public static void openRegist(Context context,Bundle bundle,int requestCode){
		Operation op = new Operation((Activity)context);
		op.startActivityForResult(RegisterActivity.class, bundle,requestCode);
	}
	
	public static void openFindPwd(Context context,Bundle bundle){
		Operation op = new Operation((Activity)context);
		op.startActivity(FindPwdActivity.class, bundle);
	}
	/**
	 * 默认代码的协议
	 */
	public static void openProtocol(Context context,Bundle bundle){
		Operation op = new Operation((Activity)context);
		op.startActivity(ProtocolActivity.class, bundle);
	}
	
	/**
	 * Opens WebProtocolActivity, a separate class from the ProtocolActivity that openProtocol
	 * uses; both receive the caller's Bundle.
	 */
	public static void openWebProtocol(Context context,Bundle bundle){
		Operation op = new Operation((Activity)context);
		op.startActivity(WebProtocolActivity.class, bundle);
	}
	
	/**
	 * This launcher and the other no-Bundle launchers below pass null as the bundle, so their
	 * screens get no extras from here.
	 */
	public static void openSetting(Context context){
		Operation op = new Operation((Activity)context);
		op.startActivity(SettingActivity.class, null);
	}
	
	public static void openFeekBack(Context context){
		Operation op = new Operation((Activity)context);
		op.startActivity(FeekBackActivity.class, null);
	}
	
	public static void openMyRecommend(Context context){
		Operation op = new Operation((Activity)context);
		op.startActivity(MyRecommondActivity.class, null);
	}
	
	public static void openAboutUs(Context context){
		Operation op = new Operation((Activity)context);
		op.startActivity(AboutActivity.class, null);
	}
	
	/**
	 * The target is MyWebViewActivity. Whatever it needs has to come from the caller's Bundle,
	 * since nothing else is passed.
	 */
	public static void openAboutUsAlbum(Context context,Bundle bundle){
		Operation op = new Operation((Activity)context);
		op.startActivity(MyWebViewActivity.class, bundle);
	}
	public static void openUserCenter(Context context){
		Operation op = new Operation((Activity)context);
		op.startActivity(MemberSettingListActivity.class, null);
	}
	
	public static void openMain(Context context){
		Operation op = new Operation((Activity)context);
		op.startActivity(MainAct.class, null);
	}
	
	/**
	 * AddressManageActivity is imported from the old.activity package, unlike the other targets in
	 * this class.
	 */
	public static void openShippingAddress(Context context){
		Operation op = new Operation((Activity)context);
		op.startActivity(AddressManageActivity.class, null);
	}
	
	public static void openLinkMan(Context context){
		Operation op = new Operation((Activity)context);
		op.startActivity(ContactPersonListActivity.class, null);
	}
	
	public static void openIdCard(Context context,Bundle bundle){
		Operation op = new Operation((Activity)context);
		op.startActivity(MemberCertificationResultActivity.class, bundle);
	}
	
}
