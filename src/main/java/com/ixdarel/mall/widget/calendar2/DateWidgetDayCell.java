/*
 * Draws one day of a booking calendar as a custom View and reports taps on it. setData must run
 * before drawing. It stores the year, zero-based month and day, and matches the day against the
 * plan entries to fill the price fields and the active flag. onDraw then paints the background,
 * the day number and, for active days with price display on, the adult price, all with one shared
 * Paint that each draw method reconfigures. Touch and key events drive the pressed state and call
 * the OnItemClickListener.
 */
package com.ixdarel.mall.widget.calendar2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.ixdarel.mall.R;
import com.ixdarel.mall.domain.ProductPlanDatas;
import com.ixdarel.mall.utils.LogUtil;

import java.util.Calendar;
import java.util.List;

/**
 * This class represents an individual cell (or day) in the calendar. Each cell
 * knows about it's own state and what it should look like.
 */
@SuppressLint("ClickableViewAccessibility")
public class DateWidgetDayCell extends View {
	/**
	 * Callback that doItemClick fires with the tapped cell, from which the listener can read the
	 * date and prices.
	 */
	public interface OnItemClickListener {
		public void OnClick(DateWidgetDayCell item);
	}

	private static final String TAG = DateWidgetDayCell.class.getSimpleName();

	/**
	 * Shared by every cell as the fade-in length in milliseconds; it is not final, so changing it
	 * affects all later animations.
	 */
	public static int ANIM_ALPHA_DURATION = 100;

	private int iDateDay = 0;
	/**
	 * Zero-based like Calendar.MONTH; resetPlanDate and isActivityDay add or subtract one to match
	 * the one-based plan date strings.
	 */
	private int iDateMonth = 0;
	private int iDateYear = 0;
	/**
	 * Number and price text are drawn only when iDateMonth equals this value, so days spilling
	 * over from neighbouring months show just their background.
	 */
	private int mCurrentMonth;//临时变量 记录当前月(yyyy-MM中的MM)

	private int mAdultPrice;// 成人价格

	private int mChildPrice;// 儿童价格

	private int mRoomplusPrice;// 房差

	private int mPrice; // 套餐的活动价格

	/**
	 * Set in isActiveMonth; after a scan over several entries with no match it holds the last
	 * entry's date rather than this cell's.
	 */
	private String mPlanDate; // 有活动的出游日期 格式yyyy-MM-dd

	private boolean bSelected = false; // 被选中的状态

	private boolean bIsActiveMonth = false;// 是否激活状态值

	private boolean bToday = false; // 是今天的状态值

	/**
	 * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; isViewFocused uses it to paint a
	 * pressed active cell as highlighted.
	 */
	private boolean bTouchedDown = false;

	/**
	 * One Paint reused by all draw methods, so each one resets the attributes it relies on before
	 * drawing.
	 */
	private Paint pt = new Paint();
	private RectF rect = new RectF();
	private String sDate = "";// 计算出来 并且保存 避免反复计算

	private OnItemClickListener itemClickListener = null;

	private boolean isAdultPriceDisPlay;

	public DateWidgetDayCell(Context context, int width, int height) {
		super(context);
		// Focusable so the cell can receive onKeyDown and report isFocused for the highlighted
		// look.
		setFocusable(true);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		setLayoutParams(params);
	}

    private void drawAdultPrice(Canvas canvas,boolean focusedDayView) {
        pt.setTypeface(null);
        pt.setAntiAlias(true);
        pt.setShader(null);
        pt.setFakeBoldText(false);
        pt.setColor(getResources().getColor(R.color.price_orange));
        pt.setUnderlineText(false);

        if (focusedDayView || bSelected) {// 选中状态
            pt.setColor(getResources().getColor(R.color.white));
        }

        String price = getContext().getResources().getString(R.string.price_yuan, mAdultPrice);
        // Text size follows the formatted string length: up to four characters use calendar_price,
        // five or more use calendar_price_small, so the two checks cover every length.
        if (price.length()<5){
            pt.setTextSize(getResources().getDimensionPixelSize(R.dimen.calendar_price));
        }

        if (price.length() > 4) {
            pt.setTextSize(getResources().getDimensionPixelSize(R.dimen.calendar_price_small));
        }

        int width = (int) rect.left + ((int) rect.width() >> 1)
                - ((int) pt.measureText(price) >> 1);

        // The baseline centres the text in the lower half, using the text height at the size just
        // chosen; with a view height of 100 and a text height of 20 this gives 50 - 15 - bottom +
        // 50 = 85 - bottom.
        int height = (int) ((getHeight() / 2)
                - ((getHeight() / 2) - getTextHeight()) / 2
                - pt.getFontMetrics().bottom + (getHeight() / 2));

        if (iDateMonth == this.mCurrentMonth) {// 带箭头显示的那个月份

            canvas.drawText(price, width, height, pt);
        }
    }

	
	// 获取文字件的高度
	private int getTextHeight() {
		// Uses whatever text size pt has at that moment, so callers set the size first.
		return (int) (pt.descent() - pt.ascent());
	}

	// 绘制日期背景
	private void drawDayView(Canvas canvas, boolean focusedDayView) {
		// Pressed or selected cells get the blue fill; otherwise active days are white and the
		// rest light gray.
		if (focusedDayView || bSelected) {//自定几几 '选择'
			pt.setColor(getResources().getColor(R.color.calendar_blue));
			canvas.drawRect(rect, pt);
		} else {// 绘制背景
			if (bIsActiveMonth) {
				pt.setColor(getResources().getColor(R.color.white));
				canvas.drawRect(rect, pt);
			} else {
				pt.setColor(getResources().getColor(R.color.gray_white));
				canvas.drawRect(rect, pt);
			}
		}
	}

	/**
	 * Runs only for the displayed month; other cells stay inactive with their price fields
	 * untouched. With more than one entry it copies each entry's prices in turn and stops at the
	 * one whose date equals this cell's formatted date (only when flag is set), so without a match
	 * the fields hold the last entry's values and the cell is inactive. A single entry instead
	 * makes the cell active from that entry's date onward via isActivityDay. The list must hold at
	 * least one entry here, since get(0) is read when size is not above one.
	 */
	private boolean isActiveMonth(List<? extends ProductPlanDatas> planDatas, int month,boolean flag) {
		boolean state = false;
		if (iDateMonth == month) {
			mPlanDate = resetPlanDate();
			if (planDatas.size() > 1) {
				for (ProductPlanDatas planDatas2 : planDatas) {
					mAdultPrice = planDatas2.getAdultPrice();
					mChildPrice = planDatas2.getChildPrice();
					mRoomplusPrice = planDatas2.getRoomPlus();
					mPlanDate = planDatas2.getPlanDate();
					if (flag&& resetPlanDate().equals(planDatas2.getPlanDate())) {
						mPrice = planDatas2.getPrice();// 活动价格
						state = true;
						break;
					}
				}
			} else {
				ProductPlanDatas planDatas2 = planDatas.get(0);
				mAdultPrice = planDatas2.getAdultPrice();
				mChildPrice = planDatas2.getChildPrice();
				mRoomplusPrice = planDatas2.getRoomPlus();
				mPrice = planDatas2.getPrice();// 活动价格
				state = isActivityDay(planDatas2,flag);
			}
		}
		return state;
	}
	/**
	 * Returns true when flag is set and the cell date is on or after the entry's yyyy-MM-dd date,
	 * compared by year, then month, then day; the parsed month is reduced by one to match the
	 * zero-based iDateMonth. For a plan date with month 03 and day 15, a cell in the same year
	 * with iDateMonth 2 is active from day 15, and every later month is active.
	 */
	private boolean isActivityDay(ProductPlanDatas planDatas,boolean flag){
		boolean state = false;
		if(flag){
			if(iDateYear>Integer.parseInt(planDatas.getPlanDate().split("-")[0])){
				return!state;
			}
			if(iDateYear<Integer.parseInt(planDatas.getPlanDate().split("-")[0])){
				return state;
			}
			if(iDateMonth > Integer.parseInt(planDatas.getPlanDate().split("-")[1])-1){
				return!state;
			}
			if(iDateMonth == Integer.parseInt(planDatas.getPlanDate().split("-")[1])-1
					&& iDateDay >=Integer.parseInt(planDatas.getPlanDate().split("-")[2])){
				return!state;
			}
			return state;
		}
		return state;
	}



	/**
	 * Builds this cell's date as yyyy-MM-dd with a two-digit month and day, so it can be compared
	 * as text with getPlanDate; iDateMonth 0 and iDateDay 5 give -01-05 after the year.
	 */
	private String resetPlanDate(){
		String theMonth = null;
		String theDay = null;
		if(iDateMonth+1<10){
			theMonth = "0"+(iDateMonth+1);
		}else{
			theMonth = (iDateMonth+1)+"";
		}
		if(iDateDay<10){
			theDay="0"+iDateDay;
		}else{
			theDay = iDateDay+"";
		}
		return iDateYear+"-"+theMonth+"-"+theDay;
	}

	/**
	 * Draws a reminder triangle in the top-right corner
	 */

	public void createReminder(Canvas canvas, int color) {
		// The triangle's two legs run a quarter of the cell width along the top and right edges;
		// the style set here stays on the shared Paint for later draws.
		pt.setStyle(Paint.Style.FILL_AND_STROKE);

		pt.setColor(color);
		Path p = new Path();
		p.moveTo(rect.right - rect.width() / 4, rect.top);
		p.lineTo(rect.right, rect.top);
		p.lineTo(rect.right, rect.top + rect.width() / 4);
		p.lineTo(rect.right - rect.width() / 4, rect.top);
		p.close();

		canvas.drawPath(p, pt);
	}



	/**
	 * A cell looks highlighted when it holds focus, or while a finger is down on a day of the
	 * active month.
	 */
	public boolean isViewFocused() {
		LogUtil.d(TAG,"isViewFocused()======"+isFocused()+"  "+bTouchedDown+"  "+bIsActiveMonth);
		if (isFocused()) {
			return true;
		} else if (bTouchedDown && bIsActiveMonth) {
			return true;
		}
		return false;
	}

	public void drawDayNumber(Canvas canvas, boolean focusedDayView) { //功能：绘制日期数字
		pt.setTypeface(null);
		pt.setAntiAlias(true);
		pt.setShader(null);
		pt.setFakeBoldText(false);
		pt.setTextSize(getResources().getDimensionPixelSize(R.dimen.calendar_number_size));
		pt.setColor(getResources().getColor(R.color.calendar_black));
		pt.setUnderlineText(false);
		LogUtil.d(TAG, "drawDayNumber===bIsActiveMonth:"+bIsActiveMonth+
				"   isViewFocused:"+focusedDayView+"  bSelected:"+bSelected);
		if (!bIsActiveMonth) {
			pt.setColor(getResources().getColor(R.color.calendar_gray));
		}
		if (focusedDayView || bSelected) {//选中
			pt.setColor(getResources().getColor(R.color.white));
		}
		// Centres the number horizontally by starting at half the cell width minus half the
		// measured text width.
		int width = (int) rect.left + ((int) rect.width() >> 1)
				- ((int) pt.measureText(sDate) >> 1);
		int height = 0;
		// With a price below it, the number's baseline sits near the middle of the top half;
		// otherwise the number is centred in the full height, measured at the number's own text
		// size.
		if (bIsActiveMonth && isAdultPriceDisPlay) {
			height = (int) (((getHeight() / 2) - ((getHeight() / 2) - getTextHeight()) / 2 - pt.getFontMetrics().bottom / 2));
		}else {
			height = (int) (((getHeight()) - ((getHeight()) - getTextHeight()) / 2 - pt.getFontMetrics().bottom));
		}
		if (iDateMonth == this.mCurrentMonth) {
			canvas.drawText(sDate, width, height, pt);
		}
	}

	// 重写视图界面
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		// The rect is reset on every draw so the helpers always use the current view size.
		rect.set(0, 0, getWidth(), getHeight());

		// Computed once so the background, number and price agree on the highlighted state.
		boolean focusedDayView = isViewFocused();

		drawDayView(canvas, focusedDayView);
		drawDayNumber(canvas, focusedDayView);
		if(bIsActiveMonth && isAdultPriceDisPlay){
		    drawAdultPrice(canvas,focusedDayView);
        }

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void doItemClick() {
		if (itemClickListener != null) {
			itemClickListener.OnClick(DateWidgetDayCell.this);
		}

	}

	/**
	 * Fades the given view in from half opacity.
	 */
	public static void startAlphaAnimIn(View view) {
		AlphaAnimation anim = new AlphaAnimation(0.5f, 1);
		anim.setDuration(ANIM_ALPHA_DURATION);
		anim.startNow();
		view.startAnimation(anim);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key fires the click listener, whatever the month state, and the event still goes on
		// to View's default handling.
		doItemClick();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Returning true on down keeps the rest of the gesture coming to this view; only
		// active-month cells show the pressed redraw and fade, and only they fire the click on
		// release.
		switch (e.getAction()) { // 判断按键的动作
		case MotionEvent.ACTION_DOWN: // 按下时的动作
			bTouchedDown = true;
			if (bIsActiveMonth) {
				invalidate(); // 使该区域无效，然后重画该区域
				startAlphaAnimIn(this);
			}
			return true;

		case MotionEvent.ACTION_UP:
			bTouchedDown = false;
			invalidate(); // 当手离开屏幕时方框消失
			if (bIsActiveMonth) {
				doItemClick();
			}
			return true;

		case MotionEvent.ACTION_CANCEL:
			bTouchedDown = false;
			invalidate();
			return true;
		}

		return false;
	}

    public void setData(int year, int month, int day, Boolean istoday, int currentMonth, List<ProductPlanDatas> planDataslist, boolean flag) {
        // Convenience form with price display turned off.
        setData(year,month,day,istoday,currentMonth,planDataslist,flag,false);
    }

	public void setData(int year, int month, int day, Boolean istoday, int currentMonth, List<? extends ProductPlanDatas> outPlanDataslist, boolean flag, boolean isAdultPriceDisPlay) {

		// 日期赋值
		this.iDateYear = year;
		this.iDateMonth = month;
		this.iDateDay = day;
		this.mCurrentMonth = currentMonth;

		this.sDate = Integer.toString(iDateDay);

		// 判断是否是当前月
		this.bIsActiveMonth = isActiveMonth(outPlanDataslist, currentMonth, flag);
		// 判断是否是今天
		if (istoday) {
			this.bToday = true;
		} else {
			this.bToday = false;
		}
        this.isAdultPriceDisPlay = isAdultPriceDisPlay;
	}

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void setSelected(boolean selected) {
		// Redraws only when the flag changes; View's own selected state is not updated, because
		// drawing reads bSelected.
		if (bSelected != selected) {
			this.bSelected = selected;

			invalidate();
		}
	}

	public int getAdultPrice() {
		return mAdultPrice;
	}

	public int getChildPrice() {
		return mChildPrice;
	}

	public Calendar getDate() {
		Calendar cal = Calendar.getInstance();
		// clear() drops the time of day that getInstance would carry, leaving only the set date
		// fields.
		cal.clear();
		cal.set(Calendar.YEAR, iDateYear);
		cal.set(Calendar.MONTH, iDateMonth);
		cal.set(Calendar.DATE, iDateDay);
		return cal;
	}

	public String getPlanDate() {
		return mPlanDate;
	}

	public int getPrice() {
		return mPrice;
	}

	public int getRoomplusPrice() {
		return mRoomplusPrice;
	}

	public boolean isActiveMonth() {
		return bIsActiveMonth;
	}

}
