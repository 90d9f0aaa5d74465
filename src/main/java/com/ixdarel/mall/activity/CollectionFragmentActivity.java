/*
 * Shows the products saved in the local database as a swipeable list. Tapping a row opens that
 * product's details, and the swipe-delete button removes the entry from both the database and the
 * list. The list lwpd is filled once in initView and shared by the adapter and the delete
 * callback. Each change to it must be followed by notifyDataSetChanged and ResetNoProductLay so
 * the list and the empty-state layout stay in step.
 */
package com.ixdarel.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.adapters.CollectionAdapter;
import com.ixdarel.mall.database.IxdarelDatabase;
import com.ixdarel.mall.widget.SwipeLayoutColl;
import com.ixdarel.mall.old.wujixian.activity.ProductDetailsFragmentActivity;
import com.ixdarel.wujixian.modle.WuxianjiProductDetails;

import java.util.ArrayList;
import java.util.List;

public class CollectionFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {
	private TextView tv_back, text_title;
	private SwipeLayoutColl collectList;
	private LinearLayout nocollectionLay;

	/**
	 * Backing data for the adapter. The adapter is built on this same list, so a removal here
	 * shows on screen after notifyDataSetChanged.
	 */
	List<WuxianjiProductDetails> lwpd = new ArrayList<WuxianjiProductDetails>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clollect);
		findViews();
		initView();
	}

	private void findViews() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		text_title = (TextView) findViewById(R.id.text_title);
		collectList = (SwipeLayoutColl) findViewById(R.id.collect_list);
		nocollectionLay = (LinearLayout) findViewById(R.id.nocollection_lay);
	}

	private void initView() {
		IxdarelDatabase db = IxdarelDatabase.getInstance(this);
		lwpd.addAll(db.queryColl());
		text_title.setText("我的收藏");
		tv_back.setOnClickListener(this);
		final CollectionAdapter Adapter = new CollectionAdapter(this, lwpd);
		collectList.setAdapter(Adapter);
		// 设置item点击监听器
		collectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int i, long id) {
				// The cast assumes the adapter returns a WuxianjiProductDetails for each position.
				// Its proid is passed as the "id" extra.
				WuxianjiProductDetails wpd = (WuxianjiProductDetails) parent.getItemAtPosition(i);
				Intent in = new Intent();
				in.setClass(CollectionFragmentActivity.this, ProductDetailsFragmentActivity.class);
				in.putExtra("id", wpd.getProid());
				startActivity(in);
				overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
			}
		});
		// 设置删除按钮监听器
		collectList.setDelButtonClickListener(new SwipeLayoutColl.DelButtonClickListener() {

			@Override
			public void clickHappend(int position) {
				// 1. get selected item
				int id = lwpd.get(position).getId();
				// The database row is deleted by the entry's id before the entry is removed from
				// lwpd, because position indexes lwpd only until that removal.
				IxdarelDatabase db = IxdarelDatabase.getInstance(CollectionFragmentActivity.this);
				db.deleteCollection(id);
				db.Close();
				// 2. del it
				lwpd.remove(lwpd.get(position));
				// 3. refresh the list view
				Adapter.notifyDataSetChanged();
				// Runs the check again so that deleting the last item brings up the empty-state
				// layout.
				ResetNoProductLay();
			}
		});

		ResetNoProductLay();
	}

	private void ResetNoProductLay() {
		// An empty list shows nocollectionLay, and any other size hides it.
		if (lwpd.size() != 0)
			nocollectionLay.setVisibility(View.GONE);
		else
			nocollectionLay.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		default:
			break;
		}
	}

}
