/*
 * Fetches a user's transaction records one page at a time through a signed HTTPS POST, groups them
 * by month into an expandable list with a pinned month header, and reports progress through
 * OnLoadStateListenser. Calling start or getNextPage sends the request. On success initDataToList
 * merges the new records into month groups, advances the page, refreshes the list and expands
 * every group when a list view is attached. The threadLock flag stops requests from overlapping:
 * it is set before each request, cleared on failure or after a full page, and stays set after a
 * short page, so no further requests go out.
 */
package com.ixdarel.mall.old.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.widget.PublicHeaderStickyListView;
import com.ixdarel.mall.old.pay.config.IxdarelPayConfig;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.http.ETPayHttpsClient;
import com.ixdarel.mall.old.pay.http.IxdarelPayHttpStateJsonCallBack;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.mall.old.pay.modle.IxdarelPayRecordModle;
import com.ixdarel.mall.old.pay.modle.IxdarelPayRecordsGroupModle;
import com.ixdarel.pay.security.CustomDateUtils;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;
import com.ixdarel.pay.utils.FormatTool;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IxdarelPayRecordsGroupAdapter extends BaseExpandableListAdapter implements PublicHeaderStickyListView.HeadViewInterface {
	private Context mcontext;
	private List<IxdarelPayRecordsGroupModle> dataList;
	private LayoutInflater inflater;
	/**
	 * One-based page number. It advances only after a full page arrives, so a failed request
	 * retries the same page.
	 */
	private int page = 1;
	private int pageSize = 10;
	private String typeStr;
	/**
	 * While true, getNextPage does nothing. See the overview for when it is cleared.
	 */
	private boolean threadLock;
	private OnLoadStateListenser mylistener;
	private ExpandableListView listView;
	
	public IxdarelPayRecordsGroupAdapter(Context mcontext ,int pageSize,String type){
		this.inflater = LayoutInflater.from(mcontext);
		this.mcontext = mcontext;
		this.typeStr=type;
		this.pageSize = pageSize;
		// Starts empty and only grows. Groups are appended in the order their months first appear.
		dataList = new ArrayList<IxdarelPayRecordsGroupModle>();
	}

	public List<IxdarelPayRecordsGroupModle> getDateList() {
		return dataList;
	}

	public void getNextPage(){
		// A call made while a request is in flight, or after the last page, is silently dropped.
		if(!threadLock){
			threadLock = true;
			if(mylistener != null)mylistener.loading();
			 IxdarelPayLoginDatamanager ed = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2());
			  IxdarelPayLoginModle emo = new IxdarelPayLoginModle(ed.getLoginData());
			  // One timestamp feeds both the password-derived secret and the signed reqTime field,
			  // so the two always match.
			  String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
			  String sstr = PasswordSecurityUtils.encrypt(ed.getPassword(), emo.getAccountID(), reqtimeStr);
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("accountID", emo.getAccountID());
			maps.put("mobile", emo.getMobileNum());
			maps.put("reqTime", reqtimeStr);
			maps.put("orderType", typeStr);
			maps.put("pageSize",Integer.toString(pageSize));
			maps.put("currentPage",Integer.toString(page));
			maps.put("orderType",typeStr);
			// The sign covers every entry put before this line, with sstr as the key. A parameter
			// added after this line would not be signed.
			maps.put("sign", SignUtils.generateSign(maps, sstr));
			ETPayHttpsClient.getInstacne().requestPost(IxdarelPayConfig.ETONGPAYGETRECORD, maps,
					new IxdarelPayHttpStateJsonCallBack() {
						@Override
						public void Failure(Exception e) {
							// Clears the lock without touching page, so the next getNextPage
							// requests the same page again.
							threadLock = false;
							if(mylistener != null)mylistener.error(e.getMessage());
						}

						@Override
						public void StateTrue(JSONObject jb) throws JSONException {
							initDataToList(jb);
						}

						@Override
						public void StateFalse(String message, String falseCode) {
							threadLock = false;
							if(mylistener != null)mylistener.error(message);
						}

						@Override
						public void JSONFalse(JSONException jb) {
							threadLock = false;
							if(mylistener != null)mylistener.error("数据解析错误");
						}
					});
		
		}
	}
	
	
	/**
	 * Builds one record from each element of "records". getString throws JSONException if any of
	 * the ten fields is missing.
	 */
	protected void initDataToList(JSONObject jb)throws JSONException{
		List<IxdarelPayRecordModle> templist = new ArrayList<IxdarelPayRecordModle>();
		 JSONArray array=jb.getJSONArray("records");
		for (int i = 0; i < array.length(); i++) {
			JSONObject men=array.getJSONObject(i);
			IxdarelPayRecordModle mo=new IxdarelPayRecordModle();
			mo.setTotalAmount(men.getString("totalAmount"));
			mo.setOrderAmount(men.getString("orderAmount"));
			mo.setFeeAmount(men.getString("feeAmount"));
			mo.setCreateDate(men.getString("createDate"));
			mo.setOrderID(men.getString("orderID"));
			mo.setOrderNo(men.getString("orderNo"));
			mo.setOrderType(men.getString("orderType"));
			mo.setPayType(men.getString("payType"));
			mo.setTradeDate(men.getString("tradeDate"));
			mo.setTradeStatus(men.getString("tradeStatus"));
			templist.add(mo);
		}
		// Each record joins the first existing group with the same month string, or else starts a
		// new group dated by its own tradeDate. Example: page 1 holds two March records and one
		// February record, and page 2 holds one more February record. The result is two groups,
		// and the page 2 record is appended to February.
		for (int i = 0; i < templist.size(); i++) {
			boolean isInData = false;
			IxdarelPayRecordModle cmo = templist.get(i);
			for(int i2 = 0; i2 < dataList.size(); i2++){
				IxdarelPayRecordsGroupModle gmo = dataList.get(i2);
					if(gmo.getOnlyMonthString().equals(cmo.getOnlyMonthString())){
						gmo.getChildList().add(cmo);
						isInData = true;
						break;
					}
			}
				if(!isInData){
					IxdarelPayRecordsGroupModle gmo = new IxdarelPayRecordsGroupModle();
					gmo.setTradeDate(cmo.getTradeDate());
					gmo.getChildList().add(cmo);
					dataList.add(gmo);
				}
		}
		
		
		// A full page means more may follow. With pageSize 10, ten records move to page 2 and
		// unlock. Seven records report nomore and keep the lock. Zero records with no earlier data
		// report none.
		if(templist.size() == pageSize){
			page = page+1;
			threadLock = false;
		}else{
			if(templist.size() == 0&&dataList.size() == 0){
				if(mylistener != null)mylistener.none();
			}else{
				if(mylistener != null)mylistener.nomore();
			}
			
		}
		notifyDataSetChanged();
		// Runs after notifyDataSetChanged so that the group count read from the list view includes
		// the new groups.
		ExpandAll();
	}
	public void start(){
		getNextPage();
	}
	 
	  
	  /**
	   * Must be called before data arrives for groups to expand automatically. Until then
	   * ExpandAll does nothing.
	   */
	  public void setExpandedAllRefresh(ExpandableListView listView){
			this.listView = listView;
		}
		/**
		 * 展开全部列表
		 * */
		private void ExpandAll() {
			if(listView != null){
				ExpandableListAdapter adapter = listView.getExpandableListAdapter();
			    int groupCount = adapter.getGroupCount();
			    for (int i = 0; i < groupCount; i++) {
			      listView.expandGroup(i);
			    }
			}
		}
	
	@Override
	public int getGroupCount() {
		return dataList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return dataList.get(groupPosition).getChildList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dataList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return dataList.get(groupPosition).getChildList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions, which hasStableIds declares unstable. Ids can change when new groups
		// are appended.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Holder holder = null ;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.old_etongpay_listgroupiten_record, null);
            holder.tradMonthView = (TextView) convertView.findViewById(R.id.trade_month);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tradMonthView.setText(dataList.get(groupPosition).getOnlyMonthString());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		  CHolder holder = null ;
	        if (convertView == null) {
	            holder = new CHolder();
	            convertView = inflater.inflate(R.layout.old_etongpay_listitemchild_record, null);
	            holder.tradeTypeView = (TextView) convertView.findViewById(R.id.tradeType);
	            holder.dateView = (TextView) convertView.findViewById(R.id.tradeDate);
	            holder.amountView = (TextView) convertView.findViewById(R.id.amount);
	            holder.stateView = (TextView) convertView.findViewById(R.id.tradeState);
	            convertView.setTag(holder);
	        } else {
	            holder = (CHolder) convertView.getTag();
	        }
	        IxdarelPayRecordModle data = dataList.get(groupPosition).getChildList().get(childPosition);
	        holder.tradeTypeView.setText(data.getOrderTypeString()+"-"+data.getPayType());
	        // Same sign and color rule as the home-page rows. The constant comes first, so a null
	        // payType shows as a plus.
	        if("支出".equals(data.getPayType())){
	        	holder.amountView.setText("¥-"+FormatTool.formatPriceStr(data.getTotalAmount()));
	        	holder.amountView.setTextColor(Color.parseColor("#7CCD7C"));
	        }else{
	        	holder.amountView.setText("¥+"+FormatTool.formatPriceStr(data.getTotalAmount()));
	        	holder.amountView.setTextColor(Color.parseColor("#FF0000"));
	        }
	        holder.dateView.setText(data.getOnlyDateString());
	        holder.stateView.setText(data.getTradeStateStr());
			return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// Every position reports the pushed-up state, whatever its group.
		return PINNED_HEADER_PUSHED_UP;
	}

	@Override
	public void configurePinnedHeader(View header, int position) {
		// position is used as a group index, and the header view must contain a trade_month
		// TextView.
		TextView v =(TextView) header.findViewById(R.id.trade_month);
		v.setText(dataList.get(position).getOnlyMonthString());
	}
	
	
	public void setOnLoadStateListenser(OnLoadStateListenser li){
		mylistener = li;
	}

	  class Holder {
		  TextView tradMonthView = null;
	    }
	  
	  
	  class CHolder {
		  TextView tradeTypeView = null;
		  TextView dateView = null;
		  TextView amountView = null;
		  TextView stateView = null;
	    }
	  /**
	   * loading fires before each request and error carries a message. none fires when the first
	   * load returns nothing, and nomore fires when a short page ends the data.
	   */
	  public interface OnLoadStateListenser{
		  void loading();
		  void nomore();
		  void none();
		  void error(String msg);
	  }
	  
}
