/*
 * Search entry page that shows a fixed set of hot keywords and the saved search history, and on a
 * chosen keyword records it and opens the product list in search mode, then finishes itself.
 * History is a single comma-delimited string in SharedPreferences under KEY_HISTORY:
 * toSearchResult writes it, and updateViews, run in every onResume, reads it back and rebuilds the
 * history tags. Tapped tags go through onClick by view id, with the keyword carried in the view
 * tag.
 */
package com.ixdarel.mall.etpf.ui;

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

/**
 * <p>
 * 描述：产品搜索页
 * <p>
 */
public class EtpfProductSearchActivity extends JdBaseActivity implements View.OnClickListener {
	private static final String KEY_HISTORY = "history_etpf";

	private EditText keywordEt;
	// 热门搜索关键字
	private List<String> hotKeywords = new ArrayList<String>();
	// 搜索历史记录关键字
	private String[] historys;
	private LayoutInflater inflater;
	// 热门搜索关键字容器
	private PredicateLayout keywordHotContainer;
	// 历史搜索关键字容器
	private PredicateLayout keywordHistoryContainer;
	private SharedPreferences sp;
	private Button clearHistoryBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MallActivityFlowControlUtil.onCreate(this);
		setContentView(R.layout.jd_product_search);
		sp = getSharedPreferences("SearchHistory", MODE_PRIVATE);
		// initData must come before initViews, because initViews builds the hot keyword tags from
		// hotKeywords.
		initData();
		initViews();
	}

	@Override
	protected void onDestroy() {
		MallActivityFlowControlUtil.onDestroy(this);
		super.onDestroy();
	}

	private void initViews() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		keywordEt = (EditText) findViewById(R.id.keyword_et);
		keywordHotContainer = (PredicateLayout) findViewById(R.id.keyword_hot_container);
		keywordHistoryContainer = (PredicateLayout) findViewById(R.id.keyword_history_container);
		clearHistoryBtn = (Button) findViewById(R.id.clear_history_btn);
		// 初始化
		findViewById(R.id.title_bar_back_layout).setOnClickListener(this);
		findViewById(R.id.clear_history_btn).setOnClickListener(this);
		findViewById(R.id.search_text).setOnClickListener(this);
		keywordHotContainer.removeAllViews();
		for (String keyword : hotKeywords) {
			if (!TextUtils.isEmpty(keyword)) {
				TextView historyTv = (TextView) inflater.inflate(
						R.layout.jd_search_history_item_text, null);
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
			// The text is used as typed, without trimming.
			String keyword = keywordEt.getText().toString();
			if (TextUtils.isEmpty(keyword)) {
				showToast("请输入搜索内容");
			} else {
				toSearchResult(keyword);
			}
			break;
		case R.id.clear_history_btn://清空历史
			// With the key removed, updateViews reads "" and makes the clear button unclickable.
			sp.edit().remove(KEY_HISTORY).commit();
			updateViews();
			break;
		case R.id.history_tv://历史搜索项目
			keyword = (String) v.getTag();
			if (TextUtils.isEmpty(keyword)) {// 这种情况不会发生
				LogUtils.w("Keyword is empty, this should not happen!");
			} else{
				toSearchResult(keyword);
			}
			break;
		default:
			break;
		}
	}
	@SuppressLint("InflateParams")
	private void updateViews() {
		String history = sp.getString(KEY_HISTORY, "");
		if (history != null && !history.isEmpty()) {
			// 去掉首尾逗号后拆分
			history = history.replaceFirst("^,", "").replaceFirst(",$", "");
			String[] split = history.split(",");
			historys = split;
		} else {
			historys = null;
		}
		if(historys != null && historys.length>0){
			clearHistoryBtn.setClickable(true);
		}else{
			clearHistoryBtn.setClickable(false);
		}
		keywordHistoryContainer.removeAllViews();
		if (historys != null) {
			for (String keyword : historys) {
				if (!TextUtils.isEmpty(keyword)) {
					TextView historyTv = (TextView) inflater.inflate(
							R.layout.jd_search_history_item_text, null);
					historyTv.setText(keyword);
					historyTv.setTag(keyword);
					historyTv.setOnClickListener(this);
					keywordHistoryContainer.addView(historyTv);
				}
			}
		}
	}

	private void toSearchResult(String keyword) {
		//逗号开头和结尾，逗号隔开
		String history = sp.getString(KEY_HISTORY, "");
		// Each entry is stored between commas so contains matches whole keywords only; e.g.
		// history ",a," and keyword "b" give ",b,a,". New keywords are prepended, so the newest
		// shows first, and a keyword already present is neither moved nor added again.
		if (!history.contains("," + keyword + ",")) {
			if (TextUtils.isEmpty(history)) {
				history = "," + keyword + ",";
			} else {
				history = "," + keyword + history;
			}
			sp.edit().putString(KEY_HISTORY, history).commit();
		}
		Intent i = new Intent(this, EtpfProductListActivity.class);
		i.putExtra("isFromSearch", true);
		i.putExtra("keyword", keyword);
		getOperation().startActivity(i);
		// The search page finishes itself, so going back from the result list does not return to
		// it.
		finish();
	}

	/**
	 * 热门搜索关键字
	 */
	private void initData() {
		hotKeywords.add("男士休闲裤");
		hotKeywords.add("连衣裙");
		hotKeywords.add("可爱童装");
		hotKeywords.add("可爱");
		hotKeywords.add("婚庆");
		hotKeywords.add("冬装新品");
	}

}
