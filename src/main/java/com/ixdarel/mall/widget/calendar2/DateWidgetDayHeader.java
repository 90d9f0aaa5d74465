/*
 * Draws one fixed-size weekday heading for the calendar grid: a light gray box filling the view
 * with the day name centred in bold dark gray. The name comes from DayStyle.getWeekDayName, so the
 * week day passed in must be a Calendar day constant from SUNDAY to SATURDAY.
 */
package com.ixdarel.mall.widget.calendar2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import com.ixdarel.mall.R;

public class DateWidgetDayHeader extends View {

		/**
		 * Index into the DayStyle names array; the constructor always replaces the -1.
		 */
		private int mWeekDay = -1;
		
		private Paint pt = new Paint();
		private RectF rect = new RectF();
		
		
		public DateWidgetDayHeader(Context context, int width, int height, int weekDay) {
			super(context);
			
			mWeekDay = weekDay;
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		    setLayoutParams(params);
		}
		
		// 绘制星期标题
		private void drawDayHeader(Canvas canvas){
			
			pt.setARGB(255, 228, 228, 228);
			canvas.drawRect(rect,  pt);

	        pt.setTypeface(null);
	        pt.setTextSize(getResources().getDimensionPixelSize(R.dimen.calendar_header_size));
	        pt.setAntiAlias(true);
	        pt.setFakeBoldText(true);
	       	pt.setColor(getResources().getColor(R.color.dark_gray));
	       	
	       	
	       	String dayHeading = DayStyle.getWeekDayName(mWeekDay, getContext());

			// Centred horizontally by half widths; the baseline places the text's
			// ascent-to-descent height in the vertical middle of the view.
			int width = (int)rect.left + ((int)rect.width() >> 1) - ((int)pt.measureText(dayHeading) >> 1);
			int height = (int)(getHeight() - ((getHeight() - getTextHeight()) / 2) - pt.getFontMetrics().bottom);

			canvas.drawText(dayHeading, width, height, pt);
	     }
		   
		// 获取文字件的高度  
		private int getTextHeight(){  
			return (int)(pt.descent() - pt.ascent());  
		}
		
		@Override 
		protected void onDraw(Canvas canvas){
			super.onDraw(canvas);
			//surface大小
			rect.set(0, 0, getWidth(), getHeight());
		     
			drawDayHeader(canvas);
		}
}
