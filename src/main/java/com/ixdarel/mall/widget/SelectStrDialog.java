/*
 * Shows a titled list of strings in a dialog that is built through its Builder. The caller
 * supplies the strings and an item listener, and then create inflates the list layout, adds it to
 * a new SelectStrDialog and binds the adapter and listener. A tapped item is reported to the
 * caller's listener first, and the dialog then dismisses itself.
 */
package com.ixdarel.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.old.adapters.SimpleStrListAdapter;

import java.util.List;

/**
 * 字符列表对话框
 * 
 */
public class SelectStrDialog extends Dialog {
	public SelectStrDialog(Context context) {
		super(context);
	}

	public SelectStrDialog(Context context, int theme) {
		super(context, theme);
	}

	protected SelectStrDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Holds the strings, the listener and the dialog it last created; one Builder tracks a single
	 * dialog through its dialog field.
	 */
	public static class Builder {
		private View loginView;
		private Context mcontext;
		private ListView selectListView;
		private List<String> strs;
		private TextView titleView;
		AdapterView.OnItemClickListener mli;

		public Builder(Context context) {
			this.mcontext = context;

		}

		public Builder setContentView(View v) {
			this.loginView = v;

			return this;
		}

		/**
		 * Before create, selectListView is null, so the data is only stored and later applied by
		 * initSelectView; after create it is bound to the existing list at once, replacing any
		 * earlier adapter.
		 */
		public Builder setListDataAndListener(List<String> strs,
				AdapterView.OnItemClickListener li) {
			this.strs = strs;
			this.mli = li;
			if (this.selectListView != null) {
				SimpleStrListAdapter adapter = new SimpleStrListAdapter(
						mcontext, strs);
				selectListView.setAdapter(adapter);
				selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The caller's listener runs first, then the dialog from the latest create
						// call is dismissed.
						mli.onItemClick(parent, view, position, id);
						dialog.dismiss();

					}
				});

			}
			return this;
		}

		/**
		 * Set by create; both click wrappers use it to dismiss the dialog after an item is tapped.
		 */
		SelectStrDialog dialog;

		private void initSelectView(final Context context,
				final SelectStrDialog dialog, String title) {
			loginView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.dialog_selectlist, null);
			titleView = (TextView) loginView.findViewById(R.id.dialog_title);
			titleView.setText(title);
			selectListView = (ListView) loginView
					.findViewById(R.id.dialog_listselect);

			// The inflated view is added at full width with its height wrapped to its content.
			dialog.addContentView(loginView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Strings or a listener still null at create time leave the list empty or not
			// clickable until setListDataAndListener supplies them.
			if (strs != null) {
				SimpleStrListAdapter adapter = new SimpleStrListAdapter(
						context, strs);
				selectListView.setAdapter(adapter);
			}
			if (this.mli != null) {
				selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mli.onItemClick(parent, view, position, id);
						dialog.dismiss();

					}
				});
			}
		}

		/**
		 * Create the custom dialog
		 */
		public SelectStrDialog create(String title) {
			// Each call makes a new dialog with the Dialog style and replaces the builder's views
			// and its dialog field.
			dialog = new SelectStrDialog(mcontext, R.style.Dialog);

			initSelectView(mcontext, dialog, title);
			return dialog;
		}
	}
}
