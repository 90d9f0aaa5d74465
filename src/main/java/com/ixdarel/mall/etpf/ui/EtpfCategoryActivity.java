/*
 * Shows the top-level product categories in a grid and opens the second-level page for a tapped
 * category. onCreate builds the grid around the shared categories list, then requests categories
 * with this activity as the listener. onRequestSuccess hands the fetched list to
 * updateCategoryView, which keeps only top-level entries, gives each one an image URL and a
 * slash-joined string of child names, and refreshes the adapter. Taps on the back and search areas
 * are routed through onClick.
 */
package com.ixdarel.mall.etpf.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.jd.model.Category;
import com.ixdarel.mall.jd.model.CategoryResult;
import com.ixdarel.mall.jd.net.Api;
import com.ixdarel.mall.jd.net.RequestListener;
import com.ixdarel.mall.jd.ui.JdBaseActivity;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分类搜索
 * 
 */
public class EtpfCategoryActivity extends JdBaseActivity implements
		RequestListener, View.OnClickListener {
	/**
	 * Each image URL is this prefix plus the category id plus ".jpg", built in updateCategoryView.
	 */
	private static final String BASE_URL_ETPF_CAGEGORY_IMG = EtConfig.FOMER_DNET_URL
			+ "/views/shop/etpf/";
	private static final String TAG = "EtpfCategoryActivity";;
	/**
	 * The same list instance is handed to CategoryAdaptor, so it is cleared and refilled in place;
	 * assigning a new list here would leave the grid showing the old one.
	 */
	private List<Category> categories = new ArrayList<Category>();

	private CategoryAdaptor categoryAdaptor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MallActivityFlowControlUtil.onCreate(this);
		setContentView(R.layout.etpf_category);
		// The views and the adapter must exist before the request starts, because onRequestSuccess
		// calls notifyDataSetChanged on categoryAdaptor.
		initViews();

		if (Utils.isNetworkAvailable(this)) {
			showProgress(null, true);
			// Passes null where the second-level page passes its parent id; the result arrives in
			// onRequestSuccess or onRequestError, and both close the progress dialog.
			Api.getProductCategoryEtpf(this, this, null);
		} else {
			showToast(R.string.network_exception);
		}
	}

	@Override
	protected void onDestroy() {
		MallActivityFlowControlUtil.onDestroy(this);
		super.onDestroy();
	}
	private void initViews() {

		findViewById(R.id.title_bar_back_layout).setOnClickListener(this);
		findViewById(R.id.search_layout).setOnClickListener(this);

		GridView gridView = (GridView) findViewById(R.id.category_gridview);

		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		categoryAdaptor = new CategoryAdaptor(EtpfCategoryActivity.this,
				categories);
		gridView.setAdapter(categoryAdaptor);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Intent i = new Intent(EtpfCategoryActivity.this, EtpfCategorySecondActivity.class);
				// The Category is passed as Serializable under the key "Category", which
				// EtpfCategorySecondActivity reads in its onCreate; position indexes categories
				// directly because the adapter shows that list in order.
				i.putExtra("Category", (Serializable) categories.get(position));
				getOperation().startActivity(i);
			}
		});
	}

	@Override
	public void onRequestSuccess(Api.Action action, Object result) {
		cancelProgress();

		// A null result only shows a toast, so the grid keeps whatever it showed before.
		if (result == null) {
			showToast("数据为空");
			return;
		}

		if (action == Api.Action.PRODUCT_CATEGORY_ETPF) {
			CategoryResult categoryResult = (CategoryResult) result;

			// A result with no category list is ignored without any message.
			if (categoryResult.getCategories() != null)
				updateCategoryView(categoryResult.getCategories());
		}
	}

	@Override
	public void onRequestError(Api.Action action, int errorCode) {
		cancelProgress();
		Log.i(TAG, "onRequestError errorCode = " + errorCode);
	}

	/**
	 * 将从网络获取到的数据放到数据集合中后通知adaptor
	 * 
	 * @param categorieList
	 *            从网络获取到的数据集合
	 */
	private void updateCategoryView(List<Category> categorieList) {
		categories.clear();
		for (Category c : categorieList) {
			String pid = c.getParentId();
			// An entry counts as top-level when its parentId is empty, or when its parentId is the
			// text "null" in any letter case and its id is not "-1"; an empty parentId is accepted
			// whatever the id.
			if ((TextUtils.isEmpty(pid)
					|| ("null".equals(pid.toLowerCase()) && !"-1".equals(c
							.getId())))) {
				/* 根据parentId不存在或为null来判断是一级分类（id为-1的除外） */
				c.setImgUrl(BASE_URL_ETPF_CAGEGORY_IMG + c.getId() + ".jpg");
				categories.add(c);
			}
		}

		 //获取子类的名称
		 for (Category ca : categories) {
		 // For each top-level entry, scans the whole fetched list (not only top-level entries) for
		 // entries whose parentId equals its id and joins their names with "/". For example,
		 // children "A" and "B" give "A/B/", which is trimmed to "A/B" below; no children gives an
		 // empty string.
		 StringBuilder childNameSb = new StringBuilder();
		 for (Category c : categorieList) {
		 if (ca.getId().equals(c.getParentId()))
		 childNameSb.append(c.getName()).append("/");
		 }
		 // Removes only the single separator left after the last child name.
		 if (childNameSb.length() > 0
		 && childNameSb.charAt(childNameSb.length() - 1) ==
					 "/".charAt(0)) {
		 childNameSb.deleteCharAt(childNameSb.length() - 1);
		 }
		 ca.setChildNames(childNameSb.toString());
		 }

		categoryAdaptor.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_layout:
			doReturnBack();
			break;
		case R.id.search_layout:
			getOperation().startActivity(new Intent(this, EtpfProductSearchActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 一级分类网格的Adaptor
	 */
	static class CategoryAdaptor extends BaseAdapter {
		private Context context;
		private List<Category> categories;

		public CategoryAdaptor(Context context, List<Category> datalist) {
			this.context = context;
			categories = datalist;
		}

		@Override
		public int getCount() {
			return categories == null ? 0 : categories.size();
		}

		@Override
		public Object getItem(int position) {
			return categories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Rows are inflated once and then reused; the Holder stored in the view tag avoids
			// repeating findViewById on recycled views.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.etpf_category_item, null);
				holder = new Holder();
				holder.nameTv = (TextView) convertView
						.findViewById(R.id.name_tv);
				holder.nameChildTv = (TextView) convertView
						.findViewById(R.id.name_child_tv);
				holder.imgIv = (ImageView) convertView.findViewById(R.id.img_iv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			Category category = categories.get(position);
			// A category named "所有分类" gets no name, child names or image set here.
			if (!"所有分类".equals(category.getName())) {

				holder.nameTv.setText(category.getName());

				holder.nameChildTv.setText(category.getChildNames());

				// Picasso loads the image only when the stored URL passes Utils.isUrl; otherwise
				// the image view is left as it is.
				if (Utils.isUrl(category.getImgUrl()))
					Picasso.with(context).load(category.getImgUrl())
							.into(holder.imgIv);
			}

			return convertView;
		}

		class Holder {
			TextView nameTv;
			TextView nameChildTv;
			ImageView imgIv;
		}
	}
}
