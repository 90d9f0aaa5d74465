/*
 * Builds a full-screen popup listing product categories, with a checkmark on the selected one. The
 * constructor stores the list and initial category id, then createWindow inflates the view, wires
 * the dimmed background, dismiss-on-touch and adapter, and starts the slide-in animation.
 * setOnItemClickListener wraps the caller's listener: a tap records the new id, refreshes the
 * checkmarks, notifies the caller and closes the window. The popup and its adapter share the same
 * category list, so list positions line up with adapter rows.
 */
package com.ixdarel.mall.jd.ui;

import android.content.Context;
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

public class ProductFilterPopWindow {

	private Context mContext;//上下文
	private List<Category> categories;
	private PopupWindow popupwindow;//弹出窗口
	private ListView listView;
	/**
	 * Id of the currently selected category; null means no row shows a checkmark.
	 */
	private String shaixuanID;  /** 选中的分类编号 **/


	/**
	 * createWindow runs here, so listView and the popup already exist when setOnItemClickListener
	 * is called.
	 */
	public ProductFilterPopWindow(Context context, List<Category> categories, String choosedCategoryId){
		this.mContext = context;
		this.categories = categories;
		this.shaixuanID = choosedCategoryId;
		createWindow();
	}


	/**获取弹出窗口的列表**/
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
	 * Replaces any earlier listener on the list; the adapter must still be the
	 * CategoryFilterAdapter set in createWindow, or the cast below fails.
	 */
	public void setOnItemClickListener(final AdapterView.OnItemClickListener listener){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Looks up the tapped row in the shared list; for example, tapping row 2 selects
				// categories.get(2) and marks its id in the adapter before the caller sees the
				// click.
				shaixuanID = categories.get(position).getId();
				((CategoryFilterAdapter)listView.getAdapter()).setShaxuanID(shaixuanID);//更新选中项
				listener.onItemClick(parent, view, position, id);
				// Closes the popup only after the caller's listener has run.
				if(popupwindow!=null&&popupwindow.isShowing()){
					popupwindow.dismiss();//消失窗口
				}
			}
		});
	}

	/**创建弹出窗口**/
	public  void createWindow(){

		//加载布局
		View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.old_wuxianji_popupwindow_shaixuan, null);

		//绑定控件
		listView = (ListView)popupWindow_view.findViewById(R.id.shaixuan_list);
		LinearLayout containerLay = (LinearLayout)popupWindow_view.findViewById(R.id.container_lay);

		// Fills the screen and is focusable, so it takes input until dismissed.
		PopupWindow popupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
		ColorDrawable color = new ColorDrawable(0x7d000000);
		//设置窗口动画
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.setBackgroundDrawable(color);

		// 点击其他区域消失
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch that reaches the root view closes the window; returning false leaves
				// the event unconsumed.
				if (popupWindow!=null && popupWindow.isShowing() ) {
					popupWindow.dismiss();
				}
				return false;
			}
		});

		//创建适配器 列表适配器
		CategoryFilterAdapter adapter = new CategoryFilterAdapter(popupWindow.getContentView().getContext(), categories, shaixuanID);
		listView.setAdapter(adapter);//设置适配器。

		// Slides the container in from 200 dp to the right of its place, over 200 ms.
		int width  = DensityUtil.dip2px(popupWindow.getContentView().getContext(), 200);
		int height  = 0;
		TranslateAnimation ta = new TranslateAnimation(width, height, 0, 0);
		//设置时间
		ta.setDuration(200);
		//启动平移动画
		containerLay.startAnimation(ta);

		// The local window is stored last, after all of its setup is done.
		popupwindow = popupWindow;
	}


	/*****
	 * 商品分类筛选的适配器
	 * **/

	public class CategoryFilterAdapter extends BaseAdapter{

		/**
		 * Context used to inflate row views.
		 */
		private Context mcontext;
		private List<Category> datalist;
		private String shaxuanID;//选中的分类编号。

		public CategoryFilterAdapter(Context context, List<Category> datalist, String choosedCategoryId){

			this.datalist = datalist;
			this.mcontext = context;
			this.shaxuanID=choosedCategoryId;//选中的分类编号。
		}

		/**
		 * Setting a new id redraws every visible row, so the old checkmark clears and the new one
		 * appears.
		 */
		public void setShaxuanID(String shaxuanID) {
			this.shaxuanID = shaxuanID;
			notifyDataSetChanged();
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
			// The row id is simply its position in the list.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Holder holder = null;
			// Holder pattern: a new row inflates its layout once and caches both child views in
			// its tag, and a recycled row reuses them.
			if(convertView==null){
				holder = new Holder();
				convertView = LayoutInflater.from(mcontext).inflate(R.layout.old_wuxianji_listitem_shaixuan, null);
				holder.shaixuanName=(TextView)convertView.findViewById(R.id.text);
				holder.selectedImage=(ImageView)convertView.findViewById(R.id.selected_image);
				convertView.setTag(holder);
			}else{
				holder = (Holder)convertView.getTag();
			}

			Category modle = datalist.get(position);
			holder.shaixuanName.setText(modle.getName());
			// Marks every row whose id equals the selection, so duplicate ids would all be
			// checked; a null selection marks none.
			if(shaxuanID!=null&&shaxuanID.equals(modle.getId())){
				holder.selectedImage.setBackgroundResource(R.drawable.old_yes);
			}else{
				// Resetting to transparent clears a checkmark left on a recycled row.
				holder.selectedImage.setBackgroundColor(0x00000000);//透明
			}

			return convertView;
		}


		/**
		 * Cached child views of one row, stored as the row view's tag.
		 */
		class Holder{
			TextView shaixuanName;
			ImageView selectedImage;//被选中的图标。
		}
	}
}
