/*
 * Fetches the wallet's bank list and shows it as groups that are always expanded: a hot-bank group
 * first, then one group per pinyin initial, with a side index bar and a name search. Tapping a
 * bank hands it back to the calling screen. getWalletBank's response is tagged by
 * bankVOTransferToBankBankFirLet and passed to updateListView. updateListView refills the shared
 * parentList and childList that BankExpandableListAdapter reads by reference, then calls setUpData
 * to rebuild the index-bar sections. A search runs through the same updateListView path, and
 * clearing the search box calls refreshTask, which fetches the full list again.
 */
package com.ixdarel.mall.wallet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.ixdarel.mall.utils.PingYinUtil;
import com.ixdarel.mall.response.wallet.JavaWalletGetBankListResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import in.srain.cube.request.FailData;
import in.srain.cube.request.SimpleRequest;

import java.util.ArrayList;
import java.util.List;

public class WalletBankChooseActivityV2 extends WalletTitleBaseActivity {

    @ViewInject(R.id.tv_empty_nofice)
    private TextView mEmptyView;
    @ViewInject(R.id.lv_bank)
    private ExpandableListView mListView;
    /**
     * Guards getWalletBank against starting a second request; it is set true when a request starts
     * and reset only by refreshTask.
     */
    private boolean isLoading = false;
    private Member member;
    @ViewInject(R.id.et_search)
    private EditText mEtSearch;
    @ViewInject(R.id.iv_clear_input)
    private ImageView mIvClecr;
    @ViewInject(R.id.lv_index_bar)
    private ListView mLvIndexBar;

    /**
     * Section labels shown by the index bar, with the hot-bank label left out; setUpData replaces
     * this list on each rebuild.
     */
    private List<String> letters = new ArrayList<>();
    @ViewInject(R.id.ll_search_normal)
    private LinearLayout mLlSearchNormal;
    @ViewInject(R.id.ll_search_begin)
    private LinearLayout mLlSearchShow;
    @ViewInject(R.id.tv_search)
    private TextView mTvSearch;

    private BankChooseAdapter mBankChooseAdapter;
    /**
     * Bank names in the order currently shown, rebuilt by updateListView and passed to setUpData.
     */
    private ArrayList<String> mItems;
    /**
     * Banks already handed out by getBankInfoByName during one setUpData pass; setUpData clears it
     * first so each pass starts again from the front.
     */
    private List<WalletBankFirLetVO> compaBankList;
    /**
     * Positions in mListItems where each section header sits, in display order.
     */
    private ArrayList<Integer> mListSectionPos;
    /**
     * Flattened header-and-name list, e.g. hot, n0, n1, G, n2 for two hot banks followed by one
     * bank under G.
     */
    private ArrayList<String> mListItems;
    private IndexBarAdapter indexBarAdapter;
    /**
     * Full tagged list from the last successful fetch; the search filters this list.
     */
    private List<WalletBankFirLetVO> bankComplexed;
    /**
     * Hot banks from the last response; its size decides how many leading entries get the hot-bank
     * label.
     */
    private List<WalletBankVO> hotBank;
    private List<WalletBankFirLetVO> searchBankComplexed;
    /**
     * Group labels and per-group banks shared by reference with bankAdapter; updateListView clears
     * and refills them in place, so the adapter sees the new data without being rebuilt.
     */
    private List<String> parentList = new ArrayList<String>();   //parent
    private List<List<WalletBankFirLetVO>> childList = new ArrayList<List<WalletBankFirLetVO>>(); //child

    /**
     * Kept so refreshTask can cancel a pending request before starting a new one.
     */
    private SimpleRequest<JavaWalletGetBankListResponse> request;
    private BankExpandableListAdapter bankAdapter;

    @Override
    public void doBusiness(Context context) {
        compaBankList = new ArrayList<>();
        mItems = new ArrayList<>();
        mListSectionPos = new ArrayList<>();
        bankComplexed = new ArrayList<WalletBankFirLetVO>();
        searchBankComplexed = new ArrayList<WalletBankFirLetVO>();
        mListItems = new ArrayList<>();
        // The fetch starts before bankAdapter exists, so updateListView relies on the response
        // arriving after this method returns.
        refreshTask();
        bankAdapter = new BankExpandableListAdapter(this, parentList, childList);
        mListView.setAdapter(bankAdapter);
        indexBarAdapter = new IndexBarAdapter(this);
        mLvIndexBar.setAdapter(indexBarAdapter);
    }

    private void refreshTask() {
        // Cancelling first keeps a slower earlier response from overwriting the list that is about
        // to be loaded.
        if (request != null) {
            request.cancelRequest();
        }
        if (hotBank != null) {
            hotBank.clear();
        }
        if (bankComplexed != null) {
            bankComplexed.clear();
        }
        if (null != mBankChooseAdapter) {
            mBankChooseAdapter.notifyDataSetChanged();
        }
        // Without this reset, the isLoading guard left set by an earlier fetch would make
        // getWalletBank return without requesting.
        isLoading = false;
        getWalletBank();
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The watcher is attached after the views have been injected and the activity created, so
        // mIvClecr and mTvSearch are set when it first fires.
        mEtSearch.addTextChangedListener(filterTextWatcher);
        super.onPostCreate(savedInstanceState);
    }

    private TextWatcher filterTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            if (null != str) {
                // Blank or whitespace-only text hides the clear icon, disables search and reloads
                // the full unfiltered list from the server.
                if (!(s.toString().trim().length() > 0)) {
                    mIvClecr.setVisibility(View.INVISIBLE);
                    mTvSearch.setEnabled(false);
                    refreshTask();
                } else {
                    mIvClecr.setVisibility(View.VISIBLE);
                    mTvSearch.setEnabled(true);
                    mIvClecr.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Setting empty text runs this watcher again, which takes the blank
                            // branch above and reloads the list.
                            mEtSearch.setText("");
                        }
                    });
                }
            }
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_wallet_bank_choose_v2);
        setHeaderTitle(R.string.title_bank_choose);
        // Fills every @ViewInject field, so it must run before any of those views are touched,
        // including mTvSearch on the next line.
        ViewUtils.inject(this);
        mTvSearch.setEnabled(false);
    }

    /**
     * Builds mListItems and mListSectionPos by starting a new section whenever the uppercased
     * first letter changes from the previous bank. For letters hot, hot, G, J, J it produces
     * positions 0, 3 and 5. The index positions line up with parentList groups only when equal
     * letters are contiguous in the input.
     */
    private void setUpData(ArrayList<String> params, List<WalletBankFirLetVO> bankList) {
        mListItems.clear();
        mListSectionPos.clear();
        compaBankList.clear();
        ArrayList<String> items = params;
        if (items.size() > 0) {
            String prevSection = "";
            for (String curItem : items) {
                // Successive calls return the entries of bankList in order, so this pairs the i-th
                // name with the i-th bank, because params was built from the same list in the same
                // order.
                WalletBankFirLetVO mWalletBankFirLetVO = getBankInfoByName(bankList,curItem);
                String currSection = mWalletBankFirLetVO.firstLetter.toUpperCase();
                if (!prevSection.equals(currSection)) {
                    mListItems.add(currSection);
                    mListItems.add(curItem);
                    mListSectionPos.add(mListItems.indexOf(currSection));
                    prevSection = currSection;
                } else {
                    mListItems.add(curItem);
                }
            }
        }
        letters.clear();
        // Header labels without the hot-bank label, so for the example above the bar shows G and
        // J.
        letters = getSectionText();
        mLvIndexBar.setAdapter(new IndexBarAdapter(this));
        mLvIndexBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The +1 skips group 0, the hot-bank group, which has no entry in the index bar.
                mListView.setSelectedGroup(position + 1);
            }
        });
    }


    private void getWalletBank() {
        if (!isLoading) {
            if (!Utils.isNetworkAvailable(this)) {
                getOperation().showMsg("网络不给力");
            } else {
                // Set before the request goes out; nothing in the callbacks resets it.
                isLoading = true;
                request = EpayManager.getInstance().getWalletBankList(this, true, new AsyncJavaCubeHttpModelResponseHandler<JavaWalletGetBankListResponse>(new OnCubeHttpResultListener<JavaWalletGetBankListResponse>() {
                    @Override
                    public void onFailure(FailData failData) {
                        getOperation().showMsg("网络异常");
                    }

                    @Override
                    public void onSuccess(JavaWalletGetBankListResponse data) {
                        hotBank = data.dataMap.hotBankList;
                        List<WalletBankVO> bankList = data.dataMap.bankList;
                        List<WalletBankVO> bankVOs = new ArrayList<WalletBankVO>();
                        // Hot banks go first so their indexes run from 0 to hotBank.size()-1,
                        // which is how bankVOTransferToBankBankFirLet recognises them.
                        bankVOs.addAll(hotBank);
                        bankVOs.addAll(bankList);
                        bankComplexed = bankVOTransferToBankBankFirLet(bankVOs);
                        updateListView(bankComplexed);

                    }
                }, this));
            }
        }
    }

    /**
     * 银行数据转换成具有首字母的银行数据
     * @param bankList
     * @return
     */
    private List<WalletBankFirLetVO> bankVOTransferToBankBankFirLet(List<WalletBankVO> bankList) {
        // Needs hotBank already set, since its size marks the hot prefix. With 2 hot banks and 5
        // entries, entries 0 and 1 get the hot label and entries 2 to 4 get the first character of
        // their pinyin name.
        List<WalletBankFirLetVO> tempBankList = new ArrayList<WalletBankFirLetVO>();
        for (int i=0; i<bankList.size();i++) {
            WalletBankFirLetVO mWalletBankFirLetVO = new WalletBankFirLetVO();
            mWalletBankFirLetVO.setBankData(bankList.get(i));
            //设置热门银行的 firstLetter
            if (i<=hotBank.size()-1) {
                mWalletBankFirLetVO.firstLetter = "热门银行";
            } else {
                mWalletBankFirLetVO.firstLetter = PingYinUtil.getPingYin(mWalletBankFirLetVO.bankName).substring(0,1);
            }
            tempBankList.add(mWalletBankFirLetVO);
        }
        return tempBankList;
    }

    /**
     * Returns the first entry not yet in compaBankList and records it there, without comparing
     * bankName; returns null once every entry has been handed out.
     */
    public WalletBankFirLetVO getBankInfoByName(List<WalletBankFirLetVO> contactorList,String bankName) {
        for (int i = 0; i < contactorList.size(); i++) {
            WalletBankFirLetVO mWalletBankFirLetVO = contactorList.get(i);
            if (!compaBankList.contains(mWalletBankFirLetVO)) {
                compaBankList.add(mWalletBankFirLetVO);
                return mWalletBankFirLetVO;
            }
        }
        return null;
    }

    /**
     * Given a value from mListSectionPos, this returns the header label stored at that flattened
     * position.
     */
    public String getSectionText(int sectionPosition) {
        return mListItems.get(sectionPosition);
    }

    public List<String> getSectionText() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mListSectionPos.size(); i++) {
            String letter = getSectionText(mListSectionPos.get(i));
            if (letter.equals("热门银行")) {
                continue;
            }
            list.add(letter);
        }
        return list;
    }


    /**
     * Reads the parent and child lists it was given without copying them, so group i of parent
     * always pairs with list i of child.
     */
    static class BankExpandableListAdapter extends BaseExpandableListAdapter {

        Context mContext;
        private int wmWidth;
        private List<String> parent;
        private List<List<WalletBankFirLetVO>> child;

        public BankExpandableListAdapter(Context context, List<String> parentCategories, List<List<WalletBankFirLetVO>> childCategories){
            mContext = context;
            this.parent = parentCategories;
            this.child = childCategories;
            DisplayMetrics metric = new DisplayMetrics();
            wmWidth = metric.widthPixels;
        }

        @Override
        public int getGroupCount() {
            if (parent == null) {
                return 0;
            }

            return parent.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return child.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup group) {
            GroupHolder holder;
            if (convertView == null){
                holder = new GroupHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.section_row_view, null);
                holder.groupNameTv = (TextView) convertView.findViewById(R.id.tv_contactor_first_letter);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            String firstLetter = "";
            // Letter groups are shown uppercased, while the hot-bank label is shown exactly as
            // stored.
            if (!"热门银行".equals(parent.get(groupPosition))) {
                firstLetter = parent.get(groupPosition).toUpperCase();
            } else {
                firstLetter =parent.get(groupPosition);
            }
            holder.groupNameTv.setText(firstLetter);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_quick_pay_bank, null);
                holder.mIvLogo = (ImageView) convertView.findViewById(R.id.iv_bank_card);
                holder.mTvName = (TextView) convertView.findViewById(R.id.tv_card_name);
                holder.mIvLine = (ImageView) convertView.findViewById(R.id.iv_line);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }

            List<WalletBankFirLetVO> cListList = this.child.get(groupPosition);
            WalletBankFirLetVO mWalletBankFirLetVO = cListList.get(childPosition);
            holder.mTvName.setText(mWalletBankFirLetVO.bankName);
            // The divider under a row is hidden for the last bank of each group.
            if (childPosition == (cListList.size() - 1)) {
                holder.mIvLine.setVisibility(View.GONE);
            } else {
                holder.mIvLine.setVisibility(View.VISIBLE);
            }
            // The first element of the returned array is passed to Picasso as the logo resource.
            int[] bankInfos = Utils.getComparedBankLogoExtra(mContext, mWalletBankFirLetVO.bankName);
            Picasso.with(mContext).load(bankInfos[0]).into(holder.mIvLogo);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WalletBankVO mWalletBankVO = mWalletBankFirLetVO.transferbankType(mWalletBankFirLetVO);
                    Intent in = new Intent();
                    in.putExtra("choosed", mWalletBankVO);
                    ((WalletBankChooseActivityV2)mContext).setResult(RESULT_OK, in);
                    ((WalletBankChooseActivityV2)mContext).finish();
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Taps are handled by the click listener set on each row in getChildView.
            return false;
        }

        class GroupHolder {
            TextView groupNameTv;
        }

        class ChildHolder {
            public ImageView mIvLogo;
            public TextView mTvName;
            public ImageView mIvLine;
        }

    }

    @OnClick(R.id.tv_search)
    private void showSearch(View v) {
        // Swaps the idle search header for the panel that holds the input box.
        mLlSearchNormal.setVisibility(View.GONE);
        mLlSearchShow.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.iv_return)
    private void doSearch(View v) {
        // The match is a plain substring test on the raw text, so a query of X keeps every bank
        // whose name contains X. Matches keep their original label, so a matching hot bank stays
        // in the hot group.
        if (StringUtils.isNotEmpty(mEtSearch.getText().toString())) {
            searchBankComplexed.clear();
            for (int i = 0 ; i < bankComplexed.size(); i ++) {
                WalletBankFirLetVO mWalletBankFirLetVO = bankComplexed.get(i);
                if (mWalletBankFirLetVO.bankName.contains(mEtSearch.getText().toString())) {
                    searchBankComplexed.add(mWalletBankFirLetVO);
                }
            }
            updateListView(searchBankComplexed);
        } else {
            // With no keyword the full list is shown again after the prompt.
            getOperation().showMsg("请输入有效的关键字");
            updateListView(bankComplexed);
        }
    }

    private void updateListView(List<WalletBankFirLetVO> searchBankComplexed) {
        // The parameter shadows the field of the same name; the input may be either the full list
        // or a search result. Groups take the order in which labels first appear, so labels hot,
        // hot, G, J, J give groups hot, G, J with 2, 1 and 2 banks.
        parentList.clear();
        for (WalletBankFirLetVO mWalletBankFirLetVO : searchBankComplexed) {
            if (!parentList.contains(mWalletBankFirLetVO.firstLetter)){
                parentList.add(mWalletBankFirLetVO.firstLetter);
            }
        }
        childList.clear();
        for (int i = 0; i < parentList.size(); i++) {
            List<WalletBankFirLetVO> list = new ArrayList<WalletBankFirLetVO>();
            for (WalletBankFirLetVO mWalletBankFirLetVO : searchBankComplexed) {
                if (parentList.get(i).equals(mWalletBankFirLetVO.firstLetter)) {
                    list.add(mWalletBankFirLetVO);
                }
            }
            childList.add(list);
        }
        // Setting the adapter again makes the view reload the refilled lists; every group is then
        // expanded so all banks show without tapping headers.
        mListView.setAdapter(bankAdapter);
        int count = bankAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            mListView.expandGroup(i);
        }
        mItems.clear();
        for (WalletBankFirLetVO mWalletBankFirLetVO : searchBankComplexed) {
            mItems.add(mWalletBankFirLetVO.bankName);
        }
        // Runs last so the index bar is rebuilt from the same list the groups were built from.
        setUpData(mItems,searchBankComplexed);
    }


    /**
     * Inner class that reads the activity's letters and mListSectionPos directly.
     */
    public class IndexBarAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater;
        private Context mContext;

        public IndexBarAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // One less than the number of sections, which matches the size of letters when the
            // first section is the hot-bank one.
            return mListSectionPos != null ? mListSectionPos.size() - 1 : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.item_bank_index_bar, null);
                holder.mTvCharact= (TextView) convertView.findViewById(R.id.tv_charact);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String letter = letters.get(position);
            holder.mTvCharact.setText(letter);
            return convertView;
        }

        public class ViewHolder {
            public TextView mTvCharact;
        }
    }
}
