/*
 * Shows a full-screen popup list of FarmerDistrickVO entries and marks the entry whose id matches
 * the chosen id with a check image. The constructor builds the window at once through
 * createWindow, so getListView and getPopupWindow return ready views, but showing the window is
 * left to the caller. The list and its adapter share the same categories list, and the chosen id
 * is held both here and in the adapter. setOnItemClickListener keeps the two in step on each tap,
 * then forwards the tap and closes the window.
 */
package com.ixdarel.mall.views.farmer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.domain.FarmerDistrickVO;
import com.ixdarel.mall.utils.DensityUtil;

import java.util.List;

public class FarmerFilterPopWindow {

    private Context mContext;
    private List<FarmerDistrickVO> categories;
    /**
     * Id of the entry drawn as selected; when it is null, no row is marked.
     */
    private String choosedFarmerDistrickVOId;

    private PopupWindow popupwindow;
    private ListView listView;

    public FarmerFilterPopWindow(Context context, List<FarmerDistrickVO> categories, String choosedFarmerDistrickVOId) {
        this.mContext = context;
        this.categories = categories;
        this.choosedFarmerDistrickVOId = choosedFarmerDistrickVOId;
        // createWindow reads categories and the chosen id, so both fields must be set before it
        // runs.
        createWindow();

    }

    public ListView getListView() {
        return listView;
    }

    public PopupWindow getPopupWindow() {
        return popupwindow;
    }

    public List<FarmerDistrickVO> getDataList() {
        return categories;
    }

    /**
     * Installs a wrapper on the list view, so each call replaces the listener set by the previous
     * call.
     */
    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes categories directly, the same list the adapter draws its rows
                // from.
                choosedFarmerDistrickVOId = categories.get(position).id;
                ((FarmerDistrickVOFilterAdapter) listView.getAdapter()).setShaxuanID(choosedFarmerDistrickVOId);
                listener.onItemClick(parent, view, position, id);
                // The window closes only after the caller's listener has returned.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }
            }
        });
    }

    public void createWindow() {
        View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.old_wuxianji_popupwindow_shaixuan, null);
        listView = (ListView) popupWindow_view.findViewById(R.id.shaixuan_list);
        LinearLayout containerLay = (LinearLayout) popupWindow_view.findViewById(R.id.container_lay);

        // MATCH_PARENT in both directions with focusable true makes the popup cover the whole
        // screen and take input, so the translucent black backdrop fills the area around the list
        // container.
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        ColorDrawable color = new ColorDrawable(0x7D000000);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setBackgroundDrawable(color);
        // Touches that no child view consumes, such as taps on the backdrop, reach this listener
        // and close the window; returning false leaves the event to the view's own handling.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        // The adapter gets the same categories list reference and the current chosen id.
        FarmerDistrickVOFilterAdapter adapter = new FarmerDistrickVOFilterAdapter(popupWindow.getContentView().getContext(), categories, choosedFarmerDistrickVOId);
        listView.setAdapter(adapter);
        // Slides the container horizontally from 200 dp (converted to pixels) away from its place
        // back to its place, over 200 ms.
        TranslateAnimation animation = new TranslateAnimation(DensityUtil.dip2px(popupWindow.getContentView().getContext(), 200), 0, 0, 0);
        animation.setDuration(200);
        containerLay.startAnimation(animation);
        this.popupwindow = popupWindow;
    }

    /**
     * Row adapter for the popup list; shaxuanID decides which row shows the old_yes image.
     */
    public class FarmerDistrickVOFilterAdapter extends BaseAdapter {

        private List<FarmerDistrickVO> datalist;

        private Context mcontext;

        private String shaxuanID;

        public FarmerDistrickVOFilterAdapter(Context context, List<FarmerDistrickVO> datalist, String choosedFarmerDistrickVOId) {
            this.datalist = datalist;
            this.mcontext = context;
            this.shaxuanID = choosedFarmerDistrickVOId;
        }

        public void setShaxuanID(String shaxuanID) {
            this.shaxuanID = shaxuanID;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public Object getItem(int position) {
            return datalist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position also serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A recycled row keeps its Holder in the view tag, so findViewById runs only once for
            // each inflated row.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(mcontext).inflate(R.layout.old_wuxianji_listitem_shaixuan, null);
                holder.shaixuanName = (TextView) convertView.findViewById(R.id.text);
                holder.selectedImage = (ImageView) convertView.findViewById(R.id.selected_image);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            FarmerDistrickVO modle = datalist.get(position);
            holder.shaixuanName.setText(modle.name);
            // A null id marks no row. The else branch clears the background because a recycled row
            // may still carry the check from another entry.
            if(shaxuanID != null && shaxuanID.equals(modle.id)) {
                holder.selectedImage.setBackgroundResource(R.drawable.old_yes);
            } else {
                holder.selectedImage.setBackgroundColor(Color.TRANSPARENT);
            }
            return convertView;
        }

        class Holder {
            TextView shaixuanName;
            ImageView selectedImage;
        }
    }
}
