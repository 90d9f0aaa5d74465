/*
 * Lists the products of one third-level category. The CategoryThirdInfo is read from the
 * "CategoryThirdInfo" extra, or from saved state on recreation. Its name goes into the header, and
 * its category id is copied into a fresh CategorySetInfo that is given to CategoryProductFragment.
 * findWidget must run before initWidget, because initWidget uses the views it looks up.
 */
package com.ixdarel.mall.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.data.category.CategorySetInfo;
import com.ixdarel.mall.data.category.CategoryThirdInfo;
import com.ixdarel.mall.fragment.CategoryProductFragment;

public class CategoryProductActivity extends BaseFragmentActivity {
	private TextView categoryNameT;
	private Button goback;
	private CategoryThirdInfo cinfo;
	@Override
    public void onCreate(Bundle savedInstanceState) {
       
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_product);
        cinfo = (CategoryThirdInfo)getIntent().getSerializableExtra("CategoryThirdInfo");
        // The saved copy wins over the intent extra, so a recreated activity shows the same
        // category.
        if(savedInstanceState != null){
        	cinfo = (CategoryThirdInfo)savedInstanceState.getSerializable("CategoryThirdInfo");
        }
        findWidget();
        initWidget();
    }
	
	private void findWidget(){
		categoryNameT = (TextView)findViewById(R.id.category_name);
		goback = (Button)findViewById(R.id.goback_btn);
	}
	
	private void initWidget(){
		goback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
			}
		});
		// cinfo must not be null here. A missing extra with no saved state fails at this call.
		categoryNameT.setText(cinfo.getCategoryName());
		// Only the category id is copied. The other fields of the new CategorySetInfo keep their
		// defaults.
		CategorySetInfo setinfo = new CategorySetInfo();
		setinfo.setCategoryId(cinfo.getCategoryId());
		CategoryProductFragment fragment = CategoryProductFragment.newInstance(this, setinfo);
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The fragment goes into R.id.replace_fragment with commitAllowingStateLoss, so a commit
		// made after state was saved does not throw.
		ft.replace(R.id.replace_fragment, fragment);
		ft.commitAllowingStateLoss();
	}
	
	@Override
	public void onSaveInstanceState(Bundle bundle){
		super.onSaveInstanceState(bundle);
		// Written under the same key that onCreate reads, so the category survives recreation.
		bundle.putSerializable("CategoryThirdInfo", cinfo);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		// Back always closes this screen with the custom transition and reports the key as
		// handled. Other keys go to the superclass.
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
