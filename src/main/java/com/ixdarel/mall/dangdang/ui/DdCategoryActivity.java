/*
 * Shows the top-level category grid. On create it requests categories with a null id, and the
 * RequestListener callbacks fill a list that the grid's adapter reads directly. That list is
 * shared by reference with CategoryAdaptor, so updates change it in place and then notify the
 * adapter. Tapping a cell opens DdCategorySecondActivity with that Category; tapping the search
 * bar opens ProductSearchActivity. MallActivityFlowControlUtil is told about creation and
 * destruction through matching calls in onCreate and onDestroy.
 */
package com.ixdarel.mall.dangdang.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.ixdarel.mall.jd.model.Category;
import com.ixdarel.mall.jd.model.CategoryResult;
import com.ixdarel.mall.jd.net.Api;
import com.ixdarel.mall.jd.net.RequestListener;
import com.ixdarel.mall.jd.ui.JdBaseActivity;
import com.ixdarel.mall.jd.ui.ProductSearchActivity;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DdCategoryActivity extends JdBaseActivity implements RequestListener, View.OnClickListener {

    private static final String TAG = "DdCategoryActivity";

    /**
     * Backing list for the grid. The same instance is handed to CategoryAdaptor, so it must never
     * be reassigned, only cleared and refilled.
     */
    private List<Category> categories = new ArrayList<>();
    private CategoryAdaptor categoryAdaptor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MallActivityFlowControlUtil.onCreate(this);
        setContentView(R.layout.jd_category);

        initViews();
        // The progress dialog is shown before the network check. The request callbacks cancel it,
        // or the offline branch does.
        showProgress(null, true);
        if (Utils.isNetworkAvailable(this)) {
            // The third argument is the category id. It is null here, while
            // DdCategorySecondActivity passes a parent id.
            Api.getProductCategoryDd(this, this, null);
        } else {
            cancelProgress();
            showToast(R.string.network_exception);
        }
    }

    @Override
    protected void onDestroy() {
        MallActivityFlowControlUtil.onDestroy(this);
        super.onDestroy();
    }

    private void initViews() {
        findViewById(R.id.search_layout).setOnClickListener(this);
        GridView gridView = (GridView) findViewById(R.id.category_gridview);
        // A fully transparent selector (color 0) removes the default highlight on pressed cells.
        gridView.setSelector(new ColorDrawable(0));
        categoryAdaptor = new CategoryAdaptor(this, categories);
        gridView.setAdapter(categoryAdaptor);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(DdCategoryActivity.this, DdCategorySecondActivity.class);
                // position indexes the same shared list that the adapter shows, so it maps to the
                // tapped cell. The Category goes in as Serializable under the key Category.
                i.putExtra("Category", (Serializable) categories.get(position));
                startActivity(i);
            }
        });
    }


    @Override
    public void onRequestSuccess(Api.Action action, Object result) {
        cancelProgress();
        // A null result only shows a toast. A result for any action other than
        // PRODUCT_CATEGORY_DANGDANG, or one with null categories, leaves the grid unchanged.
        if (result == null) {
            showToast("数据为空");
        } else {
            if (action == Api.Action.PRODUCT_CATEGORY_DANGDANG) {
                CategoryResult categoryResult = (CategoryResult) result;
                if (categoryResult.getCategories() != null) {
                    updateCategoryView(categoryResult.getCategories());
                }
            }
        }
    }

    @Override
    public void onRequestError(Api.Action action, int errorCode) {
        // An error only dismisses the progress dialog and logs the code. The grid keeps what it
        // showed before, which is nothing on the first load.
        cancelProgress();
        Log.i(TAG, "onRequestError errorCode = " + errorCode);

    }

    /**
     * Replaces the contents in place: clear followed by addAll keeps the list object the adapter
     * holds, and notifyDataSetChanged makes the grid redraw from it.
     */
    private void updateCategoryView(List<Category> categoryList) {
        categories.clear();
        categories.addAll(categoryList);
        categoryAdaptor.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout: {
                startActivity(new Intent(this, ProductSearchActivity.class));
                break;
            }
        }
    }


    static class CategoryAdaptor extends BaseAdapter {

        private Context context;
        private List<Category> categories;

        public CategoryAdaptor(Context context, List<Category> categories) {
            this.context = context;
            this.categories = categories;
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
            // Every id is 0, so items are identified by position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Holder pattern: a new cell is inflated and its views are looked up once, then stored
            // as its tag. Recycled cells reuse the stored holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.jd_category_item, null);
                holder = new Holder();
                holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
                holder.nameChildTv = (TextView) convertView.findViewById(R.id.name_child_tv);
                holder.imgIv = (ImageView) convertView.findViewById(R.id.img_iv);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            Category category = categories.get(position);
            holder.nameTv.setText(category.getName());
            holder.nameChildTv.setText(category.getChildNames());
            // Picasso is asked to load the image only when the URL passes Utils.isUrl; otherwise
            // no load is started for this cell.
            if (Utils.isUrl(category.getImgUrl())) {
                Picasso.with(context).load(category.getImgUrl()).into(holder.imgIv);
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
