/*
 * Payment confirmation screen that adds a key/value list of order details under the shared
 * summary. It supplies the detail layout to the base class and looks up the list and its divider
 * lines once the base initView has run. After the base has loaded the totals, it fills the list
 * from the "datadetail" extra.
 */
package com.ixdarel.mall.pay;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ixdarel.mall.R;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.SerializableMap;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;

/**
 * 支付确认类
 */
public class SimplePayOrderConfirmActivity extends PayOrderConfirmBaseActivity {

	private SimpleAdapter listAdapter;
	private ArrayList<Map<String, Object>> orderDetails = new ArrayList<>();
	private ListView payOrderDetailListView;
	private View topLineView;
	private View bottomLineView;
	@Override
	protected int getOrderDetailFragmentId() {
		return R.layout.activity_payorder_oilcard;
	}

	@Override
	public void initView() {
		// Super must run first because it sets the content view that these lookups search.
		super.initView();
		payOrderDetailListView = (ListView)findViewById(R.id.payorderdetail_list);
		topLineView = (View)findViewById(R.id.payorderdetail_top);
		bottomLineView = (View)findViewById(R.id.payorderdetail_bottom);
	}

	@Override
	public void doBusiness(Context mContext) {
		super.doBusiness(mContext);
		initDetailData();
		MallActivityFlowControlUtil.onCreate(this);
	}

	private void initDetailData() {
		// The extra must be a SerializableMap; each map's "name" and "desc" entries fill the key
		// and value text views of one row.
		orderDetails = ((SerializableMap) getIntent().getExtras().get("datadetail")).getListMap();
		listAdapter = new SimpleAdapter(this, orderDetails, R.layout.payorder_keyvalue_item,
				new String[]{"name", "desc"},
				new int[]{R.id.oil_detail_key, R.id.oil_detail_value});
		payOrderDetailListView.setAdapter(listAdapter);
		// Divider lines are shown only when there is at least one detail row.
		if(orderDetails != null && orderDetails.size() > 0){
			topLineView.setVisibility(View.VISIBLE);
			bottomLineView.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		MallActivityFlowControlUtil.onDestroy(this);
	}
}
