/*
 * A TextView that shows the selected string followed by a down triangle. When clicked, it drops a
 * white list of all items below itself at its own width. attachDataSource turns any list into
 * strings with String.valueOf and sets the selection without calling the listener. Picking a row
 * updates mSelectedIndex and the text, dismisses the popup and then calls the listener. The
 * ListView and PopupWindow are created once in the constructor and reused.
 */
package com.ixdarel.mall.views.uview.nicespinner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框: 显示选中项文字, 点击后在下方弹出列表, 选中后回调 OnItemSelectedListener(parent 为弹出的列表).
 */
public class NiceSpinner extends TextView {

	/**
	 * The same list object is handed to each new adapter, so it is cleared and refilled, never
	 * replaced.
	 */
	private List<String> mItems = new ArrayList<String>();
	private int mSelectedIndex;
	private ListView mListView;
	private PopupWindow mPopup;
	private AdapterView.OnItemSelectedListener mListener;

	public NiceSpinner(Context context) {
		// Both constructors share the setup in the two-argument one.
		this(context, null);
	}

	public NiceSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		setSingleLine(true);
		setClickable(true);
		mListView = new ListView(context);
		mListView.setBackgroundColor(Color.WHITE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSelectedIndex = position;
				// Uses the same " ▼" suffix as attachDataSource, so both paths show the same
				// format.
				setText(mItems.get(position) + " ▼");
				mPopup.dismiss();
				if (mListener != null) {
					mListener.onItemSelected(parent, view, position, id);
				}
			}
		});
		mPopup = new PopupWindow(context);
		mPopup.setContentView(mListView);
		// A focusable popup takes touches and the back key. Outside touch together with a
		// background drawable lets a tap outside dismiss it.
		mPopup.setFocusable(true);
		mPopup.setOutsideTouchable(true);
		mPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores the click when there are no items or when the popup is already showing.
				if (!mItems.isEmpty() && !mPopup.isShowing()) {
					mPopup.setWidth(getWidth());
					mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
					mPopup.showAsDropDown(NiceSpinner.this);
				}
			}
		});
	}

	public <T> void attachDataSource(List<T> dataset) {
		attachDataSource(dataset, 0);
	}

	/** 换数据并选中 selectedIndex(越界时选第一项), 不回调监听 */
	public <T> void attachDataSource(List<T> dataset, int selectedIndex) {
		mItems.clear();
		for (T item : dataset) {
			mItems.add(String.valueOf(item));
		}
		mListView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, mItems));
		// An out-of-range index falls back to 0: index 5 on a 3-item list selects the first item.
		// An empty list leaves index 0 and empty text.
		mSelectedIndex = selectedIndex >= 0 && selectedIndex < mItems.size() ? selectedIndex : 0;
		// 文字后的小三角表示可下拉
		setText(mItems.isEmpty() ? "" : mItems.get(mSelectedIndex) + " ▼");
	}

	public int getSelectedIndex() {
		return mSelectedIndex;
	}

	/** 弹出的列表, 即回调里的 parent */
	public ListView getmListView() {
		return mListView;
	}

	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Dismissing here keeps the popup from staying up after the view leaves its window.
		mPopup.dismiss();
		super.onDetachedFromWindow();
	}
}
