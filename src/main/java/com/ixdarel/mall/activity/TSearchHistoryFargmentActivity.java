/*
 * Search history screen. Past keywords are kept in SharedPreferences as one comma-joined string,
 * newest first, capped at ten. A typed keyword or a tapped history row goes through search, which
 * updates the list and the stored string, then opens TSearchFragmentActivity and closes this
 * screen. historys is both the adapter's backing list and the source for saving.
 */
package com.ixdarel.mall.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索历史：输入关键字或点历史记录后打开搜索界面
 */
public class TSearchHistoryFargmentActivity extends FragmentActivity implements OnClickListener {
	private static final String KEY_HISTORY = "history_t";
	/** 最多保存的历史条数 */
	private static final int MAX_HISTORY = 10;

	private TextView tv_back;
	private TextView tv_search;
	private EditText edt_operator_name;
	private ListView lv_search_history;
	private Button clear_history_btn;

	private SharedPreferences sp;
	private List<String> historys = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_tsearch_history);
		sp = getSharedPreferences("SearchHistory", MODE_PRIVATE);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_search = (TextView) findViewById(R.id.tv_search);
		edt_operator_name = (EditText) findViewById(R.id.edt_operator_name);
		lv_search_history = (ListView) findViewById(R.id.lv_search_history);
		clear_history_btn = (Button) findViewById(R.id.clear_history_btn);
		tv_back.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		clear_history_btn.setOnClickListener(this);

		// 历史以逗号分隔保存，最新的在前
		String saved = sp.getString(KEY_HISTORY, "");
		if (!"".equals(saved)) {
			// The entries are copied into the ArrayList because the list from Arrays.asList has a
			// fixed size and the later add and remove calls would fail on it.
			historys.addAll(Arrays.asList(saved.split(",")));
		}
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, historys);
		lv_search_history.setAdapter(adapter);
		lv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				search(historys.get(position));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_search:
			search(edt_operator_name.getText().toString().trim());
			break;
		case R.id.clear_history_btn:
			historys.clear();
			// commit writes synchronously, so the cleared state is saved even if the screen closes
			// right after.
			sp.edit().remove(KEY_HISTORY).commit();
			adapter.notifyDataSetChanged();
			break;
		}
	}

	private void search(String keyword) {
		if ("".equals(keyword)) {
			return;
		}
		// 关键字里的逗号会破坏保存格式，换成空格
		keyword = keyword.replace(',', ' ');
		// Removing an existing copy first keeps entries unique: with stored "a,b,c", searching "b"
		// gives "b,a,c", and an eleventh distinct keyword drops the oldest entry.
		historys.remove(keyword);
		historys.add(0, keyword);
		while (historys.size() > MAX_HISTORY) {
			historys.remove(historys.size() - 1);
		}
		StringBuilder sb = new StringBuilder();
		for (String h : historys) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(h);
		}
		// Saved before leaving, because this screen finishes just below.
		sp.edit().putString(KEY_HISTORY, sb.toString()).commit();
		startActivity(new Intent(this, TSearchFragmentActivity.class));
		finish();
	}
}
