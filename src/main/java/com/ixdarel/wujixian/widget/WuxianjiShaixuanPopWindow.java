/*
 * Wraps a full-screen PopupWindow holding a filter list and tracks the selected entry by its id. A
 * constructor stores the data and an optional selected id, then createWindow inflates the layout,
 * hands both to the adapter and slides the list container in. setOnItemClickListener records the
 * tapped entry's id in the adapter, forwards the click to the caller and closes the window. A
 * touch handled by the root view also closes it.
 */
package com.ixdarel.wujixian.widget;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixdarel.mall.R;
import com.ixdarel.mall.utils.DensityUtil;
import com.ixdarel.wujixian.Adapters.WuxianjiShaixuanAdapter;
import com.ixdarel.mall.old.wujixian.modle.WuxianjiShaixuanModle;

import java.util.List;

public class WuxianjiShaixuanPopWindow {
    private PopupWindow popupwindow;
    private ListView listView;
    private List<WuxianjiShaixuanModle> slist;
    private String shaixuanID;

    public WuxianjiShaixuanPopWindow(LayoutInflater inflater, List<WuxianjiShaixuanModle> slist){
        this.slist=slist;
        createWindow(inflater);
    }

    /**
     * slist and shaixuanID must be set before createWindow, because the adapter receives them
     * there; the two-argument constructor leaves the id null.
     */
    public WuxianjiShaixuanPopWindow(LayoutInflater inflater, List<WuxianjiShaixuanModle> slist, String shaixuanID){
        this.slist=slist;
        this.shaixuanID=shaixuanID;
        createWindow(inflater);
    }

    public ListView getListView() {
        return listView;
    }

    public PopupWindow getPopupWindow() {
        return popupwindow;
    }

    public List<WuxianjiShaixuanModle> getDataList(){
        return slist;
    }

    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is read from slist by position, so slist and the adapter's data must line
                // up. The cast relies on createWindow having installed a WuxianjiShaixuanAdapter.
                shaixuanID=slist.get(position).getId();
                ((WuxianjiShaixuanAdapter) listView.getAdapter()).setShaxuanID(shaixuanID);
                listener.onItemClick(parent,view,position,id);
                if (popupwindow != null
                        && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    public void createWindow(LayoutInflater inflater)
    {
        View popupWindow_view = inflater.inflate(
                R.layout.wuxianji_popupwindow_shaixuan, null, false);
        listView=(ListView)popupWindow_view.findViewById(R.id.shaixuan_list);
        LinearLayout containerLay=(LinearLayout)popupWindow_view.findViewById(R.id.container_lay);

         // The window fills the parent in both directions and is focusable (last argument true).
         // The ARGB background has partial alpha, so the screen behind shows through dimmed.
         final PopupWindow popupWindow = new PopupWindow(popupWindow_view,
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT, true);
        ColorDrawable color=new ColorDrawable(0x7d000000);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setBackgroundDrawable(color);

        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs after the dismiss.
                return false;
            }
        });
        // 列表
        WuxianjiShaixuanAdapter adapter=new WuxianjiShaixuanAdapter(popupWindow.getContentView().getContext(), slist, shaixuanID);
        listView.setAdapter(adapter);

        // Slides the container horizontally from 200 dp to the right, converted to pixels, back to
        // its laid-out position over 200 ms. It starts here during construction, not when the
        // window is shown.
        TranslateAnimation anim= new TranslateAnimation(DensityUtil.dip2px(popupWindow.getContentView().getContext(),200),0,0,0);
        anim.setDuration(200);
        containerLay.startAnimation(anim);

        this.popupwindow = popupWindow;
    }
}
