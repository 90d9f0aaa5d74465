/*
 * Bottom-anchored popup, half the screen tall, for choosing train-ticket filter conditions. A
 * ListView of filter categories sets which category the RecyclerView content adapter shows. Clicks
 * in the content adapter store that category's selection map in selectedList and the chosen
 * CustomVO in searchList, both indexed by category type. The constructor must call initView before
 * doBusiness, because doBusiness reads per-type lengths from the content adapter that initView
 * creates. The cancel, reset and confirm buttons forward to the host only when the context is a
 * TrainListActivity.
 */
package com.ixdarel.mall.views.trainticket;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.trainticket.TrainListActivity;
import com.ixdarel.mall.adapter.TrainTicketFilterContentAdapter;
import com.ixdarel.mall.adapter.TrainTicketFilterContentAdapter.CustomVO;
import com.ixdarel.mall.utils.Utils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 车票列表筛选弹窗
 */

public class TrainTicketListFilterPopupWin extends PopupWindow {
	
	/**
	 * Host activity, used for inflation, screen height and resources, and as the TrainListActivity
	 * target for button callbacks.
	 */
	private Activity context;
	
	private TextView mTvCancel, mTvReset, mTvConfirm;
	
	private ListView mLvFilter;
	
	private RecyclerView mRvContent;
	
	private FilterAdapter mFilterAdapter;
	
	/**
	 * Option lists for the six filter categories, handed to the content adapter as they are.
	 */
	private List<CustomVO> startTimeCustomList, arriveTimeCustomList, startStationCustomList, arriveStationCustomList, trainTypeCustomList, trainSeatTypeCustomList;
	
	private TrainTicketFilterContentAdapter mTrainTicketFilterContentAdapter;
	
	/**根据筛选条件保存已选中位置*/
	private List<Map<Integer, Boolean>> selectedList;
	
	/**
	 * Chosen option per category type, keyed 0 to 5, where a null value means nothing is chosen
	 * for that type; passed to submit on confirm.
	 */
	private Map<Integer, CustomVO> searchList;
	
	public interface SubmitListener {
		/**筛选条件*/
		public void submit(Map<Integer, CustomVO> searchList);
	}
	
	public interface CancelListener {
		public void cancel();
	}
	
	public interface ResetListener {
		public void reset();
	}

	private View contentView;

	
	/**
	 * selectedList and searchList stay null until doBusiness returns, so the content click
	 * listener set up in initView can only work once construction finishes.
	 */
	public TrainTicketListFilterPopupWin(Activity context, List<CustomVO> startTimeCustomList, List<CustomVO> arriveTimeCustomList, List<CustomVO> startStationCustomList, List<CustomVO> arriveStationCustomList, List<CustomVO> trainTypeCustomList, List<CustomVO> trainSeatTypeCustomList) {
		this.context = context;
		this.startTimeCustomList = startTimeCustomList;
		this.arriveTimeCustomList = arriveTimeCustomList;
		this.startStationCustomList = startStationCustomList;
		this.arriveStationCustomList = arriveStationCustomList;
		this.trainTypeCustomList = trainTypeCustomList;
		this.trainSeatTypeCustomList = trainSeatTypeCustomList;
		initView();
		doBusiness();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popupwin_train_filter, null);
		// Display height in pixels; the popup takes half of it, for example 1920 gives a height of
		// 960.
		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		mTvCancel = (TextView) contentView.findViewById(R.id.tv_train_popupwin_cancel);
		mTvReset = (TextView) contentView.findViewById(R.id.tv_train_popupwin_reset);
		mTvConfirm = (TextView) contentView.findViewById(R.id.tv_train_popupwin_confirm);
		mLvFilter = (ListView) contentView.findViewById(R.id.lv_train_popupwin_filter);
		mRvContent = (RecyclerView) contentView.findViewById(R.id.rv_train_popupwin_content);

		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(h / 2);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// With focusable set and a background drawable set below, a touch outside the window
		// dismisses the popup.
		this.setOutsideTouchable(true);
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x90000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.AnimationFilterDialog);
		// Applies the changed settings if the window is already showing.
		update();
		
		mRvContent.setLayoutManager(new LinearLayoutManager(context));
		mRvContent.addItemDecoration(new DividerItemDecoration(context, 1));
        mRvContent.setItemAnimator(new DefaultItemAnimator());
        // The content adapter starts on type 0 and holds all six lists; each item click reports
        // the position, the category type, that type's whole selection map and the chosen
        // CustomVO.
        mRvContent.setAdapter(mTrainTicketFilterContentAdapter = new TrainTicketFilterContentAdapter(context, 0, new TrainTicketFilterContentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int type, Map<Integer, Boolean> selected, CustomVO mCustomVO) {
            	// Storing the map per type lets a later category switch at the list click below
            	// restore this type's flags.
            	selectedList.set(type, selected);
            	mTrainTicketFilterContentAdapter.updateInnerSelect(position);
            	// put overwrites, so at most one condition is kept per type; a newer click
            	// replaces the older one.
            	searchList.put(type, mCustomVO);
            }
        }, startTimeCustomList, arriveTimeCustomList, startStationCustomList, arriveStationCustomList, trainTypeCustomList, trainSeatTypeCustomList));
        
        setListener();
	}
	
	private void doBusiness() {
		mFilterAdapter = new FilterAdapter();
		mLvFilter.setAdapter(mFilterAdapter);
		/*初始化已选位置*/
		selectedList = new LinkedList<>();
		// One count per category; for example lengths [3, 4] build {0:false, 1:false, 2:false} and
		// {0:false, 1:false, 2:false, 3:false}.
		List<Integer> lengths = mTrainTicketFilterContentAdapter.getLenthOfType();
		for (int i = 0; i < lengths.size(); i++) {
			Map<Integer, Boolean> selected = new HashMap<Integer, Boolean>();
			for (int j = 0; j < lengths.get(i); j++) {
				// Both branches store false, so no option starts selected.
				if (j == 0) {
					selected.put(j, false);
				} else {
					selected.put(j, false);
				}
			}
			selectedList.add(selected);
		}
		/*初始化搜索条件*/ 
		searchList = new HashMap<>();
		// Six slots, one per option list, each starting null.
		for (int i = 0; i < 6; i++) {
			searchList.put(i, null);
		}
	}
	
	/**
	 * 取消
	 */
	private void cancel() {
	}
	
	/**
	 * 重置
	 */
	private void reset() {
		// Clears the flags in place on the maps held by selectedList, relying on keys 0 to size-1
		// as built in doBusiness.
		for (int i = 0; i < selectedList.size(); i++) {
			for (int j = 0; j < selectedList.get(i).size(); j ++) {
				selectedList.get(i).put(j, false);
			}
		}
		// The loop bound is the number of types in selectedList, which clears searchList slot by
		// slot.
		for (int i = 0; i < selectedList.size(); i++) {
			searchList.put(i, null);
		}
		// Redraws the content so the cleared flags show; the category highlight in FilterAdapter
		// is left as it is.
		mTrainTicketFilterContentAdapter.notifyDataSetChanged();
	}
	
	private void setListener() {
		//设置弹出窗体消失监听
		this.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Utils.setBackgroundAlpha(context, 1f);
			}
		});
		
		mTvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the popup, then runs the local cancel, which has an empty body, and then
				// the host cancel.
				dismiss();
				cancel();
				if (context instanceof TrainListActivity) {
					((TrainListActivity) context).cancel();
				}
			}
		});
		
		mTvReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset leaves the popup open so the user can pick again.
				reset();
				if (context instanceof TrainListActivity) {
					((TrainListActivity) context).reset();
				}
			}
		});
		
		mTvConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same searchList instance is passed, so a later reset in this popup also
				// changes the map the host received.
				dismiss();
				if (context instanceof TrainListActivity) {
					((TrainListActivity) context).submit(searchList);
				}
			}
		});
		
		mLvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The category row position doubles as the type index into selectedList, so the
				// content switches to that category with its saved flags.
				mFilterAdapter.updateSelect(position);
				mTrainTicketFilterContentAdapter.updateSelect(position, selectedList.get(position));
			}
		});
	}

	/**
	 * Toggles the popup: it shows at the bottom with a dimmed background when hidden, and
	 * dismisses when already shown.
	 */
	public void showView(View parent) {
		if (!isShowing()) {
			Utils.setBackgroundAlpha(context, 0.5f);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		} else {
			dismiss();
		}
	}
	
	/**
	 * Category list backed by a string array, with exactly one row marked selected in a
	 * position-to-flag map.
	 */
	public class FilterAdapter extends BaseAdapter {

		private String[] startTimeContent;
		
		private Map<Integer, Boolean> selected;
		
		public FilterAdapter() {
			startTimeContent = context.getResources().getStringArray(R.array.train_ticket_filter_type);
			initSelectState();
		}
		
		/**
		 * Row 0 starts selected, matching the content adapter's starting type 0.
		 */
		public void initSelectState() {
			selected = new HashMap<Integer, Boolean>();
        	for (int i = 0; i < startTimeContent.length; i++) {
        		if (i == 0) {
        			selected.put(i, true);
        		} else {
        			selected.put(i, false);
        		}
        	}
        }
		
		public void updateSelect(int position) {
			// Runs over the map size, which equals the array length; a position outside that range
			// leaves every row unselected.
			for (int i = 0; i < selected.size(); i++) {
        		if (position == i) {
        			selected.put(i, true);
        		} else {
        			selected.put(i, false);
        		}
        	}
            notifyDataSetChanged();
        }
	 
		@Override
		public int getCount() {
			return startTimeContent.length;
		}

		@Override
		public Object getItem(int position) {
			return startTimeContent[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Returns the first selected index, or -1 if no row is selected.
		 */
		public int getSelectedPosition() {
			int position = -1;
			for (int i = 0; i < selected.size(); i++) {
				if (selected.get(i)) {
					position = i;
					break;
				}
			}
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (null == convertView) {
				// A new row is inflated only when there is no view to recycle; recycled rows reuse
				// the holder stored in the tag.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_train_filter, null);
				holder = new ViewHolder();
				holder.mTvFilter = (TextView) convertView.findViewById(R.id.tv_train_filter);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.mTvFilter.setText(startTimeContent[position]);
			
			// The selected row gets the highlighted shape and the other rows get the grey one.
			if (selected.get(position)) {
				holder.mTvFilter.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_train_ticket_filter_type));
			} else {
				holder.mTvFilter.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_train_button_backg_grey));
			}
			return convertView;
		}
		
		class ViewHolder {
			TextView mTvFilter;
		}
	}
}
