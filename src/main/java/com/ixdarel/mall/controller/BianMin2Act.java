/*
 * Static launchers that each wrap the caller in a new Operation and ask it to start one fixed
 * Activity class, passing along the caller's Bundle. No state is kept between calls. Every method
 * casts its Context to Activity, so callers must pass an Activity or the cast throws
 * ClassCastException. Only openMyCarsListWithResult starts its screen for a result.
 */
package com.ixdarel.mall.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ixdarel.mall.Operation;
import com.ixdarel.mall.activity.BianMinManagerActivity;
import com.ixdarel.mall.activity.crediacardrepay.CrediaCardActivity;
import com.ixdarel.mall.activity.flowrecharge.FlowRechargeActivity;
import com.ixdarel.mall.activity.mobilerecharge.MobileRechargeActivity;
import com.ixdarel.mall.activity.oilcard.OilCardReChargeActivity;
import com.ixdarel.mall.activity.trainticket.TrainTicketIndexActivitity;
import com.ixdarel.mall.activity.unionpaytransfer.UnionpayTraActivity;
import com.ixdarel.mall.activity.weizhang.MyCarListActivity;

public class BianMin2Act {
	public static void openBianMinMain(Context context,Bundle bundle){
		// A fresh Operation is built on each call around the Activity passed in, and none is
		// cached, so the launch always runs from the current caller.
		Operation op = new Operation((Activity)context);
		op.startActivity(BianMinManagerActivity.class, bundle);
	}
	
	public static void openMyCarsList(Context context,Bundle bundle){
		Operation op = new Operation((Activity)context);
		op.startActivity(MyCarListActivity.class, bundle);
	}
	
	/**
	 * Same target as openMyCarsList, but requestCode is handed through unchanged so the caller can
	 * tell this result apart when it comes back.
	 */
	public static void openMyCarsListWithResult(Context context,Bundle bundle,int requestCode){
		Operation op = new Operation((Activity)context);
		op.startActivityForResult(MyCarListActivity.class, bundle,requestCode);
	}
	
	public static void openMobileRecharge(Context context,Bundle bundle){
		Operation op = new Operation((Activity)context);
		op.startActivity(MobileRechargeActivity.class, bundle);
	}

	/**
	 * Opens the same UnionpayTraActivity that UnionPay2Act.openUnionPayIndex opens.
	 */
	public static void openUnionpayTra(Context context,Bundle bundle){
		Operation op = new Operation((Activity)context);
		op.startActivity(UnionpayTraActivity.class, bundle);
	}
	
	public static void openFlowRecharge(Context context,Bundle bundle){
		Operation op = new Operation((Activity)context);
		op.startActivity(FlowRechargeActivity.class, bundle);
	}
	
	public static void openTrainTicketRecharge(Context context,Bundle bundle){
		Operation op = new Operation((Activity)context);
		op.startActivity(TrainTicketIndexActivitity.class, bundle);
	}
	
	public static void openOilCardReCharge(Context context,Bundle bundle){
		Operation op = new Operation((Activity)context);
		op.startActivity(OilCardReChargeActivity.class, bundle);
	}
	
	public static void openCreditCardRepayment(Context context,Bundle bundle){
		Operation op = new Operation((Activity)context);
		op.startActivity(CrediaCardActivity.class, bundle);
	}
	
	
}
