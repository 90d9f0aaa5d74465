/*
 * Shows the subcategories of one top-level category as an expandable list. Each level-1 category
 * is a group, its level-2 children sit three to a row, and tapping a name opens
 * ProductListActivity. The parent Category arrives as an intent extra and its id is sent to Api.
 * The reply is regrouped into parentCategories and childCategories, which the adapter holds by
 * reference, and every group is then expanded. The progress dialog shown before the request is
 * cancelled in both callbacks.
 */
package com.ixdarel.mall.jd.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixdarel.mall.Operation;
import com.ixdarel.mall.R;
import com.ixdarel.mall.jd.model.Category;
import com.ixdarel.mall.jd.model.CategoryResult;
import com.ixdarel.mall.jd.net.Api;
import com.ixdarel.mall.jd.net.RequestListener;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CategorySecondActivity extends JdTitleBaseActivity implements RequestListener {

	private List<Category> parentCategories = new ArrayList<Category>();
	/**
	 * One entry per group, parallel to parentCategories; each entry is a list of rows, and each
	 * row holds one to three level-2 categories.
	 */
	private List<List<List<Category>>> childCategories = new ArrayList<List<List<Category>>>();
	private ExpandableListView expandableListView;
	private CategoryExpandableListAdapter categoryAdapter;
	private Category parentCategory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MallActivityFlowControlUtil.onCreate(this);
		setContentView(R.layout.jd_category_second);
		initviews();
		parentCategory = (Category) getIntent().getSerializableExtra("Category");
		// Without the extra, the screen shows a toast and finishes, and no request is sent.
		if (parentCategory == null) {
			showToast("参数不合法");
			finish();
		} else {
			setHeadTitle(parentCategory.getName());
			if (Utils.isNetworkAvailable(this)) {
				// Progress is shown only when a request actually goes out, which keeps it paired
				// with the cancelProgress in the callbacks.
				showProgress();
				Api.getProductCategory(this, this, parentCategory.getId());
			} else {
				showToast(R.string.network_exception);
			}
		}
	}

	@Override
	protected void onDestroy() {
		MallActivityFlowControlUtil.onDestroy(this);
		super.onDestroy();
	}

	private void initviews() {
		expandableListView = (ExpandableListView) findViewById(R.id.category_second_ExpandableListView);
		categoryAdapter = new CategoryExpandableListAdapter(this, parentCategories, childCategories);
		expandableListView.setAdapter(categoryAdapter);
	}

	@Override
	public void onRequestSuccess(Api.Action action, Object result) {
		cancelProgress();
		if (result == null) {
			showToast("数据为空");
			return;
		}
		if (action == Api.Action.PRODUCT_CATEGORY) {
			CategoryResult categoryResult = (CategoryResult) result;
			List<Category> all = categoryResult.getCategories();
			if (all != null) {
				groupCategories(all);
				categoryAdapter.notifyDataSetChanged();
				int count = categoryAdapter.getGroupCount();
				for (int i = 0; i < count; i++) {
					// Every group is expanded, so all rows show without tapping a header.
					expandableListView.expandGroup(i);
				}
			}
		}
	}

	@Override
	public void onRequestError(Api.Action action, int errorCode) {
		// Errors only close the progress dialog; nothing is shown to the user.
		cancelProgress();
	}

	// Groups level-2 categories under their level-1 parents, in rows of up to three.
	private void groupCategories(List<Category> all) {
		// Both outputs are cleared first because they are the adapter's own lists, and each reply
		// replaces them completely.
		parentCategories.clear();
		childCategories.clear();
		List<List<Category>> childs = new ArrayList<List<Category>>();
		// Each level-1 item becomes a group in input order. Its children are found by scanning all
		// of the input for level-2 items whose parent id equals its id, so the work grows with the
		// square of the list size. Items of other levels are ignored.
		for (Category c : all) {
			if (c.getLevel() == 1) {
				String pId = c.getId();
				List<Category> cChildLists = new LinkedList<Category>();
				for (Category c1 : all) {
					if (c1.getLevel() == 2 && c1.getParentId().equals(pId)) {
						cChildLists.add(c1);
					}
				}
				// A level-1 item is added even when it has no children; it then gets an empty row
				// list and zero child rows.
				parentCategories.add(c);
				childs.add(cChildLists);
			}
		}

		for (List<Category> list : childs) {
			List<List<Category>> lists = new ArrayList<List<Category>>();
			List<Category> c3 = new ArrayList<Category>();
			// Items move one at a time from the front of the list. When the current row is full,
			// it is stored and a new row is started without taking an item, so the next pass puts
			// that item in the fresh row. Seven children give rows of 3, 3 and 1.
			while (list.size() > 0) {
				if (c3.size() < 3) {
					c3.add(list.remove(0));
				} else {
					lists.add(c3);
					c3 = new ArrayList<Category>();
				}
			}
			// Stores the last, possibly partial, row; a group with no children stores no row.
			if (c3.size() > 0) {
				lists.add(c3);
			}
			childCategories.add(lists);

		}
	}

	/**
	 * Reads the activity's two lists directly, so a group position indexes both parentCategories
	 * and childCategories. Each child is a row, not a single category.
	 */
	static class CategoryExpandableListAdapter extends BaseExpandableListAdapter {
		Context context;
		/**
		 * Pixel sizes for 22, 14 and 7 dp, worked out once in the constructor and used as row
		 * padding.
		 */
		int dp22;
		int dp14;
		int dp7;
		private List<Category> parentCategories;
		private List<List<List<Category>>> childCategories;

		/**
		 * One listener serves every column. It reads the Category that getChildView stored in the
		 * view's tag, and it casts the context to Activity, so the adapter must be built with an
		 * Activity.
		 */
		private View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Category c = (Category) v.getTag();
				Intent i = new Intent(context, ProductListActivity.class);
				i.putExtra("Category", c);
				new Operation((Activity) context).startActivity(i);
			}
		};

		public CategoryExpandableListAdapter(Context context, List<Category> parentCategories,
				List<List<List<Category>>> childCategories) {
			this.context = context;
			this.parentCategories = parentCategories;
			this.childCategories = childCategories;
			dp22 = Utils.dp2px(context, 22);
			dp14 = Utils.dp2px(context, 14);
			dp7 = Utils.dp2px(context, 7);
		}

		@Override
		public int getGroupCount() {
			return parentCategories == null ? 0 : parentCategories.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Counts rows of up to three, so a group with seven categories reports 3.
			return childCategories.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupHolder holder = null;
			if (convertView == null) {
				holder = new GroupHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.jd_category_second_group_item, null);
				holder.groupNameTv = (TextView) convertView.findViewById(R.id.group_name_tv);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}
			Category c = parentCategories.get(groupPosition);
			holder.groupNameTv.setText(c.getName());
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			ChildHolder holder = null;
			if (convertView == null) {
				holder = new ChildHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.jd_category_second_child_item, null);
				holder.textView1 = (TextView) convertView.findViewById(R.id.column1_tv);
				holder.textView2 = (TextView) convertView.findViewById(R.id.column2_tv);
				holder.textView3 = (TextView) convertView.findViewById(R.id.column3_tv);
				holder.textView1.setOnClickListener(onClickListener);
				holder.textView2.setOnClickListener(onClickListener);
				holder.textView3.setOnClickListener(onClickListener);
				convertView.setTag(holder);
			} else {
				holder = (ChildHolder) convertView.getTag();
			}
			List<List<Category>> cListList = childCategories.get(groupPosition);
			List<Category> cList = cListList.get(childPosition);
			// Columns past the row's size are set INVISIBLE rather than GONE, so they keep their
			// space and the visible names stay aligned with the rows above.
			if (cList.size() == 3) {
				holder.textView1.setText(cList.get(0).getName());
				holder.textView2.setText(cList.get(1).getName());
				holder.textView3.setText(cList.get(2).getName());
				holder.textView1.setVisibility(View.VISIBLE);
				holder.textView2.setVisibility(View.VISIBLE);
				holder.textView3.setVisibility(View.VISIBLE);

				holder.textView1.setTag(cList.get(0));
				holder.textView2.setTag(cList.get(1));
				holder.textView3.setTag(cList.get(2));
			} else if (cList.size() == 2) {
				holder.textView1.setText(cList.get(0).getName());
				holder.textView2.setText(cList.get(1).getName());
				holder.textView1.setVisibility(View.VISIBLE);
				holder.textView2.setVisibility(View.VISIBLE);
				holder.textView3.setVisibility(View.INVISIBLE);

				holder.textView1.setTag(cList.get(0));
				holder.textView2.setTag(cList.get(1));
			} else if (cList.size() == 1) {
				holder.textView1.setText(cList.get(0).getName());
				holder.textView1.setVisibility(View.VISIBLE);
				holder.textView2.setVisibility(View.INVISIBLE);
				holder.textView3.setVisibility(View.INVISIBLE);

				holder.textView1.setTag(cList.get(0));
			}

			// The first row gets top padding, the last row gets bottom padding, and middle rows
			// get none. A group with a single row is both first and last, so the check below
			// replaces its padding with dp7 above and below.
			if (childPosition == 0) {
				convertView.setPadding(dp22, dp14, dp22, 0);
			} else if (isLastChild) {
				convertView.setPadding(dp22, 0, dp22, dp14);
			} else {
				convertView.setPadding(dp22, 0, dp22, 0);
			}
			if (childPosition == 0 && isLastChild) {
				convertView.setPadding(dp22, dp7, dp22, dp7);
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

		class GroupHolder {
			TextView groupNameTv;
		}

		class ChildHolder {
			TextView textView1;
			TextView textView2;
			TextView textView3;
		}

	}
}
