/*
 * Feeds a Gallery with product images from a list of URLs, one ImageView row each, loaded through
 * the inherited getImageFormNet at 500 by 500.
 */
package com.ixdarel.mall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.adapters.base.PublicImageGetAdapter;

import java.util.List;

public class ProductDetailGalleryAdapter extends PublicImageGetAdapter {
	private List<String> images;
	private LayoutInflater inflater;

	public ProductDetailGalleryAdapter(Context context, List<String> list) {
		super(context);
		images = list;
		inflater = LayoutInflater.from(mcontext);
	}

	public int getCount() {
		return images.size();
	}

	public Object getItem(int position) {
		return images.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View myview;
		ImageView imageview;
		if (convertView == null) {
			myview = inflater.inflate(R.layout.product_gallery_item, null);

			imageview = (ImageView) myview.findViewById(R.id.image);

			// The tag holds the ImageView itself rather than a holder, since it is the row's only
			// bound view.
			myview.setTag(imageview);
		} else {
			myview = convertView;
			imageview = (ImageView) convertView.getTag();
		}
		// -1 is MATCH_PARENT, so each item fills the Gallery in both directions; it is set on
		// every bind, recycled rows included.
		myview.setLayoutParams(new Gallery.LayoutParams(- 1, - 1));
		getImageFormNet(imageview, images.get(position), 500, 500, true);
		return myview;
	}

}
