/*
 * Shows the subcategories of the category passed in the intent as an expandable list, with level-1
 * entries as group headers and their level-2 entries laid out three per row. onCreate reads the
 * "Category" extra, titles the page with its name and requests categories under its id.
 * onRequestSuccess regroups the result with groupCategories into the two lists shared with the
 * adapter, refreshes the adapter and expands every group. Tapping a name in a row opens
 * EtpfProductListActivity with that category.
 */
package com.ixdarel.mall.etpf.ui;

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
import com.ixdarel.mall.jd.ui.JdTitleBaseActivity;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 二级分类页面
 */
public class EtpfCategorySecondActivity extends JdTitleBaseActivity implements RequestListener{
	
	private Category parentCategory;
	/**
	 * Group headers, index-aligned with childCategories: childCategories.get(i) holds the rows of
	 * group i, and each row is a list of one to three categories.
	 */
	private List<Category> parentCategories = new ArrayList<Category>();
	private List<List<List<Category>>> childCategories = new ArrayList<List<List<Category>>>();
	private ExpandableListView expandableListView;
	private CategoryExpandableListAdapter categoryAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MallActivityFlowControlUtil.onCreate(this);
		setContentView(R.layout.jd_category_second);
		// initviews runs before the extra is read, so the adapter already exists by the time a
		// response arrives.
		initviews();
		
		parentCategory = (Category) getIntent().getSerializableExtra("Category");
		// Without the extra, the page shows a toast and finishes without requesting any data.
		if (parentCategory == null) {
			showToast("参数不合法");
			finish();
		} else {
			setHeadTitle(parentCategory.getName());

			if (Utils.isNetworkAvailable(this)) {
				showProgress();
				Api.getProductCategoryEtpf(this, this, parentCategory.getId());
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

		if (action == Api.Action.PRODUCT_CATEGORY_ETPF) {
			CategoryResult categoryResult = (CategoryResult) result;

			if (categoryResult.getCategories() != null) {
				groupCategories(categoryResult.getCategories());
				categoryAdapter.notifyDataSetChanged();
				// Groups are expanded only after the adapter is notified, so the count matches the
				// new data; every group starts open.
				int count = categoryAdapter.getGroupCount();
				for (int i = 0; i < count; i++) {
					expandableListView.expandGroup(i);
				}
			}
		}
	}

	@Override
	public void onRequestError(Api.Action action, int errorCode) {
		cancelProgress();
	}
	
	// 把模型集合整理为二级
	private void groupCategories(List<Category> categoryList) {
		// Both lists are shared with the adapter, so they are cleared and refilled in place rather
		// than replaced.
		parentCategories.clear();
		childCategories.clear();
		// Temporary per-group child lists, kept in the same order as parentCategories.
		List<List<Category>> childs = new ArrayList<List<Category>>();
		for (Category c : categoryList) {
			// Only level-1 entries become groups, and only level-2 entries whose parentId equals a
			// group's id become that group's children; entries of other levels, or with no
			// matching parent, are dropped. Each group scans the whole list, so the input order is
			// kept within a group.
			if (c.getLevel() == 1) {
				String pId = c.getId();
				List<Category> cChildLists = new LinkedList<Category>();
				for (Category c1 : categoryList) {
					if (c1.getLevel() == 2 && c1.getParentId().equals(pId)) {
						cChildLists.add(c1);
					}
				}
				parentCategories.add(c);
				childs.add(cChildLists);
			}
		}

		// Splits each group's children into rows of at most three by taking from the front of the
		// list; for example, seven children give rows of 3, 3 and 1. A full row is stored on one
		// pass, and the next pass takes the element, so the loop ends only when the temporary list
		// is empty.
		for (List<Category> list : childs) {
			List<List<Category>> lists = new ArrayList<List<Category>>();
			List<Category> c3 = new ArrayList<Category>();
			while (list.size() > 0) {
				if (c3.size() < 3) {
					c3.add(list.remove(0));
				} else {
					lists.add(c3);
					c3 = new ArrayList<Category>();
				}
			}
			// Stores the last partial row; a group with no children gets an empty row list and so
			// shows only its header.
			if (c3.size() > 0) {
				lists.add(c3);
			}
			childCategories.add(lists);
		}
	}
	
	
	static class CategoryExpandableListAdapter extends BaseExpandableListAdapter {
		Context context;
		private List<Category> parentCategories;
		private List<List<List<Category>>> childCategories;
		
		/**
		 * Padding sizes in pixels, converted once in the constructor from 22, 14 and 7 dp.
		 */
		int dp22;
		int dp14;
		int dp7;
		
		public CategoryExpandableListAdapter(Context context, List<Category> groupList, List<List<List<Category>>> childList) {
			this.context = context;
			this.parentCategories = groupList;
			this.childCategories = childList;
			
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
			// Counts rows, not categories, so childCategories must hold an entry for every group
			// index.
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
			
			GroupHolder holder;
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
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildHolder holder;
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
			// Columns past the row's size are made INVISIBLE rather than GONE, so the filled
			// columns keep their widths; their stale tags are not cleared, but invisible views
			// receive no clicks.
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
			
			// The first row gets top padding and the last row gets bottom padding, spacing each
			// expanded block; a group with a single row is both, and the check below overrides
			// this with 7dp above and below.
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
			// Rows themselves are not selectable; taps go to the per-column listeners, which read
			// the Category from the tapped TextView's tag.
			return false;
		}
		
		static class GroupHolder {
			TextView groupNameTv;
		}
		
		static class ChildHolder {
			TextView textView1;
			TextView textView2;
			TextView textView3;
		}
		
		/**
		 * One listener is shared by every column, and the tag set in getChildView carries the
		 * Category. The context is cast to Activity, which holds because the activity passes
		 * itself when it builds this adapter.
		 */
		private View.OnClickListener onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Category c = (Category) v.getTag();
				Intent i = new Intent(context, EtpfProductListActivity.class);
				i.putExtra("Category", c);
				new Operation((Activity) context).startActivity(i);
			}
		};
	}
}
