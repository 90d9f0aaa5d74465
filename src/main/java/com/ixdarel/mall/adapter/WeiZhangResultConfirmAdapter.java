/*
 * Binds each record into a read-only confirmation row through QuickAdapter's BaseAdapterHelper,
 * covering the identifier, time, location, detail, points and fees, with amounts passed through
 * Utils.fromFenToYuan. There is no selection here. The only interaction is the state view, shown
 * for deal flag "0", which opens an InfoPopupWindow and dims the hosting window.
 */
package com.ixdarel.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.domain.TrafficGetListVo;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.widget.InfoPopupWindow;
import com.plugin.frameworklib.adapter.case1.BaseAdapterHelper;
import com.plugin.frameworklib.adapter.case1.QuickAdapter;

import java.util.List;

public class WeiZhangResultConfirmAdapter extends QuickAdapter<TrafficGetListVo> {
	private Context mContext;

	public WeiZhangResultConfirmAdapter(Context context, List<TrafficGetListVo> datas, int item_layout_id) {
		super(context, item_layout_id, datas);
		this.mContext = context;
	}

	@Override
	protected void convert(final BaseAdapterHelper helper, final TrafficGetListVo item) {
		// Only an exact "0" shows the state view; "1", any other value and null hide it.
		if ("0".equals(item.getDealFlag())) {
			helper.setVisible(R.id.weizhang_handle_state, true);
		} else {
			helper.setVisible(R.id.weizhang_handle_state, false);
		}

		helper.setText(R.id.weizhang_handle_cycle, String.format(mContext.getString(R.string.weizhang_result_item_top1), item.getDealTime()));
		// The top2 string is parsed as HTML, and the resulting Spanned text is set on the TextView
		// directly.
		TextView amount = (TextView) helper.getView(R.id.weizhang_handle_amount);
		amount.setText(Html.fromHtml(String.format(mContext.getString(R.string.weizhang_result_item_top2), Utils.fromFenToYuan(item.getETMFee()))));
		helper.setText(R.id.weizhang_result_orderno, item.getViolationId());
		helper.setText(R.id.weizhang_result_date, item.getViolationTime());
		helper.setText(R.id.weizhang_result_address, Utils.getNString(item.getViloationLocation()));
		helper.setText(R.id.weizhang_result_content, Utils.getNString(item.getViloationDetail()));
		helper.setText(R.id.weizhang_result_point, String.format(mContext.getString(R.string.ixdarel_amount_point), item.getDeductPoints()));
		helper.setText(R.id.weizhang_result_money, String.format(mContext.getString(R.string.ixdarel_amount_yuan), Utils.fromFenToYuan(item.getFineFee())));
		helper.setText(R.id.weizhang_result_delaying, String.format(mContext.getString(R.string.ixdarel_amount_yuan), Utils.fromFenToYuan(item.getLateFee())));
		helper.setText(R.id.weizhang_result_poundage, Utils.getNString(String.format(mContext.getString(R.string.weizhang_result_item_poundage1),
				Utils.fromFenToYuan(item.getTotalDealFee()))));

		// mContext must be an Activity because it is cast both for the popup and for the window;
		// context here is the field inherited from QuickAdapter.
		helper.setOnClickListener(R.id.weizhang_handle_state, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InfoPopupWindow infoPopupWindow = new InfoPopupWindow((Activity) mContext, context.getString(R.string.weizhang_pop_special_title),
						context.getString(R.string.weizhang_pop_special_msg));
				infoPopupWindow.showAtLocation(helper.getView(), Gravity.CENTER, 0, 0);
				// Setting alpha to 0.7 on the window attributes dims the screen behind the popup,
				// and nothing in this adapter sets it back.
				WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
				params.alpha = 0.7f;
				((Activity) mContext).getWindow().setAttributes(params);
			}
		});
	}
}
