/*
 * Shows the signed-in member's orders in a pull-to-refresh expandable list, requesting them page
 * by page (20 per page) through OrderManager.queryOrders with the status and type filters set by
 * the chaining setters. doBusiness starts a refresh whose handler calls reload(), which runs
 * reset() and then loadOrderList(); scrolling near the end calls loadOrderList() again for the
 * next page. The shared result listener appends each usable page to the orders list that the
 * nested adapter also holds, and re-sends failed requests a bounded number of times. The flags
 * isFirst and isLoading, together with curPage, toltalCount and tryAgainCount, decide whether a
 * request may be sent. The adapter draws each order as a header, one row per item and a summary
 * row with a pay button, and routes clicks to payment, order detail or an information dialog
 * according to isOnLine and isFromEtm.
 */
package com.ixdarel.mall.order.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.Operation;
import com.ixdarel.mall.R;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.jd.ui.BaseFragment;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.OrderManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.order.ui.OrderListActivity.OrderStatusCategory;
import com.ixdarel.mall.response.order.JavaApiQueryOrdersResponse;
import com.ixdarel.mall.response.order.JavaApiQueryOrdersResponse.Order;
import com.ixdarel.mall.response.order.JavaApiQueryOrdersResponse.OrderItemVO;
import com.ixdarel.mall.response.order.JavaApiQueryOrdersResponse.Page;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.wallet.EtSimpleShowStyle3Dialog;
import com.ixdarel.mall.wallet.ui.OnButtonClickListener;
import com.plugin.frameworklib.log.LogUtils;
import com.squareup.picasso.Picasso;

import in.srain.cube.request.FailData;
import in.srain.cube.request.SimpleRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The filters are read each time a request is built, so setOrderType and setOrderCategory should
 * be called before the fragment's first refresh; a later change applies from the next request
 * onward.
 */
public class OrderListFragment extends BaseFragment {

	/**
	 * Request codes passed by the adapter when it starts the payment screen and the order detail
	 * screen.
	 */
	protected static final int REQUEST_CODE_PAY = 133;
	protected static final int REQUEST_CODE_ORDER_DETAIL = 134;
	private Context context;
	private ExpandableListView orderListElv;
	private OrderListExpandableListAdapter orderListAdapter;
	/**
	 * Holds the most recent query so that reset() can cancel it before a new refresh cycle starts.
	 */
	private SimpleRequest<JavaApiQueryOrdersResponse> request = null;
	/**
	 * Number of pages applied so far. The next request asks for page curPage + 1, so the first
	 * request asks for page 1.
	 */
	private long curPage = 0;
	private final long pageSize = 20;
	/**
	 * Status and type filters sent with every query; an empty string sends no filter.
	 */
	private String orderStatusString = "";
	private String orderTypeString = "";
	/**
	 * Not assigned anywhere in this class, so every query sends both date bounds empty.
	 */
	private String createStartDate = "";
	private String createEndDate = "";
	/**
	 * Item total reported by the last usable page. handleQueryOrdersSuccess sets it back to 0
	 * before it parses a response, and hasMore() reads it to decide whether another page exists.
	 */
	private long toltalCount = 0;
	private long toltalPage = 0;
	/**
	 * True until the first request of a refresh cycle has been sent, and again after a failure
	 * while no page has been loaded. While it is true, hasMore()
	 * returns true and the scroll listener does not trigger loads, so the first page comes only
	 * from the refresh path.
	 */
	private boolean isFirst = true;
	/**
	 * Blocks a second request while one is in flight. It is set just before a send and cleared by
	 * onSuccess, onFailure and reset().
	 */
	private boolean isLoading = false;
	/**
	 * Retry budget for failed sends. tryAgainCount is increased on every send and set to 0 after a
	 * success or a reset.
	 */
	private static final int MAX_TRY_AGAIN_COUNT = 3;
	private int tryAgainCount = 0;
	/**
	 * The same list object is handed to the adapter, so clear() and addAll() here, each followed
	 * by notifyDataSetChanged, change what the list shows.
	 */
	private List<Order> orders = new ArrayList<Order>();
	private View emptyView;
	private View loadingView;
	private PtrClassicFrameLayout refreshLayout;
	private Eenum.OrderType orderType;
	private OrderStatusCategory orderCategory;

	/**
	 * Stores the tag under the "tag" argument key; the filters still have to be set through the
	 * setters.
	 */
	public static OrderListFragment newInstance(String tag) {
		OrderListFragment f = new OrderListFragment();
		Bundle args = new Bundle();
		args.putString("tag", tag);
		f.setArguments(args);
		return f;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public int bindLayout() {
		return R.layout.order_list_fragment;
	}

	@Override
	public void doBusiness(Context mContext) {
		// The refresh starts from a delayed post rather than directly. autoRefresh starts the
		// pull-to-refresh cycle, which reaches onRefreshBegin and then reload().
		refreshLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				refreshLayout.autoRefresh();
			}
		}, 100);

	}

	@Override
	public void initView(View view, LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		refreshLayout = (PtrClassicFrameLayout) view
				.findViewById(R.id.refresh_layout);
		orderListElv = (ExpandableListView) view.findViewById(R.id.order_list_eLv);
		emptyView = view.findViewById(R.id.order_list_empty_layout);
		loadingView = LayoutInflater.from(getActivity()).inflate(
				R.layout.jd_product_list_footer_view_loading, null);
		// The footer is attached before setAdapter, as ListView requires on API levels below 19.
		// It is shown only while a later page loads.
		orderListElv.addFooterView(loadingView);

		// Both the list and the empty view stay hidden until the first result arrives, so no stale
		// or empty state appears during the first load.
		orderListElv.setVisibility(View.INVISIBLE);
		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);

		orderListAdapter = new OrderListExpandableListAdapter(getActivity(),
				orders);
		orderListElv.setAdapter(orderListAdapter);

		// 取消group点击默认事件
		orderListElv.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Consuming the click keeps every group expanded, because handleQueryOrdersSuccess
				// expands all groups and nothing collapses them again.
				return true;
			}
		});

		orderListElv.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Loads the next page once the last visible row is within 15 rows of the end.
				// totalItemCount counts group rows, child rows and the footer. For example, with
				// 61 rows a load starts when firstVisibleItem + visibleItemCount reaches 46. The
				// check on isFirst leaves the first page to the refresh path, and loadOrderList
				// itself ignores the call while a request runs or when no page is left.
				if (!isFirst && firstVisibleItem + visibleItemCount >= totalItemCount - 15) {
					loadOrderList();
				}
			}
		});

		refreshLayout.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				reload();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// A pull is accepted only when the list can no longer scroll up, that is, when it
				// sits at its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						orderListElv, header);
			}
		});
		// Ties the last-update time shown in the refresh header to this fragment instance.
		refreshLayout.setLastUpdateTimeRelateObject(this);
	}

	/**
	 * The order matters. reset() must clear the counters and set isFirst back to true first,
	 * otherwise hasMore() could report no more pages and loadOrderList would end the refresh
	 * without sending anything.
	 */
	private void reload() {
		reset();
		loadOrderList();
	}

	private void reset() {
		// Cancels the previous cycle's request, which may still be in flight and would otherwise
		// still be tracked by this field.
		if (request != null) {
			request.cancelRequest();
		}
		loadingView.setVisibility(View.GONE);
		// Empties the shared list and notifies the adapter, so old rows disappear before the first
		// page of the new cycle arrives.
		orders.clear();
		if (orderListAdapter != null)
			orderListAdapter.notifyDataSetChanged();
		// Returns every pagination and retry counter to its starting value, so the next
		// loadOrderList asks for page 1 with a full retry budget.
		curPage = 0;
		toltalCount = 0;
		toltalPage = 0;
		isFirst = true;
		isLoading = false;
		tryAgainCount = 0;
	}

	/**
	 * Sends at most one query at a time. Every early exit ends a running refresh animation, so the
	 * pull-to-refresh header does not stay open when no request is sent. A send happens only when
	 * no request is running, hasMore() is true, the network is up and a member id is known.
	 */
	private void loadOrderList() {
		if (!isLoading) {
			if (!hasMore()) {
				if (refreshLayout.isRefreshing())
					refreshLayout.refreshComplete();
				return;
			}
			if (!Utils.isNetworkAvailable(getActivity())) {
				showToast(com.ixdarel.mall.R.string.network_exception);
				if (refreshLayout.isRefreshing())
					refreshLayout.refreshComplete();
				return;
			}
			// The member id is read only when UserManager reports a checked login. Without one the
			// id stays empty and the next branch stops with a prompt to log in.
			String memberId = "";
			if (UserManager.getInstance().isCheckLogin()) {
				memberId = UserManager.getInstance().getLoginUser().getMemberVO().getId();
			}
			if (TextUtils.isEmpty(memberId)) {
				showToast("请先登录");
				if (refreshLayout.isRefreshing())
					refreshLayout.refreshComplete();
			} else {
				isLoading = true;
				// The counter counts sends, not failures, and onSuccess sets it back to 0.
				tryAgainCount++;
				// The first send of a cycle keeps the list hidden, because the refresh header is
				// already the visible indicator. Later sends show the list and the footer instead.
				// A failure before any page loads sets isFirst back to true, so a retry takes this
				// branch again.
				if (isFirst) {
					isFirst = false;
					orderListElv.setVisibility(View.INVISIBLE);
				} else {
					orderListElv.setVisibility(View.VISIBLE);
					loadingView.setVisibility(View.VISIBLE);
				}
				String orderId = "";
				// The page number is 1-based: with curPage 0 the request asks for page 1, and with
				// curPage 2 it asks for page 3. The order id filter is always empty here.
				request = OrderManager.getInstance().queryOrders(getActivity(), curPage + 1, pageSize, orderId, orderStatusString, orderTypeString, createStartDate, createEndDate, memberId, onCubeHttpResultListener);
			}
		}
	}

	/**
	 * Before the first page, isFirst alone allows a request. After that, the page total that
	 * Utils.getTotalPage derives from toltalCount and pageSize must be greater than curPage. When
	 * toltalCount is 0, the page total is compared against curPage in the same way and normally
	 * blocks further loads.
	 */
	private boolean hasMore() {
		return isFirst || (Utils.getTotalPage(toltalCount, pageSize) > curPage);
	}

	/**
	 * Applies one page of results. An unusable response leaves curPage and the list unchanged:
	 * null data, a respCode other than "0", a missing result, an empty order list, or missing page
	 * info. It also leaves toltalCount at 0, so hasMore() turns false and no further page is
	 * requested until a reload, as after an unusable first page.
	 */
	private void handleQueryOrdersSuccess(JavaApiQueryOrdersResponse data) {
		// Reset first so that every early branch below leaves the total at 0 and stops further
		// paging.
		toltalCount = 0;
		if (data == null) {
			LogUtils.i("数据为空");
		} else {
			if (!"0".equals(data.getRespCode())) {
				showToast(TextUtils.isEmpty(data.getRespMsg()) ? "响应失败" : data.getRespMsg());
			} else {
				if (data.getQueryOrdersResult() == null) {
					showToast("数据为空");
				} else {
					List<Order> orderList = data.getQueryOrdersResult().getOrderList();
					Page pageInfo = data.getQueryOrdersResult().getPageInfo();
					// A successful but empty page shows the empty view and does not advance
					// curPage.
					if (null == orderList || orderList.isEmpty()) {
						LogUtils.i("Order list data is null or empty.");
						emptyView.setVisibility(View.VISIBLE);
					} else {
						if (pageInfo == null) {
							LogUtils.i("pageInfo is null.");
							showToast("分页数据有误");
						} else {
							emptyView.setVisibility(View.GONE);
							// Only this branch changes the paging state: it takes the server's
							// item total, counts the page as applied and appends its orders. The
							// next request therefore asks for the following page.
							toltalCount = pageInfo.getItemNum();
							curPage++;
							toltalPage = Utils.getTotalPage(toltalCount, pageSize);
							orders.addAll(orderList);
							orderListElv.setVisibility(View.VISIBLE);
							orderListAdapter.notifyDataSetChanged();
							// Every group is expanded again after each page, because groups
							// appended by this page start collapsed.
							int count = orderListAdapter.getGroupCount();
							for (int i = 0; i < count; i++) {
								orderListElv.expandGroup(i);
							}
						}

					}
				}
			}
		}
	}

	/**
	 * Both callbacks end the request cycle that loadOrderList started. On failure, a new send may
	 * follow immediately from inside the callback.
	 */
	private OnCubeHttpResultListener<JavaApiQueryOrdersResponse> onCubeHttpResultListener = new OnCubeHttpResultListener<JavaApiQueryOrdersResponse>() {
		@Override
		public void onFailure(FailData failData) {
			// A failure clears the loading state first, so the retry below is not blocked by
			// isLoading. With no page loaded yet, the first-page state is restored so hasMore()
			// allows the retry.
			loadingView.setVisibility(View.GONE);
			isLoading = false;
			if (curPage == 0) {
				isFirst = true;
			}
			// Sends are counted before the check. The first send makes the count 1; after failures
			// the count becomes 2, then 3, then 4, and a failure at 4 exceeds 3. A run of failures
			// therefore makes 4 sends in total before the refresh ends with a failure message.
			if (tryAgainCount <= MAX_TRY_AGAIN_COUNT) {
				loadOrderList();
			} else {
				if (refreshLayout.isRefreshing())
					refreshLayout.refreshComplete();
				showToast("加载数据失败");
			}
		}

		@Override
		public void onSuccess(JavaApiQueryOrdersResponse data) {
			// The response is applied before isLoading is cleared, so a scroll callback fired
			// while the new rows are added cannot start a second request. Clearing it last lets
			// the next scroll near the end fetch the following page.
			handleQueryOrdersSuccess(data);
			if (refreshLayout.isRefreshing())
				refreshLayout.refreshComplete();
			loadingView.setVisibility(View.GONE);
			tryAgainCount = 0;
			isLoading = false;
		}
	};

	/**
	 * Maps each order to one group. An order with n item entries gets n item rows plus one summary
	 * row. An order without item entries gets one item row built from its order-level fields plus
	 * the summary row.
	 */
	static class OrderListExpandableListAdapter extends BaseExpandableListAdapter {
		private static final int CHILD_TYPE_ITEM = 0;
		private static final int CHILD_TYPE_SUMMARY = 1;
		private List<Order> orders;
		Context context;

		public OrderListExpandableListAdapter(Context context, List<Order> orders) {
			this.context = context;
			this.orders = orders;
		}

		/**
		 * True only when the order's item list exists and holds at least one entry.
		 */
		private boolean hasOrderItemVO(int groupPosition) {
			return orders.get(groupPosition).getOrderItemVoList() == null || orders.get(groupPosition).getOrderItemVoList().isEmpty() ? false : true;

		}

		/**
		 * One listener is shared by every pay button and every item row. It tells the two apart by
		 * view id and reads the order from the view's tag: the plain tag for the button and the
		 * key_order_data tag for the row.
		 */
		private OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.pay_btn:
					// Orders whose type is in OnLineOrderType go straight to payment. Any other
					// type opens an information dialog whose buttons only dismiss it.
					Order order = (Order) view.getTag();
					if (isOnLine(order)) {
						toPay(order);
					} else {
						EtSimpleShowStyle3Dialog etSimpleShowStyle3Dialog = CommonTools.getEtRealNameValidateStyle3Dialog(
								context, context.getString(R.string.confirm_dialog_title),
								context.getString(R.string.dialog_order_frometm), context.getString(R.string.confirm_dialog_btn_close), "");
						etSimpleShowStyle3Dialog.setOnButtonClickListener(new OnButtonClickListener() {
							@Override
							public void onCancelButtonClick(Dialog dialog) {
								dialog.dismiss();
							}

							@Override
							public void onOKButtonClick(Dialog dialog) {
								dialog.dismiss();
							}
						});
						etSimpleShowStyle3Dialog.show();
					}
					break;
				case R.id.product_item_layout:
					// Item rows store the order under key_order_data, because their plain tag slot
					// is not used and the key_order_view key holds the view holder.
					Order parentItem = (Order) view.getTag(R.id.key_order_data);
					// Three outcomes. An order that is both online and from ETM in one of the
					// types checked by isFromEtm opens an information dialog. Any other online
					// order opens its detail screen. An order that is not online opens a dialog
					// with a different message.
					if (isOnLine(parentItem)) {
						if (isFromEtm(parentItem)) {
							EtSimpleShowStyle3Dialog etSimpleShowStyle3Dialog = CommonTools.getEtRealNameValidateStyle3Dialog(
									context, context.getString(R.string.confirm_dialog_title),
									context.getString(R.string.dialog_order_frometm), context.getString(R.string.confirm_dialog_btn_close),
									"");
							etSimpleShowStyle3Dialog.setOnButtonClickListener(new OnButtonClickListener() {
								@Override
								public void onCancelButtonClick(Dialog dialog) {
									dialog.dismiss();
								}

								@Override
								public void onOKButtonClick(Dialog dialog) {
									dialog.dismiss();
								}
							});
							etSimpleShowStyle3Dialog.show();
						} else {
							toOrderDetail(parentItem);
						}
						break;
					} else {
						EtSimpleShowStyle3Dialog etSimpleShowStyle3Dialog = CommonTools.getEtRealNameValidateStyle3Dialog(
								context, context.getString(R.string.confirm_dialog_title),
								context.getString(R.string.dialog_order_notonline), context.getString(R.string.confirm_dialog_btn_close),
								"");
						etSimpleShowStyle3Dialog.setOnButtonClickListener(new OnButtonClickListener() {
							@Override
							public void onCancelButtonClick(Dialog dialog) {
								dialog.dismiss();
							}

							@Override
							public void onOKButtonClick(Dialog dialog) {
								dialog.dismiss();
							}
						});
						etSimpleShowStyle3Dialog.show();
					}
					break;
				}
			}
		};

		@Override
		public int getGroupCount() {
			return null == orders ? 0 : orders.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return orders.get(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are never used to keep rows apart, because hasStableIds returns false.
			return 0;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// For example, an order with 3 item entries has 4 children (3 item rows and 1 summary
			// row). An order with no entries has 2 children (1 fallback item row and 1 summary
			// row).
			return hasOrderItemVO(groupPosition) ? orders.get(groupPosition).getOrderItemVoList().size() + 1 : 2;
		}

		@Override
		public int getChildTypeCount() {
			// Two view types let the list recycle item rows and summary rows separately, so a
			// convertView passed to getChildView always comes from the same type, which the holder
			// casts depend on.
			return 2;
		}

		@Override
		public int getChildType(int groupPosition, int childPosition) {
			// Worked through: with 3 entries, positions 0 to 2 are item rows and position 3 is the
			// summary row. With no entries, position 0 is an item row and position 1 is the
			// summary row.
			return (hasOrderItemVO(groupPosition) && (orders.get(groupPosition).getOrderItemVoList().size()
					- 1) >= childPosition) ? CHILD_TYPE_ITEM : ((!hasOrderItemVO(groupPosition)) && childPosition == 0 ? 0 : 1);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			List<OrderItemVO> orderItemVO = orders.get(groupPosition).getOrderItemVoList();
			// Returns null for the summary position and for orders without item entries.
			return orderItemVO == null || orderItemVO.isEmpty() ? null : orderItemVO.size() > childPosition ? orderItemVO.get(childPosition)
					: null;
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
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupHolder holder = null;
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(R.layout.order_list_item_group, null);
				holder = new GroupHolder();
				holder.shopName = (TextView) convertView.findViewById(R.id.shopname);
				holder.orderstatus = (TextView) convertView.findViewById(R.id.orderstatus);
				holder.ordertime = (TextView) convertView.findViewById(R.id.ordertime);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}
			Order order = orders.get(groupPosition);
			// The default shop label is replaced only for shop orders, which show their store name
			// instead.
			String shopName = context.getResources().getString(R.string.order_from_ixdarel);
			if (order.getOrderType() != Eenum.OrderType.MOBILE_ORDER_TYPE.getKey()
					&& order.getOrderType() != Eenum.OrderType.FLOW_ORDER_TYPE.getKey()
					&& order.getOrderType() != Eenum.OrderType.TRAFFIC_ORDER_TYPE.getKey()) {
				if (order.getOrderType() == Eenum.OrderType.SHOP_ORDER_TYPE.getKey()) {
					shopName = order.getStoreName();
				}
			}
			holder.shopName.setText(shopName);
			// Hotel orders show a fixed status label in place of the server's status name.
			if (order.getOrderType() == Eenum.OrderType.HOTEL_ORDER_TYPE.getKey()) {
				holder.orderstatus.setText("到店支付");
			} else {
				holder.orderstatus.setText(order.getOrderStatusName());
			}
			holder.ordertime.setText(order.getFmtCreateDate());
			return convertView;
		}

		private static class GroupHolder {
			TextView shopName;
			TextView orderstatus;
			TextView ordertime;
		}

		/**
		 * Holder for item rows. It is stored under the key_order_view tag because the row also
		 * carries its order under another key.
		 */
		private static class ChildHolder {
			ImageView productImage;
			TextView productName;
			TextView productDescribe1;
			TextView productDescribe2;
			TextView productDescribe3;
			TextView productPrice;
			TextView productNum;
		}

		/**
		 * Holder for the summary row. It is stored in the plain tag slot, while the pay button's
		 * own tag carries the order.
		 */
		private static class ChildHolder1 {
			TextView totalPrice;
			TextView totalNum;
			Button payBtn;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			final Order order = orders.get(groupPosition);
			// The order's numeric type is turned into the enum that both switches below branch on.
			Eenum.OrderType orderType = Eenum.OrderType.newInstance(order.getOrderType());
			if (getChildType(groupPosition, childPosition) == CHILD_TYPE_ITEM) {
				ChildHolder holder = null;
				if (null == convertView) {
					convertView = LayoutInflater.from(context).inflate(R.layout.order_list_item_child, null);
					holder = new ChildHolder();
					holder.productImage = (ImageView) convertView.findViewById(R.id.product_image);
					holder.productName = (TextView) convertView.findViewById(R.id.product_name);
					holder.productDescribe1 = (TextView) convertView.findViewById(R.id.product_describe1_tv);
					holder.productDescribe2 = (TextView) convertView.findViewById(R.id.product_describe2_tv);
					holder.productDescribe3 = (TextView) convertView.findViewById(R.id.product_describe3_tv);
					holder.productPrice = (TextView) convertView.findViewById(R.id.product_price);
					holder.productNum = (TextView) convertView.findViewById(R.id.product_num);
					convertView.setOnClickListener(onClickListener);
					convertView.setTag(R.id.key_order_view, holder);
				} else {
					holder = (ChildHolder) convertView.getTag(R.id.key_order_view);
				}
				// The order is written on every bind, not only on inflation, because a recycled
				// row may belong to another order.
				convertView.setTag(R.id.key_order_data, order);
				// Recycled rows may carry settings from another order type. The third line is
				// hidden and the count shown first, and each case then changes only what it needs.
				holder.productDescribe3.setVisibility(View.GONE);
				holder.productNum.setVisibility(View.VISIBLE);// 默认显示商品
				switch (orderType) {
				// 移动充值
				case MOBILE_ORDER_TYPE:
					Map<String, String> mobileDescMap = order.getproductDescMap();
					if (mobileDescMap != null && !mobileDescMap.isEmpty() && mobileDescMap.containsKey("充值号码")
							&& mobileDescMap.containsKey("面值")) {
						String chargePhone = mobileDescMap.get("充值号码");
						String chargeAmount = mobileDescMap.get("面值");
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe2.setVisibility(View.VISIBLE);
						holder.productDescribe1.setText(chargePhone == null ? "" : chargePhone);
						// A face value that already contains 元 is shown as it is. Otherwise it is
						// passed through Utils.formatePrice and 元 is appended.
						if (chargeAmount.contains("元")) {
							holder.productDescribe2.setText("面值：" + chargeAmount);
						} else {
							holder.productDescribe2.setText("面值：" + Utils.formatePrice(chargeAmount) + "元");
						}
					} else {
						// Without the expected description keys, the row shows the order id on the
						// first line and hides the second line.
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe2.setVisibility(View.GONE);
						holder.productDescribe1.setText(order.getOrderId());
					}
					Picasso.with(context).load(R.drawable.order_icon_phone_recharge).into(holder.productImage);
					holder.productName.setText(order.getOrderTypeName());
					holder.productPrice.setText("¥" + Utils.formatePrice(order.getOrderAmount()));
					holder.productNum.setText("×1");
					break;
				// 机票
				case AIR_ORDER_TYPE:
					Map<String, String> airDescMap = order.getproductDescMap();
					if (airDescMap != null && !airDescMap.isEmpty() && airDescMap.containsKey("航班") && airDescMap.containsKey("起飞")
							&& airDescMap.containsKey("到达")) {
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe2.setVisibility(View.VISIBLE);
						holder.productDescribe3.setVisibility(View.VISIBLE);
						holder.productDescribe1.setText("航班：" + airDescMap.get("航班"));
						holder.productDescribe2.setText("起飞：" + airDescMap.get("起飞"));
						holder.productDescribe3.setText("到达：" + airDescMap.get("到达"));
					} else {
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe2.setVisibility(View.GONE);
						holder.productDescribe1.setText(order.getOrderId());
					}
					Picasso.with(context).load(R.drawable.order_icon_air).into(holder.productImage);
					holder.productName.setText(order.getOrderTypeName());
					holder.productPrice.setText("¥" + Utils.formatePrice(order.getOrderAmount()));
					holder.productNum.setVisibility(View.GONE);// 隐藏商品
					break;
				// 火车票
				case TRAIN_ORDER_TYPE:
					Map<String, String> trainDescMap = order.getproductDescMap();
					if (trainDescMap != null && !trainDescMap.isEmpty() && trainDescMap.containsKey("车次") && trainDescMap.containsKey("出发")
							&& trainDescMap.containsKey("到达")) {
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe2.setVisibility(View.VISIBLE);
						holder.productDescribe3.setVisibility(View.VISIBLE);
						holder.productDescribe1.setText("车次：" + trainDescMap.get("车次"));
						holder.productDescribe2.setText("出发：" + trainDescMap.get("出发"));
						holder.productDescribe3.setText("到达：" + trainDescMap.get("到达"));
					} else {
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe2.setVisibility(View.GONE);
						holder.productDescribe1.setText(order.getOrderId());
					}
					Picasso.with(context).load(R.drawable.order_icon_train).into(holder.productImage);
					holder.productName.setText(order.getOrderTypeName());
					holder.productPrice.setText("¥" + Utils.formatePrice(order.getOrderAmount()));
					holder.productNum.setVisibility(View.GONE);// 隐藏商品
					break;
				// 交通违章
				case TRAFFIC_ORDER_TYPE:
					Map<String, String> trafficDescMap = order.getproductDescMap();
					if (trafficDescMap != null && !trafficDescMap.isEmpty() && trafficDescMap.containsKey("车牌号码")
							&& trafficDescMap.containsKey("罚单数量")) {
						String carNo = trafficDescMap.get("车牌号码");
						// A missing handling type falls back to the online-handling label; the
						// fine count from the description is shown as the row's count.
						String handleType = trafficDescMap.get("办理类型") == null ? "在线办理" : trafficDescMap.get("办理类型");
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe2.setVisibility(View.VISIBLE);
						holder.productNum.setVisibility(View.VISIBLE);
						holder.productDescribe1.setText("办理类型：" + handleType);
						holder.productDescribe2.setText("车牌号码：" + carNo);
						holder.productNum.setText("×" + trafficDescMap.get("罚单数量"));
					} else {
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe2.setVisibility(View.GONE);
						holder.productNum.setVisibility(View.GONE);
						holder.productDescribe1.setText(order.getOrderId());
					}
					Picasso.with(context).load(R.drawable.order_icon_traffic_violation).into(holder.productImage);
					holder.productName.setText(order.getOrderTypeName());
					holder.productPrice.setText("¥" + Utils.formatePrice(order.getOrderAmount()));
					break;
				// 旅游门票
				case TOURIST_ORDER_TYPE:
					Map<String, String> touristDescMap = order.getproductDescMap();
					if (touristDescMap != null && !touristDescMap.isEmpty() && touristDescMap.containsKey("景点") && touristDescMap.containsKey("票数")) {
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe2.setVisibility(View.VISIBLE);
						holder.productDescribe1.setText("景点：" + touristDescMap.get("景点"));
						holder.productDescribe2.setText("票数：" + touristDescMap.get("票数"));
					} else {
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe2.setVisibility(View.GONE);
						holder.productDescribe1.setText(order.getOrderId());
					}
					Picasso.with(context).load(R.drawable.order_icon_tourist).into(holder.productImage);
					holder.productName.setText(order.getOrderTypeName());
					holder.productPrice.setText("¥" + Utils.formatePrice(order.getOrderAmount()));
					holder.productNum.setVisibility(View.GONE);// 隐藏商品
					break;
				// 预约挂号
				case HOSPITAL_ORDER_TYPE:
					Map<String, String> hospitalDescMap = order.getproductDescMap();
					if (hospitalDescMap != null && !hospitalDescMap.isEmpty() && hospitalDescMap.containsKey("医院") && hospitalDescMap.containsKey("医生")
							&& hospitalDescMap.containsKey("预约日期")) {
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe2.setVisibility(View.VISIBLE);
						holder.productDescribe3.setVisibility(View.VISIBLE);
						holder.productDescribe1.setText("医院：" + hospitalDescMap.get("医院"));
						holder.productDescribe2.setText("医生：" + hospitalDescMap.get("医生"));
						holder.productDescribe3.setText("预约日期：" + hospitalDescMap.get("预约日期"));
					} else {
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe2.setVisibility(View.GONE);
						holder.productDescribe1.setText(order.getOrderId());
					}
					Picasso.with(context).load(R.drawable.order_icon_hospital).into(holder.productImage);
					holder.productName.setText(order.getOrderTypeName());
					holder.productPrice.setText("¥" + Utils.formatePrice(order.getOrderAmount()));
					holder.productNum.setText("×1");
					break;
				case HOTEL_ORDER_TYPE:
					Map<String, String> hotelDescMap = order.getproductDescMap();
					if (hotelDescMap != null && !hotelDescMap.isEmpty() && hotelDescMap.containsKey("酒店") && hotelDescMap.containsKey("入住日期")) {
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe2.setVisibility(View.VISIBLE);
						holder.productDescribe1.setText("酒店：" + hotelDescMap.get("酒店"));
						// Only the first 10 characters of the check-in date are shown, so the
						// value must have at least 10 characters.
						holder.productDescribe2.setText("入住日期：" + hotelDescMap.get("入住日期").substring(0, 10));
					} else {
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe2.setVisibility(View.GONE);
						holder.productDescribe1.setText(order.getOrderId());
					}
					Picasso.with(context).load(R.drawable.order_icon_hotel).into(holder.productImage);
					holder.productName.setText(order.getOrderTypeName());
					holder.productPrice.setText("¥" + Utils.formatePrice(order.getOrderAmount()));
					holder.productNum.setVisibility(View.GONE);// 隐藏商品
					break;
				case CREDIT_ORDER_TYPE:
					Map<String, String> creditDescMap = order.getproductDescMap();
					if (creditDescMap != null && !creditDescMap.isEmpty() && creditDescMap.containsKey("信用卡")) {
						String creditNo = creditDescMap.get("信用卡");
						holder.productDescribe1.setVisibility(View.VISIBLE);
						// When "(" appears after the first character, the text before it is shown.
						// Otherwise the last four characters are shown after ***. For example,
						// 1234567890123456(X) shows 1234567890123456, while 1234567890123456 shows
						// ***3456, so the value must have at least four characters.
						if (creditNo.indexOf("(") > 0) {
							holder.productDescribe1.setText("还款卡号：" + creditNo.substring(0, creditNo.indexOf("(")));
						} else {
							holder.productDescribe1.setText("还款卡号：***" + creditNo.substring(creditNo.length() - 4));
						}
					} else {
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe1.setText(order.getOrderId());
					}
					Picasso.with(context).load(R.drawable.order_icon_credit).into(holder.productImage);
					holder.productName.setText(order.getOrderTypeName());
					holder.productDescribe2.setVisibility(View.GONE);
					holder.productPrice.setText("¥" + Utils.formatePrice(order.getOrderAmount()));
					holder.productNum.setText("×1");
					break;
				case WATER_ORDER_TYPE:
					Map<String, String> waterDescMap = order.getproductDescMap();
					if (waterDescMap != null && !waterDescMap.isEmpty() && waterDescMap.containsKey("账号")) {
						String waterNo = waterDescMap.get("账号");
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe1.setText("账号：" + waterNo);
					} else {
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe1.setText(order.getOrderId());
					}
					Picasso.with(context).load(R.drawable.order_icon_water).into(holder.productImage);
					holder.productName.setText(order.getOrderTypeName());
					holder.productDescribe2.setVisibility(View.VISIBLE);
					// The payment line shows the total minus the delivery fee. For example, a
					// total of 105 with a fee of 5 shows formatePrice of 100 followed by 元, while
					// the price column shows the order amount.
					holder.productDescribe2.setText("缴费金额：" + Utils.formatePrice(order.getTotalAmount() - order.getDeliveryFee()) + "元");
					holder.productPrice.setText("¥" + Utils.formatePrice(order.getOrderAmount()));
					holder.productNum.setVisibility(View.GONE);
					break;
				case ELECTRICITY_ORDER_TYPE:
					Map<String, String> electricityDescMap = order.getproductDescMap();
					if (electricityDescMap != null && !electricityDescMap.isEmpty() && electricityDescMap.containsKey("账号")) {
						String waterNo = electricityDescMap.get("账号");
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe1.setText("账号：" + waterNo);
					} else {
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe1.setText(order.getOrderId());
					}
					Picasso.with(context).load(R.drawable.order_icon_electricity).into(holder.productImage);
					holder.productName.setText(order.getOrderTypeName());
					holder.productDescribe2.setVisibility(View.VISIBLE);
					holder.productDescribe2.setText("缴费金额：" + Utils.formatePrice(order.getTotalAmount() - order.getDeliveryFee()) + "元");
					holder.productPrice.setText("¥" + Utils.formatePrice(order.getOrderAmount()));
					holder.productNum.setVisibility(View.GONE);
					break;
				case GAS_ORDER_TYPE:
					Map<String, String> gasDescMap = order.getproductDescMap();
					if (gasDescMap != null && !gasDescMap.isEmpty() && gasDescMap.containsKey("账号")) {
						String waterNo = gasDescMap.get("账号");
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe1.setText("账号：" + waterNo);
					} else {
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe1.setText(order.getOrderId());
					}
					Picasso.with(context).load(R.drawable.order_icon_gas).into(holder.productImage);
					holder.productName.setText(order.getOrderTypeName());
					holder.productDescribe2.setVisibility(View.VISIBLE);
					holder.productDescribe2.setText("缴费金额：" + Utils.formatePrice(order.getTotalAmount() - order.getDeliveryFee()) + "元");
					holder.productPrice.setText("¥" + Utils.formatePrice(order.getOrderAmount()));
					holder.productNum.setVisibility(View.GONE);
					break;
				case BANK_ORDER_TYPE:
					Map<String, String> backDescMap = order.getproductDescMap();
					if (backDescMap != null && !backDescMap.isEmpty() && backDescMap.containsKey("收款方")) {
						String cardNo = backDescMap.get("收款方");
						holder.productDescribe1.setVisibility(View.VISIBLE);
						// A missing payee value blanks the first line instead of printing a bare
						// label.
						holder.productDescribe1.setText(cardNo == null ? "" : "收款方：" + cardNo);
					} else {
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe1.setText(order.getOrderId());
					}
					Picasso.with(context).load(R.drawable.order_icon_bank_transfer).into(holder.productImage);
					holder.productName.setText(order.getOrderTypeName());
					holder.productDescribe2.setVisibility(View.VISIBLE);
					// The transfer amount is derived like the utility payment amount: the total
					// minus the delivery fee.
					holder.productDescribe2.setText("转账金额：" + Utils.formatePrice(order.getTotalAmount() - order.getDeliveryFee()) + "元");
					holder.productPrice.setText("¥" + Utils.formatePrice(order.getOrderAmount()));
					holder.productNum.setText("×1");
					break;
				// 电影
				case MOVIE_ORDER_TYPE:
					Map<String, String> movieDescMap = order.getproductDescMap();
					if (movieDescMap != null && !movieDescMap.isEmpty()) {
						// With both keys the row shows the film and the cinema. With only the
						// cinema, the second line shows a fixed e-coupon label.
						if (movieDescMap.containsKey("影片") && movieDescMap.containsKey("影院")) {
							holder.productDescribe1.setVisibility(View.VISIBLE);
							holder.productDescribe2.setVisibility(View.VISIBLE);
							holder.productDescribe1.setText("影片：" + movieDescMap.get("影片"));
							holder.productDescribe2.setText("影院：" + movieDescMap.get("影院"));
						} else if (movieDescMap.containsKey("影院")) {
							holder.productDescribe1.setVisibility(View.VISIBLE);
							holder.productDescribe2.setVisibility(View.VISIBLE);
							holder.productDescribe1.setText("影院：" + movieDescMap.get("影院"));
							holder.productDescribe2.setText("电子券");
						}
					} else {
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe2.setVisibility(View.GONE);
						holder.productDescribe1.setText(order.getOrderId());
					}
					Picasso.with(context).load(R.drawable.order_icon_dgt).into(holder.productImage);
					holder.productName.setText(order.getOrderTypeName());
					holder.productPrice.setText("¥" + Utils.formatePrice(order.getOrderAmount()));
					holder.productNum.setVisibility(View.GONE);// 隐藏商品
					break;
				case SHOP_ORDER_TYPE:
					holder.productDescribe1.setVisibility(View.GONE);
					holder.productDescribe2.setVisibility(View.GONE);
					List<OrderItemVO> orderItemVOs = order.getOrderItemVoList();
					if (orderItemVOs != null && orderItemVOs.size() > 0) {
						// Here childPosition indexes the item list directly, which getChildType
						// guarantees is below its size for item rows.
						OrderItemVO orderItemVO = orderItemVOs.get(childPosition);
						// Only values that Utils.isUrl accepts are loaded from the network;
						// anything else shows the loading placeholder.
						if (Utils.isUrl(orderItemVO.getGoodsImagePath())) {
							Picasso.with(context).load(orderItemVO.getGoodsImagePath()).into(holder.productImage);
						} else {
							holder.productImage.setImageResource(R.drawable.img_loading_show);
						}
						// Line breaks in the product name are replaced so the name stays on one
						// line.
						holder.productName.setText(Utils.replaceCrlfToBlank(orderItemVO.getProductName()));
						holder.productPrice.setText("¥" + Utils.formatePrice(orderItemVO.getProductPrice()));
						holder.productNum.setText("×" + orderItemVO.getProductQuantity());
					} else {
						Picasso.with(context).load(order.getImgUrl()).into(holder.productImage);
						holder.productName.setText(Utils.replaceCrlfToBlank(order.getProductDesc()));
						holder.productPrice.setText("¥" + Utils.formatePrice(order.getOrderAmount()));
						holder.productNum.setText("×1");
					}

					break;
				case BROADBAND:
					Map<String, String> broadbandDescMap = order.getproductDescMap();
					if (broadbandDescMap != null && !broadbandDescMap.isEmpty() && broadbandDescMap.containsKey("充值类型")
							&& broadbandDescMap.containsKey("充值账号") && broadbandDescMap.containsKey("面值")) {
						String chargeType = broadbandDescMap.get("充值类型");
						String chargeNo = broadbandDescMap.get("充值账号");
						String chargeAmount = broadbandDescMap.get("面值");
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe2.setVisibility(View.VISIBLE);
						holder.productDescribe3.setVisibility(View.VISIBLE);
						holder.productDescribe1.setText("充值类型：" + chargeType);
						holder.productDescribe2.setText("充值账号：" + chargeNo);
						holder.productDescribe3.setText("面值：" + Utils.formatePrice(chargeAmount) + "元  ");
					} else {
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe2.setVisibility(View.GONE);
						holder.productDescribe1.setText(order.getOrderId());
					}
					Picasso.with(context).load(R.drawable.order_icon_broadband).into(holder.productImage);
					holder.productName.setText(order.getOrderTypeName());
					holder.productPrice.setText("¥" + Utils.formatePrice(order.getOrderAmount()));
					holder.productNum.setText("×1");
					break;
				case OIL_CARD_TYPE:
					Map<String, String> oilCardDescMap = order.getproductDescMap();
					if (oilCardDescMap != null && !oilCardDescMap.isEmpty() && oilCardDescMap.containsKey("卡号后8位") && oilCardDescMap.containsKey("面值")) {
						String chargePhone = oilCardDescMap.get("卡号后8位");
						String chargeAmount = oilCardDescMap.get("面值");
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe2.setVisibility(View.VISIBLE);
						holder.productDescribe1.setText("卡号后8位：" + chargePhone);
						holder.productDescribe2.setText("面值：" + chargeAmount);
					} else {
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe2.setVisibility(View.GONE);
						holder.productDescribe1.setText(order.getOrderId());
					}
					Picasso.with(context).load(R.drawable.order_icon_oil_recharge).into(holder.productImage);
					holder.productName.setText(order.getOrderTypeName());
					holder.productPrice.setText("¥" + Utils.formatePrice(order.getOrderAmount()));
					holder.productNum.setText("×1");
					break;
				case PAYMENT_COLLECTION_TYPE:
					Map<String, String> collectionPayDescMap = order.getproductDescMap();
					if (collectionPayDescMap != null && !collectionPayDescMap.isEmpty() && collectionPayDescMap.containsKey("收款账户")
							&& collectionPayDescMap.containsKey("类型")) {
						String collectionType = collectionPayDescMap.get("类型");
						String collectionReceiver = collectionPayDescMap.get("收款账户");
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe2.setVisibility(View.VISIBLE);
						holder.productDescribe1.setText("收款账户：" + collectionReceiver);
						holder.productDescribe2.setText("类型：" + collectionType);
					} else {
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe2.setVisibility(View.GONE);
						holder.productDescribe1.setText(order.getOrderId());
					}
					Picasso.with(context).load(R.drawable.order_icon_payment_collection).into(holder.productImage);
					holder.productName.setText(order.getOrderTypeName());
					holder.productPrice.setText("¥" + Utils.formatePrice(order.getOrderAmount()));
					holder.productNum.setText("×1");
					break;
				case FLOW_ORDER_TYPE:
					Map<String, String> flowDescMap = order.getproductDescMap();
					if (flowDescMap != null && !flowDescMap.isEmpty() && flowDescMap.containsKey("充值号码") && flowDescMap.containsKey("流量")) {
						String phone = flowDescMap.get("充值号码");
						String amount = flowDescMap.get("流量");
						String validPeriod = flowDescMap.get("有效期至");
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe2.setVisibility(View.VISIBLE);
						holder.productDescribe1.setText(phone == null ? "" : phone);
						holder.productDescribe2.setText("流量：" + (amount == null ? "" : amount));
						// The validity line appears only when the description holds a non-empty
						// expiry value.
						if (!TextUtils.isEmpty(validPeriod)) {
							holder.productDescribe3.setVisibility(View.VISIBLE);
							holder.productDescribe3.setText("有效期：" + validPeriod);
						}
					} else {
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe2.setVisibility(View.GONE);
						holder.productDescribe1.setText(order.getOrderId());
					}
					Picasso.with(context).load(R.drawable.order_icon_flow_charge).into(holder.productImage);
					holder.productName.setText(order.getOrderTypeName());
					holder.productPrice.setText("¥" + Utils.formatePrice(order.getOrderAmount()));
					holder.productNum.setText("×1");
					break;
				case DGT_ORDER_TYPE:
					Map<String, String> dgtDescMap = order.getproductDescMap();
					if (dgtDescMap != null && !dgtDescMap.isEmpty() && dgtDescMap.containsKey("卡号") && dgtDescMap.containsKey("面值")) {
						String dgtNo = dgtDescMap.get("卡号");
						String chargeAmount = dgtDescMap.get("面值");
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe2.setVisibility(View.VISIBLE);
						holder.productDescribe1.setText("卡号：" + dgtNo);
						// Same face-value rule as mobile top-up: text that already contains 元 is
						// kept, anything else is formatted and given 元.
						if (chargeAmount.contains("元")) {
							holder.productDescribe2.setText("面值：" + chargeAmount);
						} else {
							holder.productDescribe2.setText("面值：" + Utils.formatePrice(chargeAmount) + "元");
						}
					} else {
						holder.productDescribe1.setVisibility(View.VISIBLE);
						holder.productDescribe2.setVisibility(View.GONE);
						holder.productDescribe1.setText(order.getOrderId());
					}
					Picasso.with(context).load(R.drawable.order_icon_dgt).into(holder.productImage);
					holder.productName.setText(order.getOrderTypeName());
					holder.productPrice.setText("¥" + Utils.formatePrice(order.getOrderAmount()));
					holder.productNum.setText("×1");
					break;
				default:
					break;
				}
			} else if (getChildType(groupPosition, childPosition) == CHILD_TYPE_SUMMARY) {
				ChildHolder1 holder = null;
				if (null == convertView) {
					convertView = LayoutInflater.from(context).inflate(R.layout.order_list_item_child_1, null);
					holder = new ChildHolder1();
					holder.totalPrice = (TextView) convertView.findViewById(R.id.total_price);
					holder.totalNum = (TextView) convertView.findViewById(R.id.total_num);
					holder.payBtn = (Button) convertView.findViewById(R.id.pay_btn);
					holder.payBtn.setOnClickListener(onClickListener);
					convertView.setTag(holder);
				} else {
					holder = (ChildHolder1) convertView.getTag();
				}
				// Defaults for types that do not override them: a count of 1, the goods unit, and
				// the total amount as the price.
				int totalNum = 1;
				String sumText = "共" + +totalNum + "件商品";
				String priceText = "¥" + Utils.formatePrice(order.getTotalAmount());
				SpannableString priceSpanStr = new SpannableString(priceText);
				switch (orderType) {
				case SHOP_ORDER_TYPE:
					// Shop orders add up item quantities. For example, entries with quantities 2
					// and 3 give 共5件商品. Without entries the default count of 1 stays.
					if (hasOrderItemVO(groupPosition)) {
						totalNum = 0;
						for (OrderItemVO vo : orders.get(groupPosition).getOrderItemVoList()) {
							totalNum += vo.getProductQuantity();
						}
					}
					sumText = "共" + +totalNum + "件商品";
					priceText = "¥" + Utils.formatePrice(order.getTotalAmount());
					priceSpanStr = new SpannableString(priceText);
					break;
				case AIR_ORDER_TYPE:
					if (hasOrderItemVO(groupPosition)) {
						totalNum = orders.get(groupPosition).getOrderItemVoList().size();
					}
					sumText = "共" + +totalNum + "张机票";
					priceText = "¥" + Utils.formatePrice(order.getTotalAmount());
					priceSpanStr = new SpannableString(priceText);
					break;
				case TRAFFIC_ORDER_TYPE:
					String trafficBillNo = null;
					Map<String, String> trafficDescMap = order.getproductDescMap();
					if (trafficDescMap != null) {
						trafficBillNo = trafficDescMap.get("罚单数量");
					}
					// Fine, ticket and movie counts come from the order's description text, with
					// "1" when the value is missing or empty.
					sumText = "共" + (TextUtils.isEmpty(trafficBillNo) ? "1" : trafficBillNo) + "笔罚单";
					priceText = "¥" + Utils.formatePrice(order.getTotalAmount());
					// The fee note is appended after the price, but the spans below cover only
					// priceText.length(). If the price were ¥12.00, only those 6 characters would
					// be styled and the note would keep the default style.
					priceSpanStr = new SpannableString(priceText + "(含手续费)");
					break;
				case TRAIN_ORDER_TYPE:
					if (hasOrderItemVO(groupPosition)) {
						totalNum = orders.get(groupPosition).getOrderItemVoList().size();
					}
					sumText = "共" + +totalNum + "张票";
					priceText = "¥" + Utils.formatePrice(order.getTotalAmount());
					priceSpanStr = new SpannableString(priceText);
					break;
				case TOURIST_ORDER_TYPE:
					String touristTickes = null;
					Map<String, String> touristDescMap = order.getproductDescMap();
					if (touristDescMap != null) {
						touristTickes = touristDescMap.get("票数");
					}
					sumText = "共" + (TextUtils.isEmpty(touristTickes) ? "1" : touristTickes) + "张门票";
					priceText = "¥" + Utils.formatePrice(order.getTotalAmount());
					priceSpanStr = new SpannableString(priceText);
					break;
				case HOSPITAL_ORDER_TYPE:
					sumText = "共" + +totalNum + "张单号";
					priceText = "¥" + Utils.formatePrice(order.getTotalAmount());
					priceSpanStr = new SpannableString(priceText);
					break;
				case HOTEL_ORDER_TYPE:
					if (hasOrderItemVO(groupPosition)) {
						totalNum = orders.get(groupPosition).getOrderItemVoList().size();
					}
					sumText = "共" + +totalNum + "间房";
					priceText = "¥" + Utils.formatePrice(order.getTotalAmount());
					priceSpanStr = new SpannableString(priceText);
					break;
				case CREDIT_ORDER_TYPE:
					sumText = "共" + +totalNum + "笔还款";
					priceText = "¥" + Utils.formatePrice(order.getTotalAmount());
					priceSpanStr = new SpannableString(priceText + "(含手续费)");
					break;
				case WATER_ORDER_TYPE:
					if (hasOrderItemVO(groupPosition)) {
						totalNum = orders.get(groupPosition).getOrderItemVoList().size();
					}
					sumText = "共" + +totalNum + "笔缴费";
					priceText = "¥" + Utils.formatePrice(order.getTotalAmount());
					priceSpanStr = new SpannableString(priceText);
					break;
				case ELECTRICITY_ORDER_TYPE:
					if (hasOrderItemVO(groupPosition)) {
						totalNum = orders.get(groupPosition).getOrderItemVoList().size();
					}
					sumText = "共" + +totalNum + "笔缴费";
					priceText = "¥" + Utils.formatePrice(order.getTotalAmount());
					priceSpanStr = new SpannableString(priceText);
					break;
				case BANK_ORDER_TYPE:
					sumText = "共" + +totalNum + "笔转账";
					priceText = "¥" + Utils.formatePrice(order.getTotalAmount());
					priceSpanStr = new SpannableString(priceText + "(含手续费)");
					break;
				case GAS_ORDER_TYPE:
					if (hasOrderItemVO(groupPosition)) {
						totalNum = orders.get(groupPosition).getOrderItemVoList().size();
					}
					sumText = "共" + +totalNum + "笔缴费";
					priceText = "¥" + Utils.formatePrice(order.getTotalAmount());
					priceSpanStr = new SpannableString(priceText);
					break;
				case MOVIE_ORDER_TYPE:
					String movieTickes = null;
					Map<String, String> movieDescMap = order.getproductDescMap();
					if (movieDescMap != null) {
						movieTickes = movieDescMap.get("数量");
					}
					sumText = "共" + (TextUtils.isEmpty(movieTickes) ? "1" : movieTickes) + "张影票";
					priceText = "¥" + Utils.formatePrice(order.getTotalAmount());
					priceSpanStr = new SpannableString(priceText);
					break;
				case BROADBAND:
					sumText = "共" + +totalNum + "笔充值";
					priceText = "¥" + Utils.formatePrice(order.getTotalAmount());
					priceSpanStr = new SpannableString(priceText);
					break;
				case OIL_CARD_TYPE:
					sumText = "共" + +totalNum + "笔充值";
					priceText = "¥" + Utils.formatePrice(order.getTotalAmount());
					priceSpanStr = new SpannableString(priceText);
					break;
				case PAYMENT_COLLECTION_TYPE:
					sumText = "共" + +totalNum + "笔代收";
					priceText = "¥" + Utils.formatePrice(order.getTotalAmount());
					priceSpanStr = new SpannableString(priceText);
					break;
				case DGT_ORDER_TYPE:
					sumText = "共" + +totalNum + "笔充值";
					priceText = "¥" + Utils.formatePrice(order.getTotalAmount());
					priceSpanStr = new SpannableString(priceText);
					break;
				default:
					break;
				}

				int start = 0;
				int end = priceText.length();
				priceSpanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#202020")), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				priceSpanStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				// 15 is read as dp because the second argument is true. Together with the color
				// and the bold style, this marks only the price part.
				priceSpanStr.setSpan(new AbsoluteSizeSpan(15, true), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				holder.totalNum.setText(sumText);
				holder.totalPrice.setText(priceSpanStr);
				// The button keeps the order in its tag for the shared listener, and its text and
				// listener are set on every bind, because a recycled summary row may have had the
				// credit-specific listener attached.
				if (order.needPay()) {
					holder.payBtn.setVisibility(View.VISIBLE);
					holder.payBtn.setTag(order);
					// Hotel orders never show the pay button, even when they need payment.
					if (String.valueOf(Eenum.OrderType.HOTEL_ORDER_TYPE.getValue()).equals(orderType.getValue())) {
						holder.payBtn.setVisibility(View.GONE);
					} else if (String.valueOf(Eenum.OrderType.CREDIT_ORDER_TYPE.getValue()).equals(orderType.getValue())) {
						// ETM credit-repayment orders get a detail-and-pay label and a listener
						// that opens the detail screen directly; other credit orders use the
						// shared pay path.
						if (Eenum.OrderFrom.ETM.getKey() == order.getOrderFrom()) {
							holder.payBtn.setText("详情支付");
							holder.payBtn.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									toOrderDetail(order);
								}
							});
						} else {
							holder.payBtn.setText("支付");
							holder.payBtn.setOnClickListener(onClickListener);
						}
					} else {
						holder.payBtn.setText("支付");
						holder.payBtn.setOnClickListener(onClickListener);
					}
				} else {
					holder.payBtn.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Child rows are not selectable through the list, so item rows and pay buttons handle
			// clicks through their own listeners.
			return false;
		}
		
		/**
		 * The adapter's context is cast to Activity, so the adapter must be created with an
		 * Activity, as initView does with getActivity().
		 */
		final void toOrderDetail(final Order order) {
			Bundle data = new Bundle();
			data.putSerializable("Order", order);
			// The order is passed whole as a Serializable extra under the key "Order", with the
			// detail request code.
			new Operation((Activity) context).startActivityForResult(OrderDetailActivity.class, data, REQUEST_CODE_ORDER_DETAIL);
		}

		final void toPay(final Order order) {
			// Payment is started by the order itself, using the pay request code and the
			// order-list entry type.
			order.startPayActivityForResult((Activity) context, REQUEST_CODE_PAY, Eenum.PayEntryType.ORDERLIST.getKey());
		}
	}

	public Eenum.OrderType getOrderType() {
		return orderType;
	}

	public OrderListFragment setOrderType(Eenum.OrderType orderType) {
		this.orderType = orderType;
		// ALL sends no type filter; any other type sends its numeric key as text. The argument
		// must not be null, because getKey() is called on it.
		orderTypeString = this.orderType == Eenum.OrderType.ALL ? "" : this.orderType.getKey() + "";
		return this;
	}

	public OrderStatusCategory getOrderCategory() {
		return orderCategory;
	}

	public OrderListFragment setContext(Context context) {
		this.context = context;
		return this;
	}

	public OrderListFragment setOrderCategory(OrderStatusCategory orderCategory) {
		this.orderCategory = orderCategory;
		// Each category sets the status code sent with queries, and All sends no status filter. A
		// null category throws NullPointerException in this switch.
		switch (orderCategory) {
		case All:
			orderStatusString = "";
			break;
		case WaitForPay:
			orderStatusString = "1";
			break;
		case WaitForDeliver:
			orderStatusString = "2";
			break;
		case WaitForReceive:
			orderStatusString = "4";
			break;
		case Complete:
			orderStatusString = "5";
			break;
		}
		return this;
	}

	/**
	 * The order types that this list treats as online. isOnLine compares each key number with the
	 * order's type number, independently of Eenum.OrderType, so these keys must equal the type
	 * numbers that orders carry.
	 */
	private enum OnLineOrderType {
		ALL(-1, "全部"), MOBILE_ORDER_TYPE(4, "手机充值"), TRAFFIC_ORDER_TYPE(6, "交通违章"), BANK_ORDER_TYPE(15,
				"银联转账"), FLOW_ORDER_TYPE(19, "流量充值"), OIL_CARD_TYPE(22, "油卡充值"), PAYMENT_COLLECTION_TYPE(23,
						"代收货款"), SHOP_ORDER_TYPE(31, "商城订单"), WATER_ORDER_TYPE(16, "水费"),

		ELECTRICITY_ORDER_TYPE(17, "电费"), GAS_ORDER_TYPE(18, "煤气"), BROADBAND(21, "固话宽带充值"), CREDIT_ORDER_TYPE(14,
				"信用卡还款");

		private int key;
		private String value;

		OnLineOrderType(int key, String value) {
			this.key = key;
			this.value = value;
		}
	}

	/**
	 * A linear scan over the 13 constants. The ALL constant's key of -1 also counts, so an order
	 * whose type is -1 would be treated as online.
	 */
	static boolean isOnLine(JavaApiQueryOrdersResponse.Order order) {
		boolean isOnline = false;
		for (OnLineOrderType rate : OnLineOrderType.values()) {
			if (rate.key == order.getOrderType()) {
				isOnline = true;
				break;
			}
		}
		return isOnline;
	}

	/**
	 * True only when the order comes from ETM and its type is mobile top-up, data top-up, traffic
	 * violation or oil card.
	 */
	static boolean isFromEtm(JavaApiQueryOrdersResponse.Order order) {
		return (Eenum.OrderFrom.ETM.getKey() == order.getOrderFrom() && (order.getOrderType() == Eenum.OrderType.MOBILE_ORDER_TYPE.getKey()
				|| order.getOrderType() == Eenum.OrderType.FLOW_ORDER_TYPE.getKey()
				|| order.getOrderType() == Eenum.OrderType.TRAFFIC_ORDER_TYPE.getKey()
				|| order.getOrderType() == Eenum.OrderType.OIL_CARD_TYPE.getKey()));
	}

}
