/*
 * Lists the user's saved cars by plate number and type name, and gives row taps a meaning that
 * depends on flag. A blank flag makes rows open the car's violation index on click and offer
 * deletion on long-press through a confirm dialog and WeiZhangManager; "1" makes a click open the
 * violation result page with the car's details; any other value sends those details back as the
 * Activity result and closes it. Type names come from matching the car's type against the
 * vehicleTypes maps. The context is cast to Activity when returning a result.
 */
package com.ixdarel.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdarel.mall.R;
import com.ixdarel.mall.controller.WeiZhang2Act;
import com.ixdarel.mall.domain.CarVo;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.WeiZhangManager;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.response.MostResult;
import com.ixdarel.mall.utils.SweetAlertDialogHelper;
import com.ixdarel.mall.widget.EtDialog;
import com.plugin.frameworklib.adapter.case1.BaseAdapterHelper;
import com.plugin.frameworklib.adapter.case1.QuickAdapter;
import com.plugin.frameworklib.data.StringUtils;

import in.srain.cube.request.FailData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述： 我的车辆列表适配器
 */
public class MyCarsListAdapter extends QuickAdapter<CarVo> {

    private Context mContext;

    /**
     * Each map needs an "id" key matched against a car's type and a "vehicle" key holding the
     * display name.
     */
    private List<HashMap<String, String>> vehicleTypes;
    /**
     * Selects click behaviour in convert: blank, "1" or anything else.
     */
    private String flag;

    /**
     * Told about a successful delete; this adapter does not remove the row itself, so the listener
     * must update the list.
     */
    private HandleCallListener handleCallListener;

    public void setHandleCallListener(HandleCallListener handleCallListener) {
        this.handleCallListener = handleCallListener;
    }

    public MyCarsListAdapter(Context context, int layoutResId, List<CarVo> data, List<HashMap<String, String>> _vehicleTypes, String flag) {
        super(context, layoutResId, data);
        mContext = context;

        vehicleTypes = _vehicleTypes;

        this.flag = flag;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final CarVo car) {
        helper.setText(R.id.mycars_list_carno_tv, car.getPlateNumber());
        // Shows an empty name when no vehicle type matches.
        helper.setText(R.id.mycars_list_cartype_tv, getCarTypeName(car.getCarType()));

        // 删除车辆操作
        if (StringUtils.isBlank(flag)) {
            // Long-press deletion exists only in the blank-flag mode.
            helper.setOnLongClickListener(R.id.mycars_list_item_ll, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final EtDialog dialog = CommonTools.getEtDialog(mContext, mContext.getString(R.string.confirm_dialog_title),
                            mContext.getString(R.string.confirm_dialog_msg_isDel), mContext.getString(R.string.confirm_dialog_btn_negative),
                            mContext.getString(R.string.confirm_dialog_btn_positive), false);
                    dialog.setOnButtonClickListener(new EtDialog.OnButtonClickListener() {
                        @Override
                        public void onCancelButtonClick(EtDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onOKButtonClick(EtDialog dialog) {
                            // The dialog closes before the request is sent, so a failed delete
                            // leaves no dialog open.
                            dialog.dismiss();
                            // 调用车辆删除服务
                            WeiZhangManager.getInstance().deleteMyCars(mContext, car.getId(),
                                    new AsyncJavaCubeHttpModelResponseHandler<>(new OnCubeHttpResultListener<MostResult>() {
                                        @Override
                                        public void onSuccess(MostResult data) {
                                            // Only response code "0" reports the car as deleted;
                                            // other codes and failures just close the loading
                                            // indicator.
                                            if ("0".equals(data.getRespCode())) {
                                                if (handleCallListener != null)
                                                    handleCallListener.delSuccess(car);
                                            }
                                            SweetAlertDialogHelper.closeLoading();
                                        }

                                        @Override
                                        public void onFailure(FailData failData) {
                                            SweetAlertDialogHelper.closeLoading();
                                        }
                                    }, mContext));
                        }
                    });

                    dialog.show();

                    return true;
                }
            });
            helper.setOnClickListener(R.id.mycars_list_item_ll, new View.OnClickListener() {
                @Override
                public void onClick(View v) {// 进入车辆首页的车辆信息列表页面
                    Bundle bundle = new Bundle();
                    // Opens the violation index in its car-info mode, with flag 2 and the car's id
                    // under "idx".
                    bundle.putInt("flag", 2);
                    bundle.putString("idx", car.getId());
                    WeiZhang2Act.openWeiZhangIndex(mContext, bundle);
                }
            });
        } else if ("1".equals(flag)) {// 车辆结果列表页面
            // The result page receives the plate, type, frame number, engine number and mobile as
            // separate string keys.
            helper.setOnClickListener(R.id.mycars_list_item_ll, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到结果页面
                    Bundle bundle = new Bundle();
                    bundle.putString("plateNumber", car.getPlateNumber());
                    bundle.putString("carType", car.getCarType());
                    bundle.putString("carframeNumber", car.getCarframeNumber());
                    bundle.putString("engineNumber", car.getEngineNumber());
                    bundle.putString("mobile", car.getMobile());
                    WeiZhang2Act.openWeizhangResult(mContext, bundle);
                }
            });
        } else {
            helper.setOnClickListener(R.id.mycars_list_item_ll, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 返回成功
                    Intent intent = new Intent();
                    // Uses the same keys as the result-page bundle, returned with RESULT_OK to
                    // whoever started this Activity for result.
                    intent.putExtra("plateNumber", car.getPlateNumber());
                    intent.putExtra("carType", car.getCarType());
                    intent.putExtra("carframeNumber", car.getCarframeNumber());
                    intent.putExtra("engineNumber", car.getEngineNumber());
                    intent.putExtra("mobile", car.getMobile());
                    ((Activity) mContext).setResult(Activity.RESULT_OK, intent);

                    // 关闭页面
                    ((Activity) mContext).finish();
                }
            });
        }
    }

    // 获取车辆名称
    private String getCarTypeName(String cartype) {
        // Linear search that stops at the first map whose "id" equals the car type, e.g. a car
        // type "02" with an entry {id "02", vehicle "Small car"} gives "Small car"; a null list or
        // no match returns an empty string.
        String carTypeName = "";
        if (vehicleTypes != null) {
            for (Map<String, String> type : vehicleTypes) {
                if (type.get("id").equals(cartype)) {
                    carTypeName = type.get("vehicle");
                    break;
                }
            }
        }

        return carTypeName;
    }

    /**
     * Implemented by the screen to drop the deleted car from its own list.
     */
    public interface HandleCallListener {
        void delSuccess(CarVo car);
    }

}
