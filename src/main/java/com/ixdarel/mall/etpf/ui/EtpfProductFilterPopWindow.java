/*
 * Builds a full-screen popup that lists categories and marks the chosen one with a check, for
 * filtering a product list. The constructor stores the list and the selected id, then calls
 * createWindow, which inflates the layout, wraps it in a focusable PopupWindow, attaches a
 * CategoryFilterAdapter and starts a slide-in animation on the content container. Callers show the
 * window through getPopupWindow and register a click listener with setOnItemClickListener, which
 * updates the selection, forwards the click and closes the popup.
 */
package com.ixdarel.mall.etpf.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.jd.model.Category;
import com.ixdarel.mall.utils.DensityUtil;

import java.util.List;

/**
 * 产品列表页面分类筛选PopWindow
 * 
 */
public class EtpfProductFilterPopWindow {
	private ListView listView;
    private Context mContext;
    /**
     * Id of the chosen category, compared by the adapter against each Category id; null marks no
     * row.
     */
    private String shaixuanID;
    /**
     * Held by reference, so the adapter and the click handler read positions from this same list.
     */
    private List<Category> categories;
    private PopupWindow popupwindow;
    
    
 // 主构造函数
    public EtpfProductFilterPopWindow(Context c, List<Category> categables, String choosedCategoryId) {
    	mContext = c;
    	categories = categables;
    	shaixuanID = choosedCategoryId;
        createWindow();
    }
    
    public ListView getListView() {
    	return listView;
    }
    
    public PopupWindow getPopupWindow() {
    	return popupwindow;
    }

    /**
     * Must be called after createWindow, because it attaches to the current listView; running
     * createWindow again would replace that view and drop this listener.
     */
    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The new selection is taken from categories by position, which matches the list
				// rows because the adapter holds the same list.
				shaixuanID = categories.get(position).getId();
				
				((CategoryFilterAdapter)listView.getAdapter()).setShaxuanID(shaixuanID);
				// The caller's listener runs after the check mark has moved and before the popup
				// is dismissed.
				listener.onItemClick(parent, view, position, id);
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}
			}
		});
    }
    
    public List<Category> getDataList() {
    	return categories;
    }

    public void createWindow() {
        final PopupWindow popupWindow;
        View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.old_wuxianji_popupwindow_shaixuan, null);
        listView = (ListView) popupWindow_view.findViewById(R.id.shaixuan_list);
        final LinearLayout containerLay = (LinearLayout) popupWindow_view.findViewById(R.id.container_lay);
        
        // MATCH_PARENT in both directions plus focusable set to true makes the popup cover the
        // screen and take focus.
        popupWindow = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        ColorDrawable color = new ColorDrawable(0x7d000000);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setBackgroundDrawable(color);
        // A touch that reaches the root view dismisses the popup; returning false leaves the event
        // unconsumed.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        
       // The adapter gets the selection as it stands at creation; later changes go through
       // setShaxuanID.
       CategoryFilterAdapter adapter = new CategoryFilterAdapter(popupWindow.getContentView().getContext() , categories, shaixuanID);
       listView.setAdapter(adapter);
	   // The container slides in from 200dp to the right to its resting place over 200 ms, and the
	   // animation is started here in createWindow.
	   TranslateAnimation animation = new TranslateAnimation(DensityUtil.dip2px(popupWindow.getContentView().getContext(), 200), 0, 0, 0); 
	   animation.setDuration(200L); //动画时间毫秒数                        
	   containerLay.startAnimation(animation);//给layout加入动画
        this.popupwindow = popupWindow;
    }
    
    public class CategoryFilterAdapter extends BaseAdapter {

        private List<Category> datalist;
        private Context mcontext;
        private String shaxuanID;

        public CategoryFilterAdapter(Context c, List<Category> datalist, String choosedCategoryId) {
            this.datalist = datalist;
            this.mcontext = c;
            this.shaxuanID = choosedCategoryId;
        }
        
        /**
         * Replaces the chosen id and redraws the list so the check mark moves to the new row.
         */
        public void setShaxuanID(String shaxuanID) {
			this.shaxuanID = shaxuanID;
			this.notifyDataSetChanged();
		}

        public int getCount() {
            return datalist.size();
        }

        public Object getItem(int position) {
            return datalist.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
        	Holder holder;
            if (convertView == null) {
            	holder = new Holder();
            	
            	convertView = LayoutInflater.from(mcontext).inflate(R.layout.old_wuxianji_listitem_shaixuan, null);
            	holder.shaixuanName = (TextView) convertView.findViewById(R.id.text);
                holder.selectedImage = (ImageView) convertView.findViewById(R.id.selected_image);
                
                convertView.setTag(holder);
            } else {
            	holder = (Holder) convertView.getTag();
            }
           
            Category modle = datalist.get(position);
            holder.shaixuanName.setText(modle.getName());
            // The matching row shows the check drawable as its background; every other row gets
            // color 0, which is fully transparent and also clears a mark left on a recycled view.
            if (shaxuanID != null && shaxuanID.equals(modle.getId())) {
            	holder.selectedImage.setBackgroundResource(R.drawable.old_yes);
            } else {
            	holder.selectedImage.setBackgroundColor(Color.alpha(0));
            }
            
            return convertView;
        }
        
        class Holder {
        	TextView shaixuanName;
            ImageView selectedImage;
        }
    }
}
