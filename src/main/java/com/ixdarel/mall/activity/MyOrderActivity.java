/*
 * Shows a fixed menu of nine order categories in a list. The names are built in initWidget and
 * handed to DefaultListitemadapter, and each row's position follows the order the names are added.
 * Only the first entry, mall orders, leads anywhere: tapping it opens MyMallorderActivity, and the
 * other rows do nothing when tapped. Back closes the screen with the reverse transition.
 */
package com.ixdarel.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.adapters.DefaultListitemadapter;
import com.ixdarel.mall.data.order.DefaultListItemInfo;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseFragmentActivity {

	private Button goback;
	private ListView ordertypeList;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		findWidget(); //查找控件
		 initWidget();
		
	}

	//查找控件
	private void findWidget() {
		ordertypeList = (ListView) findViewById(R.id.order_type_list);
		goback = (Button) findViewById(R.id.goback_btn);
	}

	//初始化控件事件
	private void initWidget() {
		 //返回按钮
		goback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.o_exit_tran,R.anim.o_enter_tran);
			}
		});
		// The item click listener checks positions in this list, so inserting or reordering
		// entries changes which row opens the mall orders screen.
		List<DefaultListItemInfo> datalist =new ArrayList<DefaultListItemInfo>();
		DefaultListItemInfo item = new DefaultListItemInfo();
		item.setName("商城订单");
		datalist.add(item);
		DefaultListItemInfo item1 = new DefaultListItemInfo();
		item1.setName("机票订单");
		datalist.add(item1);
		DefaultListItemInfo item2 = new DefaultListItemInfo();
		item2.setName("彩票订单");
		datalist.add(item2);
		DefaultListItemInfo item3 = new DefaultListItemInfo();
		item3.setName("酒店订单");
		datalist.add(item3);
		DefaultListItemInfo item4 = new DefaultListItemInfo();
		item4.setName("火车票订单");
		datalist.add(item4);
		DefaultListItemInfo item5 = new DefaultListItemInfo();
		item5.setName("手机充值订单");
		datalist.add(item5);
		DefaultListItemInfo item6 = new DefaultListItemInfo();
		item6.setName("银行转账订单");
		datalist.add(item6);
		DefaultListItemInfo item7 = new DefaultListItemInfo();
		item7.setName("信用卡还款订单");
		datalist.add(item7);
		DefaultListItemInfo item8 = new DefaultListItemInfo();
		item8.setName("违章查询与处理订单");
		datalist.add(item8);
		DefaultListitemadapter adapter=new DefaultListitemadapter(this, datalist);
		ordertypeList.setAdapter(adapter);
		ordertypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the mall orders entry added first above; this screen is not
				// finished, so backing out of the mall orders screen returns here.
				if(position==0){
					Intent in =new Intent();
					in.setClass(MyOrderActivity.this, MyMallorderActivity.class);
					startActivity(in);
					overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
				}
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
		// Handled here so the back key uses the same closing animation as the back button, and
		// returning true stops the default handling.
		case KeyEvent.KEYCODE_BACK:
			finish();
			System.gc();
			overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
