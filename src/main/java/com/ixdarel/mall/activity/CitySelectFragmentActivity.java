/*
 * Pass-through screen with no layout. On first creation it opens CitySelectActivity. When that
 * returns, it starts TransportationFragmentActivity with the chosen city name, or with the
 * incoming located city if nothing was chosen, and then closes itself.
 */
package com.ixdarel.mall.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.activity.unionpaytransfer.CitySelectActivity;
import com.ixdarel.mall.domain.FamilyAreaInfo;
import com.plugin.frameworklib.data.StringUtils;

/**
 * 交通罚款选择城市：用通用的 CitySelectActivity 选城市，
 * 再重新打开 TransportationFragmentActivity（它打开本页时已关闭自己）。
 * 传入 city（定位城市）；选中城市带 cityName 返回，取消时带回定位城市 cityName1。
 */
public class CitySelectFragmentActivity extends BaseFragmentActivity {

	private static final int REQUEST_CODE_CITY_SELECT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This guard stops a recreated activity, e.g. after rotation, from opening the picker a
		// second time; the pending result still comes back.
		if (savedInstanceState == null) {
			Intent intent = new Intent(this, CitySelectActivity.class);
			// CitySelectActivity 要求有 extras
			intent.putExtras(new Bundle());
			startActivityForResult(intent, REQUEST_CODE_CITY_SELECT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CODE_CITY_SELECT) {
			return;
		}
		Intent intent = new Intent(this, TransportationFragmentActivity.class);
		FamilyAreaInfo area = null;
		if (resultCode == RESULT_OK && data != null) {
			area = (FamilyAreaInfo) data.getSerializableExtra(CitySelectActivity.CITY_SELECTED);
		}
		// A non-OK result, missing data or a missing extra all leave area null and take the else
		// branch.
		if (area != null) {
			// 港澳只有省一级
			String cityName = area.getChildArea() == null ? null : area.getChildArea().getAreaName();
			// Falls back to the province name when the child area is missing or its name is blank,
			// e.g. a choice with a null child sends the parent's name.
			if (StringUtils.isBlank(cityName) && area.getParentArea() != null) {
				cityName = area.getParentArea().getAreaName();
			}
			intent.putExtra("cityName", cityName);
		} else {
			intent.putExtra("cityName1", getIntent().getStringExtra("city"));
		}
		startActivity(intent);
		finish();
	}
}
