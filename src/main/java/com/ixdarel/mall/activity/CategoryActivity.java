/*
 * Shows a CategoryFragment for one CategoryMallInfo. The info arrives as the "mallinfo"
 * serializable extra, or comes from saved state on recreation. The title reads the info's name
 * followed by the "category" string. Both the on-screen back button and the hardware Back key
 * first ask fragment.backPressed(). The activity finishes only when that returns false, so the
 * fragment can handle its own inner navigation first.
 */
package com.ixdarel.mall.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.data.category.CategoryMallInfo;
import com.ixdarel.mall.fragment.CategoryFragment;

public class CategoryActivity extends BaseFragmentActivity {
	private TextView title;
	private LinearLayout replace;
	private CategoryMallInfo info;
	private CategoryFragment fragment;
	private Button goback;
	@Override
    public void onCreate(Bundle savedInstanceState) {
       
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        info = (CategoryMallInfo)getIntent().getSerializableExtra("mallinfo");
        // After a process restart or rotation, the copy saved in onSaveInstanceState takes the
        // place of the intent extra.
        if(savedInstanceState != null){
        	info = (CategoryMallInfo)savedInstanceState.getSerializable("mallinfo");
        }
        findWidget();
		initFragment();
    }
	
	private void initFragment() {
		fragment = CategoryFragment.newInstance(info,this);
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.replace, fragment);
		ft.commitAllowingStateLoss();
	}
	
	private void findWidget(){
		title = (TextView)findViewById(R.id.title);
		replace = (LinearLayout)findViewById(R.id.replace);
		goback = (Button)findViewById(R.id.goback_btn);
		// info must not be null here. Neither the extra nor the saved state is checked before
		// getName is called.
		title.setText(info.getName()+getResources().getString(R.string.category));
		goback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A true result from backPressed means the fragment has used the press, so the
				// activity stays open.
				if(!fragment.backPressed()){
					finish();
					overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
				}
			}
		});
	}
	
	@Override
	public void onSaveInstanceState(Bundle bundle){
		super.onSaveInstanceState(bundle);
		// Saves info under the same "mallinfo" key that onCreate reads back.
		bundle.putSerializable("mallinfo", info);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Same rule as the back button: the activity finishes only when the fragment does not
			// consume the press. The key is reported as handled in both cases.
			if(!fragment.backPressed()){
				finish();
				System.gc();
				overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
}
