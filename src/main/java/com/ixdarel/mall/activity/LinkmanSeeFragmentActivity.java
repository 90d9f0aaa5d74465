/*
 * Shows one contact's name, mobile number and ID card number read-only. The contact arrives from
 * the list screen as the serializable extra "lk", and the back view closes the screen.
 */
package com.ixdarel.mall.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.data.usercenter.Linkman;

/**
 * 查看联系人
 * 
 *
 */

public class LinkmanSeeFragmentActivity extends FragmentActivity
		implements View.OnClickListener {

	private TextView et_username, et_mobiel, et_shenfen,tv_back,text_title;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_linkmansee);
		findViews();
		initViews();
	}
	
	private void findViews(){
		et_username =(TextView) findViewById(R.id.et_username);
		et_mobiel =(TextView) findViewById(R.id.et_mobiel);
		et_shenfen =(TextView) findViewById(R.id.et_shenfen);
		tv_back =(TextView) findViewById(R.id.tv_back);
		text_title =(TextView) findViewById(R.id.text_title);
	}
	
	private void initViews(){
		// The extra key "lk" must match the one used by LinkmanManagerFragmentActivity; the three
		// setText calls below dereference lk, so the extra has to be present.
		Linkman lk = (Linkman) this.getIntent().getSerializableExtra("lk");
		et_username.setText(lk.getUSERNAME());
		et_mobiel.setText(lk.getMOBILE());
		et_shenfen.setText(lk.getID_CARD());
		text_title.setText("联系人详情");
		tv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_back:
			this.finish();
			break;
		}
	}
}
