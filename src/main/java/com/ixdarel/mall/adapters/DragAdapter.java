/*
 * Backs a draggable grid of home items, each cell showing an image that FinalBitmap loads from
 * Urls.HOMEMORE plus the item's image name. During a drag, setHideItem hides the cell at
 * mHidePosition. reorderItems moves an item within the shared list, then serialises the new order
 * to JSON, stores it in PropertiesConfig and applies it to WebManager.
 */
package com.ixdarel.mall.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.data.HomeInfoDate;
import com.ixdarel.mall.data.HomeWebDate;
import com.ixdarel.mall.data.api.Urls;
import com.ixdarel.mall.data.manager.WebManager;
import com.ixdarel.mall.utils.JsontoObject;
import com.ixdarel.mall.utils.PropertiesConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class DragAdapter extends BaseAdapter implements DragGridBaseAdapter {
	private List<HomeInfoDate> listhifd = new ArrayList<HomeInfoDate>();
	// -1 hides no cell.
	private int mHidePosition = -1;
	String ujson = null;
	private LayoutInflater mInflater;
	private FinalBitmap fb;
	private Context context;

	public DragAdapter(Context context, List<HomeInfoDate> list) {
		this.listhifd = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return listhifd.size();
	}

	@Override
	public Object getItem(int position) {
		return listhifd.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so the invisibility of a hidden cell never carries
		// over to another position.
		View view = mInflater.inflate(R.layout.grid_homemore_item, null);

		final ImageView mImageView = (ImageView) view
				.findViewById(R.id.item_image);
		TextView tv = (TextView) view.findViewById(R.id.item_text);

		String imgname = Urls.HOMEMORE + listhifd.get(position).getImg();
		fb.display(mImageView, imgname);
		// Fixed image height in pixels.
		mImageView.getLayoutParams().height = 100;
		if (position == mHidePosition) {
			view.setVisibility(View.INVISIBLE);
		}

		return view;
	}

	// Moves the item at start to end by adjacent swaps, shifting the items between by one.
	// Example: [a,b,c,d] with start 1 and end 3 gives [a,c,d,b]. Equal positions leave the order
	// unchanged but still re-save it.
	@Override
	public void reorderItems(int start, int end) {

		HomeInfoDate temp = listhifd.get(start);
		if (start < end) {
			for (int i = start; i < end; i++) {
				Collections.swap(listhifd, i, i + 1);
			}
		} else if (start > end) {
			for (int i = start; i > end; i--) {
				Collections.swap(listhifd, i, i - 1);
			}
		}
		listhifd.set(end, temp);
		toWebJson(listhifd);
	}

	private void toWebJson(List<HomeInfoDate> lh) {
		HomeInfoDate[] hifd = lh.toArray(new HomeInfoDate[lh.size()]);
		HomeWebDate hwd = new HomeWebDate();
		hwd.setData(hifd);
		// Renames classname keys to class and turns the escaped form of the equals sign back into
		// a plain one.
		ujson = JsontoObject.toJson(hwd)
				.replaceAll("classname", "class")
				.replaceAll("\\\\u003d", "=");
		PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(
				"187", ujson);
		// If the JSON does not parse, WebManager keeps its previous values, though the property
		// has already been written.
		try {
			JSONObject jb = new JSONObject(ujson);
			WebManager.js.apply(jb);
			WebManager.jb = jb;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setHideItem(int hidePosition) {
		this.mHidePosition = hidePosition;
		notifyDataSetChanged();
	}
}
