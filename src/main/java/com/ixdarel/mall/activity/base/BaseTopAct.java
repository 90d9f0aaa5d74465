/*
 * Builds the same title-bar-plus-body screen as BaseLyAct, but fewer title widgets are cached and
 * the title text size is not adjusted. The left button closes the activity through finish().
 * Subclasses call super.onCreate, put their content into mBodyLayout and set the title through the
 * setTitle overloads.
 */
package com.ixdarel.mall.activity.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;

/**
 * 自有的Layout标题栏Activity；
 *
 */
public class BaseTopAct extends BaseFragmentActivity {

	protected RelativeLayout mTitleLy;
	protected TextView mTitleTv;
	protected ImageView mLeftBtn;
	protected Button mRightBtn;
	protected ImageButton mRightImageBtn;
	protected FrameLayout mBodyLayout;
	private ImageView mTitleShadow;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		setContentView( R.layout.base_ly_act );
		
		mTitleLy = (RelativeLayout) findViewById( R.id.base_layout_title );
		
		mTitleShadow = (ImageView) findViewById( R.id.title_shadow );
		// The widget lookups below depend on this inflation having attached the title views to
		// mTitleLy.
		LayoutInflater.from( this ).inflate( R.layout.base_title, mTitleLy, true );
		
		mTitleTv = (TextView) findViewById( R.id.middle_text );
		mLeftBtn = (ImageView) findViewById( R.id.left_btn );
		mRightBtn = (Button) findViewById( R.id.right_btn );
		mRightImageBtn = (ImageButton) findViewById( R.id.right_image_btn );
		
		mBodyLayout = (FrameLayout) findViewById( R.id.body );

		// Pressing the left button simply closes this activity, with no history check.
		mLeftBtn.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void showRefreshBtn(){
	}

	protected int getTitleId() {
		return R.id.base_layout_title;
	}

	protected int getBodyId() {
		return R.id.body;
	}

	protected void hideTitleLy() {
		mTitleLy.setVisibility( View.GONE );
		mTitleShadow.setVisibility( View.GONE );
	}
	
	protected boolean needEventBus() {
	   return false;
	}
	
	@Override
    protected void onDestroy() {
	   super.onDestroy();
	}
	
	/**
	 * A null view leaves the title bar as it is. Otherwise the standard title widgets are removed,
	 * so later setTitle calls change views that are no longer shown.
	 */
	protected void setTitle(View customLy) {
        if (null != customLy) {
            mTitleLy.removeAllViews();
            mTitleLy.addView(customLy);
        }
    }

	@Override
	public void setTitle(int resid) {
		mTitleTv.setText(resid);
	}

	/**
	 * Only this overload changes the text colour, setting it to white.
	 */
	protected void setTitle(String s){
		mTitleTv.setTextColor(Color.WHITE);
		mTitleTv.setText(s);
	}
	
}
