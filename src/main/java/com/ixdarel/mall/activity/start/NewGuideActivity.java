/*
 * Runs a first-launch guide: pages live in a MyScrollLayout, and a row of dot ImageViews follows
 * the visible page through OnViewChange. Touching the last page routes onward once. It goes to the
 * bind screen when BindETMManager holds no saved ETM, or to MainActivity otherwise. It also stores
 * user_guide_home as false so StartActivity skips the guide later.
 */
package com.ixdarel.mall.activity.start;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixdarel.mall.old.bindEtm.BindETMManager;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.MainActivity;
import com.ixdarel.mall.activity.base.BaseActivity;
import com.ixdarel.mall.widget.MyScrollLayout;
import com.ixdarel.wujixian.activity.WuxianjiBindETMActivity;

public class NewGuideActivity extends BaseActivity implements MyScrollLayout.OnViewChangeListener, View.OnTouchListener {
	private MyScrollLayout scrollLayout;
	private ImageView[] dots;
	/**
	 * Number of guide pages, which is also the number of dots read from the indicator row.
	 */
	private int count;
	private int currentIndex;
	private SharedPreferences mSettingsUser = null;
	/**
	 * Set on the first touch of the last page so later events of the same gesture do not start a
	 * second activity.
	 */
	private boolean finished = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_guide_view);
		scrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout);
		scrollLayout.SetOnViewChangeListener(this);
		count = scrollLayout.getChildCount();
		// The layout needs at least one page: with none, getChildAt(-1) gives null and the next
		// line fails.
		View finish = scrollLayout.getChildAt(count - 1);
		finish.setOnTouchListener(this);
		initDots();
		mSettingsUser = getApplicationContext().getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
	}

	/**
	 * The indicator layout must hold at least count ImageView children in page order; the disabled
	 * dot marks the current page, starting at page 0.
	 */
	private void initDots() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.llayout);

		dots = new ImageView[count];
		for (int i = 0; i < count; i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);
		}

		currentIndex = 0;
		dots[currentIndex].setEnabled(false);
	}

	@Override
	public void OnViewChange(int view) {
		setCurrentDot(view);
	}

	/**
	 * Moves the disabled state from the old dot to the new one, ignoring out-of-range or unchanged
	 * positions. Example: with currentIndex 0, position 2 disables dot 2, re-enables dot 0 and
	 * sets currentIndex to 2.
	 */
	private void setCurrentDot(int position) {
		if (position < 0 || position > count - 1 || currentIndex == position) {
			return;
		}

		dots[position].setEnabled(false);
		dots[currentIndex].setEnabled(true);

		currentIndex = position;
	}

	/**
	 * Returns true for every event so the last page consumes the whole gesture.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (finished == false) {
			finished = true;
			if (BindETMManager.getInstance(getApplication()).getSavedETM() == null) {
				Intent in = new Intent();
				// NO_HISTORY keeps the bind screen off the back stack once the user leaves it.
				in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				in.setClass(this, WuxianjiBindETMActivity.class);
				startActivity(in);
				overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
			}else{
				startActivity(new Intent(NewGuideActivity.this, MainActivity.class));
			}
			SharedPreferences.Editor localEditor = mSettingsUser.edit();
			localEditor.putBoolean("user_guide_home", false);
			// commit writes synchronously, so the flag is stored before this activity finishes.
			localEditor.commit();
			finish();
		}
		return true;
	}
	
}
