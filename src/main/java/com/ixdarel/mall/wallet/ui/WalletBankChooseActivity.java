/*
 * Shows a bank picker for a logged-in user: it fetches hot and full bank lists, tags each bank
 * with a section label, and fills a pinned-header list with an index bar. The fetched data moves
 * from getWalletBank's success callback through bankVOTransferToBankBankFirLet into bankComplexed
 * and mItems. setUpData then flattens the names into header and name rows, and setListAdaptor
 * binds them. setUpData pairs names with entries by position through getBankInfoByName, so the
 * names it gets must follow bankComplexed order. The search box toggles a clear button, and
 * ListFilter narrows names by prefix and rebuilds the list.
 */
package com.ixdarel.mall.wallet.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.WalletTitleBaseActivity;
import com.ixdarel.mall.adapter.BankChooseAdapter;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.domain.WalletBankFirLetVO;
import com.ixdarel.mall.domain.WalletBankVO;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.utils.PingYinUtil;
import com.ixdarel.mall.response.wallet.JavaWalletGetBankListResponse;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.mobilerecharge.IndexBarViewNew;
import com.ixdarel.mall.views.mobilerecharge.PinnedHeaderListView;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;

import in.srain.cube.request.FailData;
import in.srain.cube.request.SimpleRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 选择银行卡的Activity
 */
public class WalletBankChooseActivity  extends WalletTitleBaseActivity{

	private Member member;
	private BankChooseAdapter mBankChooseAdapter;
	/**
	 * Entries already handed out by getBankInfoByName; this class never clears it, so it only
	 * grows.
	 */
	private List<WalletBankFirLetVO> compaBankList;
	/**
	 * Bank names in bankComplexed order, hot banks first; the unfiltered source for setUpData and
	 * ListFilter.
	 */
	private ArrayList<String> mItems;
	/**
	 * Row indices in mListItems where each section header sits, shared with the adapter and the
	 * index bar.
	 */
	private ArrayList<Integer> mListSectionPos;
	private List<WalletBankVO> hotBank;
	private List<WalletBankFirLetVO> bankComplexed;//复合VO的集合
	/**
	 * Flattened rows: a section label followed by the bank names under it.
	 */
	private ArrayList<String> mListItems;
	
	@ViewInject(R.id.lv_bank)
	private PinnedHeaderListView mListView;
	@ViewInject(R.id.et_contactor_search)
	private EditText mEtSearch;
	@ViewInject(R.id.iv_contactor_clear_input)
	private ImageView mIvClearSearch;
	
	@ViewInject(R.id.tv_empty_nofice)
	private TextView mEmptyView;
	
	private SimpleRequest<JavaWalletGetBankListResponse> request;

	/**
	 * Set when a fetch starts and cleared only by refreshTask, so getWalletBank issues at most one
	 * request between refreshes.
	 */
	private boolean isLoading = false;
	
	@Override
	public void doBusiness(Context mContext) {
		compaBankList = new ArrayList<WalletBankFirLetVO>();
		mItems = new ArrayList<String>();
		mListSectionPos = new ArrayList<Integer>();
		bankComplexed = new ArrayList<WalletBankFirLetVO>();
		mListItems = new ArrayList<String>();
		// Without a logged-in user no member is read and no request is made, so the list stays
		// empty.
		if(UserManager.getInstance().isCheckLogin()){
			member=UserManager.getInstance().getLoginUser().getMemberVO();
			refreshTask();
			
		}
	}
	
	private void refreshTask(){
		// Cancelling the previous request and clearing the lists before notifying keeps the
		// adapter from showing stale rows while the new fetch runs.
		if (request != null) {
			request.cancelRequest();
		}
		if(hotBank != null)
			hotBank.clear();
		if(bankComplexed != null)
			bankComplexed.clear();
		if(mBankChooseAdapter != null)
			mBankChooseAdapter.notifyDataSetChanged();
		// Reset so that the guard in getWalletBank lets the new request through.
		isLoading = false;
		getWalletBank(member);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// The watcher only toggles the clear button; it does not filter the list.
		mEtSearch.addTextChangedListener(filterTextWatcher);
		super.onPostCreate(savedInstanceState);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Empty lists and an empty search string are left out of the bundle rather than stored.
		if (mListItems != null && mListItems.size() > 0) {
			outState.putSerializable("mListItems", mListItems);
		}
		if (mListSectionPos != null && mListSectionPos.size() > 0) {
			outState.putIntegerArrayList("mListSectionPos", mListSectionPos);
		}
		String s = mEtSearch.getText().toString();
		if (s != null && s.length() > 0) {
			outState.putString("constraint", s);
		}
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void initView() {
		this.setContentView(R.layout.activity_wallet_bank_choose);
		this.setHeaderTitle(R.string.title_bank_choose);
		ViewUtils.inject(this);
	}
	
	/**
	 * Rebuilds mListItems and mListSectionPos from the given names, inserting a header row
	 * whenever the section label changes, then rebinds the adapter if any rows result.
	 */
	private void setUpData(ArrayList<String> mListItems2) {
		mListItems.clear();
		mListSectionPos.clear();
		ArrayList<String> items = mListItems2;
		String prevSection = "";
		String currSection = "";
		String curItem;
		if (items.size() > 0) {
			for (int j = 0; j < items.size(); j++) {
				curItem = items.get(j);
				// The name is not used for the lookup: each call returns the next untaken entry,
				// so the j-th name takes its section from the next entry of bankComplexed in
				// order.
				WalletBankFirLetVO mWalletBankFirLetVO = getBankInfoByName(bankComplexed, curItem);
				currSection = mWalletBankFirLetVO.firstLetter;
				// Example: hot names A and B and then C with section "Z" give rows [热门银行, A, B, Z,
				// C] and section positions [0, 3].
				if (!prevSection.equals(currSection)) {
					// we hit a new letter: add the section letter and the name
					// of the bank
					mListItems.add(currSection);
					mListItems.add(curItem);
					// record the position of the section
					mListSectionPos.add(mListItems.indexOf(currSection));
					// set the new section
					prevSection = currSection;
				} else {
					mListItems.add(curItem);
				}
			}
		}

		// When no rows result, the previous adapter stays in place.
		if (mListItems.size() > 0) {
			setListAdaptor();
		} 

	}
	
	private void getWalletBank(Member member){
		if(!isLoading){
			if(!Utils.isNetworkAvailable(this)){
				getOperation().showMsg("网络不给力");
			}else{
				// Marked before the request is issued so that a repeat call while waiting returns
				// at once.
				isLoading = true;
				
				request = EpayManager.getInstance().getWalletBankList(this, true, new AsyncJavaCubeHttpModelResponseHandler<JavaWalletGetBankListResponse>(new OnCubeHttpResultListener<JavaWalletGetBankListResponse>() {
					@Override
					public void onFailure(FailData failData) {
						getOperation().showMsg("网络异常");
					}

					@Override
					public void onSuccess(JavaWalletGetBankListResponse modeldata) {
						// Hot banks go first in bankVOs; bankVOTransferToBankBankFirLet relies on
						// this order and on hotBank being set here to label the first
						// hotBank.size() entries.
						hotBank = modeldata.dataMap.hotBankList;
						List<WalletBankVO> bankList = modeldata.dataMap.bankList;
						List<WalletBankVO> bankVOs = new ArrayList<WalletBankVO>();
						bankVOs.addAll(hotBank);
						bankVOs.addAll(bankList);
						bankComplexed = bankVOTransferToBankBankFirLet(bankVOs);
						for (WalletBankFirLetVO mWalletBankFirLetVO : bankComplexed) {
							// Names are appended to mItems, not replacing earlier contents.
							mItems.add(mWalletBankFirLetVO.bankName);
						}
						setUpData(mItems);
					}
				}, this));
			}
		}
	}
	
	private void setListAdaptor() {
		// A new adapter and new header, index bar and preview views are built on every call.
		mBankChooseAdapter = new BankChooseAdapter(this, mListItems,
				mListSectionPos, bankComplexed);
		mListView.setAdapter(mBankChooseAdapter);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Pinned header
		View pinnedHeaderView = inflater.inflate(
				R.layout.section_row_view, mListView, false);
		mListView.setPinnedHeaderView(pinnedHeaderView);
		// index bar view
		IndexBarViewNew indexBarView = (IndexBarViewNew) inflater.inflate(
				R.layout.index_bar_view_new, mListView,false);
		indexBarView.setData(mListView, mListItems, mListSectionPos);
		indexBarView.setItemsLayoutType(1);
		mListView.setIndexBarView(indexBarView);

		// preview text View
		View previewTextView = inflater.inflate(
				R.layout.preview_view, mListView,false);
		mListView.setPreviewView(previewTextView);
	}
	
	
	private TextWatcher filterTextWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
			s.toString();
			// Whitespace-only text counts as empty and hides the button.
			if (s.toString().trim().length() > 0) {
				mIvClearSearch.setVisibility(View.VISIBLE);
				mIvClearSearch.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clearing the text fires afterTextChanged again, which hides the button.
						mEtSearch.setText("");
					}
				});
			} else {
				mIvClearSearch.setVisibility(View.INVISIBLE);
			}
		}
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};
	
	public class ListFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Matching is a case-insensitive prefix test in the default locale; for example, "ch"
			// matches "China Bank" but not "Bank of China".
			String filterString = constraint.toString().toLowerCase(Locale.getDefault());
			FilterResults results = new FilterResults();
			if(constraint == null || constraint.toString().length() == 0){
				// No filter implemented we return all the list
				synchronized (this) {
					// An empty filter returns mItems itself as the result, not a new list.
					results.values = mItems;
					results.count = mItems.size();
				}
				return results;
			}
			ArrayList<String> filterList = new ArrayList<String>();
			synchronized (this) {
				for (String item : mItems) {
					if (item.toLowerCase(Locale.getDefault()).startsWith(
							filterString)) {
						filterList.add(item);
					}
				}
				results.values = filterList;
				results.count = filterList.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			ArrayList<String> filterArrList = (ArrayList<String>) results.values;
			// The index bar is hidden while a filter string is present and shown again when it is
			// empty.
			setIndexBarViewVisibility(constraint.toString());
			
			// Rebuilds rows from the matched names; setUpData still takes section labels from
			// getBankInfoByName in call order.
			setUpData(filterArrList);
		}
	}
	
	private List<WalletBankFirLetVO> bankVOTransferToBankBankFirLet(List<WalletBankVO> bankList){
		List<WalletBankFirLetVO> tempBankList = new ArrayList<WalletBankFirLetVO>();
		for (int i = 0; i < bankList.size(); i++) {
			WalletBankFirLetVO mWalletBankFirLetVO = new WalletBankFirLetVO();
			mWalletBankFirLetVO.setBankData(bankList.get(i));
			// Example: with three hot banks, indices 0 to 2 get the hot label and index 3 onward
			// gets the first pinyin character of its bank name.
			if(i <= hotBank.size()-1){
				mWalletBankFirLetVO.firstLetter = "热门银行";
			}else{
				mWalletBankFirLetVO.firstLetter = PingYinUtil
						.getPingYin(mWalletBankFirLetVO.bankName)
						.substring(0, 1);
			}
			tempBankList.add(mWalletBankFirLetVO);
		}
		return tempBankList;
	}
	
	/**
	 * 返回列表中第一个尚未取用过的银行信息实体，并将其记为已取用
	 * 
	 * @param contactorList
	 * @param bankName 未使用
	 */
	public WalletBankFirLetVO getBankInfoByName(List<WalletBankFirLetVO> contactorList,
			String bankName) {
		WalletBankFirLetVO mWalletBankFirLetVO;
		for (int i = 0; i < contactorList.size(); i++) {
			mWalletBankFirLetVO = contactorList.get(i);
			// contains compares entries with equals; once every entry has been taken, the loop
			// ends and the method returns null.
			if (!compaBankList.contains(mWalletBankFirLetVO)) {
				compaBankList.add(mWalletBankFirLetVO);
				return mWalletBankFirLetVO;
			}
		}
		return null;
	}
	
	
	private void setIndexBarViewVisibility(String constraint) {
		// A null or empty constraint shows the index bar.
		if (constraint != null && constraint.length() > 0) {
			mListView.setIndexBarVisibility(false);

		} else
			mListView.setIndexBarVisibility(true);
	}
}
