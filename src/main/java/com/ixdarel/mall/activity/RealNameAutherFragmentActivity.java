/*
 * Runs the real-name verification screen. If stored login data already holds a name and ID card,
 * it shows them read-only; otherwise it checks the typed values and submits them. onCreate binds
 * the views, then initViews calls handlerIntent to inspect the stored login data. The submit
 * button runs update, which fills the shared memberId, realNameStr and idCardStr fields before
 * starting UpdateTask, and that task reads those fields. On success the task locks the form,
 * replaces the stored person data and broadcasts a login change.
 */
package com.ixdarel.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.data.LoginData;
import com.ixdarel.mall.data.api.Urls;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.data.result.Result;
import com.ixdarel.mall.http.BaseTask;
import com.ixdarel.mall.http.HttpUtil;
import com.ixdarel.mall.utils.PreferencesUtils;
import com.ixdarel.mall.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RealNameAutherFragmentActivity extends BaseFragmentActivity  implements View.OnClickListener{

	private Button btn_update;
	private TextView tv_back;
	private TextView text_title;
	private TextView tv_rz;
	
	private EditText realName;
	private EditText idCard;
	
	private String memberId;
	private String realNameStr;
	private String birthDay;
	private String idCardStr;
	/**
	 * Preference key that is removed just before the updated login data is handed back to
	 * UserManager.
	 */
	private final static String keyLoginUser = "key_login_user";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realnameauther);
		findViews();
		initViews();
	}

	private void findViews() {
		realName = (EditText) findViewById(R.id.realName);
		idCard   = (EditText) findViewById(R.id.idCard);
		
		btn_update=(Button) findViewById(R.id.btn_update);
		tv_back=(TextView) findViewById(R.id.tv_back);
		text_title=(TextView) findViewById(R.id.text_title);
		tv_rz=(TextView) findViewById(R.id.tv_rz);
	}

	private void initViews() {
		handlerIntent();
		text_title.setText("实名认证");
		tv_back.setOnClickListener(this);
		btn_update.setOnClickListener(this);
	}
	/**
	 * 已认证时直接显示认证信息
	 */
	private void handlerIntent() {
		LoginData mLoginResult = UserManager.instance(this).getUserData();
		
		// The user counts as verified when the first person entry exists and has a non-null
		// TRUE_NAME; any other state leaves the form editable.
		if (mLoginResult != null && mLoginResult.getData().getPersion()!= null && mLoginResult.getData().getPersion().length > 0
				&& mLoginResult.getData().getPersion()[0].getTRUE_NAME() != null) {
				tv_rz.setVisibility(View.VISIBLE);
				btn_update.setVisibility(View.GONE);
				realName.setText(mLoginResult.getData().getPersion()[0].getTRUE_NAME());
				idCard.setText(mLoginResult.getData().getPersion()[0].getID_CARD());
				// Disabling the fields and removing their focus makes them read-only, so a
				// verified identity cannot be edited or resubmitted.
				realName.setEnabled(false);
				realName.setFocusable(false);
				idCard.setEnabled(false);
				idCard.setFocusable(false);
		}
		
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 * 实名制绑定
	 */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_update:    //提交实名认证
			update();
			break;
				
			case R.id.tv_back:
				finish();
				break;
		default:
			break;
		}
	}
	
	
	public void update(){
		
		LoginData mLoginResult = UserManager.instance(this).getUserData();
		
		// update requires stored login data with at least one member entry, because the member id
		// is read from index 0.
		memberId = mLoginResult.getData().getMember()[0].getMEMBER_ID();
		realNameStr = realName.getText().toString().trim();
		idCardStr = idCard.getText().toString().trim();
		
		// The checks run in order, and each failure stops at a single toast, so only the first
		// broken rule is reported.
		if (realNameStr == null ||"".equals(realNameStr)) {
			Toast.makeText(this, "请输入姓名！", Toast.LENGTH_SHORT).show();
		}else if (idCardStr == null || "".equals(idCardStr)) {
			Toast.makeText(this, "请输入身份证号！", Toast.LENGTH_SHORT).show();
		}else if (!StringUtil.isChinese(realNameStr)) {
			Toast.makeText(this, "格式不正确！", Toast.LENGTH_SHORT).show();
		}else {
			
					// Accepts an 18-character ID of 17 digits plus a final digit, X or x, or a
					// 15-digit ID; "11010519491231002X" matches, while a 16-digit number matches
					// neither branch.
					String regex = "(^\\d{17}[\\dXx]$)|(^\\d{15}$)";  
					Pattern pattern = Pattern.compile(regex);  
					Matcher matcher = pattern.matcher(idCardStr);  
					boolean bo = matcher.matches();
					if (bo) {
						// The task uses the fields set above rather than its parameter, so those
						// fields must be assigned before execute.
						new UpdateTask(this).execute("");
					}else {
						Toast.makeText(this, "身份证号格式不正确！", Toast.LENGTH_SHORT).show();
					}

			}
	}
	class UpdateTask extends BaseTask{

		public UpdateTask(Context context) {
			super(context);
		}
		
		@Override
		protected Result doInBackground(Object... params) {
			// Code 1 with "success" is the default and is overwritten only on failure: 2 for a
			// timeout or exception, 3 for a rejection reported by the server with its Message.
			Result result = new Result(1, "success");
			String json = "";
			try {
				
				//实名认证
				String url = Urls.getInstance().saveRealName(memberId, realNameStr,idCardStr, null);
				json = HttpUtil.getRequest(url);
				
				// A response equal to this text is treated as a connection timeout instead of
				// being parsed as JSON.
				if ("获取数据失败".equals(json)) {
					result.setParamInt(2);
					result.setParamString("连接超时");
				}else {
					JSONObject js = new JSONObject(json);
					// A missing State or Message key, or a body that is not JSON, throws here and
					// ends in code 2 through the catch below.
					boolean bo = js.getBoolean("State");
					String message = js.getString("Message");
					if (!bo) {
						result.setParamInt(3);
						result.setParamString(message);
					}
				}
				
			} catch (Exception e) {
				 e.printStackTrace();
				 result.setParamInt(2);
				 result.setParamString("获取数据失败");
			}
			return result;

		}
		
		@Override
		protected void onTaskSuccess(Result paramResult) {
			Toast.makeText(RealNameAutherFragmentActivity.this, "实名认证成功!", Toast.LENGTH_SHORT).show();
			
			tv_rz.setVisibility(View.VISIBLE);
			btn_update.setVisibility(View.GONE);
			realName.setEnabled(false);
			realName.setFocusable(false);
			idCard.setEnabled(false);
			idCard.setFocusable(false);
			
			/////修改后重新存入实体类
			LoginData loginResult = UserManager.instance(
					RealNameAutherFragmentActivity.this).getUserData();
			// Replaces the person array with one entry holding the submitted name and ID, so
			// handlerIntent shows the verified state on the next visit.
			if (loginResult != null) {
				LoginData.Person p = new LoginData.Person();
				p.setTRUE_NAME(realNameStr);
				p.setID_CARD(idCardStr);
				LoginData.Person[] pers = {p};
				loginResult.getData().setPersion(pers);
			}
			// The old saved login entry is removed before loginComplete receives the modified
			// data.
			PreferencesUtils.remove(keyLoginUser);
			UserManager.instance(RealNameAutherFragmentActivity.this).loginComplete(loginResult);
			
			// Broadcast so other screens listening for this action can refresh their member
			// information.
			Intent intent = new Intent("ixdarel_menmber_login_broadcast");
			sendBroadcast(intent);
		}

		@Override
		protected void onTaskFail(String paramString) {
			// Shows the failure text that doInBackground put into the result, such as the server's
			// Message.
			Toast.makeText(RealNameAutherFragmentActivity.this, paramString, Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onTaskFinished() {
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
}
