/*
 * Grid adapter for the values of one spec group, with one button per value. A button is enabled
 * when some SKU in skulist contains that value together with the selections from the other groups.
 * It is shown selected when its ID is in the shared selectedSpec list. A click adds, removes or
 * swaps this group's entry in selectedSpec and then tells the listener, passing null until the
 * number of selections equals specifyGroupSize and the matching SKU after that.
 */
package com.ixdarel.wujixian.Adapters;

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

public class WuxianjiSpecValueAdapter extends BaseAdapter {

    private Context mcontext;
    private List<specifyValue> specifyValuelist;
    private LayoutInflater inflater;
    private List<skuItemVO> skulist;
    private List<specifyValue> selectedSpec;
    private SelectChangedListener listener;
    /**
     * Number of groups; a selection is complete when selectedSpec holds this many values.
     */
    private int specifyGroupSize;

    public WuxianjiSpecValueAdapter(Context context, List<specifyValue> data, List<specifyValue> selectedSpec, List<skuItemVO> skulist, int specifyGroupSize) {
        mcontext = context;
        specifyValuelist = data;
        inflater = LayoutInflater.from(mcontext);
        this.selectedSpec = selectedSpec;
        this.skulist = skulist;
        this.specifyGroupSize = specifyGroupSize;
    }

    @Override
    public int getCount() {
        return specifyValuelist.size();
    }

    @Override
    public Object getItem(int position) {
        return specifyValuelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.wuxianji_griditem_specvalue, null);
            holder.btn = (Button) convertView.findViewById(R.id.spec_btn);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.btn.setText(specifyValuelist.get(position).getName());
        // Ends as the ID of this group's value that is now selected, or empty if none. The inner
        // break only ends the scan for one value, so if several were selected the last one in list
        // order wins.
        String id = "";
        for (int s = 0; s < specifyValuelist.size(); s++) {
            for (int w = 0; w < selectedSpec.size(); w++) {
                if (specifyValuelist.get(s).getId().equals(selectedSpec.get(w).getId())) {
                    id = specifyValuelist.get(s).getId();
                    break;
                }
            }
        }

        // The button is enabled only if some SKU contains this value together with the selections of the other groups

        List<String> strs = new ArrayList<String>();
        // Leaves out this group's own selection so the candidate value takes its place; e.g. with
        // red and M selected, the blue button tests [M, blue] rather than [red, M, blue].
        for (int j = 0; j < selectedSpec.size(); j++) {
            if (!selectedSpec.get(j).getId().equals(id)) {
                strs.add(selectedSpec.get(j).getId());
            }
        }
        strs.add(specifyValuelist.get(position).getId());

        // Enabled when at least one SKU contains every ID in strs.
        if (SkuListcontainAllSpecid(strs)) {
            holder.btn.setEnabled(true);
        } else {
            holder.btn.setEnabled(false);
        }

        if (isSelected(specifyValuelist.get(position).getId())) {
            holder.btn.setSelected(true);
        } else {
            holder.btn.setSelected(false);
        }
        // Captured at bind time, so the click acts on the group's selection as it was when the
        // view was last drawn.
        final String hadid = id;
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases: no value of this group is selected, so add this one; this value
                // itself is selected, so deselect it; another value is selected, so remove that
                // one and add this.
                if (hadid.equals("")) {
                    selectedSpec.add(specifyValuelist.get(position));
                } else if (hadid.equals(specifyValuelist.get(position).getId())) {
                    selectedSpec.remove(specifyValuelist.get(position));
                } else {
                    for (int s = 0; s < selectedSpec.size(); s++) {
                        if (selectedSpec.get(s).getId().equals(hadid)) {
                            selectedSpec.remove(s);
                            break;
                        }
                    }
                    selectedSpec.add(specifyValuelist.get(position));
                }

                // Collects the IDs of the full current selection across all groups to look up its
                // SKU.
                List<String> strs = new ArrayList<String>();
                for (int s = 0; s < selectedSpec.size(); s++) {
                    strs.add(selectedSpec.get(s).getId());
                }
                skuItemVO vo = SkuListcontainAllSpecidVo(strs);
                if (listener != null) {
                    // Until every group has a value the listener gets null. Once the selection is
                    // complete it gets the first matching SKU, through changed and then
                    // selectDone; that SKU is null if none holds the combination.
                    if (selectedSpec.size() != specifyGroupSize) {
                        listener.changed(null);
                    } else {
                        listener.changed(vo);

                        listener.selectDone(vo);

                    }
                }

            }
        });

        return convertView;
    }


    public void setSelectChangedListener(SelectChangedListener li) {
        listener = li;
    }

    private boolean isSelected(String id) {
        for (int s = 0; s < selectedSpec.size(); s++) {
            if (selectedSpec.get(s).getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private boolean SkuListcontainAllSpecid(List<String> strs) {
        for (int s = 0; s < skulist.size(); s++) {
            if (skulist.get(s).containAllSpecid(strs)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first SKU in skulist order that contains all the IDs, or null.
     */
    private skuItemVO SkuListcontainAllSpecidVo(List<String> strs) {
        for (int s = 0; s < skulist.size(); s++) {
            if (skulist.get(s).containAllSpecid(strs)) {
                return skulist.get(s);
            }
        }
        return null;
    }

    class Holder {
        Button btn;
    }

    /**
     * changed fires on every click; selectDone fires only when every group has a selection.
     */
    public interface SelectChangedListener {
        public void changed(skuItemVO vo);

        public void selectDone(skuItemVO vo);
    }

}
