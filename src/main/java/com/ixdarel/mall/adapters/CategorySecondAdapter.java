/*
 * Shows the second-level categories under one first-level category, loaded through ApiCategory for
 * the given mall info and categoryId. Each row shows an image requested through getImageFormNet,
 * the category name and a summary of its child categories. Rows use the same layout as the mall
 * list and the cursor column.
 */
package com.ixdarel.mall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.adapters.base.PublicDatagetAdapter;
import com.ixdarel.mall.data.api.ApiCategory;
import com.ixdarel.mall.data.category.CategoryInfo;
import com.ixdarel.mall.data.category.CategoryMallInfo;

import java.util.List;

/**
 * 某一级分类下的二级分类列表。
 */
public class CategorySecondAdapter extends PublicDatagetAdapter<CategoryInfo> {
	private CategoryMallInfo mallinfo;
	private String categoryId;
	private LayoutInflater mInflater;

	public CategorySecondAdapter(Context context, CategoryMallInfo mallinfo, String categoryId) {
		super(context);
		this.mallinfo = mallinfo;
		this.categoryId = categoryId;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public List<CategoryInfo> getDataThreadRun() throws Exception {
		return ApiCategory.instance(mallinfo).getSecondCategoryList(categoryId);
	}

	@Override
	public Object getItem(int position) {
		return getListData().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.category_fragment_listitem, null);
		}
		CategoryInfo info = getListData().get(position);
		// Called on every bind, including reused rows, so each row's image request follows the
		// category now at its position.
		getImageFormNet((ImageView) convertView.findViewById(R.id.img), info.getImageUrl(), 300, 300, false);
		((TextView) convertView.findViewById(R.id.name)).setText(info.getCategoryName());
		((TextView) convertView.findViewById(R.id.detail)).setText(info.getSonCategoryStr());
		return convertView;
	}
}
