/*
 * Reads phone rows from the system contacts provider and turns them into NewContact lists, keeping
 * the latest list in mContacts. init must run before getInstance, which throws until then, and the
 * single instance keeps the Context given to init. The getPhoneContactsAll variants build one
 * entry per phone row, take an uppercase first letter from the phonebook label or sort key, and
 * pass the distinct letters to the OnCulcalateLetters listener. They then call merge to fold
 * entries with the same name into one. getPhoneContacts chooses between two loaders that keep only
 * the first of adjacent rows sharing a contact ID; the remaining methods look up contacts by name,
 * by number or by contact ID.
 */
package com.ixdarel.mall.manager;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import com.ixdarel.mall.domain.NewContact;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.log.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class ContactorManager {

	/**
	 * Set by the loading methods to the list they have just built, which they also return.
	 */
	private List<NewContact> mContacts;

	/**
	 * Projection tried first by the getPhoneContactsAll methods; if the provider rejects the
	 * phonebook_label column the query throws and the five-column projection below is used
	 * instead.
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
		ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
		ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, 
		ContactsContract.CommonDataKinds.Phone.PHOTO_ID, 
		ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
		"phonebook_label",
		ContactsContract.CommonDataKinds.Phone.NUMBER};
	
	private static final String[] PHONES_PROJECTION_LOWWER_SDK = new String[] {
		ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
		ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, 
		ContactsContract.CommonDataKinds.Phone.PHOTO_ID, 
		ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
		ContactsContract.CommonDataKinds.Phone.NUMBER};

	private static final int PHONES_SORT_KEY_INDEX = 3;

	/**
	 * Column name read for the first letter when the provider supplies it.
	 */
	private static final String PHONEBOOK_LABEL = "phonebook_label";

	private Context mContext;

	/**
	 * Compared with Build.MANUFACTURER in getPhoneContacts; on that manufacturer the pre-API-18
	 * loader is used whatever the SDK level.
	 */
	private final String MANUFACTURER_XIAOMI = "Xiaomi";

	/**
	 * Set only by init; a second init call replaces the instance, and any listener set on the old
	 * one goes with it.
	 */
	private static ContactorManager mInstance;

	
	/**
	 * Receives the distinct first letters, in the order they first appear in the sorted rows, at
	 * the end of a getPhoneContactsAll call.
	 */
	public interface OnCulcalateLetters{
		void onCulcalteLetters(List<String> letters);
	}
	
	private OnCulcalateLetters mOnCulcalateLetters;
	
	/**
	 * Only one listener is kept; passing null stops the callback.
	 */
	public void setOnCulcalateLetters(OnCulcalateLetters onCulcalateLetters){
		this.mOnCulcalateLetters = onCulcalateLetters;
	}
	
	private ContactorManager(Context context) {
		mContext = context;
	}
	
	/**
	 * 
	 * @Title: getInstance 获取实例，使用的时候调用这个方法
	 * @return ContactorManager 返回类型
	 */
	public static ContactorManager getInstance(){
		if(null == mInstance){
			throw new RuntimeException("请先调用init方法进行操作");
		}
		return mInstance;
	}
	
	/**
	 * 
	 * @Title: init
	 * @Description: 使用此类之前，必须先调用该初始化方法
	 * @param context 传入上下文参数
	 */
	public static void init(Context context){
		mInstance = new ContactorManager(context);
	}
	
	/**
	 * Builds the same list as getPhoneContactsAll, running its own query on the provider.
	 */
	public List<NewContact> getPhoneContactsAllV2(Cursor cursor) {
		List<String> letters = new ArrayList<String>();
		NewContact contact = null;
		ContentResolver resolver = mContext.getContentResolver();
		List<NewContact> contacts = new ArrayList<NewContact>();
		Cursor phoneCursor = null;
		// The first query asks for phonebook_label; a provider without that column throws, and the
		// catch repeats the query with the reduced projection.
		try{
			phoneCursor = resolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					PHONES_PROJECTION, null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " asc");
		}catch(Exception e){
			e.printStackTrace();
			phoneCursor = resolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					PHONES_PROJECTION_LOWWER_SDK, null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " asc");
		}
		// Indexes are looked up by column name, so they match whichever projection succeeded;
		// phonebook_label gets -1 after the fallback query.
		int PHONES_RAW_CONTACT_ID_INDEX = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
        int PHONES_NAME_INDEX  = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        int PHONES_SORT_KEY_INDEX = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
        int PHONES_NUMBER_INDEX  = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        int PHONES_PHONEBOOK_LABEL = phoneCursor.getColumnIndex(PHONEBOOK_LABEL);	
		
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				// 拿到联系人ID
				contact = new NewContact();
				contact.id = phoneCursor.getInt(PHONES_RAW_CONTACT_ID_INDEX);
				contact.displayName = phoneCursor.getString(PHONES_NAME_INDEX);
				
				String tel = phoneCursor.getString(PHONES_NUMBER_INDEX);
				contact.phoneNumbers.add(tel);
				
				//高版本可以直接取到拼音  低版本只能取到汉字 ，转字符时要注意
				try {
					//高版本
					contact.rawName = phoneCursor.getString(PHONES_PHONEBOOK_LABEL);
				} catch (Exception e) {
					// Reached when reading the label throws; the sort key then stands in as
					// rawName.
					contact.rawName = phoneCursor.getString(PHONES_SORT_KEY_INDEX);
					e.printStackTrace();
					LogUtils.d("api版本号: " + android.os.Build.VERSION.SDK_INT + "  ;手机品牌名: " + android.os.Build.MANUFACTURER);							
				}
				
				// Only the first character is kept and uppercased, so a label "m" or a sort key
				// "mary" gives "M"; a null or blank rawName gives "#".
				if (!StringUtils.isBlank(contact.rawName)) {
					contact.firstLetter = contact.rawName.substring(0, 1)
							.toUpperCase();
				} else {
					contact.firstLetter = "#";
				}
				//把首字母放到list中

				if (!letters.contains(contact.firstLetter)) {
					letters.add(contact.firstLetter.toUpperCase());
				}
				// Every row is added, including further numbers of the same contact, which merge
				// folds together below.
				contacts.add(contact);
			}
			// merge runs after letters is complete, so removing entries does not change the
			// letters already collected.
			merge(contacts);
			LogUtils.d("letters = " + letters.toString());
			mContacts = contacts;
			phoneCursor.close();
		}
		// Called on the caller's thread even when no rows were read, in which case letters is
		// empty.
		if(null != mOnCulcalateLetters){
			mOnCulcalateLetters.onCulcalteLetters(letters);
		}
		return mContacts;
	}
	
	/**
	 * 获取名字拼音和手机号码
	 * @return
	 */
	public List<NewContact> getPhoneContactsAll() {
		List<String> letters = new ArrayList<String>();
		NewContact contact = null;
		ContentResolver resolver = mContext.getContentResolver();
		List<NewContact> contacts = new ArrayList<NewContact>();
		Cursor phoneCursor = null;
		// Same two-step query as getPhoneContactsAllV2: the label projection first, then the
		// reduced projection if that query throws.
		try{
			phoneCursor = resolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					PHONES_PROJECTION, null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " asc");
		}catch(Exception e){
			e.printStackTrace();
			phoneCursor = resolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					PHONES_PROJECTION_LOWWER_SDK, null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " asc");
		}
		int PHONES_RAW_CONTACT_ID_INDEX = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
        int PHONES_NAME_INDEX  = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        int PHONES_SORT_KEY_INDEX = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
        int PHONES_NUMBER_INDEX  = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        int PHONES_PHONEBOOK_LABEL = phoneCursor.getColumnIndex(PHONEBOOK_LABEL);	
		
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				// 拿到联系人ID
				contact = new NewContact();
				contact.id = phoneCursor.getInt(PHONES_RAW_CONTACT_ID_INDEX);
				contact.displayName = phoneCursor.getString(PHONES_NAME_INDEX);
				String tel = phoneCursor.getString(PHONES_NUMBER_INDEX);
				contact.phoneNumbers.add(tel);
				
				//高版本可以直接取到拼音  低版本只能取到汉字 ，转字符时要注意
				try {
					//高版本
					contact.rawName = phoneCursor.getString(PHONES_PHONEBOOK_LABEL);
				} catch (Exception e) {
					contact.rawName = phoneCursor.getString(PHONES_SORT_KEY_INDEX);
					e.printStackTrace();
					LogUtils.d("api版本号: " + android.os.Build.VERSION.SDK_INT + "  ;手机品牌名: " + android.os.Build.MANUFACTURER);							
				}
				
				// First character of the label or sort key, uppercased, or "#" when rawName is
				// blank.
				if (!StringUtils.isBlank(contact.rawName)) {
					contact.firstLetter = contact.rawName.substring(0, 1)
							.toUpperCase();
				} else {
					contact.firstLetter = "#";
				}
				//把首字母放到list中
				if (!letters.contains(contact.firstLetter)) {
					letters.add(contact.firstLetter.toUpperCase());
				}
				contacts.add(contact);
			}
			merge(contacts);
			LogUtils.d("letters = " + letters.toString());
			mContacts = contacts;
			phoneCursor.close();
		}
		
		if(null != mOnCulcalateLetters){
			mOnCulcalateLetters.onCulcalteLetters(letters);
		}
		return mContacts;
	}
	
	//合并重复的号码,如果同名且号码重复，仅删除号码，如果同名不同号，合并
	private void merge(List<NewContact> contacts){
		// Each non-null entry is compared with every later one by displayName. On a match, the
		// later entry's first number is appended unless it equals the earlier entry's first
		// number, and the later slot is set to null rather than removed, so i and j stay valid
		// during the scan. Example: [Amy 1, Amy 2, Amy 1] becomes [Amy [1,2], null, null].
		try{
			for(int i = 0; i < contacts.size(); i++){
				NewContact current = contacts.get(i);
				if(null != current){
					for(int j = i+1; j < contacts.size(); j++){
						if(contacts.get(j) != null && current.displayName.equals(contacts.get(j).displayName)){
							if(current.phoneNumbers.get(0).equals(contacts.get(j).phoneNumbers.get(0))){
								//相同手机号
							}else{
								//不同手机号,合并成一个对象
								current.phoneNumbers.add(contacts.get(j).phoneNumbers.get(0));
							}
							contacts.set(j, null);
						}
					}
				}
			}
		}catch(Exception e){
			// An exception, such as a null displayName on the left side of equals, ends the scan
			// early; slots already nulled are still removed by the pass below.
			LogUtils.d(e.getMessage());
		}
		
		// Deletes the null slots, advancing i only when the slot is kept, so the element that
		// shifts into position i is checked next.
		for(int i = 0; i < contacts.size();){
			if(contacts.size() > 0){
				if(null == contacts.get(i)){
					contacts.remove(i);
				}else{
					i++;
				}
				if(i >= contacts.size()){
					break;
				}
			}
		}
	}
	
	public List<NewContact> getPhoneContacts() {
		// The label-based loader is used only on SDK 18 or later and when the manufacturer differs
		// from MANUFACTURER_XIAOMI; every other case uses the pre-18 loader.
		if (Build.VERSION.SDK_INT >= 18) {
			if(!Build.MANUFACTURER.equals(MANUFACTURER_XIAOMI)){
				return getPhoneContactsAfterAPI18();
			}
		}
		
		return getPhoneContactsBeforeAPI18();
	}
	
	/**
	 * Rows are sorted by sort key, so a contact with several numbers collapses to its first number
	 * only when its rows are adjacent.
	 */
	public List<NewContact> getPhoneContactsBeforeAPI18() {
		ContentResolver resolver = mContext.getContentResolver();
		List<NewContact> contacts = new ArrayList<NewContact>();
		String[] projection = new String[] {
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, 
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID, 
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				};
		Cursor phoneCursor = resolver.query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				projection, null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " asc");

		int PHONES_RAW_CONTACT_ID_INDEX = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
        int PHONES_NAME_INDEX  = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        int PHONES_NUMBER_INDEX  = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        int PHONES_SORT_KEY_INDEX = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
        
		if (phoneCursor != null) {
			// Starts at -1 so the first row is never taken as a repeat, since provider IDs are not
			// negative.
			long preContactId = -1;
			while (phoneCursor.moveToNext()) {
				// 拿到联系人ID
				NewContact contact = new NewContact();
				contact.id = phoneCursor.getInt(PHONES_RAW_CONTACT_ID_INDEX);
				if(preContactId==contact.id){
					continue;
				}else{
					preContactId=contact.id;
				}
				contact.displayName = phoneCursor.getString(PHONES_NAME_INDEX);
				contact.rawName = phoneCursor.getString(PHONES_SORT_KEY_INDEX);
				if (!StringUtils.isBlank(contact.rawName)) {
					// Here firstLetter holds the whole uppercased sort key, not one character:
					// "mary" gives "MARY".
					contact.firstLetter = contact.rawName.toUpperCase();
				} else {
					contact.firstLetter = "#";
				}
				// displayPhone is the number on the first row kept for the contact, and
				// phoneNumbers holds only that number.
				contact.displayPhone = phoneCursor.getString(PHONES_NUMBER_INDEX);
				
				contact.phoneNumbers.add(contact.displayPhone);
				contacts.add(contact);
			}
			mContacts = contacts;
			phoneCursor.close();
		}
		return mContacts;
	}
	
	public List<NewContact> getPhoneContactsAfterAPI18() {
		ContentResolver resolver = mContext.getContentResolver();
		List<NewContact> contacts = new ArrayList<NewContact>();
		// phonebook_label is requested, but the first letter is still taken from the sort key.
		String[] projection = new String[] {
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, 
				PHONEBOOK_LABEL,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
				ContactsContract.CommonDataKinds.Phone.NUMBER
				};
		// This queries the phone table ordered by CONTACT_ID, so every row of one contact is
		// adjacent and the preContactId check keeps only the first.
		Cursor nameCursor = resolver.query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				projection, null, null, ContactsContract.RawContacts.CONTACT_ID + " asc");

		int PHONES_RAW_CONTACT_ID_INDEX = nameCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
        int PHONES_NAME_INDEX  = nameCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        int PHONES_NUMBER_INDEX  = nameCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        int PHONES_SORT_KEY_INDEX = nameCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
        long preContactId = -1;
        
        if (nameCursor != null) {
			while (nameCursor.moveToNext()) {
				// 拿到联系人ID
				NewContact contact = new NewContact();
				contact.id = nameCursor.getInt(PHONES_RAW_CONTACT_ID_INDEX);
				if(preContactId==contact.id){
					continue;
				}else{
					preContactId=contact.id;
				}
				contact.displayName = nameCursor.getString(PHONES_NAME_INDEX);
				
			    contact.rawName = nameCursor.getString(PHONES_SORT_KEY_INDEX);
				if (!StringUtils.isBlank(contact.rawName)) {
					// As in the pre-18 loader, the whole sort key is uppercased into firstLetter.
					contact.firstLetter = contact.rawName.toUpperCase();
				} else {
					contact.firstLetter = "#";
				}
				contact.displayPhone = nameCursor.getString(PHONES_NUMBER_INDEX);
				
				contact.phoneNumbers.add(contact.displayPhone);
				contacts.add(contact);
			}
        }
		mContacts = contacts;
		nameCursor.close();
		return mContacts;
	}
	
	/**
	 * 获取一个联系人的所有电话号码
	 * */
	public List<String> getPhoneNumbers(long contactId) {
        // Returns every number row of the contact in provider order; an ID with no rows gives an
        // empty list.
        List<String> allNumber = new ArrayList<String>();

        ContentResolver cr = mContext.getContentResolver();

        Cursor phone = cr
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                        new String[] { String.valueOf(contactId) },
                        null);

        if (null != phone) {
            while (phone.moveToNext()) {
                String strPhoneNumber = phone.getString(0);
                allNumber.add(strPhoneNumber);
            }
        }
        phone.close();
        return allNumber;
    }
	
	/**
	 * @desc:按照联系人名查找联系人
	 * @param name
	 * @return List<NewContact>
	 */
	public List<NewContact> queryContactByName(String name) {
		ContentResolver resolver = mContext.getContentResolver();
		List<NewContact> lnp = new ArrayList<NewContact>();
		NewContact tmpNamePhone = null;
		
		StringBuilder selection = new StringBuilder();
		// The name is wrapped in % and bound as an argument, so "an" matches any display name that
		// contains "an"; a % or _ inside name still acts as a LIKE wildcard.
		selection.append(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME).append(" like ").append(" ? ");
		Cursor contactCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] {
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
						ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
						ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY },
				selection.toString(), new String[] { "%"+name+"%" }, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " asc");
		
		int PHONES_RAW_CONTACT_ID_INDEX = contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
        int PHONES_NAME_INDEX  = contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        int PHONES_SORT_KEY_INDEX = contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
		
		if (null != contactCursor) {
			// Rows are sorted by sort key, so only adjacent rows of the same contact ID are
			// skipped.
			long preContactId = -1;
			while (contactCursor.moveToNext()) {
				// 拿到联系人ID
				tmpNamePhone = new NewContact();
				tmpNamePhone.id = contactCursor.getInt(PHONES_RAW_CONTACT_ID_INDEX);
				if(preContactId==tmpNamePhone.id){
					continue;
				}else{
					preContactId=tmpNamePhone.id;
				}
				tmpNamePhone.displayName = contactCursor.getString(PHONES_NAME_INDEX);
				
				tmpNamePhone.rawName = contactCursor.getString(PHONES_SORT_KEY_INDEX);
				if (!StringUtils.isBlank(tmpNamePhone.rawName)) {
					// The raw sort key is stored unchanged, with no uppercasing or truncation.
					tmpNamePhone.firstLetter = tmpNamePhone.rawName;
				} else {
					tmpNamePhone.firstLetter = "#";
				}
				
				// 获取联系人图片
				if (tmpNamePhone.photoId > 0) {
					Uri uri = ContentUris.withAppendedId(
							ContactsContract.Contacts.CONTENT_URI,
							tmpNamePhone.id);
					InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
					if (input != null) {
						try {
							tmpNamePhone.photoData = new byte[input.available()];  
							input.read(tmpNamePhone.photoData);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				lnp.add(tmpNamePhone);
			}
			contactCursor.close();
		}
		return lnp;
	}
	
	/**
	 * 
	 * @Title: queryContactByPhone
	 * @Description: 按电话号码查找联系人
	 * @param phone
	 * @return NewContact 取到第一个对象立即返回
	 */
	public NewContact queryContactByPhone(String phone) {
		ContentResolver resolver = mContext.getContentResolver();
		// Returned as-is when no row matches or the cursor is null, so a miss shows as unset
		// fields rather than as null.
		NewContact nameAndPhone = new NewContact();
		StringBuilder selection = new StringBuilder();
		// Exact string equality on NUMBER, so "138 0000" does not match a stored "1380000".
		selection.append(ContactsContract.CommonDataKinds.Phone.NUMBER)
				.append("=?");
		Cursor contactCursor = resolver.query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] {
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
						ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME },
				selection.toString(), new String[] { phone }, null);
		if (null != contactCursor) {
			// Only the first matching row is read, even when several contacts share the number.
			if (contactCursor.moveToFirst()) {
				nameAndPhone.id = contactCursor.getInt(0);
				nameAndPhone.displayName = contactCursor.getString(1);
			}
			contactCursor.close();
		}
		return nameAndPhone;
	}

}
