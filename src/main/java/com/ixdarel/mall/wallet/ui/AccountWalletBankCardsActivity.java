/*
 * Lists the logged-in member's wallet bank cards. The intent's reqCardsFlag picks which of three
 * loaders fills the shared adapter, and each loader ends by calling toggleShow to show either the
 * list or the add-card panel. initView inflates the layout and injects the views, and initData
 * then uses the injected mListView, so injection has to happen first. Adding a card is started for
 * a result, and a RESULT_OK reply reloads the list from the same source, because reqCardsFlag is
 * kept in a field.
 */
package com.ixdarel.mall.wallet.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.WalletTitleBaseActivity;
import com.ixdarel.mall.adapter.MyBankCardsListAdapter;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.AccountWalletBankCardVO;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.manager.WalletBankManager;
import com.ixdarel.mall.old.pay.activity.IxdarelPayAddBankCardActivity;
import com.ixdarel.mall.response.epay.JavaWalletAccountBankCardsResponse;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

import java.util.ArrayList;
import java.util.List;

/**
 * [钱包银行卡界面]
 */
public class AccountWalletBankCardsActivity extends WalletTitleBaseActivity{

    @ViewInject(R.id.mybankcards_list)
    private ListView mListView;
	@ViewInject(R.id.add_bankcard_rv)
	private RelativeLayout mAddBakCardRvLayout;
	private MyBankCardsListAdapter mBankCardsListAdapter;
	/**
	 * Read from the "FOR_CHOOSE" extra and passed to the adapter as mode 1 when true and 0 when
	 * false.
	 */
	private boolean FOR_CHOOSE = false;
	private TextView mTips;
	/**
	 * Selects the data source. 0 loads all wallet cards, 1 loads cards from getWalletMyBankCards,
	 * and 2 loads only the credit cards from the all-cards request. Any other value loads nothing
	 * and leaves the progress dialog unopened.
	 */
	private int reqCardsFlag = 0;
	public static final int ADD_FOR_RESULT = 0;
	public static final int DEL_FOR_RESULT = 1;
	private List<AccountWalletBankCardVO> myBankCardVOs = new ArrayList<AccountWalletBankCardVO>();
	/**
	 * Captured once when the activity is constructed. Every loader reads getMemberVO().getId()
	 * from it.
	 */
	private LoginResult mloginResult = UserManager.getInstance().getLoginUser();

	
	@Override
	public void doBusiness(Context mContext) {
		initData();
		setListener();
	}

	@Override
	public void initView() {
		setHeaderTitle(R.string.title_mybankcards);
		setContentView(R.layout.activity_mybankcards);
		//去掉添加按钮
		getTitleHeaderBar().getmRightImgView().setImageResource(R.drawable.title_add);
		// The plus icon stays hidden until toggleShow(false) finds cards, and setListener wires
		// its click to the add-card screen.
		getTitleHeaderBar().getmRightImgView().setVisibility(View.GONE);
		RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) getTitleHeaderBar().getmRightImgView().getLayoutParams();
		lParams.setMargins(0, 0, Utils.dp2px(this, 18), 0);

		AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                                       AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		// Built here but attached to the list only in toggleShow(false), so the long-press hint
		// appears only when there are cards.
		mTips = new TextView(this);
		mTips.setText("长按可以删除银行卡");
		mTips.setTextColor(Color.parseColor("#8f8f8f"));
		mTips.setGravity(Gravity.CENTER);
		mTips.setLayoutParams(param);
		// Must follow setContentView so the @ViewInject fields can resolve against the inflated
		// layout.
		ViewUtils.inject(this);
    }
    
    private void initData() {
        FOR_CHOOSE = getIntent().getBooleanExtra("FOR_CHOOSE", false);
        reqCardsFlag = getIntent().getIntExtra("reqCardsFlag", 0);
        mBankCardsListAdapter = new MyBankCardsListAdapter(this, R.layout.mybankcards_item, myBankCardVOs, FOR_CHOOSE ? 1 : 0);
        mListView.setAdapter(mBankCardsListAdapter);
		// After a delete that leaves the adapter empty, the screen switches to the add-card panel
		// so it does not show an empty list.
		mBankCardsListAdapter.setCallBack(new MyBankCardsListAdapter.CallBack() {
			@Override
			public void delSuccess() {
				if (mBankCardsListAdapter.isEmpty()) {
					toggleShow(true);
				}
			}
		});
        loadListData(reqCardsFlag);
	}
    @Override
    protected void onResume() {
    	super.onResume();
		hideKeyboardForCurrentFocus();
    }
    
    private void loadListData(int reqCardsFlag) {
		// Example: an intent with reqCardsFlag 2 goes to loadCrediaCardData. With no extra, the
		// default of 0 goes to loadAllCardsData.
		if (reqCardsFlag == 0) {//钱包我的银行卡
			loadAllCardsData();
		} else if (1 == reqCardsFlag) {//pos机我的银行卡
			loadMyDepositData();
		} else if (2 == reqCardsFlag) {//pos机信用卡还款
			loadCrediaCardData();
		} 
    }
    
    /**
     * 
     * [两江钱包获取所有银行卡信息]
     */
    private void loadAllCardsData() {
		showProgress();
		// Uses the same request as the credit-card loader but keeps every card it returns.
		WalletBankManager.getInstance().getWalletBankCards(this, mloginResult.getMemberVO().getId(), new OnCubeHttpResultListener<JavaWalletAccountBankCardsResponse>() {
			@Override
			public void onFailure(FailData failData) {
			    toggleShow(true);
				cancelProgress();
			}

			@Override
			public void onSuccess(JavaWalletAccountBankCardsResponse data) {
				if ("0".equals(data.getRespCode())) {
					// The adapter is cleared only when respCode is "0". With any other code the
					// previously loaded cards stay in the adapter.
					mBankCardsListAdapter.clear();
					if (data.getResponseResult().getBankCardVOList() != null) {
						mBankCardsListAdapter.addAll(data.getResponseResult().getBankCardVOList());
					}
				} 
				// This reads the response list even when respCode is not "0", and treats a missing
				// result object as an empty list.
				if ((data.getResponseResult() != null) && (data.getResponseResult().getBankCardVOList() != null)
						&& (data.getResponseResult().getBankCardVOList().size() > 0)) {
					toggleShow(false);
				} else {
					toggleShow(true);
				}
				// On every success path the progress dialog closes only after the visibility has
				// been chosen.
				cancelProgress();
			}
		});
    }

	/**
	 * 
	 * [两江钱包我的行卡信息]
	 */
    private void loadMyDepositData() {
    	showProgress();
		// Same handling as loadAllCardsData, but it calls the separate getWalletMyBankCards
		// request.
		WalletBankManager.getInstance().getWalletMyBankCards(this, mloginResult.getMemberVO().getId(), new OnCubeHttpResultListener<JavaWalletAccountBankCardsResponse>() {
			@Override
			public void onFailure(FailData failData) {
			    toggleShow(true);
				cancelProgress();
			}

			@Override
			public void onSuccess(JavaWalletAccountBankCardsResponse data) {
				if ("0".equals(data.getRespCode())) {
					mBankCardsListAdapter.clear();
					if (data.getResponseResult().getBankCardVOList() != null) {
						mBankCardsListAdapter.addAll(data.getResponseResult().getBankCardVOList());
					}
				}
				if ((data.getResponseResult() != null) && (data.getResponseResult().getBankCardVOList() != null)
						&& (data.getResponseResult().getBankCardVOList().size() > 0)) {
					toggleShow(false);
				} else {
					toggleShow(true);
				}
				cancelProgress();
			}
		});
	}
    
    /**
     * 
     * [两江钱包信用卡管理,该接口用来信用卡还款]
     */
    private void loadCrediaCardData() {
    	showProgress();
		WalletBankManager.getInstance().getWalletBankCards(this, mloginResult.getMemberVO().getId(), new OnCubeHttpResultListener<JavaWalletAccountBankCardsResponse>() {
			@Override
			public void onFailure(FailData failData) {
			    toggleShow(true);
				cancelProgress();
			}

			@Override
			public void onSuccess(JavaWalletAccountBankCardsResponse data) {
				// Filtered result list. Visibility is decided from this list, not from the raw
				// response.
				List<AccountWalletBankCardVO> bankCardVOList = new ArrayList<AccountWalletBankCardVO>();
				if ("0".equals(data.getRespCode())) {
					mBankCardsListAdapter.clear();
					if (data.getResponseResult().getBankCardVOList() != null
							&& data.getResponseResult().getBankCardVOList().size() > 0) {
						for (AccountWalletBankCardVO bankCardVO : data.getResponseResult().getBankCardVOList()) {
							// Only cards whose cardType equals the CREDIT_CARD key are kept.
							// Example: a response with three cards, one of them a credit card,
							// leaves one row and shows the list. With no credit cards the add
							// panel shows even though the response had cards.
							if (Eenum.BankCardType.CREDIT_CARD.getKey().equals(bankCardVO.getCardType())) {
								bankCardVOList.add(bankCardVO);
							}
						}
					}
					// Runs even when the filtered list is empty, so the adapter ends up empty
					// after the clear.
					mBankCardsListAdapter.addAll(bankCardVOList);
				}
				if ((bankCardVOList != null) && (bankCardVOList.size() > 0)) {
					toggleShow(false);
				} else {
					toggleShow(true);
				}
				cancelProgress();
			}
		});
	}
    
    
    private void setListener() {
    	getTitleHeaderBar().getmRightImgView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The title plus icon reuses the same handler as the addBankcard_tv button.
				addBankCard(null);
			}
		});
    }
    
    /**
     * [添加银行卡方法]
     */
	@OnClick(R.id.addBankcard_tv)
	private void addBankCard(View view){
		// Uses ADD_FOR_RESULT so onActivityResult reloads the list when the add screen returns
		// RESULT_OK.
		getOperation().startActivityForResult(IxdarelPayAddBankCardActivity.class, null, ADD_FOR_RESULT);
	}

	/**
	 * [是否展示添加银行卡 true 展示、false隐藏]
	 * @param addNew
	 */
	private void toggleShow(boolean addNew) {
		if (addNew) {
			mAddBakCardRvLayout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			getTitleHeaderBar().getmRightImgView().setVisibility(View.GONE);
		} else {
			mAddBakCardRvLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			getTitleHeaderBar().getmRightImgView().setVisibility(View.VISIBLE);
            // The footer is removed before it is added, so repeated calls to toggleShow(false) do
            // not stack duplicate hints.
            mListView.removeFooterView(mTips);
			mListView.addFooterView(mTips);
			// The adapter is set again after the footer is added so the list's adapter is rebuilt
			// with the footer included.
			mListView.setAdapter(mBankCardsListAdapter);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results leave the list as it is. Both request codes reload from the
		// current reqCardsFlag source.
		if(resultCode==Activity.RESULT_OK){
	    	switch(requestCode){
            case ADD_FOR_RESULT:
                loadListData(reqCardsFlag);
                break;
            case DEL_FOR_RESULT:
                loadListData(reqCardsFlag);
                break;
            }
		}
	}
}
