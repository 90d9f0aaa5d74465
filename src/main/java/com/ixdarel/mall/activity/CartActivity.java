/*
 * Shows a CartFragment, created with the flag true and this activity, inside the R.id.replace
 * container of activity_cart. Back closes the screen with a custom exit animation. The layout has
 * to be set before the fragment transaction, because the transaction targets a view inside that
 * layout.
 */
package com.ixdarel.mall.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.data.category.CategoryMallInfo;
import com.ixdarel.mall.fragment.CartFragment;

public class CartActivity extends BaseFragmentActivity {
	private TextView title;
	private LinearLayout replace;
	private CategoryMallInfo info;
	private CartFragment fragment;
	@Override
    public void onCreate(Bundle savedInstanceState) {
       
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        findWidget();
		initFragment();
    }
	
	private void initFragment() {
		fragment = CartFragment.newInstance(true,this);
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.replace, fragment);
		// commitAllowingStateLoss commits even if the activity state has already been saved, so
		// the commit does not throw in that case. The cost is that the transaction can be lost on
		// a restore.
		ft.commitAllowingStateLoss();
	}
	
	private void findWidget(){
		replace = (LinearLayout)findViewById(R.id.replace);
	}
	
	@Override
	public void onSaveInstanceState(Bundle bundle){
		super.onSaveInstanceState(bundle);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		// Back is consumed: the method returns true, finishes the activity, and plays the
		// o_exit_tran and o_enter_tran animations. Every other key goes to the default handling.
		case KeyEvent.KEYCODE_BACK:
			finish();
			System.gc();
			overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
}
