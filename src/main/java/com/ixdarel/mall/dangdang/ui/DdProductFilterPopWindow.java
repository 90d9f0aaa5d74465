/*
 * Shows a full-screen popup that lists categories and puts a check image on the row whose id
 * matches the chosen id. The constructor builds the window at once through createWindow, which
 * inflates the layout, attaches a CategoryFilterAdapter over the caller's own category list and
 * starts a slide-in animation on the content container. setOnItemClickListener wraps the caller's
 * listener. On a tap it stores the tapped category's id, passes it to the adapter so the check
 * moves, calls the caller and then dismisses the window. A touch that reaches the root view also
 * dismisses the window.
 */
package com.ixdarel.mall.dangdang.ui;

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

public class DdProductFilterPopWindow {
	private Context mContext;
	/**
	 * 查询条件列表
	 */
	private List<Category> categories;
	/**
	 * 选中的项的ID
	 */
	private String choosedCategoryId;
	private ListView listView;
	private PopupWindow popupwindow;

	public ListView getListView() {
		return listView;
	}

	public PopupWindow getPopupWindow() {
		return popupwindow;
	}

	public List<Category> getDataList() {
		return categories;
	}

	/**
	 * The list is kept by reference and the adapter reads the same list, so the caller must not
	 * change it while the popup is in use without refreshing the adapter.
	 */
	public DdProductFilterPopWindow(Context context,
			List<Category> categories, String choosedCategoryId) {
		this.mContext = context;
		this.categories = categories;
		this.choosedCategoryId = choosedCategoryId;
		createWindow();
	}
	
	
	/**
	 * 设置列表项点击监听，点击后记录选中项并关闭弹窗
	 * @param listener
	 */
	public void setOnItemClickListener(final AdapterView.OnItemClickListener listener){
		// listView is always set here, because the constructor runs createWindow before any caller
		// can reach this method.
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 @Override
			 public void onItemClick(AdapterView<?> parent, View view,
			   int position, long id) {
				 
				// position indexes categories directly, which holds because the adapter is backed
				// by this same list.
				choosedCategoryId = categories.get(position).getId();
				CategoryFilterAdapter adapter = (CategoryFilterAdapter) listView.getAdapter();
				// setShaxuanID calls notifyDataSetChanged, so the check image moves to the new row
				// before the caller's listener runs.
				adapter.setShaxuanID(choosedCategoryId);
				
				//回调监听器
				listener.onItemClick(parent, view, position, id);
				
				//关闭pop window
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}
			 }
		 });
 }
	
	public void createWindow(){
		View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.old_wuxianji_popupwindow_shaixuan, null);
		listView = (ListView) popupWindow_view.findViewById(R.id.shaixuan_list);
		final LinearLayout containerLay = (LinearLayout) popupWindow_view.findViewById(R.id.container_lay);
		// The fourth argument makes the window focusable, and MATCH_PARENT in both directions
		// makes the inflated view, with its backdrop, cover the whole window.
		final PopupWindow popupWindow = new PopupWindow(popupWindow_view,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		ColorDrawable color = new ColorDrawable(Color.parseColor("#7d000000"));
		
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		
		popupWindow.setBackgroundDrawable(color);
		// Only touches that no child consumes, such as those on the backdrop around the list,
		// reach this listener. Returning false lets the event keep travelling.
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				return false;
			}
		});
		// The adapter gets the popup's own copy of the chosen id, and later taps update it through
		// setShaxuanID.
		CategoryFilterAdapter adapter = new CategoryFilterAdapter(popupWindow.getContentView().getContext(), categories, choosedCategoryId);
		listView.setAdapter(adapter);
		// The container slides in from 200dp to its resting place over 200 ms. It is started here
		// at construction, not each time the window is shown.
		TranslateAnimation animation = new TranslateAnimation(DensityUtil.dip2px(popupWindow.getContentView().getContext(), 200), 0, 0, 0);
		animation.setDuration(200);
		containerLay.startAnimation(animation);
		
		this.popupwindow = popupWindow;
	}
	
	
	public class CategoryFilterAdapter extends BaseAdapter {
		private List<Category> datalist;
		private Context mcontext;
		private String shaxuanID;

		public void setShaxuanID(String shaxuanID) {
			this.shaxuanID = shaxuanID;
			notifyDataSetChanged();
		}

		/**
		 * 
		 * @param context
		 * @param datalist
		 * @param choosedCategoryId
		 *            符合条件的ID
		 */
		public CategoryFilterAdapter(Context context, List<Category> datalist,
				String choosedCategoryId) {
			this.datalist = datalist;
			this.mcontext = context;
			this.shaxuanID = choosedCategoryId;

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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(mcontext).inflate(
						R.layout.old_wuxianji_listitem_shaixuan, null);
				holder.shaixuanName = (TextView) convertView
						.findViewById(R.id.text);
				holder.selectedImage = (ImageView) convertView
						.findViewById(R.id.selected_image);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			Category modle = datalist.get(position);
			holder.shaixuanName.setText(modle.getName());
			// A null id matches no row, so no row is checked.
			if (shaxuanID != null && shaxuanID.equals(modle.getId())) {
				holder.selectedImage
						.setBackgroundResource(R.drawable.old_yes);
			} else {
				// Rows are recycled, so the check image has to be cleared on every row that does
				// not match.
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
