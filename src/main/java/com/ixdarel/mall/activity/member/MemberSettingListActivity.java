/*
 * Shows the logged-in user's profile (user name, sex, birthday and real-name status) and lets the
 * user change sex and birthday in place, with other rows opening the ID card, shipping address and
 * contacts screens. doBusiness calls initData, which reads the cached LoginResult and the stored
 * wallet login JSON and fills the labels. The sex and birthday handlers send updateBaseInfo
 * requests. On a response code of "0" they write the change into the cached PersonVO and
 * LoginResult through UserManager. The fields sex and birthday hold the current values, and each
 * update request resends the one it is not changing.
 */
package com.ixdarel.mall.activity.member;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.controller.User2Act;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.domain.PersonVO;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.response.epay.JavaWalletLoginResponse;
import com.ixdarel.mall.response.user.JavaUpdateUserInfoResponse;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.views.wallet.EtSimpleShowStyle3Dialog;
import com.ixdarel.mall.wallet.ui.ApplyRealNameAuthenticaonActivity;
import com.ixdarel.mall.wallet.ui.OnButtonClickListener;
import com.ixdarel.mall.widget.SelectStrDialog;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.time.DateTimeUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.simonvt.datepicker.DatePickDialog;

/**
 * 个人信息页面
 */
public class MemberSettingListActivity extends TitleBaseActivity {

    @ViewInject(R.id.account_name_tv)
    private TextView mAccountNameTxt;

    @ViewInject(R.id.account_sex_tv)
    private TextView mAccountSexTxt;

    @ViewInject(R.id.account_idcard_tv)
    private TextView mIdCardTxt;
    @ViewInject(R.id.account_birthday_tv)
    private TextView mBirthDayTxt;

    /**
     * Member from the cached login result; its id identifies the user in both update requests.
     */
    private Member mMember;
    /**
     * Profile part of the login result; it may be empty, in which case a successful update starts
     * a fresh PersonVO.
     */
    private PersonVO personVO;
    /**
     * Cached login result, written back through UserManager.updateUser after each successful sex
     * or birthday change.
     */
    private LoginResult lresult;
    /**
     * Wallet login data parsed from the stored JSON; only its ID card number is read, to choose
     * the real-name label.
     */
    private JavaWalletLoginResponse wallLoginData;
    /**
     * Display format for birthdays; PersonVO and the server use the compact form below, so values
     * are converted from DATE_FORMAT_yyyyMMdd to this one.
     */
    private final SimpleDateFormat DATE_FORMAT_yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat DATE_FORMAT_yyyyMMdd = new SimpleDateFormat("yyyyMMdd");
    private String birthday = "";//2015-01-01
    private String sex = "";//1-女，0-男，2-保密

    @Override
    public void doBusiness(Context mContext) {
        initData();
    }

    @Override
    public void initView() {
        setHeaderTitle(R.string.title_account_activity);
        setContentView(R.layout.activity_account_details);
        ViewUtils.inject(this);

    }

    private void initData() {
        // Both sources are read on every initData call; when the login result is empty none of the
        // labels are filled.
        lresult = UserManager.getInstance().getLoginUser();
        wallLoginData = JSON.parseObject(IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance()).getLoginData(), JavaWalletLoginResponse.class);
        if (!ObjectUtils.isEmpty(lresult)) {
            mMember = lresult.getMemberVO();
            mAccountNameTxt.setText(mMember.getUserName());
            personVO = lresult.getPersonVO();
            if (!ObjectUtils.isEmpty(personVO)){
                sex = personVO.getSex();
                try {
                    // Converts the stored compact birthday to display form, e.g. 20150101 becomes
                    // 2015-01-01; a blank value gives an empty string.
                    birthday = StringUtils.isBlank(personVO.getBirthday())?"":DATE_FORMAT_yyyy_MM_dd.format(DATE_FORMAT_yyyyMMdd.parse(personVO.getBirthday()));
                } catch (ParseException e) {
                    // If the stored value is not in yyyyMMdd form, the raw string is kept and
                    // shown as is.
                    birthday = personVO.getBirthday();
                    e.printStackTrace();
                }
                if (StringUtils.isNotBlank(sex)) {
                    // Maps the stored code to a label: 0 gives 男, 1 gives 女, and any other
                    // non-blank code gives 保密; a blank code leaves the label untouched.
                    mAccountSexTxt.setText("0".equals(sex) ? "男" : "1".equals(sex) ? "女" : "保密");
                }
                mBirthDayTxt.setText(birthday);
            }

            // The real-name label depends only on whether the wallet data has a non-blank ID card
            // number; missing wallet data counts as not verified.
            if (!ObjectUtils.isEmpty(wallLoginData)) {
                String idNo = wallLoginData.getIdCard();
                if (StringUtils.isNotBlank(idNo)) {
                    mIdCardTxt.setText("已认证");
                } else {
                    mIdCardTxt.setText("未认证");
                }
            }else {
                mIdCardTxt.setText("未认证");
            }
        }
    }

    /**
     * 身份证
     *
     * @param v
     */
    @OnClick(R.id.account_safe_relativelayout)
    private void onClickIdCard(View v) {
        User2Act.openIdCard(this, null);
    }

    /**
     * Asks the user to complete real-name verification; confirming starts
     * ApplyRealNameAuthenticaonActivity for a result with request code 1, and the cancel callback
     * does nothing.
     */
    private void showRealNameAuthDiag() {
        EtSimpleShowStyle3Dialog realNameDialog = CommonTools.getEtRealNameValidateStyle3Dialog(this, getString(R.string.wallet_dialog_to_real_name_validate_tips), getString(R.string.wallet_dialog_real_name_validate_tips), getString(R.string.confirm_dialog_btn_negative), getString(R.string.wallet_dialog_real_confirm));
        realNameDialog.setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onOKButtonClick(Dialog dialog) {
                getOperation().startActivityForResult(ApplyRealNameAuthenticaonActivity.class, null, 1);

            }

            @Override
            public void onCancelButtonClick(Dialog dialog) {

            }
        });
        realNameDialog.show();
    }

    /**
     * 性别
     *
     * @param v
     */
    @OnClick(R.id.account_sex_relativelayout)
    private void onClickSex(View v) {

        //创建显示列表
        List<String> mList = new ArrayList<>();
        // The order of this list is the sex code: position 0 is 男, 1 is 女 and 2 is 保密, matching
        // the codes read in initData, so reordering it changes what is sent.
        mList.add("男");
        mList.add("女");
        mList.add("保密");

        SelectStrDialog.Builder builder = new SelectStrDialog.Builder(this);
        builder.setListDataAndListener(mList, new AdapterView.OnItemClickListener() {
            // The tapped position is sent as the sex code, e.g. tapping 保密 sends "2", together
            // with the held birthday and the member id.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //1-女，0-男，2-保密
                UserManager.getInstance().updateBaseInfo(MemberSettingListActivity.this, birthday, position + "", mMember.getId(), new AsyncJavaCubeHttpModelResponseHandler<JavaUpdateUserInfoResponse>(new OnCubeHttpResultListener<JavaUpdateUserInfoResponse>() {
                    @Override
                    public void onSuccess(JavaUpdateUserInfoResponse data) {
                        // A response code of "0" is treated as success; other codes and failures
                        // leave the cached profile unchanged.
                        if ("0".equals(data.getRespCode())){

                            // Reuses the login result's PersonVO when one exists, otherwise starts
                            // an empty one, so the new sex goes into the object that is then
                            // serialised back into the login result and persisted.
                            if (ObjectUtils.isEmpty(personVO)) {
                                personVO = new PersonVO();
                            } else {
                                personVO = lresult.getPersonVO();
                            }
                            personVO.setSex(position + "");
                            lresult.setPersonVO(JSON.toJSONString(personVO));
                            UserManager.getInstance().updateUser(lresult);
                            // Keeps the held sex in step so a later birthday update resends the
                            // new value.
                            sex = personVO.getSex();
                            getOperation().showMsg(getString(R.string.title_modifysuccess_activity));
                        }
                    }

                    @Override
                    public void onFailure(FailData failData) {

                    }
                }, MemberSettingListActivity.this));
                // The label changes as soon as the request is issued, before any response arrives.
                mAccountSexTxt.setText(mList.get(position));

            }
        });
        builder.create("选择性别").show();

    }

    /**
     * 出生日期
     *
     * @param v
     */
    @OnClick(R.id.account_brithday_relativelayout)
    private void onClickBirthDay(View v) {
        // The picker opens on the held birthday in yyyy-MM-dd form.
        final DatePickDialog datePickDialog = new DatePickDialog(this, "选择出生日期", "确定", "取消", birthday, new DatePickDialog.CallBack() {
            @Override
            public void getDate(int mYear, int mYearMonth, int mYearDay) {
                // The callback month is treated as zero-based, hence the +1; e.g. 1990, 0, 5
                // builds 1990-1-5 00:00:00, which is reformatted with the yyyy-MM-dd pattern to
                // 1990-01-05.
                String mSelectDate = DateTimeUtils.formatDateTime(DateTimeUtils.parseDate(mYear + "-" + (mYearMonth + 1) + "-" + mYearDay + " 00:00:00"), "yyyy-MM-dd");
                // The server receives the compact form with dashes removed (19900105) plus the
                // held sex code.
                UserManager.getInstance().updateBaseInfo(MemberSettingListActivity.this, mSelectDate.replaceAll("-", ""), sex, mMember.getId(), new AsyncJavaCubeHttpModelResponseHandler<JavaUpdateUserInfoResponse>(new OnCubeHttpResultListener<JavaUpdateUserInfoResponse>() {
                    @Override
                    public void onSuccess(JavaUpdateUserInfoResponse data) {
                        if ("0".equals(data.getRespCode())){
                            if (ObjectUtils.isEmpty(personVO)) {
                                personVO = new PersonVO();
                            } else {
                                personVO = lresult.getPersonVO();
                            }
                            mBirthDayTxt.setText(mSelectDate);
                            // PersonVO stores the compact form; the held birthday is then rebuilt
                            // in display form so the next picker opens on the new date.
                            personVO.setBirthday(mSelectDate.replaceAll("-", ""));
                            lresult.setPersonVO(JSON.toJSONString(personVO));
                            UserManager.getInstance().updateUser(lresult);
                            try {
                                birthday = StringUtils.isBlank(personVO.getBirthday())?"":DATE_FORMAT_yyyy_MM_dd.format(DATE_FORMAT_yyyyMMdd.parse(personVO.getBirthday()));
                            } catch (ParseException e) {
                                birthday = personVO.getBirthday();
                                e.printStackTrace();
                            }
                            getOperation().showMsg(getString(R.string.title_modifysuccess_activity));
                        }
                    }

                    @Override
                    public void onFailure(FailData failData) {

                    }
                }, MemberSettingListActivity.this));

            }
        });
        // Touching outside the dialog does not cancel it, so it closes through its buttons.
        datePickDialog.setCanceledOnTouchOutside(false);
        datePickDialog.show();
    }

    /**
     * 地址
     *
     * @param v
     */
    @OnClick(R.id.account_shippingaddress_relativelayout)
    private void onClickShippingAddress(View v) {
        User2Act.openShippingAddress(this);
    }

    /**
     * 联系人
     *
     * @param v
     */
    @OnClick(R.id.account_contacts_relativelayout)
    private void onClickContacts(View v) {
        // Without a login, the login screen opens with upUiType set to ContactManger; with a
        // login, the contacts screen opens directly.
        if (!UserManager.getInstance().isCheckLogin()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("upUiType", Eenum.UpUIType.ContactManger);
            User2Act.openLogin(this, bundle);
        } else {
            User2Act.openLinkMan(this);
        }
    }

}
