/*
 * Lists the user's collected items through CollectAdapter, which is asked for one page of items at
 * start and another each time scrolling stops with the last row in view. The scroll listener also
 * marks the adapter busy during a fling and not busy otherwise. Back, by button or key, closes the
 * screen with the reverse transition.
 */
package com.ixdarel.mall.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.adapters.CollectAdapter;

public class MyCollectActivity extends BaseFragmentActivity {

	private ListView collectList;
	private Button goback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		findWidget();
		initWidget();
	}

	private void findWidget() {
		// ListView
		collectList = (ListView) findViewById(R.id.collect_list);
		goback = (Button) findViewById(R.id.goback_btn);
		
	}

	private void initWidget() {
		// 返回按钮
		goback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.o_exit_tran,R.anim.o_enter_tran);
			}
		});
		// Built once and captured by the scroll listener, so every later page request goes to this
		// same adapter.
		final CollectAdapter adapter=new CollectAdapter(this, "", 10);
		collectList.setAdapter(adapter);
		adapter.getNextItems();
		collectList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					
					// With 10 rows loaded, a last visible position of 9 equals the count minus 1,
					// so the next page is requested.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						adapter.getNextItems();
					}
					adapter.setBusy(false);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					adapter.setBusy(false);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					adapter.setBusy(true);
					break;
				default:
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Consumes the back key by returning true, so the default back handling does not also run.
		case KeyEvent.KEYCODE_BACK:
			finish();
			System.gc();
			overridePendingTransition(
					R.anim.o_exit_tran,
					R.anim.o_enter_tran);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
