/*
 * Expandable list adapter for picking product specifications. Each group row shows a spec name and
 * has exactly one child row: a grid whose buttons come from a WuxianjiSpecValueAdapter built for
 * that group's values. All grids share the one selectedSpecList held here, so a pick in one group
 * changes which buttons are enabled in the others. On each change this adapter calls
 * notifyDataSetChanged to redraw every grid, then passes the event on to its own listener.
 * setExpandableListView must be called first, or ExpandAll does nothing.
 */
package com.ixdarel.wujixian.Adapters;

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

public class WuxianjiSpecChooseExpandbleAdapter extends BaseExpandableListAdapter {

    private Context mcontext;
    private LayoutInflater inflater;
    private List<specifyVO> specList;
    private List<specifyValue> selectedSpecList;
    /**
     * Outside listener that gets the events relayed from every group's grid; it may stay null, in
     * which case events stop here.
     */
    private WuxianjiSpecValueAdapter.SelectChangedListener listener;
    private List<skuItemVO> skulist;
    /**
     * Set through setExpandableListView; ExpandAll does nothing while it is null.
     */
    private ExpandableListView expandlist;

    public void ExpandAll() {
        if (expandlist != null) {
            // Takes the group count from whatever adapter the list holds, not from specList
            // directly.
            int count = expandlist.getExpandableListAdapter().getGroupCount();
            for (int s = 0; s < count; s++) {
                expandlist.expandGroup(s);
            }
        }
    }


    public WuxianjiSpecChooseExpandbleAdapter(Context context, List<specifyVO> specList, List<skuItemVO> skulist) {
        this.mcontext = context;
        this.inflater = LayoutInflater.from(mcontext);
        this.specList = specList;
        this.skulist = skulist;
        // One selection list for all groups, passed by reference to each grid adapter, which adds
        // and removes values in it; it starts empty.
        selectedSpecList = new ArrayList<specifyValue>();
    }


    public void setExpandableListView(ExpandableListView list) {
        expandlist = list;
    }

    @Override
    public int getGroupCount() {
        return specList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has a single child: the grid holding all of that group's values.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return specList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Since each group has one child, the child object is the group's whole value list,
        // whatever childPosition is.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GHolder holder;
        if (convertView == null) {
            holder = new GHolder();
            convertView = inflater.inflate(R.layout.wuxianji_listitem_specgroup, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (GHolder) convertView.getTag();
        }

        holder.name.setText(specList.get(groupPosition).getName());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        CHolder holder;
        if (convertView == null) {
            holder = new CHolder();
            convertView = inflater.inflate(R.layout.wuxianji_listitem_specchild, null);
            holder.gridview = (MyGridView) convertView.findViewById(R.id.wuxianji_spec_grid);
            convertView.setTag(holder);
        } else {
            holder = (CHolder) convertView.getTag();
        }

        // A new grid adapter is built on every bind, even for a recycled view, so it always sees
        // the current selectedSpecList; specList.size() tells it how many picks make a full
        // selection.
        WuxianjiSpecValueAdapter adapter = new WuxianjiSpecValueAdapter(mcontext, specList.get(groupPosition).getSpecifyValueList(), selectedSpecList, skulist, specList.size());
        holder.gridview.setAdapter(adapter);
        adapter.setSelectChangedListener(
                new WuxianjiSpecValueAdapter.SelectChangedListener() {

                    @Override
                    public void changed(skuItemVO vo) {
                        // Rebinds every child, so the grids of other groups work out again which
                        // values are still available after this pick.
                        WuxianjiSpecChooseExpandbleAdapter.this.notifyDataSetChanged();
                        if (listener != null) {
                            listener.changed(vo);
                        }
                    }

                    @Override
                    public void selectDone(skuItemVO vo) {

                        // Only relayed, with no redraw, because changed was already called for the
                        // same click.
                        if (listener != null) {
                            listener.selectDone(vo);
                        }

                    }
                }

        );

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setSelectChangedListener(WuxianjiSpecValueAdapter.SelectChangedListener li) {
        listener = li;
    }

    class GHolder {
        TextView name;
    }

    class CHolder {
        MyGridView gridview;
    }
}
