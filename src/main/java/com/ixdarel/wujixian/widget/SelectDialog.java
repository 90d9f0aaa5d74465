/*
 * Builds a themed dialog that shows a list of strings and closes after the caller's item-click
 * listener runs. List data and listener can be given before or after create(). Before create(),
 * they are stored and applied by initSelectView. After create(), setListDataAndListener applies
 * them to the existing ListView at once. The title setters need create() to have run, since
 * titleView comes from the inflated layout.
 */
package com.ixdarel.wujixian.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.old.adapters.SimpleStrListAdapter;

import java.util.List;

public class SelectDialog extends Dialog {

	public SelectDialog(Context context) {
		super(context);
	}

	public SelectDialog(Context context, int theme) {
		super(context, theme);
	}

	protected SelectDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public static class Builder {
		SelectDialog dialog;
		private View loginView;
		private Context mcontext;
		private ListView selectListView;
		private List<String> strs;
		AdapterView.OnItemClickListener mli;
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

		public Builder setListDataAndListener(List<String> strs,
				AdapterView.OnItemClickListener li) {

			this.strs = strs;
			mli = li;

			// selectListView is null until create(). Once it exists, a new adapter is set and the
			// click handler is replaced directly, so later calls swap the shown list.
			if (selectListView != null) {
				SimpleStrListAdapter adapter = new SimpleStrListAdapter(
						this.mcontext, strs);
				this.selectListView.setAdapter(adapter);
				this.selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mli.onItemClick(parent, view, position, id);
						dialog.dismiss();
					}
				});
			}
			return this;
		}

		private void initSelectView(Context context, final SelectDialog dialog) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			loginView = inflater.inflate(R.layout.dialog_selectlist, null);
			this.titleView = (TextView) loginView
					.findViewById(R.id.dialog_title);
			this.selectListView = (ListView) loginView
					.findViewById(R.id.dialog_listselect);
			dialog.addContentView(loginView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Data and listener are applied independently: a null list leaves the ListView without
			// an adapter, and a null listener leaves it with no item-click handler and no dismiss
			// on tap.
			if (strs != null) {
				SimpleStrListAdapter adapter = new SimpleStrListAdapter(context,
						strs);
				this.selectListView.setAdapter(adapter);
			}
			if (mli != null) {
				this.selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The caller's listener runs first, while the dialog is still showing;
						// dismiss follows.
						mli.onItemClick(parent, view, position, id);
						dialog.dismiss();
					}
				});
			}
		}

		public SelectDialog create() {
			dialog = new SelectDialog(mcontext, R.style.Dialog);
			initSelectView(mcontext, dialog);
			return dialog;
		}

	}

}
