/*
 * Shows second-level categories as an expandable list whose child rows hold up to three
 * third-level names each. On create it requests the categories under
 * Category.getDdDefaultCategory(). onRequestSuccess regroups the flat result into two lists that
 * are shared by reference with the adapter, notifies the adapter and expands every group. Tapping
 * a name opens DdProductListActivity with that Category. The back bar calls doReturnBack, and
 * creation and destruction are reported to MallActivityFlowControlUtil.
 */
package com.ixdarel.mall.dangdang.ui;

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
import com.ixdarel.mall.jd.ui.JdBaseActivity;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DdCategorySecondActivity extends JdBaseActivity implements RequestListener, View.OnClickListener {

    /**
     * Group list: the level-2 categories in result order. Index i here lines up with index i of
     * childCategories.
     */
    private List<Category> parentCategories = new ArrayList<>();
    /**
     * For each group, a list of rows, where each row is a list of one to three level-3 categories.
     * A group with no children holds an empty row list.
     */
    private List<List<List<Category>>> childCategories = new ArrayList<>();

    private ExpandableListView expandableListView;
    private CategoryExpandableListAdapter categoryAdapter;
    private Category parentCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MallActivityFlowControlUtil.onCreate(this);
        setContentView(R.layout.dd_category_second);

        initviews();
        parentCategory = Category.getDdDefaultCategory();
        // A null default category shows a toast and finishes the activity without making a
        // request.
        if (parentCategory == null) {
            showToast("参数不合法");
            finish();
        } else {
            if (Utils.isNetworkAvailable(this)) {
                // The progress dialog is shown only when a request is actually sent. When offline,
                // only the toast appears and the list stays empty.
                showProgress();
                Api.getProductCategoryDd(this, this, parentCategory.getId());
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
        findViewById(R.id.title_bar_back_layout).setOnClickListener(this);
        expandableListView = (ExpandableListView) findViewById(R.id.category_second_ExpandableListView);
        categoryAdapter = new CategoryExpandableListAdapter(this, parentCategories, childCategories);
        expandableListView.setAdapter(categoryAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_layout: {
                doReturnBack();
                break;
            }
        }
    }

    @Override
    public void onRequestSuccess(Api.Action action, Object result) {
        cancelProgress();
        if (result == null) {
            showToast("数据为空");
        } else {
            if (action == Api.Action.PRODUCT_CATEGORY_DANGDANG) {
                CategoryResult categoryResult = (CategoryResult) result;
                if (categoryResult.getCategories() != null) {
                    groupCategories(categoryResult.getCategories());
                    // Order matters here. The shared lists are rebuilt first, then the adapter is
                    // notified, then each group from 0 to getGroupCount()-1 is expanded so all
                    // rows show without tapping a header.
                    categoryAdapter.notifyDataSetChanged();
                    int count = categoryAdapter.getGroupCount();
                    for (int i = 0; i < count; i++) {
                        expandableListView.expandGroup(i);
                    }
                }

            }
        }
    }

    @Override
    public void onRequestError(Api.Action action, int errorCode) {
        // Only the progress dialog is dismissed; the previous groups stay on screen.
        cancelProgress();

    }

    /**
     * Works in two passes. First, each level-2 category becomes a group, in result order, and
     * every level-3 entry whose parent id equals that group's id is collected as its child.
     * Entries of other levels, and level-3 entries without a matching level-2 parent, are dropped.
     * Level-3 entries need a non-null parent id, since equals is called on it. This scan is
     * quadratic in the result size.
     */
    private void groupCategories(List<Category> categoryList) {
        parentCategories.clear();
        childCategories.clear();

        List<List<Category>> _4categories = new ArrayList<>();
        for (Category c : categoryList) {
            if (c.getLevel() == 2) {
                String pId = c.getId();
                List<Category> cChildLists = new LinkedList<>();
                for (Category c1 : categoryList) {
                    if (c1.getLevel() == 3 && c1.getParentId().equals(pId)) {
                        cChildLists.add(c1);
                    }
                }
                parentCategories.add(c);
                _4categories.add(cChildLists);
            }
        }
        // The second pass splits each flat list into rows of three. Example: with 7 children, c3
        // fills to 3. On the next loop c3 is full, so it is stored and replaced without removing
        // anything. This yields rows of 3 and 3, and the last row of 1 is added after the loop.
        // Every group gets an entry here, so childCategories always has the same size as
        // parentCategories.
        for (List<Category> list : _4categories) {
            List<List<Category>> caLists = new ArrayList<>();
            List<Category> c3 = new ArrayList<>();
            while (list.size() > 0) {
                if (c3.size() < 3) {
                    c3.add(list.remove(0));
                } else {
                    caLists.add(c3);
                    c3 = new ArrayList<>();
                }
            }
            if (c3.size() > 0) {
                caLists.add(c3);
            }
            childCategories.add(caLists);
        }

    }

    static class CategoryExpandableListAdapter extends BaseExpandableListAdapter {
        Context context;

        private List<Category> parentCategories;
        private List<List<List<Category>>> childCategories;

        /**
         * Pixel sizes for 22, 14 and 7 dp, computed once in the constructor through Utils.dp2px
         * and reused as row padding.
         */
        int dp22, dp14, dp7;

        public CategoryExpandableListAdapter(Context context, List<Category> parentCategories, List<List<List<Category>>> childCategories) {
            this.context = context;
            this.parentCategories = parentCategories;
            this.childCategories = childCategories;
            dp22 = Utils.dp2px(this.context, 22);
            dp14 = Utils.dp2px(this.context, 14);
            dp7 = Utils.dp2px(this.context, 7);
        }

        @Override
        public int getGroupCount() {
            return parentCategories == null ? 0 : parentCategories.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Relies on groupCategories adding one childCategories entry per group, so every valid
            // groupPosition has an entry.
            return childCategories.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // getGroup and getChild return null; the views read parentCategories and
            // childCategories directly.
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
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            // Each new child row puts the one shared click listener on all three columns. The
            // Category to open travels in each TextView's tag.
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
            // A row has one to three entries. Unused columns are set INVISIBLE rather than GONE,
            // so they keep their width and the filled columns line up with those of full rows.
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
            // Padding frames each group's rows. The first row gets 14 dp on top, the last row gets
            // 14 dp at the bottom, and middle rows get none; all rows get 22 dp left and right.
            if (childPosition == 0) {
                convertView.setPadding(dp22, dp14, dp22, 0);
            } else if (isLastChild) {
                convertView.setPadding(dp22, 0, dp22, dp14);
            } else {
                convertView.setPadding(dp22, 0, dp22, 0);
            }

            // A group with a single row is both first and last. The first branch gave it 14 dp on
            // top only, so this overrides that with 7 dp at top and bottom.
            if (childPosition == 0 && isLastChild) {
                convertView.setPadding(dp22, dp7, dp22, dp7);
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag was set in getChildView to the Category shown in this column. context is
                // the activity passed to the adapter, cast so Operation can start
                // DdProductListActivity with the Category under the key Category.
                Category c = (Category) v.getTag();

                Intent i = new Intent(context, DdProductListActivity.class);
                i.putExtra("Category", c);
                new Operation((Activity) context).startActivity(i);

            }
        };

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
