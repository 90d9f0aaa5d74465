/*
 * Fetches the banks that support quick payment for the logged-in member and shows them in a list.
 * initView builds the screen and makes a tip icon in the title bar clickable. doBusiness starts
 * the request only when a user is logged in. The success callback hands the returned bank list to
 * BankCardListAdapter, which fills mLvBank with one row per bank showing a logo looked up from the
 * bank name and the name itself.
 */
package com.ixdarel.mall.wallet.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.WalletTitleBaseActivity;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.domain.WalletBankVO;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.response.wallet.JavaWalletGetQuickPayBankResponse;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.wallet.EtSimpleShowStyle3Dialog;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import in.srain.cube.request.FailData;

import java.util.List;

/**
 * 支持快捷支付的银行列表
 *
 */
public class WalletQuickPayBankListActivity extends WalletTitleBaseActivity {
	/**
	 * Filled by ViewUtils.inject in initView and null before that; the request callback sets its
	 * adapter.
	 */
	@ViewInject(R.id.lv_bank_list)
	private ListView mLvBank;

	@Override
	public void doBusiness(Context mContext) {

		// Without a logged-in user no request is sent and the list stays empty.
		if (UserManager.getInstance().isCheckLogin()) {
			Member member = UserManager.getInstance().getLoginUser()
					.getMemberVO();
			getQuickPayBankList(member);
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_wallet_quick_pay_bank_list);
		setHeaderTitle(R.string.title_quick_payment_bank);
		ViewUtils.inject(this);
		// The right header image becomes the tip icon that setListener makes clickable.
		getTitleHeaderBar().getmRightImgView().setImageResource(
				R.drawable.selecotr_quick_pay_tip);// 重置布局
		// The cast assumes the image sits inside a RelativeLayout; any other parent type would
		// throw ClassCastException here.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getTitleHeaderBar()
				.getmRightImgView().getLayoutParams();
		// Only the right margin is set, to 10dp converted to pixels for this screen's density.
		params.setMargins(0, 0, Utils.dp2px(this, 10), 0);
		getTitleHeaderBar().getmRightImgView().setLayoutParams(params);
		setListener();
	}

	/**
	 * 获取快捷支付银行列表
	 * 
	 * @param member
	 */
	private void getQuickPayBankList(Member member) {
		// Sends the member id and the string "1" to the quick-pay bank query; the response handler
		// routes the result to onFailure or onSuccess below.
		EpayManager.getInstance()
				.getQuickPayBank(
						this,
						true,
						member.getId(),
						1 + "",
						new AsyncJavaCubeHttpModelResponseHandler<JavaWalletGetQuickPayBankResponse>(
								new OnCubeHttpResultListener<JavaWalletGetQuickPayBankResponse>() {

									@Override
									public void onFailure(FailData mFailData) {
										// On failure the list is left as it was and only a
										// network-error message is shown.
										getOperation().showMsg("网络异常");
									}

									@Override
									public void onSuccess(
											JavaWalletGetQuickPayBankResponse mData) {
										// A new adapter is built on each success; a null
										// quickBankList yields zero rows because getCount treats
										// null as empty.
										BankCardListAdapter mAdapter = new BankCardListAdapter(
												mData.dataMap.quickBankList,
												WalletQuickPayBankListActivity.this);
										mLvBank.setAdapter(mAdapter); // 填充列表
									}
								}, this));
	}

	private void setListener() {
		getTitleHeaderBar().getmRightImgView().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping the tip icon opens an explanation dialog with one confirm
						// button, since the cancel text passed is empty.
						final EtSimpleShowStyle3Dialog tipDialog = CommonTools
								.getEtRealNameValidateStyle3Dialog(
										WalletQuickPayBankListActivity.this,
										getString(R.string.wallet_quick_payment_concept_instruction_title),
										getString(R.string.wallet_quick_payment_concept_instruction),
										getString(R.string.wallet_yes), "");
						tipDialog.show();
						tipDialog
								.setOnButtonClickListener(new OnButtonClickListener() {

									@Override
									public void onOKButtonClick(Dialog mDialog) {

									}

									@Override
									public void onCancelButtonClick(
											Dialog mDialog) {

									}
								});
					}
				});

	}

	/**
	 * 支持的银行卡列表
	 */
	public class BankCardListAdapter extends BaseAdapter {
		LayoutInflater inflater;
		private List<WalletBankVO> list;
		private Context context;

		/**
		 * Keeps a reference to the caller's list, so later changes to that list appear once the
		 * list view redraws.
		 */
		public BankCardListAdapter(List<WalletBankVO> list, Context context) {
			this.list = list;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListViewHolder mlistHolder;
			// A null convertView means a new row, so it is inflated and its child views are cached
			// in a holder stored as the tag; recycled rows reuse that holder and skip
			// findViewById.
			if (convertView == null) {
				mlistHolder = new ListViewHolder();
				// Inflating with a null parent drops the root layout parameters from the XML,
				// which is what the lint suppression above covers.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_quick_pay_bank, null);
				mlistHolder.mIvLogo = (ImageView) convertView
						.findViewById(R.id.iv_bank_card);
				mlistHolder.mTvBankName = (TextView) convertView
						.findViewById(R.id.tv_card_name);
				mlistHolder.mIvLine = (ImageView) convertView
						.findViewById(R.id.iv_line);
				convertView.setTag(mlistHolder);
			} else {
				mlistHolder = (ListViewHolder) convertView.getTag();
			}
			WalletBankVO mBankCardVO = list.get(position);
			// The bank name is matched to an int array whose first element is used as the drawable
			// resource id that Picasso loads into the logo view.
			int[] bankInfos = Utils.getComparedBankLogoExtra(context,
					mBankCardVO.bankName);
			Picasso.with(context).load(bankInfos[0])
					.into(mlistHolder.mIvLogo);
			mlistHolder.mTvBankName.setText(list.get(position).bankName);

			return convertView;
		}

		public class ListViewHolder {
			private ImageView mIvLogo;
			private TextView mTvBankName;
			public ImageView mIvLine;
		}
	}

}
