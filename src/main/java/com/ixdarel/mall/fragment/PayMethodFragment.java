/*
 * Lets the user pick a pay method from a list, with a footer view below it. A pick reaches the
 * fragment either as a list item click or as the adapter's PayMethodSelectedListener callback.
 * Both paths store the name and forward a SimpleEvent.RETURN carrying that name to the optional
 * PayMethodFragmentListener. The pay button sends RETURN with the integer 3, and the return area
 * sends RETURN with no payload. Row highlighting is kept in the adapter's static isSelectedMap,
 * which this fragment rewrites on each click.
 */
package com.ixdarel.mall.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixdarel.mall.MyFragment;
import com.ixdarel.mall.R;
import com.ixdarel.mall.adapter.MobileRechargeComfirmOrderPayMethodAdapter;
import com.ixdarel.mall.event.SimpleEvent;
import com.plugin.frameworklib.log.LogUtils;

/**
 * 支付方式 Fragment
 */
@SuppressLint("HandlerLeak")
public class PayMethodFragment extends MyFragment implements
		AdapterView.OnItemClickListener, MobileRechargeComfirmOrderPayMethodAdapter.PayMethodSelectedListener {
	/**
	 * 确认订单-选择支付方式-返回
	 */
	private RelativeLayout mRvReturn;
	/**
	 * 确认订单-选择支付方式-立即支付
	 */
	private Button mBtnPay;
	/**
	 * 确认订单-选择支付方式-列表选择
	 */
	private ListView mLvPayMethod;
	/**
	 * Assigned in initView and used to inflate the footer and to build the adapter.
	 */
	private Activity mActivity;
	/**
	 * 支付方式列表适配器
	 */
	private MobileRechargeComfirmOrderPayMethodAdapter mMobileRechargeComfirmOrderPayMethodAdapter;

	/**
	 * handleMessage only defers to the superclass, so messages sent here cause no action.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * Overridden without calling super; the only effect of a visibility change is the log line.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		LogUtils.d("界面发生变化");
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// Only keys 0 and 1 are written. For example, clicking position 1 gives {0: false, 1:
		// true}, and a position of 2 or more sets both to false.
		for (int i = 0; i < 2; i++) {
			if (i == position) {
				MobileRechargeComfirmOrderPayMethodAdapter.isSelectedMap.put(
						i, true);
			} else {
				MobileRechargeComfirmOrderPayMethodAdapter.isSelectedMap.put(
						i, false);
			}
		}
		// The adapter draws its rows from isSelectedMap, so it must refresh after the map changes.
		mMobileRechargeComfirmOrderPayMethodAdapter.notifyDataSetChanged();
		// getItem is only called for positions the adapter holds, so a click on the footer
		// selects no pay method.
		if (position < mMobileRechargeComfirmOrderPayMethodAdapter.getCount()) {
			adapterSelected(mMobileRechargeComfirmOrderPayMethodAdapter
					.getItem(position));
		}
	}

	/**
	 * 自定义选中事件
	 * @param payMethodName 选中的支付方式
	 */
	public void adapterSelected(String payMethodName) {
		// Stores the name first; the event is sent only if a listener has been set.
		this.payMethodName = payMethodName;
		if (mPayMethodFragmentListener != null) {
			mPayMethodFragmentListener.onPayMethodFragmentListener(new SimpleEvent(
					SimpleEvent.RETURN, payMethodName));
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixdarel.mall.MyFragment#bindLayout()
	 */
	@Override
	public int bindLayout() {
		return R.layout.fragment_mobile_recharge_paymethod;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixdarel.mall.MyFragment#doBusiness(android.content.Context)
	 */
	@Override
	public void doBusiness(Context context) {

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
		mRvReturn = (RelativeLayout) view
				.findViewById(R.id.iv_mobilerecharge_confirm_order_return);
		mBtnPay = (Button) view.findViewById(R.id.btn_pay_now);
		mLvPayMethod = (ListView) view
				.findViewById(R.id.lv_mobilerecharge_pay_method);
		mActivity = getActivity();

		// Inflated with no parent and added before setAdapter, which ListView requires on Android
		// versions before 4.4.
		View sbody = LayoutInflater.from(mActivity).inflate(
				R.layout.view_account_switch_bottom, null);
		mLvPayMethod.addFooterView(sbody);

		mBtnPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The integer payload 3 is what tells the listener that the pay button was pressed
				// and not a method pick.
				if (mPayMethodFragmentListener != null) {
					mPayMethodFragmentListener.onPayMethodFragmentListener(new SimpleEvent(
							SimpleEvent.RETURN, 3));
				}
			}
		});

		mRvReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPayMethodFragmentListener != null) {
					// A RETURN event with no payload signals the return tap.
					mPayMethodFragmentListener.onPayMethodFragmentListener(new SimpleEvent(
							SimpleEvent.RETURN));
				}
			}

		});
		mMobileRechargeComfirmOrderPayMethodAdapter = new MobileRechargeComfirmOrderPayMethodAdapter(
				mActivity);
		// Lets the adapter report picks made inside its rows through onPayMethodSelectedListener.
		mMobileRechargeComfirmOrderPayMethodAdapter
				.setPayMethodSelectedListener(this);
		mLvPayMethod
				.setAdapter(mMobileRechargeComfirmOrderPayMethodAdapter);
		mLvPayMethod.setOnItemClickListener(this);
	}

	
	/**
	 * PayMethodFragment侦听器
	 */
	public interface PayMethodFragmentListener {
		void onPayMethodFragmentListener(SimpleEvent event);
	};
	
	/**
	 * Stays null until setPayMethodFragmentListener is called; every place that sends an event
	 * checks it first.
	 */
	private PayMethodFragmentListener mPayMethodFragmentListener;

	/**
	 * 设置PayMethodFragment侦听器
	 * @param mPayMethodFragmentListener
	 */
	public void setPayMethodFragmentListener(PayMethodFragmentListener mPayMethodFragmentListener) {
		this.mPayMethodFragmentListener = mPayMethodFragmentListener;
	}

	
	/**
	 * Holds the last pick, written by both adapterSelected and onPayMethodSelectedListener.
	 */
	private String payMethodName;

	@Override
	public void onPayMethodSelectedListener(final String name) {
		// Mirrors adapterSelected for picks that come from the adapter instead of a list click.
		payMethodName = name;
		if (mPayMethodFragmentListener != null) {
			mPayMethodFragmentListener.onPayMethodFragmentListener(new SimpleEvent(
					SimpleEvent.RETURN, payMethodName));
		}
	}

}
