/*
 * Shows a product's spec groups in an expandable list, with one header per specifyVO showing its
 * name and exactly one child per group. That child is a grid of the group's values, bound to a new
 * WuxianjiSpecValueAdapter. Every grid shares the same selectedSpecList and skulist, so a pick in
 * one group changes which buttons are enabled in the others. When a grid reports a change, the
 * adapter calls notifyDataSetChanged to rebuild all grids and then forwards the event to its own
 * listener. ExpandAll only works after setExpandableListView has been called.
 */
package com.ixdarel.mall.old.wujixian.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.widget.MyGridView;
import com.ixdarel.mall.old.wujixian.modle.skuItemVO;
import com.ixdarel.mall.old.wujixian.modle.specifyVO;
import com.ixdarel.mall.old.wujixian.modle.specifyValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看规格、在购买时的商品选择规格
 */
public class WuxianjiSpecChooseExpandbleAdapter extends BaseExpandableListAdapter {
    private Context mcontext;
    private List<specifyVO> specList;
    private List<skuItemVO> skulist;
    private LayoutInflater inflater;
    /**
     * Outer listener that receives the changed and selectDone events forwarded from every child
     * grid.
     */
    private WuxianjiSpecValueAdapter.SelectChangedListener listener;
    /**
     * The caller's list is kept rather than copied, so clicks in the value grids change it in
     * place and the caller sees the current selection.
     */
    private List<specifyValue> selectedSpecList;//选中的规格
    private ExpandableListView expandlist;

    /**
     * Does nothing until setExpandableListView has supplied the view; the group count is read from
     * that view's adapter.
     */
    public void ExpandAll() {
        if (expandlist != null) {
            int groupCount = expandlist.getExpandableListAdapter().getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                expandlist.expandGroup(i);//展开所有group
            }
        }
    }

    public WuxianjiSpecChooseExpandbleAdapter(Context context, List<specifyVO> specList, List<skuItemVO> skulist, List<specifyValue> selectedSpecList) {
        this.mcontext = context;
        inflater = LayoutInflater.from(mcontext);
        this.specList = specList;
        this.skulist = skulist;

        // A null selection becomes an empty list so the value adapters can read and add to it
        // without null checks.
        if (selectedSpecList == null) {
            this.selectedSpecList = new ArrayList<specifyValue>();
        } else {
            this.selectedSpecList = selectedSpecList;

        }
    }

    public void setExpandableListView(ExpandableListView elv) {
        this.expandlist = elv;
    }

    @Override
    public int getGroupCount() {
        return specList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has a single child, the grid holding all of that spec's values, which is why
        // getChild returns the whole value list.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return specList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return specList.get(groupPosition).getSpecifyValueList();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int index, boolean isExpanded, View convertView, ViewGroup parent) {
        GHolder holder;
        if (convertView == null) {
            holder = new GHolder();
            convertView = inflater.inflate(R.layout.old_wuxianji_listitem_specgroup, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (GHolder) convertView.getTag();
        }

        holder.name.setText(specList.get(index).getName());
        return convertView;
    }


    @Override
    public View getChildView(int index, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CHolder cholder;
        if (convertView == null) {
            cholder = new CHolder();
            convertView = inflater.inflate(R.layout.old_wuxianji_listitem_specchild, null);
            cholder.gridview = (MyGridView) convertView.findViewById(R.id.wuxianji_spec_grid);
            convertView.setTag(cholder);
        } else {
            cholder = (CHolder) convertView.getTag();
        }

        // A new value adapter is built on every bind, even when convertView is reused, so the grid
        // always reflects the current shared selection. Passing specList.size() lets it tell when
        // every group has a pick.
        WuxianjiSpecValueAdapter adapter = new WuxianjiSpecValueAdapter(mcontext,
                specList.get(index).getSpecifyValueList(), selectedSpecList, skulist, specList.size());
        cholder.gridview.setAdapter(adapter);
        adapter.setSelectChangedListener(new WuxianjiSpecValueAdapter.SelectChangedListener() {
            @Override
            public void changed(skuItemVO vo) {
                // Rebinding all children rebuilds every grid, so the enabled states in the other
                // groups are recomputed against the new selection before the outer listener hears
                // of it.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.changed(vo);
                }
            }

            // No refresh is needed here because the value adapter has already sent changed just
            // before selectDone.
            @Override
            public void selectDone(skuItemVO vo) {
                if (listener != null) {
                    listener.selectDone(vo);
                }
            }
        });
        return convertView;
    }

    /**
     * View holders cache the looked-up widgets in the view's tag so reused rows skip findViewById.
     */
    class GHolder {
        TextView name;

    }

    class CHolder {
        MyGridView gridview;
    }

    public void setSelectChangedListener(WuxianjiSpecValueAdapter.SelectChangedListener li) {
        listener = li;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
