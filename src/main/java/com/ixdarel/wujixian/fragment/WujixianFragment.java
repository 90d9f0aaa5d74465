/*
 * Drives the store home screen: a member bar, a search entry, a category filter popup and an
 * expandable product list. onActivityCreated finds the views, wires the clicks, sets the member
 * bar, builds the list and starts the category fetch, then registers a receiver for
 * "ixdarel_bind_etm_changed_broadcast" that refetches categories and rebuilds the list. The popup
 * window and its category list are set only by a successful fetch, and popup item positions index
 * that list. Each tap that opens another screen starts an activity on the host and applies the
 * enter_tran/exit_tran animation pair.
 */
package com.ixdarel.wujixian.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.utils.DensityUtil;
import com.ixdarel.wujixian.Adapters.WuxianjiFragmentExpandbleAdapter;
import com.ixdarel.mall.old.wujixian.Config.WuxianjiConfig;
import com.ixdarel.mall.old.wujixian.activity.ProductDetailsFragmentActivity;
import com.ixdarel.mall.old.wujixian.activity.SearchProActivity;
import com.ixdarel.wujixian.activity.WuxianjiBindETMActivity;
import com.ixdarel.wujixian.api.ApiRestWuxianji;
import com.ixdarel.wujixian.http.ETAsynTask;
import com.ixdarel.wujixian.http.ETAsynTaskClient;
import com.ixdarel.mall.old.wujixian.modle.WuxianjiHomeProductModle;
import com.ixdarel.mall.old.wujixian.modle.WuxianjiShaixuanModle;
import com.ixdarel.wujixian.widget.LoginDialog;
import com.ixdarel.wujixian.widget.WuxianjiShaixuanPopWindow;
import com.ixdarel.mall.old.wuxianjimember.WuxianjiMember;

import java.io.Serializable;
import java.util.List;

public class WujixianFragment extends Fragment{

	/**
	 * Host activity captured in onCreate; the listeners below use it to start activities and build
	 * the login dialog.
	 */
	private Activity mcontext;
	
	private Button facilitatorBtn;
	private TextView memberTip;
	private Button memberLogin;
	private LinearLayout memberLay;
	private LinearLayout searchLay;
	/**
	 * Null until the first category fetch succeeds; the filter button ignores taps while it is
	 * null, and a later successful fetch replaces it.
	 */
	private WuxianjiShaixuanPopWindow window;
	private LinearLayout shaixuanBtn;
	private List<WuxianjiShaixuanModle> shaixuanListdata;
	private ExpandableListView wuxianjiExlist;
	
	private BroadcastReceiver mBroadcastReceiver;
	
	public static WujixianFragment newInstance(Context context) {  
	    WujixianFragment f = new WujixianFragment();
	    Bundle args = new Bundle();  
	    args.putString("tag", "");
	    f.setArguments(args);
	    return f;  
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.fragment_wuxianji, container, false);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView() returns the layout inflated in onCreateView, which has already run by this
		// point.
		searchLay = (LinearLayout) getView().findViewById(R.id.search_lay);
		memberTip = (TextView) getView().findViewById(R.id.wuxianji_member);
		memberLogin = (Button) getView().findViewById(R.id.wuxianji_login);
		memberLay = (LinearLayout) getView().findViewById(R.id.wuxianji_member_lay);
		facilitatorBtn = (Button) getView().findViewById(R.id.facilitator);
		shaixuanBtn = (LinearLayout) getView().findViewById(R.id.shaixuan);
		wuxianjiExlist = (ExpandableListView) getView().findViewById(R.id.wuxianji_fragment_exlist);
		
		// The listeners and list need the views found above; getShaixuanData only starts
		// background work, so the screen is usable before categories arrive.
		initWidget();
		initMemberLay();
		initExlist();
		getShaixuanData();
		registerBroadcast();
	}
	
	@Override
	public void onDestroyView() {
		// Pairs with the registration in registerBroadcast, so the receiver does not outlive the
		// views it rebuilds.
		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroyView();
	};

	
	/**
	 * Fetches the categories for WuxianjiConfig.shopID on a worker thread; ETAsynTaskClient hands
	 * Success or Failure back on the thread that called startTask, here the main thread. Failure
	 * does nothing, so any earlier window stays in place.
	 */
	private void getShaixuanData(){
		
		ETAsynTaskClient.getInstacne().startTask(new ETAsynTask<List<WuxianjiShaixuanModle>>() {
			
			@Override
			public void Success(List<WuxianjiShaixuanModle> t, String tag) {
				
				// List and popup are replaced together so popup positions keep matching
				// shaixuanListdata.
				shaixuanListdata = t;
				window = new WuxianjiShaixuanPopWindow(LayoutInflater.from(mcontext), shaixuanListdata);
			}
			
			@Override
			public void Failure(Exception e, String tag) {
				
			}
			
			@Override
			public List<WuxianjiShaixuanModle> taskRun() throws Exception {
				
				return ApiRestWuxianji.queryAllStoreCategory(WuxianjiConfig.shopID);
			}
		}, null);
	}
	
	private void initWidget() {
		
		facilitatorBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(mcontext, WuxianjiBindETMActivity.class);
				mcontext.startActivity(in);
				mcontext.overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
			}
		});
		
		searchLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(mcontext, SearchProActivity.class);
				mcontext.startActivity(in);
				mcontext.overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
			}
		});
		
		shaixuanBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(window != null) {
					window.getPopupWindow().showAsDropDown(shaixuanBtn);
					// The item listener is set again on each tap; choosing a row opens the search
					// screen with the category at that position as a Serializable extra.
					window.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent in = new Intent();
							in.setClass(mcontext, SearchProActivity.class);
							in.putExtra("WuxianjiShaixuanModle", (Serializable)shaixuanListdata.get(position));
							mcontext.startActivity(in);
							mcontext.overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
						}
					});
				}
			}
		});
	}
	
	/**
	 * Chooses the member bar state from the saved member: with none, the button logs in through
	 * LoginDialog; otherwise the saved member is shown and the button logs out. Both actions
	 * change the saved member and then call this method again, which resets the texts and replaces
	 * the click listener.
	 */
	private void initMemberLay(){
		
		if(WuxianjiMember.getInstance(MyApplication.getInstance()).getSavedMember() == null) {
			memberLogin.setText("登录");
			memberTip.setText("无限极会员入口");
			memberLogin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					LoginDialog.Builder builder = new LoginDialog.Builder(mcontext);
					
					builder.setCancleListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
					builder.setConfrimListener(new LoginDialog.Builder.OnClickListener() {
						
						@Override
						public void onClick(View v, String userName, String userpassword) {
							WuxianjiMember.getInstance(MyApplication.getInstance()).saveMemberString(userName, userpassword);
							initMemberLay();
						}
					});
					builder.create().show();
				}
			});
		}else {
			memberLogin.setText("注销");
			memberTip.setText(WuxianjiMember.getInstance(MyApplication.getInstance()).getSavedMember());
			memberLogin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					WuxianjiMember.getInstance(MyApplication.getInstance()).clearMember();
					initMemberLay();
				}
			});
		}
	}
	
	/**
	 * Runs at start and on each binding broadcast; the header check keeps the 45dp blank header
	 * from being added twice, while the adapter and scroll listener are rebuilt each time, so
	 * scroll state restarts.
	 */
	private void initExlist(){
		
		if(wuxianjiExlist.getHeaderViewsCount() == 0) {
			TextView text = new TextView(mcontext);
			text.setHeight(DensityUtil.dip2px(mcontext, 45));
			wuxianjiExlist.addHeaderView(text);
		}
		
		WuxianjiFragmentExpandbleAdapter adapter = new WuxianjiFragmentExpandbleAdapter(mcontext, WuxianjiConfig.shopID);
		wuxianjiExlist.setAdapter(adapter);
		UpDownOnScrollListener listener = new UpDownOnScrollListener();
		wuxianjiExlist.setOnScrollListener(listener);
		adapter.setExpandedAllRefresh(wuxianjiExlist);
		adapter.setItemClickListener(new WuxianjiFragmentExpandbleAdapter.ItemClickListener() {
			
			@Override
			public void itemClicked(WuxianjiHomeProductModle modle) {
				Intent in = new Intent();
				in.setClass(mcontext, ProductDetailsFragmentActivity.class);
				in.putExtra("id", modle.getId());
				mcontext.startActivity(in);
				mcontext.overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
			}
		});
		wuxianjiExlist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes group taps, so tapping a group header neither expands
				// nor collapses it.
				return true;
			}
		});
		adapter.start();
	}
	
	private void registerBroadcast(){
		
		mBroadcastReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				// This is the only action in the filter below, so matching broadcasts refetch
				// categories and rebuild the list.
				if(intent.getAction().equals("ixdarel_bind_etm_changed_broadcast")){
					
					getShaixuanData();
					initExlist();
				}
			}
		};
		IntentFilter myIntentFilter = new IntentFilter();  
		myIntentFilter.addAction("ixdarel_bind_etm_changed_broadcast");
		
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	
	//ListView滑动监听事件    
	class UpDownOnScrollListener implements AbsListView.OnScrollListener {
		/**
		 * showed tracks whether memberLay is shown, so each direction animates only once;
		 * firstPosition is the first visible item from the previous callback.
		 */
		boolean showed = true;
		int firstPosition = 0;

		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Example: firstPosition 0 and the list scrolls to item 2: 2 > 0 and showed is true,
			// so the bar slides up by its height over 300ms and becomes GONE; a later call with 3
			// does nothing, and a call with 1 (1 < 3) slides it back.
			if (firstVisibleItem > firstPosition) 	{
				if (showed) {
					showed = false;
					TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -memberLay.getHeight());
					animation.setFillAfter(true);
					animation.setDuration(300);
					memberLay.startAnimation(animation);
					memberLay.setVisibility(View.GONE);
				}
			}
			else if (firstVisibleItem < firstPosition) {
				if (!showed) {
					showed = true;
					TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, -memberLay.getHeight(), 0.0f);
					animation.setFillAfter(true);
					animation.setDuration(300);
					memberLay.startAnimation(animation);
					memberLay.setVisibility(View.VISIBLE);
				}
			}
			// Updated on every callback, so direction is judged against the immediately previous
			// position.
			firstPosition = firstVisibleItem;
		}
	}

}
