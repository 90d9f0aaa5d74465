/*
 * Shows a grid of convenience services and opens a different screen for each tapped position.
 * initView binds the grid and its adapter. doBusiness then attaches the click handler and
 * registers with EventBus. Positions 0 and 1 need a logged-in user: when no one is logged in they
 * open the login screen tagged with an Eenum.UpUIType, and onEvent later opens the matching screen
 * when a LoginCompleteEvent arrives. The EventBus registration made in doBusiness is removed in
 * onDestroy.
 */
package com.ixdarel.mall.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixdarel.mall.MyFragment;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.fixedbroadbandcharge.FixedBroadbandRehargeActivity;
import com.ixdarel.mall.activity.payeementcollection.PayeementCollectionActivity;
import com.ixdarel.mall.adapter.NationWideConvenienceAdapter;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.controller.BianMin2Act;
import com.ixdarel.mall.controller.Order2Act;
import com.ixdarel.mall.controller.Pay2Act;
import com.ixdarel.mall.controller.User2Act;
import com.ixdarel.mall.controller.WeiZhang2Act;
import com.ixdarel.mall.event.LoginCompleteEvent;
import com.ixdarel.mall.manager.UserManager;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

public class NationWideConvenienceFragment extends MyFragment {
	/**
	 * Captured in initView and used only by the position 3 branch; the other branches use the
	 * captured context or getActivity().
	 */
	private Activity mActivity;
	/**
	 * Null until ViewUtils.inject runs in initView, so doBusiness depends on initView having run
	 * first.
	 */
	@ViewInject(R.id.gv_nation_wide_convenience_index)
	private GridView mGvConvenience;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixdarel.mall.MyFragment#bindLayout()
	 */
	@Override
	public int bindLayout() {
		return R.layout.nation_wide_convenience_index;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixdarel.mall.MyFragment#doBusiness(android.content.Context)
	 */
	@Override
	public void doBusiness(Context context) {
		/*
		 * 服务项的点击监听
		 */
		mGvConvenience.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
			 * android.view.View, int, long)
			 */
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long index) {
				// Positions follow the order of items in the adapter; a position outside 0 to 9
				// falls to default and does nothing.
				switch (position) {
				case 0:// 我的订单
					// When no user is logged in, the login screen gets upUiType so that onEvent
					// can open this screen after login succeeds.
					if (!UserManager.getInstance().isCheckLogin()) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("upUiType",
								Eenum.UpUIType.MyOrder);
						User2Act.openLogin(
								NationWideConvenienceFragment.this
										.getActivity(), bundle);
					} else {
						// The user is already logged in, so the orders screen opens at once with
						// an empty Intent.
						Order2Act.openOrders(
								NationWideConvenienceFragment.this
										.getActivity(),
								new Intent());
					}
					break;
				case 1:// 我的支付
					if (!UserManager.getInstance().isCheckLogin()) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("upUiType",
								Eenum.UpUIType.MyPay);
						User2Act.openLogin(
								NationWideConvenienceFragment.this
										.getActivity(), bundle);
					} else {
						Pay2Act.openPayMain(
								NationWideConvenienceFragment.this
										.getActivity(), null);
					}
					break;
				case 2:// 手机充值
					// context is the doBusiness parameter, captured by the anonymous listener.
					BianMin2Act.openMobileRecharge(context, null);
					break;
				case 3:// 违章查询
					WeiZhang2Act.openWeiZhangIndex(mActivity, null);
					break;
				case 4:// 流量充值
					BianMin2Act.openFlowRecharge(context, null);
					break;
				case 5:// 银联缴费
					BianMin2Act.openUnionpayTra(context, null);
					break;
				case 6:// 加油卡充值
					BianMin2Act.openOilCardReCharge(context, null);
					break;
				case 7:// 代收缴费
					// Unlike the other branches, this one starts the activity by class through the
					// base fragment's getOperation helper.
					getOperation().startActivity(
							PayeementCollectionActivity.class, null);
					break;
				case 8:// 固网宽带充值
					getOperation().startActivity(FixedBroadbandRehargeActivity.class, null);
					break;
				case 9://信用卡还款
					BianMin2Act.openCreditCardRepayment(context, null);
					break;
				default:
					break;
				}
			}
		});
		// Registration lets onEvent receive LoginCompleteEvent; the matching unregister is in
		// onDestroy.
		EventBus.getDefault().register(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixdarel.mall.MyFragment#initView(android.view.View, android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public void initView(View view, LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		// Must run before setAdapter, because mGvConvenience stays null until the injection binds
		// it.
		ViewUtils.inject(this, view);
		NationWideConvenienceAdapter mAdapter = new NationWideConvenienceAdapter(mActivity);
		mGvConvenience.setAdapter(mAdapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Without this unregister, EventBus would keep a reference to the destroyed fragment and
		// keep delivering events to it.
		EventBus.getDefault().unregister(this);
	}
	/**
	 * greenrobot EventBus 2 delivers events to methods named onEvent. MyOrder and MyPay are the
	 * values this fragment passes to login above. For example, tapping position 1 while logged out
	 * leads to login, then to a MyPay event, then to openPayMain. Any other type is ignored.
	 */
	public void onEvent(LoginCompleteEvent num){
		switch (num.getmUpUiType()) {
		case MyOrder:
			Order2Act.openOrders(getActivity(), null);
			break;
		case MyPay:
			Pay2Act.openPayMain(getActivity(), null);
			break;
		default:
			break;
		}
	}
}
