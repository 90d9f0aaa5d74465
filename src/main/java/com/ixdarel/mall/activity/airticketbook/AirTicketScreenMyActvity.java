/*
 * Shows a filter panel for an air ticket list as a window pinned to the bottom of the screen at
 * three fifths of its height. Four tab buttons set clickButtonFlag, which decides both which
 * options intData loads into the list and which of four strings a tapped row's text is written to.
 * The inner adapter keeps one highlighted row per list, and two icons toggle flags independently
 * of the list. The first back press or touch that reaches the activity plays a slide-out animation
 * and finishes the activity when it ends.
 */
package com.ixdarel.mall.activity.airticketbook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.MyActivity;
import com.ixdarel.mall.R;
import com.ixdarel.mall.utils.StringUtil;
import com.ixdarel.mall.response.airflyticket.ScreenListAO;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述:机票列表筛选
 */
public class AirTicketScreenMyActvity extends MyActivity {

	/** 机票筛选listview */
	@ViewInject(R.id.air_ticket_screen)
	private ListView airTicketScreenListView;
	
	//起飞时间	离开时间	 舱位		客机类型
	@ViewInject(R.id.button_tv_group)
	private LinearLayout buttonTvGroup;
	
	@ViewInject(R.id.button_tv_1)
	private TextView buttonTv_1;
	
	@ViewInject(R.id.button_tv_2)
	private TextView buttonTv_2;
	
	@ViewInject(R.id.button_tv_3)
	private TextView buttonTv_3;
	
	@ViewInject(R.id.button_tv_4)
	private TextView buttonTv_4;

	/**
	 * Replaced by a new instance on every intData call, so a reference to it is only valid until
	 * the next tab click.
	 */
	private AirScreenListAdapter mAirScreenListAdapter;
	
	@ViewInject(R.id.select_hint_share)
	private ImageView selectHintShare;
	
	@ViewInject(R.id.select_see_direct_flight)
	private ImageView directFlightIcon;

	/** listview对应的筛选内容 */
	private List<ScreenListAO> mScreenListAOs;
	
	/**
	 * Holds the option text last tapped while tab "1" was active; it stays "" until a row is
	 * tapped and keeps its value when the tab changes.
	 */
	private String departureTimeStr = "";
	
	private String ArriveTimeStr = "";
	
	private String canbinStr = "";
	
	private String AirlineTypeStr = "";
	
	/**
	 * Guards closeAnimation so that only the first back press or touch starts it; later events do
	 * nothing while the animation runs.
	 */
	private boolean firstIn = true;
	
	private boolean directFlighFlag = false;
	
	/**
	 * Toggled by the select_see_direct_flight icon, while directFlighFlag is toggled by the
	 * select_hint_share icon.
	 */
	private boolean selectHintShareFlag = false;
	
	/**
	 * Takes "1" to "4" for the four tabs; it starts at "1", so the first intData call loads the
	 * time-of-day options.
	 */
	private String clickButtonFlag = "1";
	
	@Override
	public void initView() {
		setContentView(R.layout.air_ticket_list_screen_myactvity);
		ViewUtils.inject(this);
		WindowManager wm = (WindowManager) this.getContext().getSystemService(
				Context.WINDOW_SERVICE);
		int mHeight = wm.getDefaultDisplay().getHeight();
		// Integer math multiplies before dividing: on a 1920-pixel-tall display the window is 1920
		// * 3 / 5 = 1152 pixels high and full width.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, mHeight * 3 / 5);
		getWindow().setGravity(Gravity.BOTTOM);

	}

	@Override
	public void doBusiness(Context mContext) {
		intData();
		airTicketScreenListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int itemPosition, long itemID) {
				// Only one of these four checks matches, so a tap writes only the string for the
				// active tab; with tab "3" active, tapping row 1 stores "公务舱/头等" in canbinStr.
				if("1".equals(clickButtonFlag)) departureTimeStr = mScreenListAOs.get(itemPosition).getScreenContionValue();
				
				if("2".equals(clickButtonFlag)) ArriveTimeStr = mScreenListAOs.get(itemPosition).getScreenContionValue();
				
				if("3".equals(clickButtonFlag)) canbinStr = mScreenListAOs.get(itemPosition).getScreenContionValue();
				
				if("4".equals(clickButtonFlag)) AirlineTypeStr = mScreenListAOs.get(itemPosition).getScreenContionValue();
				
				// Order matters: updateSelect marks the row, then changValue makes value non-empty
				// so getView stops forcing row 0 highlighted, then the redraw shows the tapped
				// row.
				mAirScreenListAdapter.updateSelect(itemPosition);
				mAirScreenListAdapter.changValue();
				mAirScreenListAdapter.notifyDataSetChanged();
				
			}
		});
	}
	/**
	 * 按当前选中的按钮填充筛选条目并重建适配器
	 */
	private void intData() {
		mScreenListAOs = new ArrayList<ScreenListAO>();
		// Tabs "3" and "4" get two and three fixed options, while tabs "1" and "2" share the same
		// five time slots; any other flag leaves the list empty.
		if("3".equals(clickButtonFlag)){//舱位
			ScreenListAO mScreenListAO_1 = new ScreenListAO(); 
			mScreenListAO_1.setScreenContionValue("经济舱");
			mScreenListAOs.add(mScreenListAO_1);
			ScreenListAO mScreenListAO_2 = new ScreenListAO();
			mScreenListAO_2.setScreenContionValue("公务舱/头等");
			mScreenListAOs.add(mScreenListAO_2);
		}else if("4".equals(clickButtonFlag)){//航班类型
			ScreenListAO mScreenListAO_1 = new ScreenListAO();
			mScreenListAO_1.setScreenContionValue("大");
			mScreenListAOs.add(mScreenListAO_1);
			ScreenListAO mScreenListAO_2 = new ScreenListAO();
			mScreenListAO_2.setScreenContionValue("中");
			mScreenListAOs.add(mScreenListAO_2);
			ScreenListAO mScreenListAO_3 = new ScreenListAO();
			mScreenListAO_3.setScreenContionValue("小");
			mScreenListAOs.add(mScreenListAO_3);
		}else if("1".equals(clickButtonFlag) || "2".equals(clickButtonFlag)){
			ScreenListAO mScreenListAO_1 = new ScreenListAO();
			mScreenListAO_1.setScreenContionValue("不限");
			mScreenListAOs.add(mScreenListAO_1);
			ScreenListAO mScreenListAO_2 = new ScreenListAO();
			mScreenListAO_2.setScreenContionValue("上午（6：00-12：00）");
			mScreenListAOs.add(mScreenListAO_2);
			ScreenListAO mScreenListAO_3 = new ScreenListAO();
			mScreenListAO_3.setScreenContionValue("下午（12：00-18：00）");
			mScreenListAOs.add(mScreenListAO_3);
			ScreenListAO mScreenListAO_4 = new ScreenListAO();
			mScreenListAO_4.setScreenContionValue("晚上（18：00-00：00）");
			mScreenListAOs.add(mScreenListAO_4);
			ScreenListAO mScreenListAO_5 = new ScreenListAO();
			mScreenListAO_5.setScreenContionValue("凌晨（00：00-6：00）");
			mScreenListAOs.add(mScreenListAO_5);
		}
		
		// A fresh adapter with an empty value highlights row 0 again, so switching tabs does not
		// show a previously stored choice.
		mAirScreenListAdapter = new AirScreenListAdapter(this, mScreenListAOs, "");
		airTicketScreenListView.setAdapter(mAirScreenListAdapter);
	}
	
	
	@OnClick(R.id.select_see_direct_flight)
	private void OnClickDirectFlightIcon(View mView) {
		selectHintShareFlag = !selectHintShareFlag;
		if (selectHintShareFlag)
			directFlightIcon.setBackgroundResource(R.drawable.hotel_brand_area_screen_select);
		else
			directFlightIcon.setBackgroundResource(R.drawable.hotel_brand_area_screen_no_select);
	}
	
	@OnClick(R.id.button_tv_1)
	private void OnClickDepartureTime(View mView){
		clickButtonFlag = "1";
		changeButtonBG();
		// Clears the list held by the outgoing adapter before intData swaps in a new list and
		// adapter; the notify call then reaches the new adapter.
		mScreenListAOs.clear();
		intData();
		mAirScreenListAdapter.notifyDataSetChanged();
	}
	@OnClick(R.id.button_tv_2)
	private void OnClickArriveTime(View mView){
		clickButtonFlag = "2";
		changeButtonBG();
		mScreenListAOs.clear();
		intData();
		mAirScreenListAdapter.notifyDataSetChanged();
	}
	@OnClick(R.id.button_tv_3)
	private void OnClickCanbin(View mView){
		clickButtonFlag = "3";
		changeButtonBG();
		mScreenListAOs.clear();
		intData();
		mAirScreenListAdapter.notifyDataSetChanged();
	}
	@OnClick(R.id.button_tv_4)
	private void OnClickAirlineType(View mView){
		clickButtonFlag = "4";
		changeButtonBG();
		mScreenListAOs.clear();
		intData();
		mAirScreenListAdapter.notifyDataSetChanged();
	}

	@OnClick(R.id.select_hint_share)
	private void OnClickHintShare(View mView) {
		 directFlighFlag = !directFlighFlag;
		if (directFlighFlag)
			selectHintShare.setBackgroundResource(R.drawable.hotel_brand_area_screen_select);
		else
			selectHintShare.setBackgroundResource(R.drawable.hotel_brand_area_screen_no_select);
	}
	
	
	/** 筛选条目对应的适配器 */
	public class AirScreenListAdapter extends BaseAdapter {
		private Context mContext;

		private String value;

		private List<ScreenListAO> mScreenListAOs;

		/**
		 * Maps each row position to whether it is highlighted; initSelected and updateSelect put
		 * an entry for every position, so the lookup in getView never unboxes null.
		 */
		public HashMap<Integer, Boolean> selected;

		public AirScreenListAdapter(Context mContext,
				List<ScreenListAO> mScreenListAOs, String value) {
			this.mContext = mContext;
			this.value = value;
			this.mScreenListAOs = mScreenListAOs;
			initSelected();
		}

		@Override
		public int getCount() {
			return mScreenListAOs == null ? 0 : mScreenListAOs.size();
		}

		@Override
		public Object getItem(int position) {
			return mScreenListAOs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		
		/**
		 * 初始化选择项
		 * */
		@SuppressLint("UseSparseArrays")
		public void initSelected() {
			selected = new HashMap<Integer, Boolean>();
			for (int i = 0; i < mScreenListAOs.size(); i++) {
				selected.put(i, false);
			}
		}

		/**
		 * Any non-empty value that differs from every option's text turns off the override in
		 * getView; "changValue" matches none of the options loaded by intData.
		 */
		private void changValue() {
			value = "changValue";

		}

		/**
		 * 更新选择项
		 * */
		public void updateSelect(int position) {
			// Rewrites every entry so that exactly one position is true; a position outside the
			// list leaves all of them false.
			for (int i = 0; i < mScreenListAOs.size(); i++) {
				if (i == position)
					selected.put(i, true);
				else
					selected.put(i, false);
			}
		}
		
		

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows carry their ViewHolder in the tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_select_air_ticket_screen, null);
				holder.itemValue = (TextView) convertView
						.findViewById(R.id.item_value);
				holder.selectImage = (ImageView) convertView
						.findViewById(R.id.selecting_screen);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final ScreenListAO mScreenListAO = mScreenListAOs.get(position);
			/************* 用于显示选择布局 *************/

			if (StringUtil.isNullOrEmpty(value)) {
				updateSelect(0);
			} else if (value
					.equals(mScreenListAOs.get(position).getScreenContionValue())) {
				updateSelect(position);
			}

			if (selected.get(position)) {
				holder.itemValue.setTextColor(getResources().getColor(R.color.red));
				holder.selectImage.setVisibility(View.VISIBLE);
				holder.selectImage.setImageResource(R.drawable.icon_selecting);
			} else {
				holder.itemValue.setTextColor(getResources().getColor(R.color.normal_black));
				// INVISIBLE rather than GONE keeps the check icon's space reserved in unselected
				// rows.
				holder.selectImage.setVisibility(View.INVISIBLE);
			}
			holder.itemValue.setText(mScreenListAO.getScreenContionValue());

			return convertView;
		}

		public final class ViewHolder {
			public TextView itemValue;
			public ImageView selectImage;
		}

	};
	
	public void closeAnimation() {
		/* 关闭动画，在结束动画的时候销毁窗口 */
		Animation mAnimClose = AnimationUtils.loadAnimation(
				AirTicketScreenMyActvity.this, R.anim.anim_raise_bottom_out_fast);
		// Keeps the panel at the animation's final frame until finish, so it does not jump back
		// into place before the activity closes.
		mAnimClose.setFillAfter(true);
		mAnimClose.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// finish runs only after the animation ends; overridePendingTransition then sets
				// the enter and exit animations for the switch.
				AirTicketScreenMyActvity.this.finish();
				AirTicketScreenMyActvity.this.overridePendingTransition(R.anim.anim_raise_bottom_in_fast, R.anim.anim_raise_bottom_out_fast);
			}
		});
		airTicketScreenLL.setAnimation(mAnimClose);
		airTicketScreenLL.startAnimation(mAnimClose);
	}

	@ViewInject(R.id.air_ticket_screen_ll)
	private LinearLayout airTicketScreenLL;
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the back key closes the panel only through the
		// animation.
		if (firstIn)
			closeAnimation();
		firstIn = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (firstIn)
			closeAnimation();
		firstIn = false;
		// Returning true consumes touch events that no child view handled, and the first of them
		// starts the close.
		return true;
	}
	
	
	private void changeButtonBG(){
		// Resets the whole strip to gray, then paints only the active tab white.
		buttonTvGroup.setBackgroundColor(Color.parseColor("#f4f4f4"));
		if("1".equals(clickButtonFlag)) buttonTv_1.setBackgroundColor(getResources().getColor(R.color.white));
		else buttonTv_1.setBackgroundColor(Color.parseColor("#f4f4f4"));
		if("2".equals(clickButtonFlag)) buttonTv_2.setBackgroundColor(getResources().getColor(R.color.white));
		else buttonTv_2.setBackgroundColor(Color.parseColor("#f4f4f4"));
		if("3".equals(clickButtonFlag)) buttonTv_3.setBackgroundColor(getResources().getColor(R.color.white));
		else buttonTv_3.setBackgroundColor(Color.parseColor("#f4f4f4"));
		if("4".equals(clickButtonFlag)) buttonTv_4.setBackgroundColor(getResources().getColor(R.color.white));
		else buttonTv_4.setBackgroundColor(Color.parseColor("#f4f4f4"));
	}
}
