/*
 * Loads phone contacts on a background task, orders them by first letter to follow the letter list
 * that ContactorManager reports, then posts a SimpleEvent that starts building a sectioned list
 * for a pinned-header list view with an index bar. Section building happens in the Poplulate task,
 * which puts a letter header before each group of names and records where each header sits. Search
 * text goes to the adapter's filter, and the matching names pass back through Poplulate, which
 * rebuilds the sections. The static contact list is shared by sorting, section building, name
 * lookup and the adapter.
 */
package com.ixdarel.mall.activity.mobilerecharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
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
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.adapter.PinnedHeaderAdapter;
import com.ixdarel.mall.domain.NewContact;
import com.ixdarel.mall.event.SimpleEvent;
import com.ixdarel.mall.jd.widget.JdProgressDialog;
import com.ixdarel.mall.manager.ContactorManager;
import com.ixdarel.mall.utils.ProgressDialogHelper;
import com.ixdarel.mall.views.mobilerecharge.ContactDialog;
import com.ixdarel.mall.views.mobilerecharge.IndexBarViewNew;
import com.ixdarel.mall.views.mobilerecharge.PinnedHeaderListView;
import com.plugin.frameworklib.log.LogUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @Description: 手机充值联系人选择
 */
@SuppressLint("DefaultLocale")
public class MobileRechargeContactorActivity extends TitleBaseActivity implements ContactDialog.OnItemResponse,ContactorManager.OnCulcalateLetters{

	@ViewInject(R.id.et_contactor_search)private EditText mEtSearch;
	@ViewInject(R.id.phlv_contactor)private PinnedHeaderListView mListView;
	@ViewInject(R.id.tv_empty_nofice)private TextView mEmptyView;
	@ViewInject(R.id.iv_contactor_clear_input)private ImageView mIvClearSearch;
	
	private PinnedHeaderAdapter mAdaptor;
	
	/**
	 * mItems holds the plain display names in sorted order; mListItems holds the same names with a
	 * letter header placed before each group; mListSectionPos holds the indexes of those headers
	 * within mListItems.
	 */
	private ArrayList<String> mItems,mListItems;
	private ArrayList<Integer> mListSectionPos;
	// Reference order of the index letters, "#" first
	private final String sortStandard [] = {
	"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
	};
	/**
	 * The first letters present among the contacts, supplied through onCulcalteLetters and
	 * reordered by sortStringList before use.
	 */
	private List<String> sortActual;
	
	/**
	 * Static, so getContactByName and the adapter all see the same list; it is replaced on each
	 * load.
	 */
	public static List<NewContact> mContactsList;
	private ContactorManager mContactorManager;
	public static final int FLAG_NOT_FOUND = -1;
	public static final int FLAG_STR_LEN = 1;
	private ProgressDialogHelper mProgressDialogWithSmallUtil;

	@Override
	public void doBusiness(Context mContext) {
		mProgressDialogWithSmallUtil = new ProgressDialogHelper(this);
		sortActual = new ArrayList<String>(); 
		mListSectionPos = new ArrayList<Integer>();
		mContactsList = new ArrayList<NewContact>();
		mListItems = new ArrayList<String>();
		ContactorManager.init(this);
		mContactorManager = ContactorManager.getInstance();
		// The letter callback is registered before the load starts, so sortActual can be filled
		// before contacts are sorted.
		mContactorManager.setOnCulcalateLetters(this);
		
		getContactsInfo();
		// onPostExecute is delivered on the main thread after this method returns, so registration
		// happens before the REQUEST_DATA event is posted.
		EventBus.getDefault().register(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_contactor);
		setHeaderTitle(R.string.title_contacts_activity);
		ViewUtils.inject(this);
	}
	
	 /**
     * 获取所有联系人信息
     */
	@SuppressWarnings("unchecked")
	private void getContactsInfo(){
		// Emptying the list makes the size check in doInBackground pass, which forces a fresh
		// load.
		mContactsList.clear();
	    showLoading(mListView, mProgressDialogWithSmallUtil.mProgress, mEmptyView);
	    new AsyncTask<Void, Void, Void>(){

			@Override
			protected Void doInBackground(Void... params) {
				if(mContactsList.size() == 0){
					// Replaces the static list with the manager's result; sortContact then
					// reorders that list in place.
					mContactsList = mContactorManager.getPhoneContactsAll();
					sortContact(mContactsList);
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Hands control back to onEventMainThread, which builds the display names and
				// starts section building.
				EventBus.getDefault().post(new SimpleEvent(SimpleEvent.REQUEST_DATA));
			}
	    	
	    }.execute();
	}

	/**
	 * Bucket sort: one bucket per letter in the sorted sortActual, each contact is appended to its
	 * letter's bucket, then the buckets are joined back into the same list. For example, with
	 * letters [B, #, A] sorted to [#, A, B], a contact with letter "a" lands in bucket 1. A
	 * contact whose letter is not found goes to bucket 0, and contacts within a bucket keep their
	 * original order.
	 */
	private List<NewContact> sortContact(List<NewContact> mContactsList){
		List<List<NewContact>> mListlist = new ArrayList<List<NewContact>>();
		
		// The letters are sorted first so that bucket order follows sortStandard.
		sortActual = sortStringList(sortActual);
		for(int i = 0 , len = sortActual.size();i < len;i++){
			List<NewContact> mParentList = new ArrayList<NewContact>();
			mListlist.add(mParentList);
		}
		
		synchronized (mContactsList) {
			for(NewContact mNewContact : mContactsList){
				String firstLetter = mNewContact.firstLetter;
				int index = indexOfFirstLetter(firstLetter);
				if(index >= 0 && index < mListlist.size() && mListlist.get(index) != null){
					mListlist.get(index).add(mNewContact);
				}
			}
		}
		
		// Clears and refills the caller's own list object rather than returning a new one.
		mContactsList.clear();
		//归位联系人信息
		for(int i = 0 ;i < mListlist.size();i++){
			for(int j = 0;j < mListlist.get(i).size();j++){
				mContactsList.add(mListlist.get(i).get(j));
			}
		}
		mListlist.clear();
		
		LogUtils.d("mContactsList排序后为 : " + mContactsList.toString());
		return mContactsList;
	}
	
	/**
	 * @Title: sortStringList
	 * @Description: 对现有字母排序
	 * @param list
	 * @return List<String>
	 */
	private List<String> sortStringList(List<String> list){
		// Walks sortStandard in order and collects matching entries in upper case, so ["b", "#",
		// "A"] becomes ["#", "A", "B"]. Letters outside sortStandard are dropped, and duplicates
		// are kept.
		List<String> actualListSorted = new ArrayList<String>();
		for(int i = 0;i < sortStandard.length;i++){
			for(int j = 0;j < list.size();j++){
				if(list.get(j).toUpperCase().equals(sortStandard[i])){
					actualListSorted.add(list.get(j).toUpperCase());
				}
			}
		}
		return actualListSorted;
	}
	
    // This method will be called when a SimpleEvent is posted
    @SuppressWarnings("unchecked")
    public void onEventMainThread(SimpleEvent simpleEvent){
    	if(null != simpleEvent){
    		// Only REQUEST_DATA rebuilds mItems; other messages repopulate from the previous
    		// mItems.
    		if(simpleEvent.getMessage() == SimpleEvent.REQUEST_DATA){
    			mItems = getDisplayNames(mContactsList);
    		}
    		new Poplulate().execute(mItems);
    	}
    }
	
	/**
	 * 
	* @Title: indexOfFirstLetter 
	* @Description: 排序获取所以字母第一位的位置, 未找到时返回0
	* @param @param firstLetter
	* @param @return 参数 
	* @return int 返回类型
	 */
	private int indexOfFirstLetter(String firstLetter){
		// A letter that is not found falls through to index 0, the first bucket.
		int pos = 0;
		for(int i = 0,len = sortActual.size() ; i < len ; i++){
			if(firstLetter.equalsIgnoreCase(sortActual.get(i))){
				pos = i;
				break;
			}
		}
		return pos;
	}

	@Override
	public void onDestroy(){
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void onItemResponse(String name, String phone) {
		
	}

	@Override
	public void onCulcalteLetters(List<String> listLetters) {
		// Replaces the list outright; it is sorted later by sortContact.
		sortActual = listLetters;
		LogUtils.d("sortActual : " + sortActual);
	}
	
    /**
     * Keeps the order of mNewContacts, so the names stay grouped by letter.
     */
    private ArrayList<String> getDisplayNames(List<NewContact> mNewContacts) {
        ArrayList<String> displayNames = new ArrayList<String>();
        for (NewContact mNewContact : mNewContacts) {  
        	displayNames.add(mNewContact.displayName);
        }
        return displayNames;
    }
    
    /**  
     * Returns the first contact with the given display name, or null  
     */  
    public static NewContact getContactByName(List<NewContact> mNewContacts,String key) {
    	// Linear scan; when two contacts share a display name, the first one always wins.
    	for (NewContact mNewContact : mNewContacts) {
   	    	if(mNewContact.displayName.equals(key))
   	    		return mNewContact;
        }
    	return null;
    }
    
    /**  
     * Asynchronous task class to populate the list view  
     */
    private class Poplulate extends AsyncTask<ArrayList<String>, Void, Void> 
    {  
        /**
         * Task-local buffers, copied to the activity's shared lists only in onPostExecute.
         */
        private final ArrayList<String> listItems = new ArrayList<String>();
        private final ArrayList<Integer> listSectionPos = new ArrayList<Integer>();

        private void showContent(View contentView,View emptyView){
    		contentView.setVisibility(View.VISIBLE);
    		mProgressDialogWithSmallUtil.cancelProgressWithMiniTime();
    		emptyView.setVisibility(View.GONE);
    	}
    	
    	private void showEmptyText(View contentView,View emptyView){
    		contentView.setVisibility(View.GONE);
    		mProgressDialogWithSmallUtil.cancelProgressWithMiniTime();
    		emptyView.setVisibility(View.VISIBLE);
    	}
    	
        @Override  
        protected void onPreExecute() { 
           super.onPreExecute();  
        }  
        @Override  
        protected Void doInBackground(ArrayList<String>... params) {
            // Entries are built into this task's own lists and copied to the shared lists on the
            // UI thread in onPostExecute.
            listItems.clear();
            listSectionPos.clear();
            ArrayList<String> items = params[0];
            // Starting from "" means the first name always opens a section.
            String prev_section = "";
            if (items.size()> 0) 
            {
                for (String current_item : items) 
                {
                    String current_section;
                    NewContact currNewContact = getContactByName(mContactsList, current_item);
                    current_section = currNewContact.firstLetter;
                    // A header is added whenever the letter changes, which assumes the input is
                    // grouped by letter. Names Ann(A), Amy(A), Bob(B) produce [A, Ann, Amy, B,
                    // Bob] with section positions [0, 3].
                    if (!prev_section.equals(current_section))
                    {
                    	listItems.add(current_section);
                        listItems.add(current_item);
                        listSectionPos.add(listItems.indexOf(current_section));
                        prev_section = current_section;
                    } 
                    else{
                    	listItems.add(current_item);
                    }
                }
                
                LogUtils.d(" mListItems :" + listItems.toString());
                LogUtils.d(" mListSectionPos :" + listSectionPos.toString());
            }
            return null;  
        }
        @Override  
        protected void onPostExecute(Void result)
        { 
            // A cancelled task leaves the displayed lists unchanged.
            if(!isCancelled()){
                mListItems.clear();
                mListItems.addAll(listItems);
                mListSectionPos.clear();
                mListSectionPos.addAll(listSectionPos);
    	        // An empty result, from no contacts or no filter match, shows the empty notice
    	        // instead of the list.
    	        if(mListItems.size() > 0){
    	        	setListAdaptor();
    	        	showContent(mListView, mEmptyView);
    	        }else{
    	        	showEmptyText(mListView,mEmptyView);
    	        }
            }
        	super.onPostExecute(result);
        }
    }
    
    private void setListAdaptor(){
    	//set adapter to listview  
        mAdaptor = new PinnedHeaderAdapter(this, mListItems, mListSectionPos,mContactsList);
        mListView.setAdapter(mAdaptor);  

        LayoutInflater infalter = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //pinned header view is inflated note that layout is root view of it.  
        View pinnedHeaderView = infalter.inflate(R.layout.section_row_view, mListView, false);  
        mListView.setPinnedHeaderView(pinnedHeaderView);  
        
        IndexBarViewNew indexBarView = (IndexBarViewNew)infalter.inflate(R.layout.index_bar_view_new, mListView, false);
        indexBarView.setData(mListView, mListItems, mListSectionPos);
        indexBarView.setItemsLayoutType(1);
        mListView.setIndexBarView(indexBarView);
        
        View previewTextView = infalter.inflate(R.layout.preview_view, mListView, false);
        mListView.setPreviewView(previewTextView);
        // The adapter is also registered as the list's scroll listener.
        mListView.setOnScrollListener(mAdaptor);
    }
    
    public class ListFilter extends Filter 
    {  
        @Override  
        protected FilterResults performFiltering(CharSequence constraint) 
        {   
            // Matching is a case-insensitive prefix test in the default locale, so "an" matches
            // "Anna" but not "Joanna".
            String filterString = constraint.toString().toLowerCase(Locale.getDefault());  
            FilterResults results = new FilterResults();
    
            // An empty constraint returns the full mItems list.
            if (constraint == null || constraint.toString().length() <= 0){
                synchronized (this) {  
                    results.count = mItems.size();  
                    results.values = mItems;  
                }
            }else{
            	ArrayList<String> filterList = new ArrayList<String>();
                String filterableString;
                synchronized (this) {  
                    for (String item : mItems) { 
                    	filterableString = item;
                        if (filterableString.toLowerCase(Locale.getDefault()).startsWith(filterString))
                        	filterList.add(filterableString);
                    }  
                    results.count = filterList.size();  
                    results.values = filterList;
                } 
            } 
            return results;  
        } 
        /**********************异步task做数据填充************************/
        @SuppressWarnings("unchecked")
		@Override  
        protected void publishResults(CharSequence constraint, FilterResults results) 
        {  
            ArrayList<String> filtered = (ArrayList<String>) results.values;  
            // The index bar is hidden while a search is active and comes back when the text is
            // empty.
            setIndexBarViewVisibility(constraint.toString());  
            // The filtered names are rebuilt into sections, so headers appear only for letters
            // that still have matches.
            new Poplulate().execute(filtered);
        }
    }
    
    private void setIndexBarViewVisibility(String constraintString) {
        if (constraintString != null && constraintString.length() > 0)
        	mListView.setIndexBarVisibility(false);
        else
        	mListView.setIndexBarVisibility(true);
    }
    
	/**
	 * @Title: showLoading
	 * @Description: 界面加载等待画面展示
	 * @param contentView
	 * @param mProgress
	 * @param emptyView
	 * @return void    返回类型
	 */
	private void showLoading(View contentView,JdProgressDialog mProgress,View emptyView){
		contentView.setVisibility(View.GONE);
		// Both views stay hidden until Poplulate shows either the list or the empty notice.
		mProgressDialogWithSmallUtil.showProgressWithMiniTime(1000);
		emptyView.setVisibility(View.GONE);
	}
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
		// The watcher is attached after creation, once the injected views exist.
		mEtSearch.addTextChangedListener(filterTextWatcher);
    	super.onPostCreate(savedInstanceState);
    }
    
    /**********************改变监听************************/
	/**
	 * 根据输入内容过滤联系人
	 */
	private TextWatcher filterTextWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
			String item = s.toString();
			// No filtering happens until the first Poplulate run has created the adapter.
			if (mAdaptor != null && item != null) {
				mAdaptor.getFilter().filter(item);
			}
			
			// Whitespace-only text is still passed to the filter, but the clear button stays
			// hidden.
			if(s.toString().trim().length()>0)
        	{
        		mIvClearSearch.setVisibility(View.VISIBLE);
        		mIvClearSearch.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// Clearing the text fires afterTextChanged again with an empty string,
						// which restores the full list.
						mEtSearch.setText("");
					}
        		});
        	}else
        	{
        		mIvClearSearch.setVisibility(View.INVISIBLE);
        	}
		}
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}
		public void onTextChanged(CharSequence s, int start, int before,int count) {

		}
	};
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {  
        //Save adapter items  
        if (mListItems != null && mListItems.size() > 0) {  
        	// Saved under the keys "mListItems", "mListSectionPos" and "constraint"; each one is
        	// skipped when empty.
        	outState.putSerializable("mListItems", mListItems);
        }
        if (mListSectionPos != null && mListSectionPos.size() > 0) {  
        	outState.putIntegerArrayList("mListSectionPos", mListSectionPos);
        }  
        //Save current filter  
        String filterText = mEtSearch.getText().toString();  
        if (filterText != null && filterText.length() > 0) {  
            outState.putString("constraint", filterText);  
        }
        super.onSaveInstanceState(outState);
    }
}
