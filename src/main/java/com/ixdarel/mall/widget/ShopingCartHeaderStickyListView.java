/*
 * A sticky-header list for the shopping cart that catches finger releases on the pinned group
 * header. A release inside the header's check view calls the adapter's HeadChecked for the current
 * group. A release elsewhere in the header band goes to the HeadClickListner. Other touches pass
 * to the parent list.
 */
package com.ixdarel.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.ixdarel.mall.R;
import com.ixdarel.mall.adapters.ShopingCartExpandbleListAdapter;

public class ShopingCartHeaderStickyListView extends PublicHeaderStickyListView {
	private HeadClickListner listener;
	public void setHeadClickListner(HeadClickListner listener){
		this.listener = listener;
	}
	  public interface HeadClickListner{
		  public void onClick(int index);
	  }

    public ShopingCartHeaderStickyListView(Context context) {
        super(context);
    }

    public ShopingCartHeaderStickyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopingCartHeaderStickyListView(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected ShopingCartExpandbleListAdapter mAdapter;
    
    
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast means only a ShopingCartExpandbleListAdapter may be set; any other adapter
        // throws ClassCastException.
        mAdapter=(ShopingCartExpandbleListAdapter) adapter;
    }
    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        mAdapter=(ShopingCartExpandbleListAdapter) adapter;
    }
    
    /**
     * Bounds of the header's check view, read again on each touch event because the sticky header
     * moves.
     */
    private float CHECK_TOP;
    private float CHECK_LEFT;
    private float CHECK_RGHT;
    private float CHECK_BUTTON;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Header handling needs a pinned header that carries a tag and an adapter with at least
    	// one group.
    	if(getmHeaderView() != null && getmHeaderView().getTag() != null && mAdapter.getGroupCount() != 0){
    		final View v=((LinearLayout)getmHeaderView()).findViewById(R.id.check);
    		// The check view's bounds are relative to the header, so the header's top is added
    		// before comparing with y; e.g. header top -20 and check 10..50 accept y between -10
    		// and 30.
    		int Mtop =  getmHeaderView().getTop();
    		CHECK_TOP = v.getTop();
    		CHECK_LEFT = v.getLeft();
    		CHECK_RGHT = v.getRight();
    		CHECK_BUTTON = v.getBottom();
			if (event.getAction()==MotionEvent.ACTION_UP) {
				// x is compared with the check view's own left and right with no header offset
				// added.
				if(CHECK_LEFT < event.getX() && event.getX() <CHECK_RGHT && event.getY() < (CHECK_BUTTON + Mtop) && event.getY() > (CHECK_TOP + Mtop)){
					this.mAdapter.HeadChecked(getNowerheaderPosiotion());//实现效果，不使用回调
					return true;
				}else if(event.getY() < getmHeaderView().getTop() + mHeaderViewHeight){
					if(listener != null && mAdapter.getGroupCount() != 0){
						listener.onClick(getNowerheaderPosiotion());
					}
					return true;
				}
			}
    		// Down and move events, and releases outside the header, keep the normal list
    		// behaviour.
    		return super.onTouchEvent(event);
    	}else{
    		return super.onTouchEvent(event);
    	}
    }
}
