/*
 * Shows a paged list of the logged-in member's mall orders, filtered by the type code passed to
 * newInstance. onCreate gets UserManager; onCreateView reads the type and, only when a user is
 * logged in, takes the member ID and builds the list. A footer row shows loading state through the
 * adapter's callbacks. The next page is requested when scrolling stops with the last row visible,
 * and fling state is passed on to the adapter as busy.
 */
package com.ixdarel.mall.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.adapters.OrderMallOrderlistAdapter;
import com.ixdarel.mall.adapters.base.PublicTailAddAdapter;
import com.ixdarel.mall.data.manager.UserManager;

import org.json.JSONException;

public class OrderMallorderFragment  extends  Fragment {
    /**
     * Type codes compared with equals against the "ordertype" argument in initOrderListView.
     */
    public static final String ALL_ORDER = "1";//全部
    public static final String DONE_ORDER = "2";
    public static final String NEEDPAY_ORDER = "3";//待支付
    public static final String NEEDDELIV_ORDER = "4";//待发货

    private Activity activity;
    private OrderMallOrderlistAdapter adapter;

    private ListView orderList;
    private Handler myHandler;
    /**
     * Set in onDestroy; myHandler drops messages once it is true.
     */
    private boolean DESTROYED = false;
    private String orderType;
    /**
     * Stays empty until onCreateView finds a logged-in user, and the list is built only after it
     * is set.
     */
    private String menberID="";
    private UserManager usermanager;
    private View footView;

    /**
     * The type is stored in the fragment's arguments, which the framework keeps when it re-creates
     * the fragment.
     */
    public static OrderMallorderFragment newInstance(String ordertype) {
        OrderMallorderFragment f = new OrderMallorderFragment();
        Bundle args = new Bundle();
        args.putString("ordertype", ordertype);
        f.setArguments(args);
        return f;
    }


    @SuppressLint("HandlerLeak")
    private void handlerCreate() {
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (DESTROYED) {
                    return;
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        usermanager=UserManager.instance(activity);
    }

    @Override
    public void onDestroy() {
        DESTROYED = true;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void findViewbyId(View v) {

        orderList = (ListView) v.findViewById(R.id.order_list);
    }

    private void initOrderListView() {


        // Inflated with no parent; its loading_foot text is the only status the adapter callbacks
        // update.
        footView = LayoutInflater
                .from(activity)
                .inflate(R.layout.loading, null);
        // Added before setAdapter, which older ListView versions require for footers.
        orderList.addFooterView(footView);
        // The branches differ only in the third and fourth int arguments (9 for done, 0 for
        // awaiting payment, 2 for awaiting delivery, -1 otherwise), with 10 as the last argument
        // in every branch.
        if (ALL_ORDER.equals(orderType)) {
            adapter = new OrderMallOrderlistAdapter(activity ,menberID,-1, -1,-1, 10);
        }
       if(DONE_ORDER.equals(orderType)){
            adapter = new OrderMallOrderlistAdapter(activity ,menberID,9, -1,-1, 10);
       }
        if(NEEDPAY_ORDER.equals(orderType)){
            adapter = new OrderMallOrderlistAdapter(activity ,menberID,-1, 0,-1, 10);
        }
        if(NEEDDELIV_ORDER.equals(orderType)){
            adapter = new OrderMallOrderlistAdapter(activity ,menberID,-1, 2,-1, 10);
        }
        orderList.setAdapter(adapter);
        // The callbacks set the footer text: AddMore shows pull_more, Loading shows loading and
        // AllEnd shows end.
        adapter.setActionCallback(new PublicTailAddAdapter.ActionCallback() {
            @Override
            public void AddMore() {
                ((TextView) footView.findViewById(R.id.loading_foot))
                        .setText(activity.getResources().getString(R.string.pull_more));

            }

            @Override
            public void Loading() {

                ((TextView) footView.findViewById(R.id.loading_foot))
                        .setText(activity.getResources().getString(R.string.loading));
            }

            @Override
            public void ThreadError(Object e) {
                // A JSONException shows json_error; any other Exception, or null, shows
                // network_suck; a non-null non-Exception object leaves the text unchanged.
                if (e != null) {
                    if (e instanceof JSONException) {
                        ((TextView) footView.findViewById(R.id.loading_foot))
                                .setText(activity.getResources().getString(R.string.json_error));
                    } else if (e instanceof Exception) {
                        ((TextView) footView.findViewById(R.id.loading_foot))
                                .setText(activity.getResources().getString(R.string.network_suck));
                    }
                } else {
                    ((TextView) footView.findViewById(R.id.loading_foot))
                            .setText(activity.getResources().getString(R.string.network_suck));
                }

            }



            @Override
            public void AllEnd() {
                ((TextView) footView.findViewById(R.id.loading_foot))
                        .setText(activity.getResources().getString(R.string.end));
            }
        });
        // Requests the first page at once, before any scroll event.
        adapter.getNextItems();

        orderList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // The footer counts as a row: with 10 orders plus the footer, getCount is 11, so
                // the next page loads when position 10, the footer, is the last visible row.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            adapter.getNextItems();
                        }
                        // Busy is cleared when scrolling stops or is touch-driven and set only
                        // during a fling.
                        adapter.setBusy(false);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        adapter.setBusy(false);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        adapter.setBusy(true);
                        break;
                    default:
                        break;
                }
            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater
                .inflate(R.layout.fragment_mallorder, container, false);
        // getArguments is set only when the fragment is created through newInstance.
        orderType = getArguments().getString("ordertype");//获取orderType
        findViewbyId(v);


        //判断是否登录
        if(usermanager.isLogin()){
            // Uses the member ID from the first member entry as the adapter's owner filter.
            menberID = usermanager.getUserData().getData().getMember()[0].getMEMBER_ID();
            initOrderListView();
        }
        return v;
    }
}
