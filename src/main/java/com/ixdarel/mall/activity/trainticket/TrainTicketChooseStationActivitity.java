/*
 * Lets the user pick a train station and hands its name back to the caller as the "STATION_NAME"
 * result extra with RESULT_OK. The full station list arrives in the launching intent under
 * "ALL_STATION". updateListView groups it by each station's firstchinseschar into parentList and
 * childList for the expandable list, and setUpData derives the letters for the right-hand index
 * bar. Two header views sit above the list: usual stations read from the "USED_STATION" preference
 * list, and hot stations fetched through TrainTicketManager. Typing hides those headers and
 * enables search, and clearing the field reloads everything through refreshTask. doBusiness uses
 * the grids that initView looks up, so initView has to run first.
 */
package com.ixdarel.mall.activity.trainticket;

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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.adapter.BankChooseAdapter;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.TrainTicketManager;
import com.ixdarel.mall.utils.PreferencesUtils;
import com.ixdarel.mall.response.trainticketcharge.JavaGetAllStationResponse;
import com.ixdarel.mall.response.trainticketcharge.JavaGetHotStationResponse;
import com.ixdarel.mall.response.wallet.JavaWalletGetBankListResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;
import in.srain.cube.request.SimpleRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：选择车站
 */
public class TrainTicketChooseStationActivitity extends TitleBaseActivity {

    /**
     * 输入搜索
     */
    @ViewInject(R.id.ll_search_begin)
    private LinearLayout mLlSearchShow;

    /**
     * 常态
     */
    @ViewInject(R.id.ll_search_normal)
    private LinearLayout mLlSearchNormal;
    /**
     * Clear button, visible only while the trimmed search text is non-empty; tapping it empties
     * the field, which sends the watcher into its reset branch.
     */
    @ViewInject(R.id.iv_clear_input)
    private ImageView mIvClecr;
    /**
     * Its text drives both filterTextWatcher and the substring filter in doSearch.
     */
    @ViewInject(R.id.et_search)
    private EditText mEtSearch;

    @ViewInject(R.id.ll_container)
    private LinearLayout mLlContainer;
    // 封装了字母Selectors的listView
    @ViewInject(R.id.lv_index_bar)
    private ListView mLvIndexBar;
    /**
     * 空数据提示
     */
    @ViewInject(R.id.tv_empty_nofice)
    private TextView mEmptyView;
    /**
     * 搜索按钮
     */
    @ViewInject(R.id.tv_search)
    private TextView mTvSearch;
    /**
     * 所有车站排列
     */
    @ViewInject(R.id.lv_all_station)
    private ExpandableListView mListView;
    /**
     * One entry per distinct firstchinseschar, in first-seen order. bankAdapter holds this same
     * list object, so it is cleared and refilled in place rather than replaced.
     */
    private List<String> parentList = new ArrayList<>();
    /**
     * childList.get(i) holds the stations whose firstchinseschar equals parentList.get(i). Both
     * lists are rebuilt together so they keep the same length, which getChildrenCount relies on.
     */
    private List<List<JavaGetAllStationResponse.StationVO>> childList = new ArrayList<>();

    /**
     * 热门车站栏目
     */
    private LinearLayout mLlHotStation;
    /**
     * Inner container of the hot-station header, hidden while the search text is non-blank.
     */
    private LinearLayout mLlHotParent;

    /**
     * 默认的常用车站
     */
    private LinearLayout mLlUsualStation;
    /**
     * Inner container of the usual-station header, hidden while the search text is non-blank.
     */
    private LinearLayout mLlUsualParent;

    /**
     * 热门gridview
     */
    private GridView mGvHotStation;
    /**
     * Looked up inside mLlUsualStation in initView, not injected, because that header is inflated
     * by hand.
     */
    private GridView mGvUsualStation;

    /**
     * 搜索结果数据
     */
    private List<JavaGetAllStationResponse.StationVO> searchBankComplexed;
    private Member member;
    /**
     * 所有车站数据
     */
    private List<JavaGetAllStationResponse.StationVO> allStationList = new ArrayList<>();
    /**
     * Replaced wholesale by the list from a successful hot-station response; it starts empty, so
     * the grid shows nothing until then.
     */
    private List<JavaGetHotStationResponse.HotStation> hotStationList;
    /**
     * Rebuilt from the names stored under "USED_STATION"; each entry carries only a name.
     */
    private List<JavaGetHotStationResponse.HotStation> usualStationList;
    private BankChooseAdapter mBankChooseAdapter;
    private BankExpandableListAdapter bankAdapter;
    private HotStationAdapter hotAdapter;
    private UsualStationAdapter usualAdapter;
    private IndexBarAdapter indexBarAdapter;
    /**
     * Names of the stations passed to updateListView, kept in the same order as that list, and fed
     * to setUpData.
     */
    private ArrayList<String> mItems;
    /**
     * Flat sequence that mixes section letters and names, e.g. "B", "Baoding", "Beijing", "S",
     * "Shanghai".
     */
    private ArrayList<String> mListItems;
    /**
     * Index into mListItems of each section letter; its size is the index bar's row count.
     */
    private ArrayList<Integer> mListSectionPos;
    /**
     * 列出第一个字母的列表。如A-Z
     */
    private List<String> letters = new ArrayList<>();
    private SimpleRequest<JavaWalletGetBankListResponse> request;

    @Override
    public void doBusiness(Context mContext) {
        // The launching intent must carry a Parcelable list under "ALL_STATION"; it replaces the
        // empty list the field starts with.
        allStationList = getIntent().getExtras().getParcelableArrayList("ALL_STATION");
        // These lists have to exist before refreshTask below, which clears and refills them.
        usualStationList = new ArrayList<>();
        hotStationList = new ArrayList<>();
        mItems = new ArrayList<>();
        mListSectionPos = new ArrayList<>();
        searchBankComplexed = new ArrayList<>();
        mListItems = new ArrayList<>();

        // Both grid adapters read the activity's lists directly, so after those lists are refilled
        // a notifyDataSetChanged call is enough.
        usualAdapter = new UsualStationAdapter(this);
        hotAdapter = new HotStationAdapter(this);
        mGvUsualStation.setAdapter(usualAdapter);
        mGvHotStation.setAdapter(hotAdapter);
        // The adapter keeps references to parentList and childList, so regrouping them in
        // updateListView changes what it shows.
        bankAdapter = new BankExpandableListAdapter(this, parentList, childList);
        mListView.setAdapter(bankAdapter);
        indexBarAdapter = new IndexBarAdapter(this);
        mLvIndexBar.setAdapter(indexBarAdapter);
        refreshTask();
    }

    /**
     * Also runs from the text watcher whenever the search text becomes blank, restoring both
     * headers' data and the full list. It first cancels any pending request held in request.
     */
    private void refreshTask() {
        if (request != null) {
            request.cancelRequest();
        }
        if (mBankChooseAdapter != null) {
            mBankChooseAdapter.notifyDataSetChanged();
        }
        // Usual stations load synchronously from preferences, hot stations arrive later through a
        // callback, and the full list is built from allStationList with no network call.
        getUsulaStation();
        getHotStation();
        getAllStation();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Registered here, after initView has injected mEtSearch.
        mEtSearch.addTextChangedListener(filterTextWatcher);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_trainticket_station_choosing);
        setHeaderTitle(R.string.title_choose_station);
        // The @ViewInject fields are filled here; this must follow setContentView so the lookups
        // find the views in the new layout.
        ViewUtils.inject(this);

        // Stays disabled until the watcher sees non-blank text.
        mTvSearch.setEnabled(false);

        LayoutInflater inflater = LayoutInflater.from(this);
        // 初始化常用和热门车站栏目

        mLlUsualStation = (LinearLayout) inflater.inflate(R.layout.view_train_usual_station, null);
        // The headers are inflated with no parent because the list adopts them as header views
        // below.
        mLlUsualParent = (LinearLayout) mLlUsualStation.findViewById(R.id.ll_usual_station_parent);

        mLlHotStation = (LinearLayout) inflater.inflate(R.layout.view_train_hot_station, null);
        mLlHotParent = (LinearLayout) mLlHotStation.findViewById(R.id.ll_hot_station_parent);

        /**常用车站*/
        mGvUsualStation = (GridView) mLlUsualStation.findViewById(R.id.gv_usual_station);
        /**热门车站*/
        mGvHotStation = (GridView) mLlHotStation.findViewById(R.id.gv_hot_station);


        // Added in this order, so the usual-station header sits above the hot-station header.
        mListView.addHeaderView(mLlUsualStation);
        mListView.addHeaderView(mLlHotStation);

        // Needs the two grids found above.
        setListener();
    }

    /**
     * Both grid handlers do the same thing: they record the picked name under "USED_STATION" and
     * return it to the caller.
     */
    private void setListener() {
        mGvUsualStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> stationList = new ArrayList<String>();
                // The stored list is copied into a fresh list. A name is appended only if absent,
                // so each name appears once, in the order of first pick.
                if (PreferencesUtils.getList("USED_STATION") != null && PreferencesUtils.getList("USED_STATION").size() > 0) {
                    stationList.addAll(PreferencesUtils.getList("USED_STATION"));
                }
                // The position maps straight into usualStationList because UsualStationAdapter
                // renders that list in order.
                JavaGetHotStationResponse.HotStation mStationVO = usualStationList.get(position);
                if (!stationList.contains(mStationVO.name)) {
                    stationList.add(mStationVO.name);
                    PreferencesUtils.setList("USED_STATION", stationList);
                }
                Intent intent = new Intent();
                intent.putExtra("STATION_NAME", mStationVO.name);
                // The caller reads the chosen name from the "STATION_NAME" extra.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mGvHotStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> stationList = new ArrayList<String>();
                if (PreferencesUtils.getList("USED_STATION") != null && PreferencesUtils.getList("USED_STATION").size() > 0) {
                    stationList.addAll(PreferencesUtils.getList("USED_STATION"));
                }
                JavaGetHotStationResponse.HotStation mStationVO = hotStationList.get(position);
                if (!stationList.contains(mStationVO.name)) {
                    stationList.add(mStationVO.name);
                    PreferencesUtils.setList("USED_STATION", stationList);
                }
                Intent intent = new Intent();
                intent.putExtra("STATION_NAME", mStationVO.name);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Walks the names in order and starts a new section whenever the upper-cased first letter
     * changes. For names Baoding, Beijing, Shanghai with letters b, b, s it yields mListItems B,
     * Baoding, Beijing, S, Shanghai and mListSectionPos 0, 3. The index bar then matches the
     * groups only when the input is already ordered by letter.
     */
    private void setUpData(ArrayList<String> params, List<JavaGetAllStationResponse.StationVO> bankList) {
        mListItems.clear();
        mListSectionPos.clear();
        ArrayList<String> items = params;
        if (items.size() > 0) {
            // An empty previous section means the first item always opens a section.
            String prevSection = "";
            for (String curItem : items) {
                // Every name here was taken from bankList in updateListView, so the lookup finds a
                // station; with duplicate names the first match is used.
                JavaGetAllStationResponse.StationVO mStationVO = getBankInfoByName(bankList, curItem);
                String currSection = mStationVO.firstchinseschar.toUpperCase();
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


        // letters is rebuilt from mListSectionPos, so its size always equals the index bar's
        // count, e.g. B and S for positions 0 and 3.
        letters.clear();
        letters = getSectionText();

        // A new adapter instance is installed so the bar redraws with the new section count.
        mLvIndexBar.setAdapter(new IndexBarAdapter(this));
        //右边选择事件
        mLvIndexBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped row index is used directly as the group index, which lines up when
                // bar letters and parentList groups correspond one to one.
                mListView.setSelectedGroup(i);
            }
        });
    }

    /**
     * When the preference list is null, the previous usualStationList is left as it was.
     */
    private void getUsulaStation() {
        List<String> stationList = PreferencesUtils.getList("USED_STATION");
        if (stationList != null) {
            usualStationList.clear();
            for (String stationName : stationList) {
                JavaGetHotStationResponse.HotStation mHotStation = new JavaGetHotStationResponse.HotStation();
                mHotStation.name = stationName;
                usualStationList.add(mHotStation);
            }
            usualAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Shows hotStationList names in item_station cells. It reads the field on every call, so
     * onSuccess can swap the whole list and just notify.
     */
    public class HotStationAdapter extends BaseAdapter {
        private Context mContext;

        public HotStationAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // Returns zero while there is no list, so the grid shows no cells.
            return hotStationList == null ? 0 : hotStationList.size();
        }

        @Override
        public Object getItem(int position) {
            // No item objects are exposed; the click handler indexes hotStationList itself.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder mViewHolder;
            // A recycled cell reuses the holder stored in its tag instead of searching its views
            // again.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_station, null);
                mViewHolder = new ViewHolder();
                mViewHolder.mTvStationName = (TextView) convertView.findViewById(R.id.tv_station_name);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            JavaGetHotStationResponse.HotStation mHotStation = hotStationList.get(position);
            mViewHolder.mTvStationName.setText(mHotStation.name);
            return convertView;
        }

        class ViewHolder {
            private TextView mTvStationName;
        }
    }


    /**
     * Same rendering as the hot-station adapter, but over usualStationList and using the
     * activity-level ViewHolder, since it declares none of its own.
     */
    public class UsualStationAdapter extends BaseAdapter {
        private Context mContext;

        public UsualStationAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return usualStationList == null ? 0 : usualStationList.size();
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

            ViewHolder mViewHolder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_station, null);
                mViewHolder = new ViewHolder();
                mViewHolder.mTvStationName = (TextView) convertView.findViewById(R.id.tv_station_name);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            JavaGetHotStationResponse.HotStation mHotStation = usualStationList.get(position);
            mViewHolder.mTvStationName.setText(mHotStation.name);
            return convertView;
        }
    }

    /**
     * Holder for UsualStationAdapter cells; HotStationAdapter declares its own nested holder.
     */
    class ViewHolder {
        private TextView mTvStationName;
    }


    /**
     * 获取热门车站
     */
    private void getHotStation() {
        // With no network a message is shown and the hot grid keeps whatever it already had.
        if (!Utils.isNetworkAvailable(this)) {
            getOperation().showMsg("网络不给力");
        } else {
            TrainTicketManager.getInstance().getHotStation(this, false, new AsyncJavaCubeHttpModelResponseHandler<JavaGetHotStationResponse>(new OnCubeHttpResultListener<JavaGetHotStationResponse>() {
                @Override
                public void onFailure(FailData failData) {
                    // On failure hotStationList is left unchanged.
                    getOperation().showMsg("网络异常");
                }

                @Override
                public void onSuccess(JavaGetHotStationResponse data) {
                    // The response list is taken only from a "0" response with a data map;
                    // otherwise the grid keeps its contents.
                    if ("0".equals(data.getRespCode()) && data.dataMap != null) {
                        hotStationList = data.dataMap.hotStation;
                        // The adapter reads the field directly, so notifying is enough to show the
                        // new list.
                        hotAdapter.notifyDataSetChanged();
                    }
                }
            }, this));
        }
    }


    /**
     * 获取所有车站
     */
    private void getAllStation() {
        // Uses only the list from the intent, so it needs no network.
        updateListView(allStationList);
    }


    /**
     * 根据名称查找车站
     */
    public JavaGetAllStationResponse.StationVO getBankInfoByName(List<JavaGetAllStationResponse.StationVO> contactorList, String name) {
        // Linear scan; the first station whose name matches exactly is returned, or null if none
        // matches.
        for (int i = 0; i < contactorList.size(); i++) {
            JavaGetAllStationResponse.StationVO mStationVO = contactorList.get(i);
            if (mStationVO.name.equals(name)) {
                return mStationVO;
            }
        }
        return null;
    }


    /**
     * Given a position from mListSectionPos, this returns the section letter stored there in
     * mListItems.
     */
    public String getSectionText(int sectionPosition) {
        return mListItems.get(sectionPosition);
    }


    /**
     * Maps each recorded section position to its letter, e.g. positions 0 and 3 give B and S.
     */
    public List<String> getSectionText() {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < mListSectionPos.size(); i++) {
            String letter = getSectionText(mListSectionPos.get(i));
            list.add(letter);
        }
        return list;
    }


    /**
     * ----------------------------
     * 功能：激活输入状态
     */
    @OnClick({R.id.ll_search_normal})
    private void showSearch(View view) {
        // Swaps the idle search bar for the input bar.
        mLlSearchNormal.setVisibility(View.GONE);
        mLlSearchShow.setVisibility(View.VISIBLE);
    }

    /**
     * ----------------------------
     * 功能：搜索过滤
     */
    @OnClick(R.id.tv_search)
    private void doSearch(View view) {

        // Only an empty string is rejected here; the button itself is enabled only for text that
        // is non-empty after trimming.
        if (StringUtils.isNotEmpty(mEtSearch.getText().toString())) {

            searchBankComplexed.clear();
            // Case-sensitive substring match on the station name over the full list.
            for (int i = 0; i < allStationList.size(); i++) {
                JavaGetAllStationResponse.StationVO mStationVO = allStationList.get(i);
                if (mStationVO.name.contains(mEtSearch.getText().toString())) {
                    searchBankComplexed.add(mStationVO);
                }
            }
            // Hides the grids themselves, while the watcher separately hides their parent
            // containers.
            mGvHotStation.setVisibility(View.GONE);
            mGvUsualStation.setVisibility(View.GONE);
            // Results are grouped like the full list; no matches gives no groups and an empty
            // index bar.
            updateListView(searchBankComplexed);
        } else {
            getOperation().showMsg("请输入有效的关键字");
            // Empty input shows the grids again and restores the full grouped list.
            mGvHotStation.setVisibility(View.VISIBLE);
            mGvUsualStation.setVisibility(View.VISIBLE);
            updateListView(allStationList);
        }
    }

    /**
     * The parameter hides the field of the same name, so whichever list is passed in (full or
     * filtered) is what gets grouped.
     */
    private void updateListView(List<JavaGetAllStationResponse.StationVO> allStationList) {
        parentList.clear();
        for (JavaGetAllStationResponse.StationVO mStationVO : allStationList) {
            // Keeps the first-seen order, e.g. letters b, s, b give parentList b, s.
            if (!parentList.contains(mStationVO.firstchinseschar)) {
                parentList.add(mStationVO.firstchinseschar);
            }
        }


        /**************
         * 按 parentList 中的首字母将车站分组到 childList 中
         ***************/
        childList.clear();
        // Each group rescans the whole input; for parentList b, s, childList becomes the b
        // stations, then the s stations, each in input order.
        for (int i = 0; i < parentList.size(); i++) {
            List<JavaGetAllStationResponse.StationVO> list = new ArrayList<JavaGetAllStationResponse.StationVO>();
            for (JavaGetAllStationResponse.StationVO mStationVO : allStationList) {
                if (parentList.get(i).equals(mStationVO.firstchinseschar)) {
                    list.add(mStationVO);
                }
            }
            childList.add(list);
        }

        // Setting the adapter again makes the list pick up the refilled parentList and childList.
        mListView.setAdapter(bankAdapter);

        //伸张列表
        int count = bankAdapter.getGroupCount();
        // Every group is expanded, so the list reads as one flat run of lettered sections.
        for (int i = 0; i < count; i++) {
            mListView.expandGroup(i);
        }

        // Names are added in input order rather than grouped order, which is the order setUpData
        // splits into sections.
        mItems.clear();
        for (JavaGetAllStationResponse.StationVO mStationVO : allStationList) {
            mItems.add(mStationVO.name);
        }
        setUpData(mItems, allStationList);
    }


    /**
     * 按首字母分组的车站列表adapter
     */
    public static class BankExpandableListAdapter extends BaseExpandableListAdapter {
        /**
         * 父节点
         */
        private List<String> parent;
        /**
         * 子节点
         */
        private List<List<JavaGetAllStationResponse.StationVO>> child;
        /**
         * Must be the activity itself, because the row click handler casts it to
         * TrainTicketChooseStationActivitity to set the result and finish.
         */
        Context mContext;
        /**
         * 屏幕的宽度
         */
        private int wmWidth;

        /**
         * Keeps the caller's lists by reference rather than copying them, so later changes to them
         * show on the next redraw.
         */
        public BankExpandableListAdapter(Context context, List<String> parentCategories,
                                         List<List<JavaGetAllStationResponse.StationVO>> childCategories) {
            this.mContext = context;
            this.parent = parentCategories;
            this.child = childCategories;

            DisplayMetrics metric = new DisplayMetrics();
            wmWidth = metric.widthPixels;
        }

        @Override
        public int getGroupCount() {
            // getChildrenCount has no null guard and relies on child having one list per group.
            return parent == null ? 0 : parent.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return child.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Views read parent and child directly, so no group or child objects are exposed.
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Every id is 0 and hasStableIds is false.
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
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup group) {
            GroupHolder holder;
            if (convertView == null) {
                holder = new GroupHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.section_row_view, null);
                holder.groupNameTv = (TextView) convertView.findViewById(R.id.tv_contactor_first_letter);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            // The header shows the raw firstchinseschar, while the index bar shows the upper-cased
            // letter.
            String firstchinseschar = parent.get(groupPosition);
            holder.groupNameTv.setText(firstchinseschar);

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            ChildHolder holder;
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_all_station, null);
                holder.mTvStationName = (TextView) convertView.findViewById(R.id.tv_station_name);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            List<JavaGetAllStationResponse.StationVO> cListList = child.get(groupPosition);
            // Declared final so the row's click listener captures the station shown in this bind.
            final JavaGetAllStationResponse.StationVO mStationVO = cListList.get(childPosition);
            holder.mTvStationName.setText(mStationVO.name);
            // A listener is set on every bind, replacing the one a recycled row had, so a tap
            // always returns the station currently shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same "USED_STATION" update as the grid handlers: the name is appended only
                    // if it is not already stored.
                    List<String> stationList = new ArrayList<String>();
                    if (PreferencesUtils.getList("USED_STATION") != null && PreferencesUtils.getList("USED_STATION").size() > 0) {
                        stationList.addAll(PreferencesUtils.getList("USED_STATION"));
                    }
                    if (!stationList.contains(mStationVO.name)) {
                        stationList.add(mStationVO.name);
                        PreferencesUtils.setList("USED_STATION", stationList);
                    }

                    Intent intent = new Intent();
                    intent.putExtra("STATION_NAME", mStationVO.name);
                    ((TrainTicketChooseStationActivitity) mContext).setResult(RESULT_OK, intent);
                    ((TrainTicketChooseStationActivitity) mContext).finish();
                }
            });
            return convertView;
        }


        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children report as not selectable; picks go through the row's own click listener.
            return false;
        }

        class GroupHolder {
            TextView groupNameTv;
        }

        class ChildHolder {
            public TextView mTvStationName;
        }

    }


    /**
     * Reports zero rows and builds no views.
     */
    public class BankListAdapter extends BaseAdapter {

        private Context mContext;

        public BankListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            return null;
        }

    }

    /**
     * Row count comes from mListSectionPos and text from letters; setUpData builds both together
     * so their sizes match.
     */
    public class IndexBarAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mLayoutInflater;

        public IndexBarAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mListSectionPos != null ? mListSectionPos.size() : 0;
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
            ViewHolder holder = null;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.item_bank_index_bar, null);
                holder.mTvCharact = (TextView) convertView.findViewById(R.id.tv_charact);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // letters has one entry per section position, so each index the bar asks for is in
            // range.
            String letter = letters.get(position);
            holder.mTvCharact.setText(letter);
            return convertView;
        }

        public class ViewHolder {
            public TextView mTvCharact;
        }
    }

    /**
     * Only afterTextChanged acts; the other two callbacks are empty.
     */
    private TextWatcher filterTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            if (str != null) {
                // Trimmed, so whitespace-only text counts as empty.
                if ((s.toString().trim().length() > 0)) {
                    mLlHotParent.setVisibility(View.GONE);
                    mLlUsualParent.setVisibility(View.GONE);
                    mIvClecr.setVisibility(View.VISIBLE);
                    mTvSearch.setEnabled(true);

                    // Set again on every non-blank edit, each time replacing the previous
                    // listener.
                    mIvClecr.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Emptying the field fires afterTextChanged again, which takes the
                            // blank branch below.
                            mEtSearch.setText("");
                        }
                    });
                } else {
                    // Blank text brings the headers back, disables search and reloads, which also
                    // requests hot stations again.
                    mLlHotParent.setVisibility(View.VISIBLE);
                    mLlUsualParent.setVisibility(View.VISIBLE);
                    mIvClecr.setVisibility(View.INVISIBLE);
                    mTvSearch.setEnabled(false);

                    //刷新页面
                    refreshTask();
                }

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };
}
