/*
 * Lists area names passed in the launching intent and returns the tapped one to the caller with
 * RESULT_OK. The back area finishes without a result, and both exits play a custom transition.
 */
package com.ixdarel.mall.old.wujixian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送地区选择：列出调用方传入的省份名("list")，点选后以 "areaName" 返回
 */
public class ChooseProvinceFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_wxj_choose_province);

		List<String> provinces = getIntent().getStringArrayListExtra("list");
		// A missing extra becomes an empty list rather than a crash, so the screen simply offers
		// nothing to pick.
		if (provinces == null) {
			provinces = new ArrayList<String>();
		}
		// The anonymous click listener below can only read this list through a final reference.
		final List<String> areaNames = provinces;

		((TextView) findViewById(R.id.text_title)).setText("选择地区");
		((LinearLayout) findViewById(R.id.left_top_lay)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ListView provinceList = (ListView) findViewById(R.id.province_list);
		provinceList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, areaNames));
		provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// position indexes the same list the adapter displays, so the tapped row maps
				// directly to its name.
				data.putExtra("areaName", areaNames.get(position));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish, so back and selection exits share one animation pair.
		overridePendingTransition(R.anim.old_o_exit_tran, R.anim.old_o_enter_tran);
	}
}
