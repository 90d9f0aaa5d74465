/*
 * Lets the user pick a province and city, asks the server which of the water, electricity and gas
 * bills can be paid there, and opens the bill query screen for the one tapped. initData restores
 * the last used area from preferences, and city-picker results arrive through onActivityResult;
 * both paths reach showProject, which stores the province and city and calls getPayProject.
 * getPayProject greys all three icons and clears their row tags, and the reply recolours each
 * project found and stores its VO as the tag of the matching row. toMain reads that tag once
 * validate passes. The header's right button opens the account history, or login first, and a
 * LoginCompleteEvent re-clicks it.
 */
package com.ixdarel.mall.activity.waterelectricitygas;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.activity.unionpaytransfer.CitySelectActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.controller.User2Act;
import com.ixdarel.mall.domain.FamilyAreaInfo;
import com.ixdarel.mall.domain.GetWaterElectricBalanceVO;
import com.ixdarel.mall.domain.WaterElectricPayProjectVO;
import com.ixdarel.mall.event.LoginCompleteEvent;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.manager.WaterElectricityGasManager;
import com.ixdarel.mall.old.data.AreaInfo;
import com.ixdarel.mall.response.waterelectricitygas.JavaGetWaterElectricPayProjectResponse;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.graph.BitmapUtil;
import com.plugin.frameworklib.storage.PreferencesUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.FailData;

import java.util.List;

/**
 * Description：便民类入口
 */
public class WaterElectricGasIndexActivity extends TitleBaseActivity implements
        AMapLocationListener {
    /**
     * Each of the three rows carries its WaterElectricPayProjectVO as its view tag; a null tag
     * means that project is not offered for the current city, which validate rejects.
     */
    @ViewInject(R.id.w_e_g_water_bill_rv)
    private RelativeLayout waterRelativeLayout;
    @ViewInject(R.id.w_e_g_electric_bill_rv)
    private RelativeLayout electricRelativeLayout;
    @ViewInject(R.id.w_e_g_gas_bill_rv)
    private RelativeLayout gasRelativeLayout;
    /**
     * Agreement checkbox; validate refuses to open a bill while it is unchecked.
     */
    @ViewInject(R.id.w_e_g_protocol_check)
    private CheckBox mCheckBox;
    @ViewInject(R.id.w_e_g_water_bill_iv)
    private ImageView waterImageView;
    @ViewInject(R.id.w_e_g_electric_bill_iv)
    private ImageView electricImageView;
    @ViewInject(R.id.w_e_g_gas_bill_iv)
    private ImageView gasImageView;
    @ViewInject(R.id.w_e_g_protocol_tv)
    private TextView mProtocolTextView;

    @ViewInject(R.id.w_e_g_protocol_ll)
    private LinearLayout mProtocolLy;
    //已选城市
    @ViewInject(R.id.w_e_g_showcity_tv)
    private TextView mSelectCityTv;

    /**
     * Set only in showProject, always together, so a non-null provAreaInfo also means cityAreaInfo
     * is set; both stay null until a city is known.
     */
    private AreaInfo provAreaInfo, cityAreaInfo;
    /**
     * Parent area is the province and child area the city; toMain writes it as JSON under
     * "histroy_w_e_g_city", which initData reads back.
     */
    private FamilyAreaInfo areaSelected;

    /**
     * Matched in onActivityResult to recognise the city picker's reply.
     */
    public static final int REQUEST_CODE_CITY_SELECT = 1;

    @Override
    public void doBusiness(Context mContext) {
        // initData can already start the pay-project request when a saved city exists; setListener
        // and EventBus registration follow it.
        initData();
        setListener();
        // The isRegistered check keeps a repeated call from registering this subscriber twice;
        // onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MallActivityFlowControlUtil.onCreate(this);
    }

    @Override
    public void initView() {
        setHeaderTitle(R.string.title_water_electricity_gas);
        setContentView(R.layout.activity_waterelectrigas_index);
        // Injection must come after setContentView, because the annotated fields are looked up in
        // the layout set here; before this line the view fields are null.
        ViewUtils.inject(this);
        getTitleHeaderBar().getmRightImgView().setPadding(20, 10, 20, 10);
        getTitleHeaderBar().getmRightImgView().setBackgroundColor(Color.parseColor("#F64C59"));
        getTitleHeaderBar().getmRightImgView().setImageResource(R.drawable.waterelectricgas_quick_query);
        SpannableString protocol = new SpannableString(getString(R.string.w_e_g_ensure_serivce_appointment));
        ClickableSpan clickSpan = new CustomizedClickableSpan();
        // The link covers index 6 up to, but not including, the last character: for a 20-character
        // string the span is [6, 19), leaving the first six and the final character plain.
        protocol.setSpan(clickSpan, 6, protocol.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mProtocolTextView.setText(protocol);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so
        // toProtocol would never run.
        mProtocolTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initData() {

        // A stored value must hold both a parent and a child area, since showProject dereferences
        // both without checks.
        if (StringUtils.isNoneBlank(PreferencesUtils.getString(
                WaterElectricGasIndexActivity.this, "histroy_w_e_g_city"))) {
            areaSelected = JSON.parseObject(PreferencesUtils.getString(WaterElectricGasIndexActivity.this, "histroy_w_e_g_city"), FamilyAreaInfo.class);
            showProject();

        } else {
            // An empty FamilyAreaInfo instead of null lets selectCity call getParentArea safely
            // before any city is chosen.
            areaSelected = new FamilyAreaInfo();
        }

    }

    private void setListener() {
        getTitleHeaderBar().getmRightImgView().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logged-in users go straight to the history screen; others go to login,
                        // carrying an upUiType that onEvent later recognises.
                        if (UserManager.getInstance().isCheckLogin()) {
                            getOperation().startActivity(ThirdPartyHistoryAcountActivity.class, null);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("upUiType", Eenum.UpUIType.MyWaterEcleticGasId);
                            getOperation().startActivity(LoginActivity.class, bundle);
                        }
                    }
                }
        );
    }

    @OnClick({R.id.w_e_g_water_bill_rv, R.id.w_e_g_electric_bill_rv, R.id.w_e_g_gas_bill_rv})
    private void toMain(View view) {
        // validate has already ensured provAreaInfo and the row tag are non-null, so the
        // dereferences below cannot hit null.
        if (validate(view)) {
            final GetWaterElectricBalanceVO vo = new GetWaterElectricBalanceVO();
            vo.ProvId = provAreaInfo.getAreaid();
            vo.ProvName = provAreaInfo.getAreaName();
            vo.CityId = cityAreaInfo.getAreaid();
            vo.CityName = cityAreaInfo.getAreaName();
            // The tag is the VO that getPayProject stored for this row for the current city.
            WaterElectricPayProjectVO projectVO = (WaterElectricPayProjectVO) view.getTag();
            vo.PayProjectId = projectVO.PayProjectId;
            vo.PayProjectName = projectVO.PayProjectName;
            // The order type follows the tapped row, e.g. the gas row yields WegOrderType.Gas,
            // independent of the project name in the tag.
            switch (view.getId()) {
                case R.id.w_e_g_water_bill_rv:
                    vo.type = Eenum.WegOrderType.Water.getValue();
                    break;
                case R.id.w_e_g_electric_bill_rv:
                    vo.type = Eenum.WegOrderType.Electric.getValue();
                    break;
                case R.id.w_e_g_gas_bill_rv:
                    vo.type = Eenum.WegOrderType.Gas.getValue();
                    break;
            }
            //保存选择的地区
            PreferencesUtils.putString(this, "histroy_w_e_g_city", JSON.toJSONString(areaSelected));
            // The area is saved just before the query screen opens, so a city that was picked but
            // never used for a query is not remembered.
            Bundle bundle = new Bundle();
            bundle.putSerializable(WaterElectricGasBillQueryActivity.BALANCE_INFO, vo);
            getOperation().startActivity(WaterElectricGasBillQueryActivity.class, bundle);
        }
    }

    private void toProtocol() {
        Bundle bundle = new Bundle();
        // The page address is the configured base URL plus a fixed path; the title comes from
        // resources.
        bundle.putSerializable("url", EtConfig.FOMER_DNET_URL + "/views/convenience/traffic/trafficRules.html");
        bundle.putString("title", getString(R.string.w_e_g_agreement_title));
        User2Act.openWebProtocol(this, bundle);
    }

    /**
     * 切换协议勾选状态
     */
    @OnClick(R.id.w_e_g_protocol_ll)
    private void checkProtocol(View view) {
        // Toggling from the whole row lets a tap anywhere on it flip the checkbox, not only the
        // box itself.
        mCheckBox.setChecked(!mCheckBox.isChecked());
    }

    @OnClick(R.id.w_e_g_showcity_tv)
    private void selectCity(View view) {
        Bundle mBundle = new Bundle();
        // The current area is passed only when both levels are present, so the picker receives a
        // complete province and city or nothing.
        if (areaSelected.getParentArea() != null && areaSelected.getChildArea() != null) {
            mBundle.putSerializable("intent_city", areaSelected);
        }
        mBundle.putBoolean("intent_request_weg", true);
        mBundle.putBoolean("intent_shutdown_lbs", true);
        getOperation().startActivityForResult(CitySelectActivity.class, mBundle, REQUEST_CODE_CITY_SELECT);
    }

    //根据返回的参数是否存在判断有没有缴费项目
    private void getPayProject() {
        // Every project is switched off first, whatever the reply, so no tag of a previously
        // selected city is left; only names returned for this city switch back on.
        turnOff(waterImageView);
        turnOff(electricImageView);
        turnOff(gasImageView);
        // The province and city ids come from the fields showProject has just set; the reply is
        // handled in the listener below.
        WaterElectricityGasManager.getInstance().getPayProject(this, provAreaInfo.getAreaid(), cityAreaInfo.getAreaid(), true,
                new AsyncJavaCubeHttpModelResponseHandler<JavaGetWaterElectricPayProjectResponse>(
                        new OnCubeHttpResultListener<JavaGetWaterElectricPayProjectResponse>() {

                            @Override
                            public void onSuccess(JavaGetWaterElectricPayProjectResponse data) {
                                // If respCode is not "0", every project stays switched off.
                                if ("0".equals(data.getRespCode())) {
                                    // With respCode "0" the reply is expected to carry dataMap;
                                    // only its project list is checked for null.
                                    List<WaterElectricPayProjectVO> mProjectVOs = data.dataMap.payProjects;
                                    if (mProjectVOs != null) {
                                        for (WaterElectricPayProjectVO mProjectVO : mProjectVOs) {
                                            // Only the three exact names are recognised and others
                                            // are ignored; if a name repeats, the later VO's tag
                                            // replaces the earlier one.
                                            switch (mProjectVO.PayProjectName) {
                                                case "水费":
                                                    turnOn(waterImageView);
                                                    waterRelativeLayout.setTag(mProjectVO);
                                                    break;
                                                case "电费":
                                                    turnOn(electricImageView);
                                                    electricRelativeLayout.setTag(mProjectVO);
                                                    break;
                                                case "燃气费":
                                                    turnOn(gasImageView);
                                                    gasRelativeLayout.setTag(mProjectVO);
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }

                            // Failures leave every project switched off.
                            @Override
                            public void onFailure(FailData failData) {
                            }
                        }, this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the city picker's request code is handled; resultCode is not checked, so any
        // returned intent carrying "intent_city" updates the area.
        switch (requestCode) {
            case REQUEST_CODE_CITY_SELECT:
                if (data != null) {
                    Bundle mBundle = data.getExtras();
                    // Without an "intent_city" extra the previous area, label and projects stay
                    // unchanged.
                    if (mBundle.getSerializable("intent_city") != null) {
                        areaSelected = (FamilyAreaInfo) mBundle.getSerializable("intent_city");
                        showProject();
                    }
                }
                break;
        }
    }

    private void showProject() {
        // The label shows province then city separated by a space; both areas must be non-null
        // here.
        mSelectCityTv.setText(areaSelected.getParentArea().getAreaName() + " " + areaSelected.getChildArea().getAreaName());
        //重新查询缴费项目
        provAreaInfo = areaSelected.getParentArea();
        cityAreaInfo = areaSelected.getChildArea();
        getPayProject();

    }

    /**
     * Checks run in a fixed order (city, then project tag, then agreement) and only the first
     * failure's message is shown: with no city and the box unchecked, only the city message
     * appears.
     */
    private boolean validate(View view) {
        boolean flag = false;
        if (provAreaInfo == null) {
            getOperation().showMsg(getString(R.string.w_e_g_valid_city));
        } else if (view.getTag() == null) {
            getOperation().showMsg(getString(R.string.w_e_g_valid_pay));
        } else if (!mCheckBox.isChecked()) {
            getOperation().showMsg(getString(R.string.weizhang_valid_blank_error4));
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Restores the coloured icon by image id; the caller sets the row tag separately.
     */
    private void turnOn(ImageView imageView) {
        switch (imageView.getId()) {
            case R.id.w_e_g_water_bill_iv:
                imageView.setImageResource(R.mipmap.app_ico_water);
                break;
            case R.id.w_e_g_electric_bill_iv:
                imageView.setImageResource(R.mipmap.app_ico_electricity);
                break;
            case R.id.w_e_g_gas_bill_iv:
                imageView.setImageResource(R.mipmap.app_ico_gas);
                break;
        }
    }

    /**
     * Clears the row tag that belongs to the given icon, so the row cannot be used until a new
     * reply tags it again.
     */
    private void turnOff(ImageView imageView) {
        switch (imageView.getId()) {
            case R.id.w_e_g_water_bill_iv:
                waterRelativeLayout.setTag(null);
                break;
            case R.id.w_e_g_electric_bill_iv:
                electricRelativeLayout.setTag(null);
                break;
            case R.id.w_e_g_gas_bill_iv:
                gasRelativeLayout.setTag(null);
                break;
        }
        // Greys whatever drawable is shown now by converting it to a bitmap; turnOn puts back the
        // coloured resource later.
        imageView.setImageBitmap(Utils.grey(BitmapUtil.drawableToBitmap(imageView.getDrawable())));
    }

    /**
     * After a login started from the header button, re-clicking it moves the now logged-in user on
     * to the history screen.
     */
    public void onEvent(LoginCompleteEvent loginCompleteEvent) {
        switch (loginCompleteEvent.getmUpUiType()) {
            case MyWaterEcleticGasId:
                getTitleHeaderBar().getmRightImgView().performClick();
                break;
        }
    }

    /**
     * Draws the agreement link in a fixed blue and opens the agreement page when tapped.
     */
    private class CustomizedClickableSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#0292DA"));
        }

        @Override
        public void onClick(View widget) {
            toProtocol();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration and flow-control call in doBusiness.
        EventBus.getDefault().unregister(this);
        MallActivityFlowControlUtil.onDestroy(this);
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            amapLocation.getAMapException().getErrorCode();
        }
    }

}
