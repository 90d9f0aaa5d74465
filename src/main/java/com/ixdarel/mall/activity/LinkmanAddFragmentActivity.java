/*
 * Collects a new contact's name, mobile number and ID card number, checks them, and sends them to
 * the server. save() runs the checks in order and stops at the first failure with a toast. Once
 * every check passes, it fills a LinkmanSave, stores it as JSON in reqJson and starts
 * SaveLinkmanTask, which reads that field on its background thread. A result still holding code 1
 * ends with a success toast and closes the screen; a failure shows the task's message and leaves
 * the form open for another try.
 */
package com.ixdarel.mall.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.data.api.Urls;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.data.result.Result;
import com.ixdarel.mall.data.usercenter.LinkmanSave;
import com.ixdarel.mall.http.BaseTask;
import com.ixdarel.mall.http.HttpUtil;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.utils.JsontoObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 添加联系人
 *
 */
public class LinkmanAddFragmentActivity extends BaseFragmentActivity
		implements View.OnClickListener {

	private EditText et_username, et_mobiel, et_shenfen;
	private Button btn_save;
	private TextView tv_back, text_title;
	/**
	 * Shared between save() and SaveLinkmanTask: it is written just before the task starts, so
	 * each task sends the form as it was when Save was pressed.
	 */
	String reqJson = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_linkmanadd);
		findViews();
		initViews();
	}
	
	private void findViews(){
		tv_back = (TextView) findViewById(R.id.tv_back);
		text_title = (TextView) findViewById(R.id.text_title);
		et_username = (EditText) findViewById(R.id.et_username);
		et_mobiel = (EditText) findViewById(R.id.et_mobiel);
		et_shenfen = (EditText) findViewById(R.id.et_shenfen);
		btn_save = (Button) findViewById(R.id.btn_save);
	}
	
	private void initViews(){
		tv_back.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		text_title.setText("添加联系人");
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_save:
			save();
			break;
		case R.id.tv_back:
			this.finish();
			break;
		}
	}
	
	private void save(){
		String id_card = et_shenfen.getText().toString().trim();
		String mobile = et_mobiel.getText().toString().trim();
		// Read from the first element of the logged-in user's member array, and read before any
		// field is checked, so it runs on every Save press.
		String member_id = UserManager.instance(this).getUserData().getData().getMember()[0].getMEMBER_ID();
		String username = et_username.getText().toString().trim();
		
		// The checks are nested in a fixed order: name present, mobile present, mobile format, ID
		// present, then ID format. Only the first check that fails shows a toast, and no request
		// is sent.
		if(username != null && !"".equals(username)){
			if(mobile != null && !"".equals(mobile)){
				boolean bomobile = CommonTools.isMobileNO(mobile);
				if(bomobile == false){
					Toast.makeText(this, "手机号格式不正确！", Toast.LENGTH_SHORT).show();
				}else{
					if(id_card != null && !"".equals(id_card)){
						// The ID card must be 17 digits and a check digit or X, or exactly 15 digits.
						String regex = "(^\\d{17}[\\dXx]$)|(^\\d{15}$)";
						// Example: "12345678901234567X" (17 digits then X) and a 15-digit string
						// both match; a 16-digit string matches neither branch.
						Pattern pattern = Pattern.compile(regex);
						Matcher matcher = pattern.matcher(id_card);
						boolean bo = matcher.matches();
						if(bo == false){
							Toast.makeText(this, "身份证号格式不正确！", Toast.LENGTH_SHORT).show();
						}else{
				
							LinkmanSave ls =new LinkmanSave();
							// Email, six and mc_id get fixed values here; only name, mobile, ID
							// card and member id come from the form and the session.
							ls.setEmail(null);
							ls.setId_card(id_card);
							ls.setMember_id(member_id);
							ls.setMobile(mobile);
							ls.setSix(1);
							ls.setMc_id("11");
							ls.setUsername(username);
							reqJson = JsontoObject.toJson(ls);
							// The "" argument is ignored: doInBackground never reads params and
							// gets its data from reqJson.
							new SaveLinkmanTask(this).execute("");
						}
					}else{
						Toast.makeText(this, "请输入身份证号！", Toast.LENGTH_SHORT).show();
					}
					
				}
			}else{
				Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this, "请输入联系人姓名！", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Sends reqJson to the server. It puts failure code 3 (network) or 2 (rejected or error) with
	 * a message in the Result; otherwise the Result keeps code 1 and "success".
	 */
	class SaveLinkmanTask extends BaseTask{
		public SaveLinkmanTask(Context context) {
			super(context);
		}
		@Override
		protected Result doInBackground(Object... params) {
			Result result = new Result(1, "success");
			try {
				String url = Urls.getInstance().saveLinkman(reqJson, false);
				String json = HttpUtil.getRequest(url);
				// HttpUtil returns this fixed text in place of a body when the request fails, so
				// the text is compared before any attempt to parse JSON.
				if ("获取数据失败".equals(json)) {
					result.setParamInt(3);
					result.setParamString("网络连接失败,请重试!");
				} else if (!new JSONObject(json).getBoolean("State")) {
					result.setParamInt(2);
					result.setParamString("添加失败!");
				}
			} catch (Exception e) {
				e.printStackTrace();
				result.setParamInt(2);
				result.setParamString("添加失败!");
			}
			return result;
		}

		@Override
		protected void onTaskSuccess(Result paramResult) {
			Toast.makeText(LinkmanAddFragmentActivity.this, "添加成功！", Toast.LENGTH_SHORT).show();
			// Closing the form returns to whichever screen started it, such as the contact list.
			finish();
		}

		@Override
		protected void onTaskFail(String paramString) {
			Toast.makeText(LinkmanAddFragmentActivity.this, paramString, Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onTaskFinished() {

		}

	}
}
