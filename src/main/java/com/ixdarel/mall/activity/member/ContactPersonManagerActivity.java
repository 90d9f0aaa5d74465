/*
 * Runs a form screen that adds a new contact person for the logged-in member or, when the intent
 * extra "update" is "yes", edits one contact taken from the list passed in the intent. doBusiness
 * loads the member and, in update mode, fills the form and sets the button label. A click is
 * routed by that label to the add or update path. Both paths run the shared checks in
 * judgeUpdateAndCreat, then match the ID card against the passed list before sending the request
 * through AccountContactManager. A successful reply returns to the previous screen, and an
 * UPDATE_VIEW event is posted to the EventBus.
 */
package com.ixdarel.mall.activity.member;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.event.SimpleEvent;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.AccountContactManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.response.user.ContactsListResult;
import com.ixdarel.mall.response.user.JavaAddOrUpdateLinkmanRespense;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.utils.IDCardVerify;
import com.ixdarel.mall.utils.SweetAlertDialogHelper;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.FailData;

import java.util.ArrayList;

public class ContactPersonManagerActivity extends TitleBaseActivity {

	/**
	 * Logged-in member read in doBusiness; its id is sent with every add and update request.
	 */
	private Member mMember;
	@ViewInject(R.id.account_username) // 姓名
	private EditText accountName;
	@ViewInject(R.id.account_mobiel) // 手机号
	private EditText accountMobiel;
	@ViewInject(R.id.account_sex) // 性别
	private TextView accountSex;
	@ViewInject(R.id.account_email) // 邮箱
	private EditText accountEmail;
	@ViewInject(R.id.country)
	private TextView countryEt;
	@ViewInject(R.id.province)
	private TextView provinceEt;
	@ViewInject(R.id.city)
	private TextView cityEt;
	@ViewInject(R.id.address)
	private EditText addressEt;
	@ViewInject(R.id.birthDay)
	private TextView birthdayEt;
	@ViewInject(R.id.account_idcard)
	private EditText accountidcard;
	@ViewInject(R.id.idnumber)
	private TextView idNumber;
	@ViewInject(R.id.memberId)
	private TextView memberIdtv;
	@ViewInject(R.id.add_account_btn)
	private Button addLinkMan;
	@ViewInject(R.id.district)
	private TextView districtEt;
	@ViewInject(R.id.memberId_layout)
	private LinearLayout memberIdLayout;
	@ViewInject(R.id.linkman_id_layout)
	private LinearLayout linkmanIdLayout;
	/**
	 * Sex code computed by tranSexCode right before each request from the label shown in
	 * accountSex.
	 */
	private String sex;
	/**
	 * Outcome of the last judgeUpdateAndCreat call, read right after it: true means a check failed
	 * and its message was already shown.
	 */
	private Boolean isUpdataAndAdd=false;
	/**
	 * Existing contacts from the "itemContacts" intent extra; each path reads it again from the
	 * intent instead of relying on an earlier read.
	 */
	private ArrayList<ContactsListResult.McontactsList> itemContacts;

	@Override
	public void doBusiness(Context mContext) {

		//得到用户信息
		LoginResult lresult = UserManager.getInstance().getLoginUser();
		// With no logged-in user mMember stays null.
		if (!ObjectUtils.isEmpty(lresult)) {
			mMember = lresult.getMemberVO();
		}

		/**
		 * 标题栏标题显示添加 修改 联系人信息
		 */
		if("yes".equals(getIntent().getStringExtra("update"))) {
			// The button label set next is what later sends clicks to UpDateLinkManJudge instead
			// of the add path.
			LinkManInfoShow();
			addLinkMan.setText("更新信息");
			setHeaderTitle("更新联系人信息");
		}
	}

	@Override
	public void initView() {
		setHeaderTitle(R.string.title_addlinkman_activity);
		setContentView(R.layout.add_account_contact);

		// Binds the annotated view fields and the click handler, so it has to follow
		// setContentView.
		ViewUtils.inject(this);
	}
	/**
	 * 更新展示对应联系人信息
	 */
	public void LinkManInfoShow(){
		itemContacts = this.getIntent().getParcelableArrayListExtra("itemContacts");
		// The position extra picks the contact shown; UpDateLinkManJudge reads the same extra
		// again to know which contact is being edited.
		int positstr=this.getIntent().getIntExtra("position", -1);
		accountidcard.setText(itemContacts.get(positstr).getIdCard());
		accountName.setText(itemContacts.get(positstr).getUsername());
		// Puts the cursor after the last character of the name.
		accountName.setSelection(itemContacts.get(positstr).getUsername().length());
		accountMobiel.setText(itemContacts.get(positstr).getMobile());
		String sexs=itemContacts.get(positstr).getSix();
		// Converts the stored code to a label, e.g. "1" shows "女" and any code other than "0" or
		// "1" shows "保密".
		accountSex.setText(sexLabel(sexs));
		accountEmail.setText(itemContacts.get(positstr).getEmail());
		// The contact's own id is kept in this view; UpdateContactLinkMan sends its text as the
		// record id.
		idNumber.setText(itemContacts.get(positstr).getId());
		memberIdtv.setText(itemContacts.get(positstr).getMemberId());
		countryEt.setText(itemContacts.get(positstr).getCountry());
		provinceEt.setText(itemContacts.get(positstr).getProvince());
		cityEt.setText(itemContacts.get(positstr).getCity());
		addressEt.setText(itemContacts.get(positstr).getAddress());
		birthdayEt.setText(itemContacts.get(positstr).getBirthday());
		districtEt.setText(itemContacts.get(positstr).getDistrict());
	}

	/**
	 *
	 * @param view
	 * 点击添加或者更新新的联系人
	 */
	@OnClick(R.id.add_account_btn)
	private void addLinkMan(View view) {
		// Only update mode relabels the button, so any other label means a new contact.
		if ("更新信息".equals(addLinkMan.getText())){

			UpDateLinkManJudge();
		}
		else{

			creatNewLinkManJudge();
		}
	}
	/**
	 * 将性别转换成服务器要上传的参数
	 */
		private void tranSexCode(){
			// Inverse of sexLabel: "男" gives "0", "女" gives "1", and anything else, including
			// "保密", gives "2".
			if ("男".equals(accountSex.getText().toString())) {
				sex = "0";
			}else if("女".equals(accountSex.getText().toString())){
				sex = "1";
			}else {
				sex="2";
			}
		}

	/**
	 *添加或更新联系人对联系人普遍验证（联系人，手机号个数）
	 */
	private void judgeUpdateAndCreat(){
		// Checks run in order and stop at the first failure: a blank name after trimming, then a
		// mobile shorter than 11 characters (only the length is checked, so "1380013800" with 10
		// fails), then the ID card check, whose error text comes from IDCardVerify.getCodeError.
		if ("".equals(accountName.getText().toString().trim())) {
			getOperation().showMsg("请输入联系人姓名");
			isUpdataAndAdd=true;
		}
		else{
			isUpdataAndAdd=false;
			if((accountMobiel.getText().toString().trim()).length()<11){
				getOperation().showMsg("请输入联系人11位的手机号");
				isUpdataAndAdd=true;
			}
			else{
				isUpdataAndAdd=false;
				/*
				描述：对联系人身份证信息验证
				 */
				String idcard=accountidcard.getText().toString().trim();
				IDCardVerify idCardVerify = new IDCardVerify();
				if(idCardVerify.verify(idcard)){
					isUpdataAndAdd=false;
				}
				else{
					getOperation().showMsg(idCardVerify.getCodeError());
					isUpdataAndAdd=true;
				}
			}
		}
	}

	/**
	 * 添加新的联系人
	 *
	 */
	private void creatNewLinkManJudge() {
		itemContacts = this.getIntent().getParcelableArrayListExtra("itemContacts");

		// Compared untrimmed and by exact string equality, while the request sends the trimmed
		// text.
		String accountidcardStr=accountidcard.getText().toString();
		judgeUpdateAndCreat();

		if (!isUpdataAndAdd) {
			//不为空则遍历联系人信息
			if (itemContacts != null) {
				// A match stops everything with a message; otherwise the add is sent once, when
				// the last index is reached, e.g. with 3 contacts and no match it fires at i = 2.
				for (int i = 0; i < itemContacts.size(); i++) {

					String haveIdCard = itemContacts.get(i).getIdCard();

					//身份证号是否为同一个
					if (accountidcardStr.equals(haveIdCard)) {
						getOperation().showMsg("此身份证号已存在，请重新输入");
						return;
					} else {
						if (i == (itemContacts.size() - 1)) {   //添加时对身份证号进行循环判断，当所有都不相同的时候添加联系人
							CreatNewLinkMan();
						}
					}
				}
				//第一次添加联系人
				if (itemContacts.size() == 0) {
					CreatNewLinkMan();
				}
			} else {      //新账号第一次添加联系人
				CreatNewLinkMan();
			}
		}
	}
	/**
	 * 连接服务器执行添加联系人操作
	 */
	private void CreatNewLinkMan() {
		// Must run first so sex matches the label currently shown.
		tranSexCode();
	// Sends the trimmed form values with the member id; the birthday is sent untrimmed.
	AccountContactManager.getInstance().AddLinkmanInfo(this, mMember.getId(), accountName.getText().toString().trim(), accountMobiel.getText().toString().trim(),
			sex, accountEmail.getText().toString().trim(), countryEt.getText().toString().trim(), provinceEt.getText().toString().trim(),
			cityEt.getText().toString().trim(), districtEt.getText().toString().trim(), addressEt.getText().toString().trim(),
			birthdayEt.getText().toString(), accountidcard.getText().toString().trim(),
			new AsyncJavaCubeHttpModelResponseHandler<>(new OnCubeHttpResultListener<JavaAddOrUpdateLinkmanRespense>() {
				@Override
				public void onSuccess(JavaAddOrUpdateLinkmanRespense data) {
					// Only response code "0" counts as success; any other code closes the loading
					// dialog and re-enables the button so the user can retry.
					if ("0".equals(data.getRespCode())) {
						SweetAlertDialogHelper.changeLoading(getString(R.string.sweet_loading_get_code_success), null);
						getOperation().showMsg("添加联系人成功");
						doReturnBack();
					} else {
						SweetAlertDialogHelper.closeLoading();
						addLinkMan.setEnabled(true);
						getOperation().showMsg("添加联系人失败");
					}
					// Posted for both success and error codes, but not when the request itself
					// fails.
					EventBus.getDefault().post(new SimpleEvent(SimpleEvent.UPDATE_VIEW));
				}

				@Override
				public void onFailure(FailData failData) {
					addLinkMan.setEnabled(true);
					SweetAlertDialogHelper.closeLoading();
				}
			}, this));
	}
	/**
	 * 校验后执行更新联系人操作
	 */
	private void UpDateLinkManJudge(){
		itemContacts = this.getIntent().getParcelableArrayListExtra("itemContacts");
		int positstr=this.getIntent().getIntExtra("position", -1);
		// Name, mobile and ID card are compared untrimmed against the stored values.
		String accountidcardStr=accountidcard.getText().toString();
		String accountnameStr=accountName.getText().toString();
		String accountmobileStr=accountMobiel.getText().toString();

		judgeUpdateAndCreat();
		if(!isUpdataAndAdd) {
			// The first contact whose ID card matches decides the result: unchanged fields show a
			// message, a match on the edited contact's own card sends the update, and a match on
			// any other contact is reported as a duplicate. With no match the update is sent at
			// the last index.
			for (int i = 0; i < itemContacts.size(); i++) {

				String haveIdCard = itemContacts.get(i).getIdCard();
				String haveName = itemContacts.get(i).getUsername();
				String haveMoile = itemContacts.get(i).getMobile();
				//身份证号相同时，信息未改变则提示，属于当前联系人则更新，否则提示已存在
				if (accountidcardStr.equals(haveIdCard)) {
					// Unchanged only when every field the update sends still shows this contact's value
					// (sex as its label).
					ContactsListResult.McontactsList have = itemContacts.get(i);
					if (haveName.equals(accountnameStr) && haveMoile.equals(accountmobileStr)
							&& shows(accountSex, sexLabel(have.getSix()))
							&& shows(accountEmail, have.getEmail()) && shows(countryEt, have.getCountry())
							&& shows(provinceEt, have.getProvince()) && shows(cityEt, have.getCity())
							&& shows(districtEt, have.getDistrict()) && shows(addressEt, have.getAddress())
							&& shows(birthdayEt, have.getBirthday())) {
						getOperation().showMsg("你没有更改任何信息");
						return;
					}

					// E.g. editing position 1 but typing contact 0's ID card matches at i = 0,
					// fails this test and shows the duplicate message.
					if (accountidcardStr.equals(itemContacts.get(positstr).getIdCard())) {
						UpdateContactLinkMan();
						return;
					} else {
						getOperation().showMsg("此身份证号已存在，请重新输入");
						return;
					}
				} else {

					// Reached only when no earlier contact's ID card matched.
					if (i == (itemContacts.size() - 1)) {
						UpdateContactLinkMan();
					}
				}
			}
		}
	}

	/**
	 * 性别代码显示的文字：0 男，1 女，其余保密
	 */
	private static String sexLabel(String code) {
		// "0" maps to "男", "1" to "女", and any other value, null included, to "保密".
		return "0".equals(code)?"男":"1".equals(code)?"女":"保密";
	}

	/**
	 * 控件显示的是否为该值（null 显示为空）
	 */
	private static boolean shows(TextView view, String value) {
		// A null value matches an empty field, e.g. a null email with the email field left blank
		// counts as unchanged.
		return view.getText().toString().equals(value == null ? "" : value);
	}

	private void UpdateContactLinkMan(){
		tranSexCode();
		// The first id is the contact's record id read from idNumber, and the second is the member
		// id.
		AccountContactManager.getInstance().AccountContactUpdate(this, idNumber.getText().toString() ,mMember.getId(), accountName.getText().toString().trim(),
				accountMobiel.getText().toString().trim(), sex, accountEmail.getText().toString().trim(), countryEt.getText().toString().trim(), provinceEt.getText().toString().trim(),
				cityEt.getText().toString().trim(), districtEt.getText().toString().trim(), addressEt.getText().toString().trim(), birthdayEt.getText().toString(),accountidcard.getText().toString().trim(),
				new AsyncJavaCubeHttpModelResponseHandler<>(new OnCubeHttpResultListener<JavaAddOrUpdateLinkmanRespense>() {
					@Override
					public void onSuccess(JavaAddOrUpdateLinkmanRespense data) {
						if ("0".equals(data.getRespCode())) {
							SweetAlertDialogHelper.changeLoading(getString(R.string.sweet_loading_get_code_success), null);
							getOperation().showMsg("更新成功");
							doReturnBack();
						} else {
							SweetAlertDialogHelper.closeLoading();
							addLinkMan.setEnabled(true);
							getOperation().showMsg("更新失败");
						}
						//兼容订单页面中带行程人页面
						if(ContactPersonManagerActivity.this.getIntent().getExtras() != null && ContactPersonManagerActivity.this.getIntent().getExtras().containsKey("ActivityName")){
							Bundle b = new Bundle();
							ContactsListResult.McontactsList mMcontactsList = new ContactsListResult.McontactsList();
							mMcontactsList.setIdCard(accountidcard.getText().toString().trim());
							mMcontactsList.setId(idNumber.getText().toString());
							mMcontactsList.setMobile(accountMobiel.getText().toString());
							mMcontactsList.setUsername(accountName.getText().toString().trim());
							EventBus.getDefault().post(new SimpleEvent(SimpleEvent.UPDATE_VIEW,mMcontactsList));
						}else{
							EventBus.getDefault().post(new SimpleEvent(SimpleEvent.UPDATE_VIEW));
						}
					}
					@Override
					public void onFailure(FailData failData) {
						addLinkMan.setEnabled(true);
						SweetAlertDialogHelper.closeLoading();
					}
				}, this));
	}



	/**
	 * Returns true when any element contains s as a substring, e.g. {"abc"} with "b" gives true;
	 * an empty array gives false, and an empty s matches any element.
	 */
	public static boolean isHave(String[] strs, String s) {

		for (int i = 0; i < strs.length; i++) {

			if (strs[i].indexOf(s) != -1)
				return true;
		}

		return false;
	}

}
