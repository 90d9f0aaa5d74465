/*
 * Shows one spec group's values as buttons in a grid. Binding a button finds which value of this
 * group is in the shared selectedSpec list, enables the button only if some SKU contains it
 * together with the other groups' picks, and marks it selected if it is picked. A click adds,
 * swaps or removes this group's entry in the shared list. upPriceAndStore then finds the first SKU
 * containing all selected ids and reports changed(null) until every group has a pick, or
 * changed(vo) followed by selectDone(vo) once the pick count equals specifyGroupSize.
 */
package com.ixdarel.mall.old.wujixian.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.ixdarel.mall.R;
import com.ixdarel.mall.old.wujixian.modle.skuItemVO;
import com.ixdarel.mall.old.wujixian.modle.specifyValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个规格组中的规格值
 */
public class WuxianjiSpecValueAdapter extends BaseAdapter {

    private Context mcontext;
    private List<specifyValue> specifyValuelist;
    private LayoutInflater inflater;
    /**
     * Compared with selectedSpec.size() to decide whether the selection is complete, on the basis
     * of one pick per group.
     */
    private int specifyGroupSize;//规格组的数量
    /**
     * Shared with the sibling grids and mutated in place by clicks.
     */
    private List<specifyValue> selectedSpec;//选中的规格
    private List<skuItemVO> skulist;
    private SelectChangedListener listener;

    public WuxianjiSpecValueAdapter(Context context, List<specifyValue> data, List<specifyValue> selectedSpec, List<skuItemVO> skulist, int specifyGroupSize) {
        this.mcontext = context;
        this.specifyValuelist = data;
        this.inflater = LayoutInflater.from(mcontext);
        this.selectedSpec = selectedSpec;
        this.skulist = skulist;
        this.specifyGroupSize = specifyGroupSize;
    }

    @Override
    public int getCount() {
        return specifyValuelist.size();
    }

    @Override
    public Object getItem(int i) {
        return specifyValuelist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.old_wuxianji_griditem_specvalue, null);
            holder.btn = (Button) view.findViewById(R.id.spec_btn);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.btn.setText(specifyValuelist.get(position).getName());
        //选中规格中相同的类别
        String id = "";
        for (int i = 0; i < specifyValuelist.size(); i++) {
            for (int j = 0; j < selectedSpec.size(); j++) {
                if (specifyValuelist.get(i).getId().equals(selectedSpec.get(j).getId())) {
                    id = specifyValuelist.get(i).getId();
                    selectedSpec.set(j, specifyValuelist.get(i));
                    break;
                }
            }
        }

        // With groups color and size and picks {red, M}, binding "L" gives id = M and strs = [red,
        // L], so "L" is enabled only if some SKU contains both red and L.
        List<String> strs = new ArrayList<>();
        //选出包含所有规格id
        for (int i = 0; i < selectedSpec.size(); i++) {
            if (!selectedSpec.get(i).getId().equals(id)) {
                strs.add(selectedSpec.get(i).getId());
            }
        }
        strs.add(specifyValuelist.get(position).getId());
        boolean b = SkuListcontainAllSpecid(strs);
        if (b) {
            holder.btn.setEnabled(true);
        } else {
            holder.btn.setEnabled(false);
        }

        boolean isselected = isSelected(specifyValuelist.get(position).getId());
        if (isselected) {
            holder.btn.setSelected(true);
        } else {
            holder.btn.setSelected(false);
        }
        // Captured at bind time. It stays current because every click leads the parent to rebind
        // all grids.
        final String hadid = id;
        holder.btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // There are three cases: with no pick in this group, add this value; with another
                // value picked, remove it and add this one; with this value already picked, remove
                // it to deselect.
                if (hadid.equals("")) {//之前没有同种类的规格
                    selectedSpec.add(specifyValuelist.get(position));
                } else {
                    if (!hadid.equals(specifyValuelist.get(position).getId()))//选中有同种常规，但是不是选中的这个常规。。先删除之前的常规，添加点击的常规
                    {

                        for (int i = 0; i < selectedSpec.size(); i++) {
                            if (selectedSpec.get(i).getId().equals(hadid)) {
                                selectedSpec.remove(i);
                                break;
                            }
                        }
                        selectedSpec.add(specifyValuelist.get(position));
                    } else {//选中的常规就是之前的常规，则会取消选择，
                        selectedSpec.remove(specifyValuelist.get(position));
                    }
                }
                upPriceAndStore();
            }
        });
        return view;
    }

    private void upPriceAndStore() {
        List<String> strs = new ArrayList<>();
        for (int i = 0; i < selectedSpec.size(); i++) {
            strs.add(selectedSpec.get(i).getId());
        }
        skuItemVO vo = SkuListcontainAllSpecidVo(strs);

        if (listener != null) {
            // With two groups and one pick, this reports changed(null). With both groups picked it
            // sends changed and then selectDone with the first matching SKU, which is null if no
            // SKU contains every id.
            if (selectedSpec.size() != specifyGroupSize)//没有将所有的规格组选完
            {
                listener.changed(null);
            } else {
                listener.changed(vo);
                listener.selectDone(vo);
            }
        }
    }

    public void setSelectChangedListener(SelectChangedListener li) {
        this.listener = li;
    }

    /**
     * Selection is matched by id, not by object.
     */
    private boolean isSelected(String id) {
        for (int i = 0; i < selectedSpec.size(); i++) {
            if (selectedSpec.get(i).getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断所有商品中是否有满足选中的规格（选中的规格不要求全部选中）
     */
    private boolean SkuListcontainAllSpecid(List<String> strs) {
        // Returns true at the first SKU whose containAllSpecid accepts all the ids, and false when
        // skulist is empty or nothing matches.
        for (int i = 0; i < skulist.size(); i++) {
            boolean temp = skulist.get(i).containAllSpecid(strs);
            if (temp) {
                return true;
            }
        }
        return false;
    }

    /**
     * When several SKUs contain all the ids, the earliest one in skulist wins; the result is null
     * when none does.
     */
    private skuItemVO SkuListcontainAllSpecidVo(List<String> strs) {
        for (int i = 0; i < skulist.size(); i++) {
            boolean temp = skulist.get(i).containAllSpecid(strs);
            if (temp) {
                return skulist.get(i);
            }
        }
        return null;
    }

    /**
     * changed fires after every click, while selectDone fires only once every group has a pick.
     */
    public static interface SelectChangedListener {
        public void changed(skuItemVO vo);

        public void selectDone(skuItemVO vo);
    }

    class Holder {
        Button btn;
    }
}
