/*
 * Payment step for vehicle-violation collection. initView builds the page, and doBusiness fills in
 * the payee and amount from the previous step's extras. The next button validates the plate, frame
 * and engine numbers and creates the collection order. On a "0" response it opens
 * SimplePayOrderConfirmActivity with the order and a row summary, then closes. The page joins the
 * flow page pool in doBusiness and leaves it in onDestroy.
 */
package com.ixdarel.mall.activity.payeementcollection;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.CollectionPaymentManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.pay.SimplePayOrderConfirmActivity;
import com.ixdarel.mall.response.collectionondelivery.JavaPostCollectionCreateOrderResponse;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.SerializableMap;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 违章代缴：填写车辆信息后生成代收缴费订单
 */
public class WeiZhangGoodsInfoActivity extends TitleBaseActivity {

	@ViewInject(R.id.payee_account)
	private TextView mPayeeAccountTv;
	@ViewInject(R.id.payee_account_belong)
	private TextView mPayeeTv;
	@ViewInject(R.id.payment_collection_type)
	private TextView mPayeeTypeTv;
	@ViewInject(R.id.collect_amount_tv)
	private TextView mAmountTv;
	@ViewInject(R.id.weizhang_plate_number_et)
	private EditText mPlateNumberEt;
	@ViewInject(R.id.weizhang_carframe_number_et)
	private EditText mCarframeNumberEt;
	@ViewInject(R.id.weizhang_engine_number_et)
	private EditText mEngineNumberEt;
	@ViewInject(R.id.payee_next_btn)
	private Button mNextBtn;

	/**
	 * Copied from the intent extras in doBusiness and reused both in the order request and in the
	 * confirmation rows.
	 */
	private String realName;
	private String payerPhoneNum;
	private String amount;
	private String accountId;
	private String accountName;
	private String typeId;
	private String payeeType;

	@Override
	public void initView() {
		// The title is set before setContentView, which the title base allows because the bar is
		// already in place.
		setHeaderTitle(R.string.title_weizhang_goods_info);
		setContentView(R.layout.activity_paymentcollection_weizhang_goods_info);
		// Injection must follow setContentView so the annotated fields find their views in the
		// content area.
		ViewUtils.inject(this);
		// One AllCaps filter array is shared by the three inputs, so typed letters become upper
		// case, e.g. "a1b" shows as "A1B".
		InputFilter[] upper = new InputFilter[]{new InputFilter.AllCaps()};
		mPlateNumberEt.setFilters(upper);
		mCarframeNumberEt.setFilters(upper);
		mEngineNumberEt.setFilters(upper);
	}

	@Override
	public void doBusiness(Context mContext) {
		Bundle extras = getIntent().getExtras();
		realName = extras.getString("RealName");
		payerPhoneNum = extras.getString("PayerPhoneNum");
		amount = extras.getString("PayeeCollectionMoney");
		accountId = extras.getString("AcountId");
		accountName = extras.getString("AccountName");
		typeId = extras.getString("TypeId");
		payeeType = extras.getString("payeeType");

		mPayeeAccountTv.setText(accountName);
		mPayeeTv.setText("收款方：" + realName);
		mPayeeTypeTv.setText(payeeType);
		// amount must be a numeric string, because Double.parseDouble throws on null or on text;
		// the value is parsed again when the order succeeds.
		mAmountTv.setText(String.format(getString(R.string.ixdarel_amount_renminbi),
				Utils.doubleTransV1(Double.parseDouble(amount))));

		// Registered in the flow page pool so the payment flow can finish this page; onDestroy
		// removes it.
		MallActivityFlowControlUtil.onCreate(this);
	}

	@OnClick(R.id.payee_next_btn)
	private void next(View view) {
		hideKeyboardForCurrentFocus();
		if (!checkValid()) {
			return;
		}
		// Disabled before the request to block duplicate orders; both callbacks re-enable it.
		mNextBtn.setEnabled(false);
		// 前一页已确认登录及钱包实名
		Member member = UserManager.getInstance().getLoginUser().getMemberVO();
		// Spaces are removed from the phone for the request, e.g. "123 4567" becomes "1234567",
		// while the confirmation rows show it as entered.
		CollectionPaymentManager.getInstance().postCreateCollectionOrder(this,
				member.getId(), member.getUserName(), getInput(mPlateNumberEt),
				getInput(mCarframeNumberEt), getInput(mEngineNumberEt), payerPhoneNum.replace(" ", ""), amount,
				accountId, accountName, realName, typeId, String.valueOf(Eenum.OrderFrom.APP.getKey()), payeeType,
				"", false, new AsyncJavaCubeHttpModelResponseHandler<JavaPostCollectionCreateOrderResponse>(new OnCubeHttpResultListener<JavaPostCollectionCreateOrderResponse>() {
					@Override
					public void onSuccess(JavaPostCollectionCreateOrderResponse data) {
						mNextBtn.setEnabled(true);
						// Any other code only re-enables the button, leaving the user on this
						// page.
						if ("0".equals(data.getRespCode())) {
							Bundle bundle = new Bundle();
							ArrayList<IxdarelPayVo> dataList = new ArrayList<IxdarelPayVo>();
							IxdarelPayVo bean = new IxdarelPayVo();
							// The single pay item carries the new order id, the parsed amount and
							// the collection description; it goes under "data" and the summary
							// rows under "datadetail".
							bean.setOrderGroupId(data.dataMap.orderId);
							bean.setOrderAmount(Double.parseDouble(amount));
							bean.setOrderDesc(getString(R.string.payee_collection));
							dataList.add(bean);
							bundle.putParcelableArrayList("data", dataList);
							bundle.putSerializable("datadetail", initPayOrderConfirmData());
							bundle.putString("message", "");
							getOperation().startActivity(SimplePayOrderConfirmActivity.class, bundle);
							finish();
						}
					}

					@Override
					public void onFailure(FailData failData) {
						mNextBtn.setEnabled(true);
					}
				}, this));
	}

	/**
	 * Checks stop at the first failure and show its message. The plate length counts characters
	 * after spaces are removed, so "京A1234" (6) fails and "京A12345" (7) passes.
	 */
	private boolean checkValid() {
		boolean valid = false;
		if (StringUtils.isBlank(getInput(mPlateNumberEt))) {
			getOperation().showMsg("请输入车牌号码");
		} else if (getInput(mPlateNumberEt).length() < 7) {
			getOperation().showMsg("请输入正确的车牌号码");
		} else if (StringUtils.isBlank(getInput(mCarframeNumberEt))) {
			getOperation().showMsg("请输入车架号");
		} else if (StringUtils.isBlank(getInput(mEngineNumberEt))) {
			getOperation().showMsg("请输入发动机号");
		} else {
			valid = true;
		}
		return valid;
	}

	private String getInput(EditText editText) {
		// Removes every space, inner ones too, so "AB 12" becomes "AB12"; as a regex, a single
		// space matches literally.
		return editText.getText().toString().replaceAll(" ", "");
	}

	/**
	 * 支付确认页面数据填充
	 */
	private SerializableMap initPayOrderConfirmData() {
		// Rows appear in list order; each row is a map with "name" as the label and "desc" as the
		// value.
		SerializableMap serializableMap = new SerializableMap();
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(row("收款人账户", accountName));
		list.add(row("收款方", realName));
		list.add(row("收款类型", payeeType));
		list.add(row("车牌号码", getInput(mPlateNumberEt)));
		// The phone is shown as typed, spaces included.
		list.add(row("付款人手机", payerPhoneNum));
		serializableMap.setListMap(list);
		return serializableMap;
	}

	private Map<String, Object> row(String name, String desc) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", name);
		map.put("desc", desc);
		return map;
	}

	@Override
	protected void onDestroy() {
		// This removal mirrors the registration in doBusiness.
		super.onDestroy();
		MallActivityFlowControlUtil.onDestroy(this);
	}
}
