/*
 * Swipe-menu list that gives every row's menu one red delete item. A tap on that item reaches
 * DelButtonClickListener as a plain row position.
 */
package com.ixdarel.mall.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import com.ixdarel.mall.mycolletion.uview.SwipeMenu;
import com.ixdarel.mall.mycolletion.uview.SwipeMenuCreator;
import com.ixdarel.mall.mycolletion.uview.SwipeMenuItem;
import com.ixdarel.mall.mycolletion.uview.SwipeMenuListView;

/**
 * 行可左滑删除的 ListView: 向左滑动某行时右侧弹出"删除"按钮, 点按钮回调行号.
 */
public class SwipeLayout extends SwipeMenuListView {

	public interface DelButtonClickListener {
		void clickHappend(int position);
	}

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		final Context ctx = context;
		// The delete button is 70 dp wide, e.g. 210 px at density 3.
		final int width = (int) (70 * context.getResources().getDisplayMetrics().density);
		setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem delete = new SwipeMenuItem(ctx);
				delete.setTitle("删除");
				delete.setTitleColor(Color.WHITE);
				delete.setBackground(new ColorDrawable(Color.parseColor("#ff4444")));
				delete.setWidth(width);
				menu.addMenuItem(delete);
			}
		});
	}

	public void setDelButtonClickListener(final DelButtonClickListener listener) {
		// Each menu holds only one item, so the item index is dropped. Passing null removes the
		// click listener.
		setOnMenuItemClickListener(listener == null ? null : new OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				listener.clickHappend(position);
			}
		});
	}
}
