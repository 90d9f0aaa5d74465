/*
 * Shows a "more" screen: a drag-enabled grid built from the HomeInfoDate list the caller passes as
 * the "list" extra, plus a back button that finishes the activity.
 */
package com.ixdarel.mall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.adapters.DragAdapter;
import com.ixdarel.mall.data.HomeInfoDate;
import com.ixdarel.mall.widget.DragGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeMoreFragmentActivity extends BaseFragmentActivity {

	private TextView tv_back, text_title;
	private List<HashMap<String, Object>> dataSourceList = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homedate);
		tv_back = (TextView) findViewById(R.id.tv_back);
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText("更多");
		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				HomeMoreFragmentActivity.this.finish();

			}
		});
		DragGridView mDragGridView = (DragGridView) findViewById(R.id.dragGridView);
		// Unchecked cast: the caller must put a Serializable List of HomeInfoDate under "list".
		// Without that extra the value is null and is handed to DragAdapter as is.
		List<HomeInfoDate> listhid = (List<HomeInfoDate>) getIntent().getSerializableExtra("list");
		DragAdapter mDragAdapter = new DragAdapter(this, listhid);
		mDragGridView.setAdapter(mDragAdapter);
	}
}
