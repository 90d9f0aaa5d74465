/*
 * Shows the logged-in member's contacts in a swipeable list and lets the user view, add or delete
 * them. onCreate must bind the views and run initViews before getLinkman: initViews sets memberId,
 * which LinkmanTask reads, and creates the adapter, which the task notifies. The adapter and both
 * tasks share the one linkmans list. LinkmanTask appends the rows it fetches to that list, and the
 * delete listener removes a row before DeleteTask asks the server to delete it. Tapping a row
 * opens the detail screen with that Linkman, and the "添加" button opens the add form.
 */
package com.ixdarel.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.adapters.LinkmanManagerAdapter;
import com.ixdarel.mall.data.api.Urls;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.data.result.Result;
import com.ixdarel.mall.data.usercenter.Linkman;
import com.ixdarel.mall.http.BaseTask;
import com.ixdarel.mall.http.HttpUtil;
import com.ixdarel.mall.http.JsonToString;
import com.ixdarel.mall.widget.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 联系人管理
 * 
 *
 */

public class LinkmanManagerFragmentActivity extends BaseFragmentActivity
		implements View.OnClickListener {

	private Button edit_btn;
	private TextView tv_back, text_title;
	private SwipeLayout linkmanlist;
	private LinkmanManagerAdapter adapter = null;
	/**
	 * The adapter is built on this same list instance, so it is changed in place and followed by
	 * notifyDataSetChanged, never replaced.
	 */
	private List<Linkman> linkmans = new ArrayList<Linkman>();
	private String memberId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_linkman);
		findViews();
		initViews();
		
		getLinkman();
	}

	private void findViews() {
		linkmanlist = (SwipeLayout) findViewById(R.id.linkmanlist);
		tv_back = (TextView) findViewById(R.id.tv_back);
		text_title =(TextView)findViewById(R.id.text_title);
		edit_btn = (Button) findViewById(R.id.edit_btn);
	}

	private void initViews() {
		memberId =UserManager.instance(this).getUserData().getData().getMember()[0].getMEMBER_ID();
		text_title.setText("联系人管理");
		tv_back.setOnClickListener(this);
		edit_btn.setText("添加");
		edit_btn.setOnClickListener(this);
		
		// Guarded so the adapter bound to linkmans is created only once, even if initViews runs
		// again.
		if (adapter == null) {
			adapter = new LinkmanManagerAdapter(this, linkmans);
		}
		linkmanlist.setAdapter(adapter);
		linkmanlist.setOnItemClickListener(new    AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Linkman lk = (Linkman) arg0.getItemAtPosition(arg2);
				Intent intent = new Intent(LinkmanManagerFragmentActivity.this, LinkmanSeeFragmentActivity.class);
				// Passed as a Serializable extra under key "lk", which is the key
				// LinkmanSeeFragmentActivity reads back.
				intent.putExtra("lk", lk);
				startActivity(intent);
			}
		});
		linkmanlist.setDelButtonClickListener(new SwipeLayout.DelButtonClickListener(){

			@Override
			public void clickHappend(int position) {
				// Reads the member id again from the session rather than using the field; both
				// come from the first member of the logged-in user.
				String memberId =UserManager.instance(LinkmanManagerFragmentActivity.this).getUserData().getData().getMember()[0].getMEMBER_ID();
				// The mc_id is taken before the row is removed, while position still points at the
				// swiped contact.
				String mcId = linkmans.get(position).getMC_ID();
				// The row leaves the list at once, before the server answers; DeleteTask only
				// shows a toast with the outcome and does not put the row back.
				linkmans.remove(position);
				adapter.notifyDataSetChanged();
				new DeleteTask(LinkmanManagerFragmentActivity.this, memberId, mcId).execute("");
			}
			
		});

	}
	
	private void getLinkman(){
		new LinkmanTask(this).execute("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			this.finish();
			break;
		case R.id.edit_btn:
			Intent eIntent = new Intent(this, LinkmanAddFragmentActivity.class);
			startActivity(eIntent);
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	class DeleteTask extends BaseTask {
		private String memberId;
		private String mcId;
		/**
		 * Kept so the toasts in onTaskSuccess and onTaskFail have a Context.
		 */
		private Context context;

		public DeleteTask(Context context) {
			super(context);
		}

		public DeleteTask(Context context, String memberId, String mcId) {
			super(context);
			this.context = context;
			this.memberId = memberId;
			this.mcId = mcId;
		}

		@Override
		protected Result doInBackground(Object... params) {
			Result result = new Result(1, "success");
			try {
				// The contact to delete is identified by the member id together with the contact's
				// mc_id.
				String url = Urls.getInstance().deleteLinkman(memberId, mcId);
				String json = HttpUtil.getRequest(url);
				// HttpUtil's fixed failure text is checked before parsing, giving code 3; a
				// "State" of false gives code 2.
				if ("获取数据失败".equals(json)) {
					result.setParamInt(3);
					result.setParamString("网络连接失败,请重试!");
				} else {
					boolean bo = new JSONObject(json).getBoolean("State");
					if (bo == false) {
						result.setParamInt(2);
						result.setParamString("删除失败!");
					} 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onTaskSuccess(Result paramResult) {
			Toast.makeText(context, "删除成功！", Toast.LENGTH_LONG).show();
		}

		@Override
		protected void onTaskFail(String paramString) {
			Toast.makeText(context, paramString, Toast.LENGTH_LONG).show();
		}

		@Override
		protected void onTaskFinished() {

		}
	}

	/**
	 * Fetches every contact for memberId and passes them back in the Result's link list. It sets
	 * code 3 when the request fails and code 2 when the server reports State false.
	 */
	private class LinkmanTask extends BaseTask {

		public LinkmanTask(Context context) {
			super(context);
		}

		@Override
		protected Result doInBackground(Object... params) {
			Result result = new Result(1, "success");
			try {
				// memberId must already be set by initViews when this runs on the background
				// thread.
				String url = Urls.getInstance().queryLinkman(memberId, null);
				String json = HttpUtil.getRequest(url);
				if ("获取数据失败".equals(json)) {
					result.setParamInt(3);
					result.setParamString("连接超时,请重试!");
				} else {
					JSONObject js = new JSONObject(json);
					boolean bo = js.getBoolean("State");
					if (bo == true) {
						// The "Data" field is read as a string and turned into Linkman objects by
						// JsonToString; the list travels back to the UI thread inside the Result.
						List<Linkman> list = JsonToString.getLinkman(js
								.getString("Data"));
						result.setListLink(list);
					} else {
						result.setParamInt(2);
						result.setParamString("获取数据失败!");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onTaskSuccess(Result paramResult) {

			if (paramResult != null) {
				// Appends rather than replaces, so any rows already in linkmans stay and the
				// fetched contacts follow them.
				linkmans.addAll(paramResult.getListLink());
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onTaskFail(String paramString) {
			Toast.makeText(LinkmanManagerFragmentActivity.this, paramString, Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onTaskFinished() {

		}

	}
}
