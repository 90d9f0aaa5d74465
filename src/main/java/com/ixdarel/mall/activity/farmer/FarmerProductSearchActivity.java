/*
 * Lets the user choose a search keyword and returns it to the caller as an activity result.
 * onCreate fills a fixed hot-keyword list in initData before initViews shows it, and onResume
 * rebuilds the history list from SharedPreferences each time. Typing and pressing search, or
 * tapping a hot or history keyword, goes through toSearchResult. That method records the keyword
 * in the history and finishes with RESULT_OK and a "keyword" extra.
 */
package com.ixdarel.mall.activity.farmer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.jd.ui.JdBaseActivity;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.widget.PredicateLayout;
import com.plugin.frameworklib.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索商品
 *
 */
public class FarmerProductSearchActivity extends JdBaseActivity implements View.OnClickListener {

	/**
	 * History is stored under this key as one comma-delimited string with a comma at each end and
	 * the newest entry first, e.g. ",c,b,a,".
	 */
	private static final String KEY_HISTORY = "history_farmer";

	private SharedPreferences sp;
	private LayoutInflater inflater;
	
	private EditText keywordEt;
	private PredicateLayout keywordHotContainer;
	private PredicateLayout keywordHistoryContainer;
	private Button clearHistoryBtn;
	
	private String[] historys;
	private List<String> hotKeywords = new ArrayList<String>();
	private boolean isFarmer ;
	private LinearLayout mLlNotFarmer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MallActivityFlowControlUtil.onCreate(FarmerProductSearchActivity.this);
		setContentView(R.layout.jd_product_search);

		sp = getSharedPreferences("SearchHistory", MODE_PRIVATE);
		// Only the presence of the key matters, not its value.
		if (null != getIntent().getExtras() && getIntent().getExtras().containsKey("isFarmer")) {
			isFarmer = true;
		}
		// initData must run first because initViews shows hotKeywords; initViews also sets
		// inflater, which updateViews needs when onResume runs.
		initData();
		initViews();
	}
	@Override
	protected void onDestroy() {
		MallActivityFlowControlUtil.onDestroy(FarmerProductSearchActivity.this);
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
		
		mLlNotFarmer = (LinearLayout) findViewById(R.id.ll_not_farmer);
		mLlNotFarmer.setVisibility(View.VISIBLE);
		keywordHotContainer.removeAllViews();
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
			} else {
				toSearchResult(keyword);
			}
			break;
		// Keyword views, both hot and history, carry their keyword in the tag.
		case R.id.history_tv:
			keyword = (String) v.getTag();
			if (TextUtils.isEmpty(keyword)) {
				LogUtils.w("Keyword is empty, this should not happen!");
			} else {
				toSearchResult(keyword);
			}
			break;

		case R.id.clear_history_btn:
			// Removing the key empties the history; updateViews then clears the list and makes the
			// clear button unclickable.
			sp.edit().remove(KEY_HISTORY).commit();
			updateViews();
			break;

		default:
			break;
		}
	}

	@SuppressLint("InflateParams") 
	private void updateViews() {
		String history = sp.getString(KEY_HISTORY, "");
		
		if (null != history && !history.isEmpty()) {
			// Strips the outer commas before splitting, so ",c,b,a," becomes c, b and a; empty
			// pieces are skipped below.
			history = history.replaceFirst("^,", "").replaceFirst(",$", "");
			historys = history.split(",");
		} else {
			historys = null;
		}

		// The clear button is only clickable when the history has entries.
		if (null != historys && historys.length > 0) {
			clearHistoryBtn.setClickable(true);
		} else {
			clearHistoryBtn.setClickable(false);
		}

		keywordHistoryContainer.removeAllViews();
		if (null != historys) {
			for (String keyword : historys) {
				if (!TextUtils.isEmpty(keyword)) {
					TextView historyTv = (TextView) inflater.inflate(R.layout.jd_search_history_item_text,null);
					historyTv.setText(keyword);
					historyTv.setTag(keyword);
					historyTv.setOnClickListener(this);
					keywordHistoryContainer.addView(historyTv);
				}
			}
		}
	}

	private void toSearchResult(String keyword) {
		// 保存搜索历史
		String history = sp.getString(KEY_HISTORY, "");
		// The surrounding commas stop one keyword from matching inside another: "a" is not found
		// in ",ab,". New keywords are prepended, so ",b,a," plus "c" becomes ",c,b,a,"; a repeated
		// keyword is neither added again nor moved.
		if (!history.contains("," + keyword + ",")) {
			if (TextUtils.isEmpty(history)) {
				history = "," + keyword + ",";
			} else {
				history = "," + keyword + history;
			}
			sp.edit().putString(KEY_HISTORY, history).commit();
		}

		Intent intent = new Intent();
		Bundle mBundle =new Bundle();
		mBundle.putBoolean("isFromSearch", true);
		mBundle.putString("keyword", keyword);
		intent.putExtras(mBundle);
		// The result carries keyword and isFromSearch; the product list reads only keyword.
		setResult(RESULT_OK, intent);
		finish();
	}

	private void initData() {
		hotKeywords.add("水果");
		hotKeywords.add("干货");
		hotKeywords.add("皇帝柑");
		hotKeywords.add("砂糖桔");
		hotKeywords.add("冰糖橙");
		hotKeywords.add("沙田柚");
		hotKeywords.add("绿壳鸡蛋");
		hotKeywords.add("江西冬笋");
		hotKeywords.add("丝苗米粉");
		hotKeywords.add("富硒大米");
		hotKeywords.add("黑花生");
	}
}
