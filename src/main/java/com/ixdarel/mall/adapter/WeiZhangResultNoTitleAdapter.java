/*
 * Binds the same record fields as the confirmation adapter and adds a checkbox to each row.
 * Checking a row writes the state into the record at the helper's position and then calls the
 * registered OnCheckCallBack. Unlike WeiZhangResultAdapter there is no deal-flag guard and no
 * notifyDataSetChanged, so the caller decides what to refresh. Rows with deal flag "0" also show
 * the state view, which opens an InfoPopupWindow and dims the window.
 */
package com.ixdarel.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.domain.TrafficGetListVo;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.widget.InfoPopupWindow;
import com.plugin.frameworklib.adapter.case1.BaseAdapterHelper;
import com.plugin.frameworklib.adapter.case1.QuickAdapter;

import java.util.List;

public class WeiZhangResultNoTitleAdapter extends QuickAdapter<TrafficGetListVo> {

	private Context mContext;
	/**
	 * Optional; while it is null, check changes update the record without telling anyone.
	 */
	private OnCheckCallBack mCheckListener;

	public WeiZhangResultNoTitleAdapter(Context context, List<TrafficGetListVo> datas, int item_layout_id) {
		super(context, item_layout_id, datas);
		this.mContext = context;
	}

	@Override
	protected void convert(final BaseAdapterHelper helper, final TrafficGetListVo item) {
		// Only an exact "0" shows the state view; every other value, including null, hides it.
		if ("0".equals(item.getDealFlag())) {
			helper.setVisible(R.id.weizhang_handle_state, true);
		} else {
			helper.setVisible(R.id.weizhang_handle_state, false);
		}

		helper.setText(R.id.weizhang_handle_cycle, String.format(mContext.getString(R.string.weizhang_result_item_top1), item.getDealTime()));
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

		// The checked state is read from the record on every bind, so the checkbox reflects the
		// item currently shown.
		CheckBox check = (CheckBox) helper.getView(R.id.weizhang_handle_check);
		check.setChecked(item.isChecked());
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Writes to the item at helper.getPosition(), and any item can be checked whatever
				// its deal flag.
				getItem(helper.getPosition()).setChecked(isChecked);
				dataChanged();
			}
		});

		// As in the confirmation adapter, mContext must be an Activity; the popup is centred over
		// helper.getView() and the window alpha drops to 0.7, with no restore in this class.
		helper.setOnClickListener(R.id.weizhang_handle_state, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InfoPopupWindow infoPopupWindow = new InfoPopupWindow((Activity) mContext, context.getString(R.string.weizhang_pop_special_title),
						context.getString(R.string.weizhang_pop_special_msg));
				infoPopupWindow.showAtLocation(helper.getView(), Gravity.CENTER, 0, 0);
				WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
				params.alpha = 0.7f;
				((Activity) mContext).getWindow().setAttributes(params);
			}
		});
	}

	/**
	 * Forwards the change to the callback if one is set; no redraw is requested here.
	 */
	private void dataChanged() {
		if (mCheckListener != null) {
			mCheckListener.noticeChecked();
		}
	}

	public void setCheckListener(OnCheckCallBack mCheckListener) {
		this.mCheckListener = mCheckListener;
	}

	public interface OnCheckCallBack {
		public void noticeChecked();
	}

}
