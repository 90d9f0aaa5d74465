/*
 * Lists the third-level categories under one second-level category, loaded through ApiCategory
 * with the mall info and categoryId given at construction. Each row shows just the category name
 * in the province-item layout, reading rows from the base class's getListData.
 */
package com.ixdarel.mall.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.adapters.base.PublicDatagetAdapter;
import com.ixdarel.mall.data.api.ApiCategory;
import com.ixdarel.mall.data.category.CategoryMallInfo;
import com.ixdarel.mall.data.category.CategoryThirdInfo;

import java.util.List;

/**
 * 某二级分类下的三级分类列表，每行一个分类名。
 */
public class CategoryThridAdapter extends PublicDatagetAdapter<CategoryThirdInfo> {
	private CategoryMallInfo mallinfo;
	private String categoryId;

	public CategoryThridAdapter(Context context, CategoryMallInfo mallinfo, String categoryId) {
		super(context);
		this.mallinfo = mallinfo;
		this.categoryId = categoryId;
	}

	@Override
	public List<CategoryThirdInfo> getDataThreadRun() throws Exception {
		return ApiCategory.instance(mallinfo).getThirdCategoryList(categoryId);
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
			// Inflated only when no reusable view is offered; the name is rebound on every call.
			convertView = View.inflate(mcontext, R.layout.activity_province_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_seprovice)).setText(getListData().get(position).getCategoryName());
		return convertView;
	}
}
