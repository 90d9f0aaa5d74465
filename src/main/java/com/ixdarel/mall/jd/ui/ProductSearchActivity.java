/*
 * Lets the user type a search keyword or tap a fixed hot keyword or a past search, and then opens
 * ProductListActivity in search mode. Past searches are kept in SharedPreferences as one
 * comma-delimited string, newest first. toSearchResult writes to it, updateViews in onResume reads
 * it back into keyword chips, and the clear button removes it. onCreate must run initData before
 * initViews, because initViews builds the hot keyword chips from the list that initData fills.
 */
package com.ixdarel.mall.jd.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.widget.PredicateLayout;
import com.plugin.frameworklib.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchActivity extends JdBaseActivity implements View.OnClickListener {
	private static final String KEY_HISTORY = "history";
	private List<String> hotKeywords = new ArrayList<String>();

	private EditText keywordEt;

	private LayoutInflater inflater;

	private PredicateLayout keywordHotContainer;
	private PredicateLayout keywordHistoryContainer;

	private Button clearHistoryBtn;

	/**
	 * Holds the history entries parsed by updateViews, or null when nothing is stored.
	 */
	private String[] historys;

	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MallActivityFlowControlUtil.onCreate(this);
		setContentView(R.layout.jd_product_search);
		sp = getSharedPreferences("SearchHistory", Context.MODE_PRIVATE);
		initData();
		initViews();
	}

	@Override
	protected void onDestroy() {
		MallActivityFlowControlUtil.onDestroy(this);
		super.onDestroy();
	}

	private void initViews() {
		// The inflater is set here and used later by updateViews in onResume, which the lifecycle
		// calls after onCreate.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		keywordEt = (EditText) findViewById(R.id.keyword_et);
		keywordHotContainer = (PredicateLayout) findViewById(R.id.keyword_hot_container);
		keywordHistoryContainer = (PredicateLayout) findViewById(R.id.keyword_history_container);
		clearHistoryBtn = (Button) findViewById(R.id.clear_history_btn);

		findViewById(R.id.title_bar_back_layout).setOnClickListener(this);
		findViewById(R.id.clear_history_btn).setOnClickListener(this);
		findViewById(R.id.search_text).setOnClickListener(this);

		// 初始化常用标签数据

		keywordHotContainer.removeAllViews();
		// Hot and history chips share one layout and this activity as click handler, and each
		// chip's tag carries its keyword.
		for (String keyword : hotKeywords) {
			if (!TextUtils.isEmpty(keyword)) {
				TextView historyTv = (TextView) inflater.inflate(R.layout.jd_search_history_item_text, null);
				historyTv.setText(keyword);
				historyTv.setTag(keyword);
				historyTv.setOnClickListener(this);
				keywordHotContainer.addView(historyTv);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_layout:
			doReturnBack();
			break;
		case R.id.search_text:
			String keyword = keywordEt.getText().toString();
			if (TextUtils.isEmpty(keyword)) {
				showToast("请输入搜索内容");
				return;
			}
			toSearchResult(keyword);
			break;
		case R.id.clear_history_btn:
			// Removing the key empties the history, and updateViews then clears the chips and
			// makes the button unclickable.
			sp.edit().remove(KEY_HISTORY).commit();
			updateViews();
			break;
		case R.id.history_tv:
			keyword = (String) v.getTag();
			if (TextUtils.isEmpty(keyword)) {
				LogUtils.w("Keyword is empty, this should not happen!");
				return;
			}
			toSearchResult(keyword);
			break;
		}
	}

	@SuppressLint("InflateParams")
	private void updateViews() {
		String historyStrs = sp.getString(KEY_HISTORY, "");
		if (historyStrs != null && !historyStrs.isEmpty()) {
			// The stored form is wrapped in commas, so the outer ones are stripped before
			// splitting; ",bag,shoes," gives ["bag", "shoes"].
			historys = historyStrs.replaceFirst("^,", "").replaceFirst(",$", "").split(",");
		} else {
			historys = null;
		}
		if (historys == null || historys.length <= 0) {
			clearHistoryBtn.setClickable(false);
		} else {
			clearHistoryBtn.setClickable(true);
		}
		keywordHistoryContainer.removeAllViews();
		if (historys != null) {
			for (String keyword : historys) {
				if (!TextUtils.isEmpty(keyword)) {
					TextView historyTv = (TextView) inflater.inflate(R.layout.jd_search_history_item_text, null);
					historyTv.setText(keyword);
					historyTv.setTag(keyword);
					historyTv.setOnClickListener(this);
					keywordHistoryContainer.addView(historyTv);
				}
			}
		}
	}

	private void toSearchResult(String keyword) {
		String historyStr = sp.getString(KEY_HISTORY, "");
		// Searching for an entry with the commas around it matches whole entries only, so "bag" is
		// not taken to be present in ",handbag,".
		if (!historyStr.contains("," + keyword + ",")) {
			if (TextUtils.isEmpty(historyStr)) {
				historyStr = "," + keyword + ",";
			} else {
				// The new keyword is put first, and the leading comma of the old string closes it;
				// searching "bag" with ",shoes," stored gives ",bag,shoes,".
				historyStr = "," + keyword + historyStr;
			}
			sp.edit().putString(KEY_HISTORY, historyStr).commit();
		}
		Intent i = new Intent(this, ProductListActivity.class);
		i.putExtra("isFromSearch", true);
		i.putExtra("keyword", keyword);
		getOperation().startActivity(i);
		// This screen closes after opening the results, so going back from them skips the search
		// page.
		finish();
	}

	/**
	 * Fills the twelve hot keywords shown as fixed chips.
	 */
	private void initData() {
		hotKeywords.add("雪纺连衣裙");
		hotKeywords.add("空气净化器");
		hotKeywords.add("iphone");
		hotKeywords.add("洗衣机");
		hotKeywords.add("男士休闲裤");
		hotKeywords.add("小米手机");
		hotKeywords.add("跑步机");
		hotKeywords.add("自拍杆");
		hotKeywords.add("蓝牙耳机");
		hotKeywords.add("婚庆床品");
		hotKeywords.add("洗发水");
		hotKeywords.add("手表");
	}
}
