/*
 * Loads a user's transaction records page by page through a signed HTTPS POST and groups them by
 * month for an expandable list whose group headers can be pinned. start() or getNextPage() sends
 * the request, and a successful reply goes to initDataToList. That method merges the records into
 * the month groups in dataList, refreshes the list and expands every group through the view given
 * to setExpandedAllRefresh. The threadLock flag and the page counter are shared by the request and
 * its callbacks, and OnLoadStateListenser reports loading, errors, an empty result and the end of
 * the data.
 */
package com.ixdarel.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.widget.PublicHeaderStickyListView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IxdarelPayRecordsGroupAdapter extends BaseExpandableListAdapter
		implements PublicHeaderStickyListView.HeadViewInterface {
	/**
	 * Load-state callbacks: loading before each request, error on any failure, none when no
	 * records were loaded at all, and nomore when a page comes back short.
	 */
	public interface OnLoadStateListenser {
		void loading();

		void nomore();

		void error(String errstr);

		void none();
	}

	/**
	 * One-based index of the next page to request; it grows only after a full page arrives.
	 */
	private int page = 1;
	private int pageSize = 10;

	private String typeStr;

	private LayoutInflater inflater;
	private List<IxdarelPayRecordsGroupModle> dataList;
	/**
	 * Set while a request is in flight and left set after the last page, so further getNextPage
	 * calls do nothing.
	 */
	private boolean threadLock;
	private Context mcontext;
	private OnLoadStateListenser mylistener;
	private ExpandableListView listView;

	public IxdarelPayRecordsGroupAdapter(Context context, int pageSize,
			String type) {
		inflater = LayoutInflater.from(context);
		mcontext = context;
		this.typeStr = type;
		this.pageSize = pageSize;
		dataList = new ArrayList<IxdarelPayRecordsGroupModle>();
	}

	public List<IxdarelPayRecordsGroupModle> getDateList() {
		return dataList;
	}

	public void getNextPage() {
		// Returning early keeps repeated calls, such as from scrolling, from sending overlapping
		// requests for the same page.
		if (threadLock)
			return;
		threadLock = true;
		if (mylistener != null)
			mylistener.loading();
		IxdarelPayLoginDatamanager datamanager = IxdarelPayLoginDatamanager
				.getInstance(MyApplication.getInstance());
		IxdarelPayLoginModle modle = new IxdarelPayLoginModle(
				datamanager.getLoginData());
		// The request time, 14 digits running from year to second, is sent as a parameter and is
		// also an input to the cipher below.
		String reqtimeStr = CustomDateUtils.formatDate(new Date(),
				"yyyyMMddHHmmss");
		// The cipher is derived from the stored password, the account ID and the request time, and
		// is passed to SignUtils.generateSign along with the parameters.
		String cipher = PasswordSecurityUtils.encrypt(
				datamanager.getPassword(), modle.getAccountID(), reqtimeStr);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accountID", modle.getAccountID());
		map.put("mobile", modle.getMobileNum());
		map.put("reqTime", reqtimeStr);
		map.put("orderType", this.typeStr);
		map.put("pageSize", Integer.toString(pageSize));
		map.put("currentPage", Integer.toString(page));
		map.put("orderType", typeStr);
		// The sign is computed over the map before it is put in, so any parameter added after this
		// line would be left out of the signature.
		map.put("sign", SignUtils.generateSign(map, cipher));

		ETPayHttpsClient.getInstacne().requestPost(
				"https://www.pay.example/webservices/api/transRecord/getRds",
				map, new IxdarelPayHttpStateJsonCallBack() {

					// Each failure path releases threadLock and leaves page unchanged, so a later
					// call retries the same page.
					@Override
					public void Failure(Exception e) {
						threadLock = false;
						if (mylistener != null)
							mylistener.error(e.getMessage());
					}

					@Override
					public void StateTrue(JSONObject jb) throws JSONException {
						// threadLock is released inside initDataToList, and only when a full page
						// arrived.
						initDataToList(jb);
					}

					@Override
					public void StateFalse(String message, String falseCode) {
						threadLock = false;
						if (mylistener != null)
							mylistener.error(message);
					}

					@Override
					public void JSONFalse(JSONException jb) {
						threadLock = false;
						if (mylistener != null)
							mylistener.error("数据解析错误");
					}
				});
	}

	/**
	 * Parses the "records" array into record models, then adds each to the group whose month
	 * string matches, or to a new group appended at the end, so groups keep the order in which
	 * their months first appear; a missing field throws JSONException out of this method.
	 */
	protected void initDataToList(JSONObject jb) throws JSONException {
		List<IxdarelPayRecordModle> list = new ArrayList<IxdarelPayRecordModle>();
		JSONArray array = jb.getJSONArray("records");
		for (int s = 0; s < array.length(); s++) {
			JSONObject men = array.getJSONObject(s);
			IxdarelPayRecordModle modle = new IxdarelPayRecordModle();
			modle.setAmount(men.getString("amount"));
			modle.setCreateDate(men.getString("createDate"));
			modle.setOrderID(men.getString("orderID"));
			modle.setOrderNo(men.getString("orderNo"));
			modle.setOrderType(men.getString("orderType"));
			modle.setPayType(men.getString("payType"));
			modle.setTradeDate(men.getString("tradeDate"));
			modle.setTradeStatus(men.getString("tradeStatus"));
			list.add(modle);
		}
		for (int s = 0; s < list.size(); s++) {
			boolean flag = false;
			IxdarelPayRecordModle cmo = list.get(s);
			for (int w = 0; w < dataList.size(); w++) {
				IxdarelPayRecordsGroupModle gmo = dataList.get(w);
				if (gmo.getOnlyMonthString().equals(cmo.getOnlyMonthString())) {
					gmo.getChildList().add(cmo);
					flag = true;
					break;
				}
			}
			if (!flag) {
				IxdarelPayRecordsGroupModle gmo = new IxdarelPayRecordsGroupModle();
				gmo.setTradeDate(cmo.getTradeDate());
				gmo.getChildList().add(cmo);
				dataList.add(gmo);
			}
		}
		// With pageSize 10, ten records move page from 1 to 2 and release the lock; seven records
		// keep the lock set and report nomore, so no later page is requested; zero records while
		// no groups exist report none.
		if (list.size() == pageSize) {
			page++;
			threadLock = false;
		} else {
			if (list.size() == 0 && dataList.size() == 0) {
				if (mylistener != null)
					mylistener.none();
			} else if (mylistener != null) {
				mylistener.nomore();
			}
		}
		// The list is notified before expanding, so the list view already has the new group count.
		this.notifyDataSetChanged();
		ExpandAll();
	}

	public void start() {
		this.getNextPage();
	}

	public void setExpandedAllRefresh(ExpandableListView listView) {
		this.listView = listView;
	}

	/**
	 * Expands every group, taking the count from the list view's own adapter; it does nothing
	 * until setExpandedAllRefresh has supplied a view.
	 */
	private void ExpandAll() {
		if (listView != null) {
			int count = listView.getExpandableListAdapter().getGroupCount();
			for (int s = 0; s < count; s++) {
				listView.expandGroup(s);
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
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child IDs are only the index within the group, so IDs repeat across groups; hasStableIds
		// returns false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(
					R.layout.etongpay_listgroupiten_record, null);
			holder.tradMonthView = (TextView) convertView
					.findViewById(R.id.trade_month);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// A group row shows only the month string of its group model.
		holder.tradMonthView.setText(dataList.get(groupPosition)
				.getOnlyMonthString());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		CHolder holder;
		if (convertView == null) {
			holder = new CHolder();
			convertView = inflater.inflate(
					R.layout.etongpay_listitemchild_record, null);
			holder.tradeTypeView = (TextView) convertView
					.findViewById(R.id.tradeType);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.tradeDate);
			holder.amountView = (TextView) convertView
					.findViewById(R.id.amount);
			holder.stateView = (TextView) convertView
					.findViewById(R.id.tradeState);
			convertView.setTag(holder);
		} else {
			holder = (CHolder) convertView.getTag();
		}
		// Children are bound like the home-page rows: order type, date, amount with the yen sign
		// in front, and state.
		IxdarelPayRecordModle modle = dataList.get(
				groupPosition).getChildList().get(childPosition);
		holder.tradeTypeView.setText(modle.getOrderTypeString());
		holder.dateView.setText(modle.getOnlyDateString());
		holder.amountView.setText("\u00A5"
				+ FormatTool.formatPriceStr(modle.getAmount()));
		holder.stateView.setText(modle.getTradeStateStr());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class Holder {
		TextView tradMonthView;
	}

	class CHolder {
		TextView tradeTypeView;
		TextView dateView;
		TextView amountView;
		TextView stateView;
	}

	/**
	 * The same header state is returned for every position.
	 */
	@Override
	public int getPinnedHeaderState(int position) {
		return PINNED_HEADER_PUSHED_UP;
	}

	@Override
	public void configurePinnedHeader(View header, int position) {
		// Uses the trade_month id from the group layout and treats position as an index into the
		// groups in dataList.
		TextView v = (TextView) header.findViewById(R.id.trade_month);
		v.setText(dataList.get(position).getOnlyMonthString());
	}

	public void setOnLoadStateListenser(OnLoadStateListenser listener) {
		this.mylistener = listener;
	}
}
