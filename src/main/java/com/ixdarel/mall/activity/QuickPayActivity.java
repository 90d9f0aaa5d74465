/*
 * Shows the logged-in member's quick-pay bank cards in a list, with an empty-state view while no
 * cards are loaded. doBusiness needs initView to have run first, because it uses the views that
 * initView injects. It builds the shared bankCards list and adapter, then either fetches the cards
 * or opens login tagged QuickPay. Later a SimpleEvent UPDATE_VIEW, or a LoginCompleteEvent tagged
 * QuickPay, refetches through loadData. The adapter reads bankCards directly, so every change to
 * the list is followed by notifyDataSetChanged.
 */
package com.ixdarel.mall.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.BankCardRecordVO;
import com.ixdarel.mall.event.LoginCompleteEvent;
import com.ixdarel.mall.event.SimpleEvent;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.UnionPayTransferManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.response.epay.JavaGetQuickPayCardResponse;
import com.ixdarel.mall.response.user.LoginResult;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.FailData;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷
 */
public class QuickPayActivity extends TitleBaseActivity implements  android.widget.AdapterView.OnItemClickListener {

	/**
	 * Filled by ViewUtils.inject in initView and null before that.
	 */
	@ViewInject(R.id.lv_quick_pay_bank_list)
	private ListView mLvCard;  //展示银行卡列表
	@ViewInject(R.id.btn_quick_pay_card_add)
	private Button mBtnAddCard;   //添加银行卡按钮
	private QuickPayBankCarAdapter mQuickPayBankCarAdapter;
	/**
	 * Read directly by the adapter; created in doBusiness, cleared by loadData and filled only in
	 * the success callbacks.
	 */
	private List<BankCardRecordVO> bankCards;
	
	@Override
	public void doBusiness(Context mContext) {
		bankCards = new ArrayList<BankCardRecordVO>();
		mQuickPayBankCarAdapter = new QuickPayBankCarAdapter(this);
		mLvCard.setAdapter(mQuickPayBankCarAdapter);
		mLvCard.setOnItemClickListener(this);
		
		// The inflated view is added over the content and registered as the list's empty view, so
		// ListView shows it whenever getCount returns 0.
		View inflate = LayoutInflater.from(this).inflate(R.layout.view_unionpay_transfer_histroy_empty, null);
		TextView tvEmpty = (TextView) inflate.findViewById(R.id.tv_empty_notification);
		tvEmpty.setText("没有银行卡记录");
		this.addContentView(inflate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mLvCard.setEmptyView(inflate);
		
		initListener();
		
		// When nobody is logged in, LoginActivity gets upUiType QuickPay, so the matching
		// LoginCompleteEvent later triggers loadData.
		if (UserManager.getInstance().isCheckLogin()) {
			LoginResult loginResult = UserManager.getInstance().getLoginUser();
			UnionPayTransferManager.getInstance().getQuickPayBankCardList(this, loginResult.getMemberVO().getId(), true, new AsyncJavaCubeHttpModelResponseHandler<JavaGetQuickPayCardResponse>(new OnCubeHttpResultListener<JavaGetQuickPayCardResponse>() {
				@Override
				public void onFailure(FailData failData) {
					getOperation().showMsg("连接失败");
				}
				@Override
				public void onSuccess(JavaGetQuickPayCardResponse data) {
					// Cards are added only when respCode is "0" and the list is non-null; in every
					// other case the adapter is still notified, so the list shows what bankCards
					// already holds.
					if ("0".equals(data.getRespCode())) {
						if (data.getDataMap().getBankCardList() != null) {
							bankCards.addAll(data.getDataMap().getBankCardList());
						}
					}
					mQuickPayBankCarAdapter.notifyDataSetChanged();
				}
			}, QuickPayActivity.this));
		}else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("upUiType", Eenum.UpUIType.QuickPay);
			getOperation().startActivity(LoginActivity.class, bundle);
		}
	}

	/**
	 * 各种监听事件
	 */
	private void initListener() {
		  mBtnAddCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
	}

	@Override
	public void initView() {
		setHeaderTitle(R.string.title_quick_pay);
		setContentView(R.layout.activity_quick_pay);
		ViewUtils.inject(this);
		// Registered here and unregistered in onDestroy; EventBus delivers onEventMainThread on
		// the main thread and onEvent on the posting thread.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	public void onEventMainThread(SimpleEvent mSimpleEvent) {
		if (mSimpleEvent != null) {
			// Only the UPDATE_VIEW message reloads the cards; any other SimpleEvent is ignored.
			if (mSimpleEvent.getMessage() == SimpleEvent.UPDATE_VIEW) {
				loadData();
			}
		}
	}

	private void loadData() {
		// Clearing before the request keeps cards from being duplicated when they reload; the
		// empty view shows until the response arrives.
		bankCards.clear();
		LoginResult loginResult = UserManager.getInstance().getLoginUser();
		UnionPayTransferManager.getInstance().getQuickPayBankCardList(this, loginResult.getMemberVO().getId(), true, new AsyncJavaCubeHttpModelResponseHandler<JavaGetQuickPayCardResponse>(new OnCubeHttpResultListener<JavaGetQuickPayCardResponse>() {
			@Override
			public void onFailure(FailData failData) {
				getOperation().showMsg("连接失败");
			}
			@Override
			public void onSuccess(JavaGetQuickPayCardResponse data) {
				if ("0".equals(data.getRespCode())) {
					if (data.getDataMap().getBankCardList() != null) {
						bankCards.addAll(data.getDataMap().getBankCardList());
					}
				}
				mQuickPayBankCarAdapter.notifyDataSetChanged();
			}
		}, QuickPayActivity.this));
	}
	
	public void onEvent(LoginCompleteEvent loginCompleteEvent) {
		// Only login completions tagged QuickPay reload, matching the bundle that doBusiness
		// builds.
		if (Eenum.UpUIType.QuickPay == loginCompleteEvent.getmUpUiType()) {
			loadData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,  long id) {
	}
	
	/**
	 * 显示银行卡列表适配器
	 */
	class QuickPayBankCarAdapter extends BaseAdapter{
		private Context context;
		LayoutInflater inflater;
	    /**
	     * The passed list is ignored; this only redraws from bankCards.
	     */
	    public void updateListView(List<BankCardRecordVO> mList) {
	        this.notifyDataSetChanged();
	    }
		
		public QuickPayBankCarAdapter(Context paramContext) {
			this.context = paramContext;
			this.inflater = LayoutInflater.from(this.context);
		}

		public int getCount() {
			return bankCards.size();
		}

		public Object getItem(int paramInt) {
			return bankCards.get(paramInt);
		}

		public long getItemId(int paramInt) {
			// The row position doubles as the id.
			return paramInt;
		}

		@SuppressLint("InflateParams") 
		public View getView(int position, View convertView, ViewGroup parent) {
			ListViewHolder mlistHolder ;
			// A new row is inflated only when ListView has no view to recycle; recycled rows reuse
			// the holder kept in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_unionpay_transfer_histroy, null);
				mlistHolder = new ListViewHolder(convertView);
				convertView.setTag(mlistHolder);
			}else {
				mlistHolder = (ListViewHolder) convertView.getTag();
			}
			BankCardRecordVO mBankCardRecordVO = bankCards.get(position);
			mlistHolder.mTvBankName.setText(mBankCardRecordVO.getBankName());
			// The darkened account number is shown, not a full card number.
			mlistHolder.mTvBankSNumber.setText(mBankCardRecordVO.getBankAccountDarkened());
			mlistHolder.mTvPossessor.setText(mBankCardRecordVO.getAccountName());
			return convertView;
		}
		
		class ListViewHolder {
			@ViewInject(R.id.tv_credit_card_list_bank_name)
			private TextView mTvBankName;
			@ViewInject(R.id.tv_credit_card_list_card_short_number)
			public TextView mTvBankSNumber;
			@ViewInject(R.id.tv_credit_card_list_possessor)
			public TextView mTvPossessor;
			public ListViewHolder(View rootView){
				// Binds the annotated TextViews from the row's rootView.
				ViewUtils.inject(this,rootView);
			}
		}
	}
}
