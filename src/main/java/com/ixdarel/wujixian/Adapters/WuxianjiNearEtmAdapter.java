/*
 * Loads stations near a given location through the REST API and lists each one with its name,
 * serial and distance. The query sends the location's longitude and latitude with the fixed
 * arguments "5000" and an empty string. Each row reads its station back through getListData and
 * fills a recycled view through a cached holder.
 */
package com.ixdarel.wujixian.Adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdarel.mall.Location.ETLocationModle;
import com.ixdarel.mall.R;
import com.ixdarel.pay.utils.FormatTool;
import com.ixdarel.wujixian.api.ApiRestWuxianji;
import com.ixdarel.mall.old.wujixian.modle.WuxianjiETMModle;

import java.util.List;

public class WuxianjiNearEtmAdapter extends
		PublicDatagetAdapter<WuxianjiETMModle> {
	/**
	 * getDataThreadRun reads its coordinates, so it must be non-null by the time loading runs.
	 */
	private ETLocationModle location;
	private LayoutInflater inflater;

	public WuxianjiNearEtmAdapter(Context context, ETLocationModle location) {
		super(context);
		this.inflater = LayoutInflater.from(context);
		this.location = location;
	}

	@Override
	public List<WuxianjiETMModle> getDataThreadRun() throws Exception {
		return ApiRestWuxianji.queryNearbyEtMByStoreID(
				location.getLongitude(),
				location.getLatitude(), "5000", "");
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
	 * Keeps the row's three text views in the view's tag so recycled rows skip findViewById.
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
		// An empty name shows the placeholder 暂无 instead; a null name would throw here because
		// equals is called on it.
		holder.servName.setText(servName.equals("")?"暂无":servName);
		// The serial is parsed as HTML, so any markup in it is rendered rather than shown as raw
		// text.
		holder.etmCode.setText(Html.fromHtml(getListData().get(position)
				.getEtmSerial()));
		// The distance from getJuli goes through FormatTool.formatPriceStr before "KM" is
		// appended.
		holder.etmAddress.setText("当前距离:" + FormatTool.formatPriceStr(getListData().get(position).getJuli())+"KM");
		return convertView;
	}
}
