/*
 * Uses the TelephonyManager from the given Context to report this line's phone number and the SIM
 * carrier, found by matching the subscriber ID prefix.
 */
package com.ixdarel.mall.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SIMCardInfo  {
	private  TelephonyManager  telephonyManager;
	private String  IMSI;
	public  SIMCardInfo (Context context){
		telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	}
	/**得到NativePhoneNumber
	 *
	 */
	public  String getNativePhoneNumber()  {
		String NativePhoneNumber=null;
		try{
			// Strips any "+86" and surrounding spaces; any exception, including a null number, is
			// printed and leaves the result null.
			NativePhoneNumber=telephonyManager.getLine1Number().toString().replaceAll("\\+86", "").trim();
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return NativePhoneNumber;
	}

	/**得到ProvidersName
	 *
	 */
	public  String getProvidersName()
	{
		String ProvidersName = null;
		// The subscriber ID is kept in the IMSI field, overwritten on each call.
		IMSI = telephonyManager.getSubscriberId();
		System.out.println(IMSI);
		// getSubscriberId may return null, in which case the result is null. Unmatched prefixes
		// leave the result null.
		if(IMSI == null)
		{
			return ProvidersName;
		}
		if(IMSI.startsWith("46000") || IMSI.startsWith("46002"))
		{
			ProvidersName = "中国移动";
		}else if(IMSI.startsWith("46001"))
		{
			ProvidersName = "中国联通";
		}else if(IMSI.startsWith("46003"))
		{
			ProvidersName = "中国电信";
		}
		return ProvidersName;
	}

}
