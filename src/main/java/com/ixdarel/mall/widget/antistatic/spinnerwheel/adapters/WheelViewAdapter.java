package com.ixdarel.mall.widget.antistatic.spinnerwheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for adapter model which provides data visualization for wheel view
 */
public interface WheelViewAdapter {
    /**
     * returns view which represents wheel item
     *
     * @param index       item index
     * @param cachedView the old view for reusage
     * @param parent      parent view
     * @return wheel item tree
     */
    public View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * returns amount of wheel item in data set
     */
    public int getItemsCount();


    /**
     * returns view which represents empty item
     *
     * @param cachedView the old view for reusage
     * @param parent     parent view
     * @return empty item
     */
    public View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * registers observer for internal data changing
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * unregisters observer for internal data changing
     */
    public void unregisterDataSetObserver(DataSetObserver observer);

}
