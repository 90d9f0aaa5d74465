/*
 * Collects all phone numbers of the contact at a cursor's current row by querying the phone table
 * for that contact's ID, passing each number through FilterStr.filterPhoneNumber.
 */
package com.ixdarel.pay.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

public class GetPhone {

	/**
	 * 手机号的获取
	 * @param cursor
	 */
	public static List<String> getContactPhone(Context context, Cursor cursor) {
		List<String> allPhoneNum = new ArrayList<String>();
		int phoneColumn = cursor
				.getColumnIndex(Phone.HAS_PHONE_NUMBER);
		int phoneNum = cursor.getInt(phoneColumn);
		if (phoneNum > 0) {
			// 获得联系人的ID
			int idColumn = cursor.getColumnIndex(Phone._ID);
			String contactId = cursor.getString(idColumn);
			// 获得联系人的电话

			Cursor phones = context.getContentResolver().query(
					Phone.CONTENT_URI,
					null,
					Phone.CONTACT_ID + " = ?",
					new String[] { contactId }, null);
			// 循环遍历手机，获取所有电话
			int index = 0;
			if (phones.moveToFirst()) {
				while (!phones.isAfterLast()) {
					index = phones.getColumnIndex(Phone.NUMBER);
					String phoneNumber = phones.getString(index);
					allPhoneNum.add(FilterStr.filterPhoneNumber(phoneNumber));
					phones.moveToNext();
				}
				if (!phones.isClosed()) {
					phones.close();
				}
			}
		}
		return allPhoneNum;
	}
}
