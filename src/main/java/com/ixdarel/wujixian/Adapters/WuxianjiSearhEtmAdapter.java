/*
 * Searches stations by a text query and lists each match with its name, serial and join time.
 * getDataThreadRun sends the query text with the fixed arguments "1" and "20", and each row reads
 * its station back through getListData into a recycled view.
 */
package com.ixdarel.wujixian.Adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.wujixian.api.ApiRestWuxianji;
import com.ixdarel.mall.old.wujixian.modle.WuxianjiETMModle;

import java.util.List;

public class WuxianjiSearhEtmAdapter extends
		PublicDatagetAdapter<WuxianjiETMModle> {
	/**
	 * Set only in the constructor and no setter exists, so a different query needs a new adapter.
	 */
	private String searchStr;
	private LayoutInflater inflater;

	public WuxianjiSearhEtmAdapter(Context context, String searchStr) {
		super(context);
		this.searchStr = searchStr;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public List<WuxianjiETMModle> getDataThreadRun() throws Exception {
		return ApiRestWuxianji.queryEtm("1", searchStr, "20");
	}

	@Override
	public Object getItem(int position) {
		return getListData().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the row's three text views in the view's tag so recycled rows skip findViewById.
	 */
	class Holder {
		TextView servName;
		TextView etmCode;
		TextView etmAddress;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.wuxianji_listitem_searchetm, null);
			holder = new Holder();
			holder.servName = (TextView) convertView
					.findViewById(R.id.etm_serv_name);
			holder.etmCode = (TextView) convertView.findViewById(R.id.etm_code);
			holder.etmAddress = (TextView) convertView
					.findViewById(R.id.etm_address);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		String servName=getListData().get(position).getName();
		// An empty name shows the placeholder 暂无; a null name would throw because equals is called
		// on it.
		holder.servName.setText(servName.equals("")?"暂无":servName);
		// The serial is parsed as HTML, so any markup in it is rendered.
		holder.etmCode.setText(Html.fromHtml(getListData().get(position)
				.getEtmSerial()));
		// Shows the creation time string exactly as the model formats it, after the label 入驻时间.
		holder.etmAddress.setText("入驻时间:" + getListData().get(position).getGmtCreateStr());
		return convertView;
	}

}
