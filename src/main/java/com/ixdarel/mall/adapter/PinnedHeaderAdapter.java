/*
 * Shows a phone-contact list with one letter header per group, for picking a recharge number, and
 * keeps a pinned header in step while the list scrolls. mListItems is one flat list of header
 * letters and contact names, and mListSectionPos holds the indexes of the header rows. getView
 * turns each name back into a NewContact through MobileRechargeContactorActivity.getContactByName.
 * A click either opens a ContactDialog or returns the single number to the calling activity.
 * onScroll forwards the first visible row to PinnedHeaderListView, which reads
 * getPinnedHeaderState and configurePinnedHeader. Both the filter and the two-argument constructor
 * cast the context to MobileRechargeContactorActivity, so they need that activity as the host.
 */
package com.ixdarel.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.mobilerecharge.MobileRechargeActivity;
import com.ixdarel.mall.activity.mobilerecharge.MobileRechargeContactorActivity;
import com.ixdarel.mall.domain.NewContact;
import com.ixdarel.mall.views.mobilerecharge.ContactDialog;
import com.ixdarel.mall.views.mobilerecharge.IPinnedHeader;
import com.ixdarel.mall.views.mobilerecharge.PinnedHeaderListView;
import com.plugin.frameworklib.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述：<b>实现IPinnedHeader接口的联系人分组适配器
 */
public class PinnedHeaderAdapter extends BaseAdapter implements AbsListView.OnScrollListener, IPinnedHeader, Filterable{

	@Override
	public Filter getFilter() {
		// Each call builds a new ListFilter owned by the host activity, so the filtering itself
		// happens in the activity and not here.
		return ((MobileRechargeContactorActivity) mContext).new ListFilter();
	}
	
	private LayoutInflater mLayoutInflater;
	private List<NewContact> contactors;
	/**
	 * Screen width in pixels. Only the four-argument constructor sets it, so it stays 0 when the
	 * three-argument one is used.
	 */
	private int wmWidth;
	public static class ViewHolder {
		public TextView mTvName;// 名字
		public TextView mTvNumber;// 号码
		public TextView mTvCount;// 联系人电话个数
		private LinearLayout mLlClick;

	}
	
	public void setContactorData(List<NewContact> contactors){
		this.contactors = contactors;
	}

	/**
	 * 将不同的view按不同的类型存起来
	 */
	private final static int TYPE_ITEM = 0; // 数据项的Type类型
	private final static int TYPE_SECTION = 1; // 字母项的Type类型
	private final static int TYPE_MAX_COUNT = 2; // Type总数
	private Context mContext;
	/**
	 * Holds both the section letters and the contact display names, in display order. Its
	 * positions are list positions.
	 */
	private ArrayList<String> mListItems;
	/**
	 * List positions in mListSectionPos are header rows. Lookups use contains and indexOf, so each
	 * check is a linear scan.
	 */
	private ArrayList<Integer> mListSectionPos;
	
	private int mCurrentSectionPosition = 0;
	private int mNextSectionPostion = 0;

	public PinnedHeaderAdapter(Context context, ArrayList<String> listItems, ArrayList<Integer> listSectionPos) {
		this.mContext = context;
		this.mListItems = listItems;
		this.mListSectionPos = listSectionPos;
		// This constructor sets neither the contacts nor wmWidth. Item rows need setContactorData
		// before they bind.
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public PinnedHeaderAdapter(Context context, ArrayList<String> listItems, ArrayList<Integer> listSectionPos,List<NewContact> contactors) {
		this.mContext = context;
		this.mListItems = listItems;
		this.mListSectionPos = listSectionPos;
		this.contactors = contactors;
		mLayoutInflater = LayoutInflater.from(mContext);
		DisplayMetrics metric = new DisplayMetrics();
		((MobileRechargeContactorActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metric);
		wmWidth = metric.widthPixels;
	}

	@Override
	public int getCount() {
		return mListItems.size();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows report disabled, so the list does not treat them as clickable.
		return !(mListSectionPos.contains(position));
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		return mListSectionPos.contains(position) ? TYPE_SECTION : TYPE_ITEM;
	}

	@Override
	public Object getItem(int position) {
		return mListItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the hash of the row text, so two rows with the same text get the same id.
		return mListItems.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder holder = null;
		if (convertView==null) {
			holder = new ViewHolder();
			switch (type) {
			case TYPE_ITEM:
				// Item and header rows use different layouts and holder fields. getViewTypeCount
				// returning 2 makes sure a recycled view always matches its row type.
				convertView = mLayoutInflater.inflate(R.layout.row_view, null);
				holder.mLlClick = (LinearLayout)convertView.findViewById(R.id.layout_click);
				holder.mTvName = (TextView) convertView.findViewById(R.id.tv_mobile_recharge_contactor_name);
				holder.mTvNumber = (TextView)convertView.findViewById(R.id.tv_mobile_recharge_contactor_number);
				holder.mTvCount = (TextView)convertView.findViewById(R.id.tv_mobile_recharge_contactor_count);
				convertView.setTag(holder);
				break;
			case TYPE_SECTION:
				convertView = mLayoutInflater.inflate(R.layout.section_row_view, null);
				holder.mTvName = (TextView)convertView.findViewById(R.id.tv_contactor_first_letter);//section_row_view
				convertView.setTag(holder);
				break;
			default:
				break;
			}
		}else{
			holder = (ViewHolder)convertView.getTag();
			
		}
		
		if(type == TYPE_ITEM){
			final NewContact contactor = MobileRechargeContactorActivity.getContactByName(contactors, mListItems.get(position));
			if(contactor == null){
				// A name with no matching contact makes this method return null.
				convertView = null;
			}else{//display
				if(contactor.displayName != null){
					holder.mTvName.setText(contactor.displayName);
				}
				int phoneNubmers = contactor.phoneNumbers.size();
				// A contact with several numbers shows only the count, such as "(3)". A contact
				// with one number shows that number, and the other field is cleared and hidden so
				// a recycled view does not keep stale text.
				if(phoneNubmers>1){//如果联系人的电话个数不为1，仅仅显示（count）
					holder.mTvCount.setText("("+phoneNubmers+")");
					holder.mTvCount.setVisibility(View.VISIBLE);
					holder.mTvNumber.setText("");
					holder.mTvNumber.setVisibility(View.GONE);
				}else{//如果联系人的电话个数为1，显示该电话号码
					holder.mTvNumber.setText(contactor.phoneNumbers.get(0));
					holder.mTvNumber.setVisibility(View.VISIBLE);
					holder.mTvCount.setText("");
					holder.mTvCount.setVisibility(View.GONE);
				}
				
				android.widget.LinearLayout.LayoutParams mLp=(android.widget.LinearLayout.LayoutParams)holder.mLlClick.getLayoutParams();
		        // The clickable area is the screen width minus 100 pixels, so a 1080-pixel screen
		        // gives 980.
		        mLp.width = wmWidth-100;
		        holder.mLlClick.setLayoutParams(mLp);
				holder.mLlClick.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {//显示选择后跳到充值ui电话
						// Several numbers open a chooser dialog. Exactly one number sends the name
						// and number back to the caller in a result Intent and closes the
						// activity.
						if(contactor.phoneNumbers.size()>1){//多个号码的联系人
							ContactDialog dialog = new ContactDialog(mContext, contactor);
							dialog.setOnItemResponse(new ContactDialog.OnItemResponse() {
								
								@Override
								public void onItemResponse(String name,String phoneNumber) {
								}
							});
							dialog.show();
						}else if(contactor.phoneNumbers.size() == 1){//单一号码的联系人
							LogUtils.d("phoneNumber = " + contactor.phoneNumbers.get(0));
							//通知充值ui
							String dNumber = contactor.phoneNumbers.get(0);
							String dName = contactor.displayName;
							Intent mdata = new Intent(mContext, MobileRechargeActivity.class);
							mdata.putExtra(MobileRechargeActivity.NAME, dName);
							mdata.putExtra(MobileRechargeActivity.MOBILE_PHONE, dNumber);
							((MobileRechargeContactorActivity)mContext).setResult(4000, mdata);
							((MobileRechargeContactorActivity) mContext).finish();
						}
					}
				});
			}
		}else{
			// Header rows show the letter string straight from mListItems.
			holder.mTvName.setText(mListItems.get(position));
		}

		return convertView;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// State 0 means no pinned header. That applies to an empty list, a negative position, or a
		// header row at the top.
		if (getCount() == 0 || position < 0 || mListSectionPos.indexOf(position) != -1) {
			return 0;
		}
		
		mCurrentSectionPosition = getCurrentSectionPosition(position);
		mNextSectionPostion = getNextSectionPosition(mCurrentSectionPosition);
		// State 2 marks the last item before the next header, where the pinned header gets pushed.
		// With headers at 0 and 5, position 4 gives 2 and position 2 gives 1.
		if (mNextSectionPostion != -1 
				&& position == mNextSectionPostion - 1) {
			return 2;
		}
		
		return 1;
	}
	
	public int getCurrentSectionPosition(int position){
		NewContact contactor = MobileRechargeContactorActivity.getContactByName(contactors, mListItems.get(position));
		// The contact's firstLetter must appear in mListItems as a header string, and its index is
		// the section's row position.
		return mListItems.indexOf(contactor.firstLetter);
	}

	public int getNextSectionPosition(int currentSectionPosition) {
		int index = mListSectionPos.indexOf(currentSectionPosition);
		// At the last section this returns the same position again. For headers [0, 5, 9], current
		// 9 gives index 2, and 3 < 3 is false, so the result is 9.
		return ((index + 1 < mListSectionPos.size()) ? mListSectionPos.get(index + 1) : mListSectionPos.get(index));
	}

	@Override
	public void configurePinnedHeader(View v, int position) {
		TextView header = (TextView) v;
		mCurrentSectionPosition = getCurrentSectionPosition(position);
		// The header view must be a TextView. It shows the letter of the section that holds the
		// given row.
		header.setText(mListItems.get(mCurrentSectionPosition));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView gets the header update, so a plain AbsListView scrolls with
		// no pinned header.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
