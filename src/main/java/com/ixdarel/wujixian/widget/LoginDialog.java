/*
 * Builds a themed login dialog with name and password fields and checks phone-number format. The
 * Builder inflates and wires the view in create(), so the title setters work only after create().
 * Listeners may be set before or after create(). Confirm calls the caller's callback only when the
 * password is non-empty and the name passes isMobileNO.
 */
package com.ixdarel.wujixian.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdarel.mall.R;
import com.ixdarel.mall.widget.EtToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginDialog extends Dialog {

	public LoginDialog(Context context) {
		super(context);
	}

	public LoginDialog(Context context, int theme) {
		super(context, theme);
	}

	protected LoginDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * The whole string must be 11 digits: 13 plus any digit, 15 plus a digit other than 4, or 18
	 * plus 0 or 5–9, then eight more digits. For example "13812345678" matches, while
	 * "15412345678" and the 10-digit "1381234567" do not.
	 */
	public static boolean isMobileNO(String mobiles) {
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");

		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	public static class Builder {
		LoginDialog dialog;
		private View loginView;
		private Button confirmBtn;
		private Button cancleBtn;
		EditText nameEdit;
		EditText passwordEdit;
		Context mcontext;
		View.OnClickListener cancle;
		/**
		 * Only called after input checks pass.
		 */
		OnClickListener confrim;
		private TextView titleView;

		public Builder(Context context) {
			this.mcontext = context;
		}

		public void setTitle(CharSequence title) {
			titleView.setText(title);
		}

		public void setTitle(int titleId) {
			titleView.setText(titleId);
		}

		public Builder setContentView(View v) {
			loginView = v;
			return this;
		}

		// 设置取消按钮监听
		// 无论按钮是否初始化，监听事件都不会丢失
		public Builder setCancleListener(final View.OnClickListener li) {
			// Before create() there is no button, so the listener is kept for initLoginView to
			// call. Afterwards it replaces the button's current handler with one that dismisses
			// first and then calls li.
			if (cancleBtn == null) {
				this.cancle = li;
			} else {
				cancleBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						li.onClick(v);
					}
				});
			}
			return this;
		}

		// 设置确认按钮监听
		// 无论按钮是否初始化，监听事件都不会丢失
		public Builder setConfrimListener(final OnClickListener li) {
			// Before or after create(), the handler installed in initLoginView reads it at click
			// time, after the empty-password and phone-format checks.
			this.confrim = li;
			return this;
		}

		private void initLoginView(Context context, final LoginDialog dialog) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			loginView = inflater.inflate(R.layout.dialog_login, null);
			this.nameEdit = (EditText) loginView
					.findViewById(R.id.dialog_username);
			this.titleView = (TextView) loginView
					.findViewById(R.id.dialog_title);
			this.passwordEdit = (EditText) loginView
					.findViewById(R.id.dialog_password);
			this.cancleBtn = (Button) loginView
					.findViewById(R.id.dialog_cancle);
			this.confirmBtn = (Button) loginView
					.findViewById(R.id.dialog_confirm);
			dialog.addContentView(loginView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// 设置按钮监听
			cancleBtn.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					if (cancle != null) {
						cancle.onClick(v);
					}
				}
			});
			confirmBtn.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					// The password check comes first: an empty password shows the prompt toast
					// even when the name is a valid number, and neither the callback nor dismiss
					// runs.
					if(""
							.equals(passwordEdit.getText()
									.toString())){
						EtToast.makeText_3(mcontext, "请输入会员卡号", Toast.LENGTH_SHORT).show();
					}
					else if(isMobileNO(nameEdit.getText()
							.toString())){
						if (confrim != null) {
							confrim.onClick(v, nameEdit.getText()
									.toString(), passwordEdit.getText()
									.toString());
						}
						// Dismiss happens only after the callback returns; when either check fails
						// the dialog stays open so the user can correct the input.
						dialog.dismiss();
					}else{
						EtToast.makeText_3(mcontext, "手机号码格式错误", Toast.LENGTH_SHORT).show();
					}
				}
			});

		}

		public LoginDialog create() {
			// Each call builds a fresh dialog and re-inflates the layout, which overwrites the
			// builder's view fields, so later setters act on the newest dialog.
			dialog = new LoginDialog(mcontext, R.style.Dialog);
			initLoginView(mcontext, dialog);
			return dialog;
		}

		public interface OnClickListener {
			public void onClick(View v, String name, String password);
		}

	}

}
