/*
 * Lists the signed-in member's earlier bank-card transfer payees, returns a chosen payee to the
 * calling screen, and lets the user delete payees in an edit mode. initView inflates the layout
 * and binds the adapter with the list hidden. doBusiness then reads the member, requests the
 * history and wires the edit button and row clicks. The field mTransferBankHistroyAOs backs the
 * adapter, and toltalCount decides whether changeBackGround shows the list or the empty hint. A
 * delete icon opens a popup whose delete button calls delHistoryRecAcct with the row index saved
 * in postionItem.
 */
package com.ixdarel.mall.wallet.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.WalletTitleBaseActivity;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.response.wallet.JavaWalletDeleteTransferHistroyResponse;
import com.ixdarel.mall.response.wallet.JavaWalletGetTransferBankHistroyResponse;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.widget.DelPopupWindow;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;

import in.srain.cube.request.FailData;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: TransferToBankCardRecordActivity
 * @Description:(转账到银行卡记录页)
 * 
 */
public class TransferToBankCardRecordActivity extends
		WalletTitleBaseActivity {
	@ViewInject(R.id.history_acount_listview)
	private ListView historyAcountListview;

	@ViewInject(R.id.no_etpay_history_acount_ll)
	private LinearLayout noEtpayHistoryAcountLL;

	private Member mMember;
	// 弹出删除对话框的项数
	private int postionItem;
	/**
	 * True means edit mode: the delete icons are enabled and the title button reads 完成.
	 */
	private Boolean ischange = false;
	private HistoryRechargeAcountAdapter mHistoryRecAcountAdapter;
	public List<JavaWalletGetTransferBankHistroyResponse.TransferBankHistroyAO> mTransferBankHistroyAOs;
	/**
	 * Kept equal to the list size: set when the history loads, lowered by one on each delete, and
	 * read by changeBackGround.
	 */
	private int toltalCount = 0;

	@Override
	public void doBusiness(Context mContext) {
		// mMember is only assigned when a login result exists; intData and delHistoryRecAcct both
		// read its id.
		LoginResult lresult = UserManager.getInstance().getLoginUser();
		if (!ObjectUtils.isEmpty(lresult)) {
			mMember = lresult.getMemberVO();
		}
		// Gives the adapter a non-null source until the history response replaces this reference.
		mTransferBankHistroyAOs = new ArrayList<JavaWalletGetTransferBankHistroyResponse.TransferBankHistroyAO>();
		// 查询转账记录
		intData();
		clickEditButton();
		onClickItem();

	}

	@Override
	public void initView() {
		setHeaderTitle(R.string.history_transfer_acount_title);
		mTitleHeaderBar.getmRightBtnView().setTextSize(18.0f);
		mTitleHeaderBar.getmRightBtnView().setText("编辑");
		setContentView(R.layout.history_recharge_acount_activity);
		ViewUtils.inject(this);
		mHistoryRecAcountAdapter = new HistoryRechargeAcountAdapter(this);
		historyAcountListview.setAdapter(mHistoryRecAcountAdapter);
		// The list stays hidden until changeBackGround runs after a successful history response.
		historyAcountListview.setVisibility(View.GONE);
	}

	/**
	 * Returns ischange as it is when the listener is attached, which is false on the call from
	 * doBusiness; later taps change the field, not this result.
	 */
	public Boolean clickEditButton() {
		mTitleHeaderBar.getmRightBtnView().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (ischange) {
							mTitleHeaderBar.getmRightBtnView().setText("编辑");
							// Each branch flips ischange, so every tap switches between normal and
							// edit mode.
							ischange = !ischange ? true : false;
						} else {
							mTitleHeaderBar.getmRightBtnView().setText("完成");
							ischange = !ischange ? true : false;
						}
						// Redraws the rows so getView re-applies the enabled state of every delete
						// icon.
						mHistoryRecAcountAdapter.notifyDataSetChanged();
					}
				});
		return ischange;
	}

	private void intData() {
		showProgress();
		EpayManager.getInstance().getTransferBankHistroy(this,
				mMember.getId(),
				new AsyncJavaCubeHttpModelResponseHandler<JavaWalletGetTransferBankHistroyResponse>(
						new OnCubeHttpResultListener<JavaWalletGetTransferBankHistroyResponse>() {

							// 查询转账记录成功返回数据执行此方法
							@Override
							public void onSuccess(
									JavaWalletGetTransferBankHistroyResponse data) {
								// The field is replaced outright. The adapter reads it on each
								// call, so notifyDataSetChanged shows the new rows. A null or
								// empty result sets the count to 0, and changeBackGround then
								// shows the empty hint and hides the edit button.
								mTransferBankHistroyAOs = data.dataMap.transferBank;
								if (mTransferBankHistroyAOs != null
										&& mTransferBankHistroyAOs.size() > 0) {
									toltalCount = mTransferBankHistroyAOs
											.size();
									mTitleHeaderBar.getmRightBtnView()
											.setVisibility(View.VISIBLE);
									// 刷新adapter
									mHistoryRecAcountAdapter
											.notifyDataSetChanged();
								} else {
									toltalCount = 0;
								}

								cancelProgress();
								changeBackGround();

							}

							@Override
							public void onFailure(FailData failData) {
								// changeBackGround is not called here, so the list stays hidden
								// after a failed request.
								getOperation().showMsg("请求数据失败");
								cancelProgress();
							}
						}, this));
	}

	public void onClickItem() {
		historyAcountListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Hands the tapped row's payee name, account, bank name, province and city back to
				// the caller with RESULT_OK, then closes this screen.
				Intent intent = new Intent();
				intent.putExtra("BANK_TRUN_NAME",
						mTransferBankHistroyAOs.get(position).payeeName);
				intent.putExtra("BANK_ACOUNT",
						mTransferBankHistroyAOs.get(position).payeeBankAccount);
				intent.putExtra("BANK_NAME",
						mTransferBankHistroyAOs.get(position).payeeBankName);
				intent.putExtra("PAYEE_BANK_PROV",
						mTransferBankHistroyAOs.get(position).payBankProv);
				intent.putExtra("PAYEE_BANK_CITY",
						mTransferBankHistroyAOs.get(position).payBankCity);
				TransferToBankCardRecordActivity.this.setResult(
						Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	/** 根据记录数切换空提示和列表的显示 */
	public void changeBackGround() {
		if (toltalCount == 0) {
			noEtpayHistoryAcountLL.setVisibility(View.VISIBLE);
			historyAcountListview.setVisibility(View.GONE);
			mTitleHeaderBar.getmRightBtnView().setVisibility(View.GONE);
		} else {
			noEtpayHistoryAcountLL.setVisibility(View.GONE);
			historyAcountListview.setVisibility(View.VISIBLE);
			mTitleHeaderBar.getmRightBtnView().setVisibility(View.VISIBLE);
		}
	}

	public class HistoryRechargeAcountAdapter extends BaseAdapter {

		private Context mContext;

		public HistoryRechargeAcountAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {

			// The null check covers a response that assigns null to the list in onSuccess.
			return mTransferBankHistroyAOs == null ? 0
					: mTransferBankHistroyAOs.size();

		}

		@Override
		public Object getItem(int position) {
			return mTransferBankHistroyAOs.get(position);

		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {
				holder = new ViewHolder();

				// A new row is inflated only when no recycled view exists; otherwise the holder
				// stored in the view's tag is reused.
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.history_recharge_acount_item, null);
				holder.mHistoryRecActName = (TextView) convertView
						.findViewById(R.id.history_recharge_acount_name);
				holder.mHistoryRecAcount = (TextView) convertView
						.findViewById(R.id.history_recharge_acount);
				holder.deleteAcountImage = (ImageView) convertView
						.findViewById(R.id.delete_history_recharge);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			JavaWalletGetTransferBankHistroyResponse.TransferBankHistroyAO
					mTransferBankHistroyAO = mTransferBankHistroyAOs
							.get(position);
			holder.mHistoryRecActName
					.setText(mTransferBankHistroyAO.payeeName);
			// Shows the bank name followed by the last four characters of the account. For
			// example, bank name X with account 6222021234567890 gives X(7890).
			holder.mHistoryRecAcount.setText(mTransferBankHistroyAO.payeeBankName
					+ "("
					+ mTransferBankHistroyAO.payeeBankAccount
							.substring(mTransferBankHistroyAO.payeeBankAccount
									.length() - 4) + ")");
			// Disabled views do not fire click listeners, so the delete popup can only open in
			// edit mode.
			if (ischange) {
				holder.deleteAcountImage.setEnabled(true);
				holder.deleteAcountImage.setFocusable(true);
			} else {
				holder.deleteAcountImage.setEnabled(false);
				holder.deleteAcountImage.setFocusable(false);
			}
			// Rebinds the listener on every getView call so a recycled row acts on its current
			// position.
			addListener(holder, position, parent);
			holder.deleteAcountImage.setTag(position);
			return convertView;
		}

		public final class ViewHolder {
			public TextView mHistoryRecActName;
			public TextView mHistoryRecAcount;
			public ImageView deleteAcountImage;
		}

		/** 加载点击事件 */
		private void addListener(ViewHolder holder, final int position,
				final ViewGroup parent) {
			holder.deleteAcountImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup receives this record and itemOnClickListener. It appears at the
					// bottom, centred and 16dp up, and the window is dimmed to 0.7 alpha while it
					// shows.
					delPopupWindow = new DelPopupWindow((Activity) mContext,
							itemOnClickListener, "", "",
							mTransferBankHistroyAOs.get(position));
					delPopupWindow.showAtLocation(parent,
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
							Utils.dp2px(mContext, 16.0f));
					WindowManager.LayoutParams params = ((Activity) mContext)
							.getWindow().getAttributes();
					params.alpha = 0.7f;
					((Activity) mContext).getWindow().setAttributes(params);
					// Remembers which row was tapped, because the popup's button handler gets no
					// position of its own.
					postionItem = position;
				}
			});
		}

		/** 自定义删除监听弹出框的实现 */
		private DelPopupWindow delPopupWindow;

		/**
		 * ItemClick 的响应
		 */
		private android.view.View.OnClickListener itemOnClickListener = new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is dismissed on any of its buttons, but only popwindow_btn_del goes on
				// to delete.
				delPopupWindow.dismiss();
				switch (v.getId()) {
				/** 删除历史记录 */
				case R.id.popwindow_btn_del:
					delHistoryRecAcct(postionItem);
					break;
				}
			}
		};
	}

	/**
	 * 删除转账历史记录
	 */
	private void delHistoryRecAcct(int POSTION) {
		showProgress();
		String memberId = mMember.getId();
		// The record's server id, taken from the row chosen when the popup opened, identifies what
		// to delete.
		String id = mTransferBankHistroyAOs.get(POSTION).id;
		EpayManager.getInstance()
				.deleteTransferHistroy(
						this,
						memberId,
						id,
						true,
						new AsyncJavaCubeHttpModelResponseHandler<JavaWalletDeleteTransferHistroyResponse>(
								new OnCubeHttpResultListener<JavaWalletDeleteTransferHistroyResponse>() {
									@Override
									public void onSuccess(
											JavaWalletDeleteTransferHistroyResponse data) {
										// Removes by postionItem, which holds the same index that
										// was passed in as POSTION. It then lowers the count so
										// that changeBackGround switches to the empty hint when
										// the last record goes.
										mTransferBankHistroyAOs
												.remove(postionItem);
										toltalCount--;
										mHistoryRecAcountAdapter
												.notifyDataSetChanged();
										changeBackGround();
										cancelProgress();
									}

									@Override
									public void onFailure(FailData failData) {
										// On failure the list and count are left unchanged.
										getOperation().showMsg("网络异常");
										cancelProgress();
									}
								}, this));
	}
}
