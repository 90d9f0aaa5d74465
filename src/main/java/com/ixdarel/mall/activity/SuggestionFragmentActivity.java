/*
 * Feedback screen. submit sends the trimmed text through FeekBackManager, with the member id when
 * logged in or an empty id otherwise. The submit button is disabled while the request runs and
 * re-enabled by both callbacks. The screen closes only when the response code is "0".
 */
package com.ixdarel.mall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.FeekBackManager;
import com.ixdarel.mall.response.feekback.JavaAddFeekBackResponse;

import in.srain.cube.request.FailData;

/**
 * 意见反馈
 */
public class SuggestionFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {
	private TextView tv_back;
	private TextView text_title;
	private EditText et_suggestion;
	private Button btn_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion);
		tv_back = (TextView) findViewById(R.id.tv_back);
		text_title = (TextView) findViewById(R.id.text_title);
		et_suggestion = (EditText) findViewById(R.id.et_suggestion);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		text_title.setText("意见反馈");
		tv_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_submit:
			submit();
			break;
		}
	}

	private void submit() {
		String content = et_suggestion.getText().toString().trim();
		// Input made only of whitespace trims to empty and is rejected here, before any request.
		if ("".equals(content)) {
			showMsg(getString(R.string.feek_back_blank_error));
			return;
		}
		// Stays empty for guests, so feedback can be sent without logging in.
		String memberId = "";
		UserManager um = UserManager.instance(this);
		if (um.isLogin()) {
			memberId = um.getUserData().getData().getMember()[0].getMEMBER_ID();
		}
		// 提交期间不能重复点击
		btn_submit.setEnabled(false);
		FeekBackManager.getInstance().add(this, content, "0", memberId, new AsyncJavaCubeHttpModelResponseHandler<JavaAddFeekBackResponse>(new OnCubeHttpResultListener<JavaAddFeekBackResponse>() {
			@Override
			public void onFailure(FailData failData) {
				// On failure only the button is restored; the typed text stays for another try.
				btn_submit.setEnabled(true);
			}

			@Override
			public void onSuccess(JavaAddFeekBackResponse data) {
				btn_submit.setEnabled(true);
				// Any other response code leaves the screen open with the button enabled and no
				// message from this code.
				if ("0".equals(data.getRespCode())) {
					showMsg(getString(R.string.feek_back_success));
					finish();
				}
			}
		}, this));
	}
}
