/*
 * User-center screen: inflates its layout, looks up views in onActivityCreated, and sends every
 * tap through a single onClick switch to cart, orders, favorites, profile, account management,
 * feedback, settings or the pay home screen. The three order icons and the all-orders row open
 * OrdersActivity with an "index" extra of 1, 2, 3 or 0. refresh and initData fill the real-name
 * and user-name texts from the login user and the wallet login result. No shown code here calls
 * them, so a caller must do so after onActivityCreated, when the views exist.
 */
package com.ixdarel.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.AccountManagerFragmentActivity;
import com.ixdarel.mall.activity.CartFragmentActivity;
import com.ixdarel.mall.old.activity.CollectionFragmentActivity;
import com.ixdarel.mall.activity.MainActivity;
import com.ixdarel.mall.activity.OrdersActivity;
import com.ixdarel.mall.activity.SuggestionFragmentActivity;
import com.ixdarel.mall.activity.UserInfoActivity;
import com.ixdarel.mall.controller.User2Act;
import com.ixdarel.mall.data.api.Urls;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.response.epay.JavaWalletLoginResponse;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.utils.PreferencesUtils;
import com.ixdarel.mall.widget.CircularImage;
import com.ixdarel.pay.activity.IxdarelPayHomeActivity;

public class UserCenterFragment extends Fragment implements View.OnClickListener{
	private Button btn_logout;
	/*购物车*/
	private RelativeLayout rl_mycars;
	/*个人中心*/
	private RelativeLayout rl_mygerzx;
	/*账户管理*/
	private RelativeLayout rl_accountmanager;
	/*意见反馈*/
	private RelativeLayout rl_suggestion;
	/*各种按钮*/
	private RelativeLayout rl_collect;
	private RelativeLayout rl_yifutong;
	private RelativeLayout rl_allorder;
	private LinearLayout left_top_lay;
	private TextView text_title;
	private ImageView imgfukuan;
	private ImageView imgshouhuo;
	private ImageView imgwancheng;
	private CircularImage cover_user_photo;
	private TextView user_renzheng;
	private TextView user_yonghuming;
	private Button edit_btn;
	
	
	
	/**
	 * Preferences key removed on logout.
	 */
	private final static String keyLoginUser = "key_login_user";

	/**
	 * Only the back flag goes into the arguments; the context argument is not stored.
	 */
	public static UserCenterFragment newInstance(boolean back, Context context) {
		UserCenterFragment userCenterFragment = new UserCenterFragment();
		Bundle args = new Bundle();
		args.putBoolean("back", back);
		userCenterFragment.setArguments(args);
		return userCenterFragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_usercenter, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Views are looked up here because getView() returns the inflated layout only after
		// onCreateView has finished.
		left_top_lay = (LinearLayout) getView().findViewById(R.id.left_top_lay);
		text_title = (TextView) getView().findViewById(R.id.text_title);
		
		imgfukuan = (ImageView) getView().findViewById(R.id.imgfukuan);
		imgshouhuo = (ImageView) getView().findViewById(R.id.imgshouhuo);
		imgwancheng = (ImageView) getView().findViewById(R.id.imgwancheng);
		
		cover_user_photo = (CircularImage) getView().findViewById(R.id.cover_user_photo);
		user_renzheng = (TextView) getView().findViewById(R.id.user_renzheng);
		user_yonghuming = (TextView) getView().findViewById(R.id.user_yonghuming);
		edit_btn = (Button) getView().findViewById(R.id.edit_btn);
		
		rl_mycars = (RelativeLayout) getView().findViewById(R.id.rl_mycars);
		rl_mygerzx = (RelativeLayout) getView().findViewById(R.id.rl_gerzl);
		rl_accountmanager = (RelativeLayout) getView().findViewById(R.id.rl_accountmanager);
		rl_suggestion = (RelativeLayout) getView().findViewById(R.id.rl_suggestion);
		rl_collect = (RelativeLayout) getView().findViewById(R.id.rl_collect);
		
		rl_yifutong = (RelativeLayout) getView().findViewById(R.id.rl_yifutong);
		rl_allorder = (RelativeLayout) getView().findViewById(R.id.rl_allorder);
		// Must follow the lookups above, since it attaches listeners to those fields.
		init();
	}
	
	private void init(){
		text_title.setText("个人中心");
		left_top_lay.setVisibility(View.GONE);
		edit_btn.setText("设置");
		rl_mycars.setOnClickListener(this);
		rl_mygerzx.setOnClickListener(this);
		rl_accountmanager.setOnClickListener(this);
		rl_suggestion.setOnClickListener(this);
		rl_collect.setOnClickListener(this);
		edit_btn.setOnClickListener(this);
		rl_yifutong.setOnClickListener(this);
		rl_allorder.setOnClickListener(this);
		imgfukuan.setOnClickListener(this);
		imgshouhuo.setOnClickListener(this);
		imgwancheng.setOnClickListener(this);
	}
	
	/**
	 * Calls before onActivityCreated would hit null view fields.
	 */
	public void refresh(){
		initViews();
	}

	public void initData(){
		refresh();
	}

	public void scrollTop(){
		// Scrolls the fragment's root view back to its top-left corner.
		getView().scrollTo(0, 0);
	}
	
	/**
	 * With no logged-in member both texts are cleared, so no earlier user's name stays on screen.
	 * The real name falls back to the unverified notice when the wallet result is missing or its
	 * real name is empty.
	 */
	private void initViews(){
		cover_user_photo.setImageResource(R.drawable.face);
		// 登录信息由 manager/UserManager 保存(同一个键, 新的格式), 实名在钱包登录信息里
		LoginResult loginResult = com.ixdarel.mall.manager.UserManager.getInstance().getLoginUser();
		if(loginResult!=null&&loginResult.getMemberVO()!=null){
			JavaWalletLoginResponse wallet = IxdarelPayLoginDatamanager.getInstance(getActivity().getApplication()).getLoginResult();
			user_renzheng.setText(wallet==null||TextUtils.isEmpty(wallet.getRealName())?"未实名认证":wallet.getRealName());
			user_yonghuming.setText(loginResult.getMemberVO().getUserName());
		}else{
			user_renzheng.setText("");
			user_yonghuming.setText("");
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_mycars://购物车
			Intent cartIntent = new Intent(getActivity(), CartFragmentActivity.class);
			startActivity(cartIntent);
			break;
		// Logout removes the saved login key, clears the login data held by
		// data.manager.UserManager, then opens MainActivity.
		case R.id.btn_logout://退出
			PreferencesUtils.remove(keyLoginUser);
			Intent intent = new Intent(getActivity(), MainActivity.class);
			UserManager.instance(getActivity()).setmLoginData(null);
			startActivity(intent);
			break;
		case R.id.edit_btn://设置
			User2Act.openSetting(getActivity());
			break;
		case R.id.imgfukuan:
			Intent fukuanIntent = new Intent(getActivity(), OrdersActivity.class);
			// The index picks the starting tab in OrdersActivity: 1, 2 and 3 here, 0 for all
			// orders.
			fukuanIntent.putExtra("index", 1);
			startActivity(fukuanIntent);
			break;
		case R.id.imgshouhuo:
			Intent shouhuoIntent = new Intent(getActivity(), OrdersActivity.class);
			shouhuoIntent.putExtra("index", 2);
			startActivity(shouhuoIntent);
			break;
		case R.id.imgwancheng:
			Intent wanchengIntent = new Intent(getActivity(), OrdersActivity.class);
			wanchengIntent.putExtra("index", 3);
			startActivity(wanchengIntent);
			break;
		case R.id.rl_allorder:
			Intent orderintent = new Intent(getActivity(),OrdersActivity.class);
			orderintent.putExtra("index", 0);
			// Only the all-orders entry also sends a url, built from Urls.HOMEMORE plus the order
			// page path, and it starts through the host activity.
			orderintent.putExtra("url", Urls.HOMEMORE+"/views/member/myOrder.html");
			getActivity().startActivity(orderintent);
			break;
		case R.id.rl_yifutong:
			Intent yiIntent = new Intent(getActivity(), IxdarelPayHomeActivity.class);
			startActivity(yiIntent);
			break;
		case R.id.rl_collect://我的收藏
			Intent cIntent = new Intent(getActivity(), CollectionFragmentActivity.class);
			startActivity(cIntent);
			break;
		case R.id.rl_gerzl://个人资料
			Intent geIntent = new Intent(getActivity(), UserInfoActivity.class);
			startActivity(geIntent);
			break;
		case R.id.rl_accountmanager:
			Intent acIntent = new Intent(getActivity(), AccountManagerFragmentActivity.class);
			startActivity(acIntent);
			break;
		case R.id.rl_suggestion://意见反馈
			Intent sIntent = new Intent(getActivity(), SuggestionFragmentActivity.class);
			startActivity(sIntent);
			break;
		default:
			break;
		}
	}

}
