/*
 * Lists the options of one train-ticket filter category at a time and marks which option is
 * selected. The category is chosen from six lists given at construction. initData points contents
 * at one of those lists, and selected maps each row position to a Boolean that drives the check
 * icon. A click on an option is passed to OnItemClickListener with its position, the category, the
 * live selection map and the option. Callers then change the selection through updateInnerSelect,
 * or switch category and map through updateSelect.
 */
package com.ixdarel.mall.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TrainTicketFilterContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int NORMAL_ITEM = 0;
    public static final int GROUP_ITEM = 1;
    /**
     * TYPE_START_TIME through TYPE_SEAT_TYPE number the categories 0 to 5. getLenthOfType uses the
     * same order.
     */
    public static final int TYPE_START_TIME = 0;
    public final int TYPE_ARRIVE_TIME = 1;
    public final int TYPE_START_STATION = 2;
    public final int TYPE_ARRIVE_STATION = 3;
    public final int TYPE_TRAIN_TYPE = 4;
    public final int TYPE_SEAT_TYPE = 5;
    /**
     * Always one of the six category lists, never a copy, so changes to the caller's list show up
     * here.
     */
    private List<CustomVO> contents = null;
    private List<CustomVO> startTimeCustomList;
    private List<CustomVO> arriveTimeCustomList;
    private List<CustomVO> startStationCustomList;
    private List<CustomVO> arriveStationCustomList;
    private List<CustomVO> trainTypeCustomList;
    private List<CustomVO> trainSeatTypeCustomList;
    /**
     * Row position mapped to selected or not. onBindViewHolder needs a key for every row of
     * contents.
     */
    private Map<Integer, Boolean> selected;
    private int type;
    private Activity mContext;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;

    public TrainTicketFilterContentAdapter(Activity mContext,
                                           int type,
                                           OnItemClickListener mOnItemClickListener,
                                           List<CustomVO> startTimeCustomList,
                                           List<CustomVO> arriveTimeCustomList,
                                           List<CustomVO> startStationCustomList,
                                           List<CustomVO> arriveStationCustomList,
                                           List<CustomVO> trainTypeCustomList,
                                           List<CustomVO> trainSeatTypeCustomList) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
        this.mOnItemClickListener = mOnItemClickListener;
        this.startTimeCustomList = startTimeCustomList;
        this.arriveTimeCustomList = arriveTimeCustomList;
        this.startStationCustomList = startStationCustomList;
        this.arriveStationCustomList = arriveStationCustomList;
        this.trainTypeCustomList = trainTypeCustomList;
        this.trainSeatTypeCustomList = trainSeatTypeCustomList;
        initData(type);
        // This must run after initData, because it sizes the map from contents and starts every
        // row unselected.
        initSelectState();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void initData(int type) {
        this.type = type;
        // An unknown type leaves contents unchanged, so it is still null during construction.
        if (type == TYPE_START_TIME) {
            contents = startTimeCustomList;
        } else if (type == TYPE_ARRIVE_TIME) {
            contents = arriveTimeCustomList;
        } else if (type == TYPE_START_STATION) {
            contents = startStationCustomList;
        } else if (type == TYPE_ARRIVE_STATION) {
            contents = arriveStationCustomList;
        } else if (type == TYPE_TRAIN_TYPE) {
            contents = trainTypeCustomList;
        } else if (type == TYPE_SEAT_TYPE) {
            contents = trainSeatTypeCustomList;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type equals the category number, or 0 for an unknown one. onCreateViewHolder
        // ignores it and inflates the same layout for every row.
        int itemType = 0;
        if (type == TYPE_START_TIME) {
            itemType = TYPE_START_TIME;
        } else if (type == TYPE_ARRIVE_TIME) {
            itemType = TYPE_ARRIVE_TIME;
        } else if (type == TYPE_START_STATION) {
            itemType = TYPE_START_STATION;
        } else if (type == TYPE_ARRIVE_STATION) {
            itemType = TYPE_ARRIVE_STATION;
        } else if (type == TYPE_TRAIN_TYPE) {
            itemType = TYPE_TRAIN_TYPE;
        } else if (type == TYPE_SEAT_TYPE) {
            itemType = TYPE_SEAT_TYPE;
        }
        return itemType;
    }

    @Override
    public FilterContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterContentHolder(mLayoutInflater.inflate(R.layout.item_train_ticket_filter_content_select, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final FilterContentHolder holder = (FilterContentHolder) viewHolder;
        holder.mTvContent.setText(contents.get(position).name);
        holder.mTvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the position captured at bind time and the live map, so it
                // can change the selection in place before calling updateInnerSelect.
                mOnItemClickListener.onItemClick(((FilterContentHolder) viewHolder).mTvContent, position, type, selected, contents.get(position));
            }
        });
        // The icon uses INVISIBLE rather than GONE, so the row keeps its width whether or not it
        // is selected.
        if (selected.get(position) == true) {
            holder.mIvSelected.setVisibility(View.VISIBLE);
        } else {
            holder.mIvSelected.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    class FilterContentHolder extends RecyclerView.ViewHolder {
        TextView mTvContent;
        ImageView mIvSelected;

        public FilterContentHolder(View view) {
            super(view);
            mTvContent = (TextView) view.findViewById(R.id.tv_train_filter_content);
            mIvSelected = (ImageView) view.findViewById(R.id.iv_train_filter_selected);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position, int whichList, Map<Integer, Boolean> selected, CustomVO custom);
    }

    //设置选中状态
    private void initSelectState() {
        selected = new HashMap<>();
        for (int i = 0; i < contents.size(); i++) {
            selected.put(i, false);
        }
    }

    //更新选中状态
    public void refreshSelectedState(Map<Integer, Boolean> selected) {
        // Stores the caller's map itself, so later changes by updateInnerSelect are visible to the
        // caller.
        this.selected = selected;
    }

    //更新整个列表
    public void updateSelect(int type, Map<Integer, Boolean> selected) {
        // The new map should have a key for each row of the newly chosen category list before the
        // redraw.
        initData(type);
        refreshSelectedState(selected);
        notifyDataSetChanged();
    }

    @SuppressWarnings("unused")
    public int getSelectedPosition() {
        // Returns the first position marked true, or -1 when none is. For {0:false, 1:true,
        // 2:false} it returns 1.
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i) == true) {
                return i;
            }
        }
        return -1;
    }

    //用于统计各个分类里面总共有多少项，获取顺序是：出发时间-到达时间-出发车站-到达车站-车型-席别
    public List<Integer> getLenthOfType() {
        // Index i in the returned list is the size of the category numbered i by the TYPE_
        // constants.
        List<Integer> lenthOfTypeIntegers = new LinkedList<>();
        lenthOfTypeIntegers.add(startTimeCustomList.size());
        lenthOfTypeIntegers.add(arriveTimeCustomList.size());
        lenthOfTypeIntegers.add(startStationCustomList.size());
        lenthOfTypeIntegers.add(arriveStationCustomList.size());
        lenthOfTypeIntegers.add(trainTypeCustomList.size());
        lenthOfTypeIntegers.add(trainSeatTypeCustomList.size());
        return lenthOfTypeIntegers;
    }

    //内部更新部分
    public void updateInnerSelect(int position) {
        // Single selection: only the given position becomes true. For a size-3 map and position 1
        // the result is {false, true, false}. A position outside the map clears every row.
        for (int i = 0; i < selected.size(); i++) {
            if (position == i) {
                selected.put(i, true);
            } else {
                selected.put(i, false);
            }
        }
        notifyDataSetChanged();
    }

    public Map<Integer, Boolean> getSelectedMap() {
        return selected;
    }

    public static class CustomVO {
        /**
         * name is the text shown in a row. id is carried for the listener and is not read in this
         * adapter.
         */
        public String name = "";
        public String id = "";
    }


}
