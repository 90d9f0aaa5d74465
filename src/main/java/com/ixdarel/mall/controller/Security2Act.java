/*
 * Static launchers for the member security center and for the Step1 activities that change the
 * login password, the mobile binding and the pay password. Each call casts the Context to
 * Activity, wraps it in a new Operation and starts one fixed class with the caller's Bundle.
 */
package com.ixdarel.mall.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ixdarel.mall.Operation;
import com.ixdarel.mall.activity.member.MemberSecurityCenterActivity;
import com.ixdarel.mall.activity.member.ModifyLoginPwdStep1Activity;
import com.ixdarel.mall.activity.member.ModifyMobileBindStep1Activity;
import com.ixdarel.mall.activity.member.ModifyPayPwdStep1Activity;

public class Security2Act {
	public static void openSecurityMain(Context context,Bundle bundle){
		Operation op = new Operation((Activity)context);
		op.startActivity(MemberSecurityCenterActivity.class, bundle);
	}

	public static void openModifyLoginPwd(Context context,Bundle bundle){
		Operation op = new Operation((Activity)context);
		op.startActivity(ModifyLoginPwdStep1Activity.class, bundle);
	}
	public static void openModifyMobileBind(Context context,Bundle bundle){
		Operation op = new Operation((Activity)context);
		op.startActivity(ModifyMobileBindStep1Activity.class, bundle);
	}
	public static void openModifyPayPwd(Context context,Bundle bundle){
		Operation op = new Operation((Activity)context);
		op.startActivity(ModifyPayPwdStep1Activity.class, bundle);
	}
}
