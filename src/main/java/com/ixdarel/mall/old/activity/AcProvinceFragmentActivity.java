/*
 * Shows a fixed grid of province names and returns the one the user picks to the calling activity.
 * onCreate sets the layout, wires the header, builds a list of 34 names and binds it through
 * GridAdapter. Tapping a cell looks up the plate abbreviation through CarManager, then finishes
 * with result code 3, carrying both strings under "str" and "jcStr". The back header finishes
 * without setting any result data.
 */
package com.ixdarel.mall.old.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.data.manager.CarManager;

import java.util.ArrayList;

//省（市）选择
public class AcProvinceFragmentActivity extends FragmentActivity implements View.OnClickListener {

    private LinearLayout tv_back;
    private TextView text_title;
    private GridAdapter adapter;

    /**
     * Must run after setContentView; before that, findViewById finds no views and both fields
     * would stay null.
     */
    private void findViews() {
        tv_back = (LinearLayout) findViewById(R.id.left_top_lay);
        text_title = (TextView) findViewById(R.id.text_title);
    }

    /**
     * Depends on findViews having filled both fields; calling it first would throw a
     * NullPointerException.
     */
    private void initViews() {
        text_title.setText("选择省份");
        tv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_top_lay:// 返回
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_province);
        GridView gridview = (GridView) findViewById(R.id.gridview);
        // A transparent selector hides the default highlight when a cell is pressed or selected.
        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        gridview.setSelector(d);
        findViews();
        initViews();
        // List order is grid order, so position 0 shows 广东 and position 33 shows 澳门.
        ArrayList<String> lstImageItem = new ArrayList<String>();
        lstImageItem.add("广东");
        lstImageItem.add("河北");
        lstImageItem.add("山西");
        lstImageItem.add("辽宁");
        lstImageItem.add("吉林");
        lstImageItem.add("黑龙江");
        lstImageItem.add("江苏");
        lstImageItem.add("浙江");
        lstImageItem.add("安徽");
        lstImageItem.add("福建");
        lstImageItem.add("江西");
        lstImageItem.add("山东");
        lstImageItem.add("河南");
        lstImageItem.add("湖北");
        lstImageItem.add("湖南");
        lstImageItem.add("海南");
        lstImageItem.add("四川");
        lstImageItem.add("贵州");
        lstImageItem.add("云南");
        lstImageItem.add("陕西");
        lstImageItem.add("甘肃");
        lstImageItem.add("青海");
        lstImageItem.add("台湾");
        lstImageItem.add("北京");
        lstImageItem.add("天津");
        lstImageItem.add("上海");
        lstImageItem.add("重庆");
        lstImageItem.add("广西");
        lstImageItem.add("内蒙古");
        lstImageItem.add("西藏");
        lstImageItem.add("宁夏");
        lstImageItem.add("新疆");
        lstImageItem.add("香港");
        lstImageItem.add("澳门");

        if (adapter == null) {
            adapter = new GridAdapter(lstImageItem, AcProvinceFragmentActivity.this);
        }
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new ItemClickListener());
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItemAtPosition delegates to GridAdapter.getItem, which returns the String at that
            // index, so the cast holds.
            String str = (String) parent.getItemAtPosition(position);// 省全名
            String jcStr = CarManager.instance().getProvince(str);// 车牌号简称
            Intent data = new Intent();
            data.putExtra("str", str);
            data.putExtra("jcStr", jcStr);
            // The caller has to check for result code 3 in onActivityResult. finish() then closes
            // this screen so the result is delivered.
            AcProvinceFragmentActivity.this.setResult(3, data);
            AcProvinceFragmentActivity.this.finish();
        }
    }

    private class GridAdapter extends BaseAdapter {
        private ArrayList<String> al = new ArrayList<String>();
        private Context context;

        /**
         * Keeps the passed list by reference and replaces the empty list from the field
         * initializer.
         */
        public GridAdapter(ArrayList<String> al, Context context) {
            this.al = al;
            this.context = context;
        }

        @Override
        public int getCount() {
            return al.size();
        }

        @Override
        public Object getItem(int position) {
            return al.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id because the names have no other key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A new cell is inflated and its holder stored as the tag only when no recycled view
            // is passed in. Otherwise the holder is read back, which avoids another findViewById.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.old_activity_province_item, null);
                vh = new ViewHolder();
                vh.tv_seprovice = (TextView) convertView.findViewById(R.id.tv_seprovice);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            vh.tv_seprovice.setText(al.get(position));
            return convertView;
        }
    }

    /**
     * Caches one cell's text view so that rebinding during scrolling does not search the view tree
     * again.
     */
    static class ViewHolder {
        private TextView tv_seprovice;
    }
}
