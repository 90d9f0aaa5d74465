/*
 * Shows a product search screen with a fixed row of hot keywords and a row of past searches, each
 * drawn as a tappable text view. A search, whether typed into the field or picked from either row,
 * is recorded in history and then opens DdProductListActivity with the keyword and an isFromSearch
 * flag, after which this screen finishes. History is one comma-delimited string in the private
 * "SearchHistory" preferences. toSearchResult prepends to that string, and updateViews re-reads it
 * and rebuilds the history row on every onResume and after the history is cleared.
 */
package com.ixdarel.mall.dangdang.ui;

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
import com.ixdarel.mall.jd.ui.JdBaseActivity;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.widget.PredicateLayout;
import com.plugin.frameworklib.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DdProductSearchActivity extends JdBaseActivity implements
		View.OnClickListener {

	private List<String> hotKeywords = new ArrayList<String>();
	private EditText keywordEt;
	private PredicateLayout keywordHotContainer;
	private PredicateLayout keywordHistoryContainer;
	private LayoutInflater inflater;
	private static final String KEY_HISTORY = "history_dangdang";
	private Button clearHistoryBtn;
	/**
	 * Terms parsed from the stored history string by the last updateViews call; null when nothing
	 * is stored.
	 */
	private String[] historys;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MallActivityFlowControlUtil.onCreate(this);
		setContentView(R.layout.jd_product_search);
		sp = getSharedPreferences("SearchHistory", Context.MODE_PRIVATE);
		// initData must run first because initViews draws hotKeywords only once. The history row
		// is drawn later in onResume, by which point the inflater has been assigned.
		initData();
		initViews();
	}

	@Override
	protected void onDestroy() {
		MallActivityFlowControlUtil.onDestroy(DdProductSearchActivity.this);
		super.onDestroy();
	}

	private void initViews() {
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		keywordEt = (EditText) findViewById(R.id.keyword_et);
		keywordHotContainer = (PredicateLayout) findViewById(R.id.keyword_hot_container);
		keywordHistoryContainer = (PredicateLayout) findViewById(R.id.keyword_history_container);
		clearHistoryBtn = (Button) findViewById(R.id.clear_history_btn);
		findViewById(R.id.title_bar_back_layout).setOnClickListener(this);
		findViewById(R.id.clear_history_btn).setOnClickListener(this);
		findViewById(R.id.search_text).setOnClickListener(this);

		TextView hotTv;
		keywordHotContainer.removeAllViews();
		for (String keyword : hotKeywords) {
			if (TextUtils.isEmpty(keyword))
				continue;
			hotTv = (TextView) inflater.inflate(
					R.layout.jd_search_history_item_text, null);
			hotTv.setText(keyword);
			hotTv.setTag(keyword);
			hotTv.setOnClickListener(this);
			keywordHotContainer.addView(hotTv);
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
			String kw = keywordEt.getText().toString();
			if (TextUtils.isEmpty(kw)) {
				showToast("请输入搜索内容");
			} else {
				toSearchResult(kw);
			}
			break;

		// Keyword items built in initViews and updateViews carry their keyword as a tag, and this
		// branch reads that tag back instead of the view's text.
		case R.id.history_tv:
			kw = (String) v.getTag();
			if (TextUtils.isEmpty(kw)) {
				LogUtils.w("Keyword is empty, this should not happen!");
			} else {
				toSearchResult(kw);
			}
			break;

		case R.id.clear_history_btn:
			// commit writes synchronously, so the updateViews call right after it already sees no
			// history, empties the row and makes the clear button unclickable.
			sp.edit().remove(KEY_HISTORY).commit();
			updateViews();
			break;
		}
	}

	@SuppressLint("InflateParams")
	private void updateViews() {

		String history = sp.getString(KEY_HISTORY, "");
		if (history != null && !history.isEmpty()) {
			// Strips the single leading and trailing comma before splitting, so ",b,a," becomes
			// "b,a" and then ["b","a"], newest first. Empty pieces that remain are skipped when
			// the views are built.
			history = history.replaceFirst("^,", "").replaceFirst(",$", "");
			historys = history.split(",");
		} else {
			historys = null;
		}

		if (historys != null && historys.length > 0) {
			clearHistoryBtn.setClickable(true);
		} else {
			clearHistoryBtn.setClickable(false);
		}

		TextView historyTv;
		keywordHistoryContainer.removeAllViews();
		if (historys != null) {
			for (String keyword : historys) {
				if (TextUtils.isEmpty(keyword))
					continue;
				historyTv = (TextView) inflater.inflate(
						R.layout.jd_search_history_item_text, null);
				historyTv.setText(keyword);
				historyTv.setTag(keyword);
				historyTv.setOnClickListener(this);
				keywordHistoryContainer.addView(historyTv);
			}
		}
	}

	private void toSearchResult(String keyword) {
		// 记录搜索历史
		String history = sp.getString(KEY_HISTORY, "");
		// Wrapping the keyword in commas makes only whole entries match, so "a" does not match
		// inside ",ab,". This works because the stored string always starts and ends with a comma.
		// Example: with ",a," stored, searching "b" stores ",b,a,". A repeated search leaves the
		// order unchanged, and the list has no length limit.
		if (!history.contains("," + keyword + ",")) {
			if (TextUtils.isEmpty(history)) {
				history = "," + keyword + ",";
			} else {
				history = "," + keyword + history;
			}
			sp.edit().putString(KEY_HISTORY, history).commit();
		}

		Intent intent = new Intent(DdProductSearchActivity.this,
				DdProductListActivity.class);
		intent.putExtra("isFromSearch", true);
		intent.putExtra("keyword", keyword);
		// The activity is started through getOperation and this screen then finishes, so going
		// back from the results skips the search page.
		getOperation().startActivity(intent);
		this.finish();
	}

	/**
	 * The hot keywords are fixed in code and are not loaded from anywhere.
	 */
	private void initData() {
		hotKeywords.add("考研大纲");
		hotKeywords.add("黄冈小状元");
		hotKeywords.add("世界秩序");
		hotKeywords.add("荒野求生");
		hotKeywords.add("科学全知道");
		hotKeywords.add("英语四级");
		hotKeywords.add("雅思");
		hotKeywords.add("儿童文学");
		hotKeywords.add("早教");
		hotKeywords.add("胎教");
		hotKeywords.add("武侠");
		hotKeywords.add("现代文学");
	}
}
