/*
 * Hosts the main screen as a three-tab host for home, cart and my account. Each tab is backed by a
 * fragment placed in a replace container under the same tag as its tab. initView builds the
 * fragments and tab indicators, doBusiness registers with EventBus and starts a version check, and
 * onDestroy unregisters. Login, logout and error events arrive on the main thread; they switch
 * tabs, reset the home pager or refresh the account tab label, which reads login or my depending
 * on UserManager.
 */
package com.ixdarel.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.MyActivity;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.event.ErrorMessageDataEvent;
import com.ixdarel.mall.event.LoginCompleteEvent;
import com.ixdarel.mall.event.LoginOutEvent;
import com.ixdarel.mall.fragment.HomeFragmentNew;
import com.ixdarel.mall.fragment.UserCenterFragment;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.order.ui.ShoppingCartFragment;
import com.ixdarel.mall.update.UpdateAppWithProgressBar;
import com.ixdarel.mall.widget.AnimationFragmentTabhost;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ContentView;
import com.plugin.frameworklib.widget.titlebar.BadgeView;

import de.greenrobot.event.EventBus;

@ContentView(R.layout.activity_main_gai)
public class MainAct extends MyActivity {

    private AnimationFragmentTabhost mTabHost;
    /**
     * This is the badge inside the cart indicator. It stays null until initTab runs, so
     * setCarShowCount must not be called before that.
     */
    private BadgeView cartBadge;
    private TextView mTvHome;
    private TextView mTvCart;
    private TextView mTvMyAccount;
    private ImageView mIvHome;
    private ImageView mIvCart;
    private ImageView mIvMyAccount;

    public MainAct() {
    }

    @Override
    public void initView() {
        ViewUtils.inject(this);
        // 获取TabHost
        mTabHost = (AnimationFragmentTabhost) findViewById(android.R.id.tabhost);
        // A TabHost found by id needs setup() before any addTab call.
        mTabHost.setup();
        // 添加各Tab对应的Fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        HomeFragmentNew homeFragmentNew = new HomeFragmentNew();
        // Extras from the launching intent, such as the pay flag from the guide screen, are handed
        // to the home fragment.
        homeFragmentNew.setArguments(getIntent().getExtras());
        // The tags index, cart and myAccont are reused as tab tags and in findFragmentByTag, so
        // they must match exactly, including the spelling myAccont.
        ft.replace(R.id.replace_1, homeFragmentNew, "index");
        ft.replace(R.id.replace_3, new ShoppingCartFragment(), "cart");
        ft.replace(R.id.replace_4, new UserCenterFragment(), "myAccont");
        // Lets the commit go through even after state is saved, at the cost of losing this
        // transaction if the activity is restored from that saved state.
        ft.commitAllowingStateLoss();
        initTab();
    }

    @Override
    public void doBusiness(Context mContext) {
        EventBus.getDefault().register(this);
        checkUpdate();
    }

    /**
     * 初始化底部tab
     */
    private void initTab() {
        // 初始化主页Tab
        View home = LayoutInflater.from(this).inflate(R.layout.main_tab, null);
        home.setId(R.string.tab_main_home);
        mTvHome = (TextView) home.findViewById(R.id.tab_main_tv);
        mIvHome = (ImageView) home.findViewById(R.id.tab_main_iv);
        mIvHome.setImageResource(R.drawable.tab_home_indicator_selector);
        mTvHome.setText(R.string.tab_main_home);

        // 初始化购物车
        View cart = LayoutInflater.from(this).inflate(R.layout.main_tab, null);
        cart.setId(R.string.tab_main_cart);
        // Only the cart indicator uses the badge; the other two inflate the same main_tab layout
        // but ignore it.
        cartBadge = (BadgeView) cart.findViewById(R.id.tab_main_badge);
        mTvCart = (TextView) cart.findViewById(R.id.tab_main_tv);
        mIvCart = (ImageView) cart.findViewById(R.id.tab_main_iv);
        mIvCart.setImageResource(R.drawable.tab_cart_indicator_selector);
        mTvCart.setText(R.string.tab_main_cart);

        // 初始化我的
        View myAccount = LayoutInflater.from(this).inflate(R.layout.main_tab, null);
        myAccount.setId(R.string.tab_main_my);
        mTvMyAccount = (TextView) myAccount.findViewById(R.id.tab_main_tv);
        mIvMyAccount = (ImageView) myAccount.findViewById(R.id.tab_main_iv);
        mIvMyAccount.setImageResource(R.drawable.tab_my_indicator_selector);
        // Follows the same rule as updateLoginState, so the two must be kept in step.
        if (UserManager.getInstance().isCheckLogin()) {
            mTvMyAccount.setText(R.string.tab_main_my);
        } else {
            mTvMyAccount.setText(R.string.login_txt);
        }
        mTabHost.addTab(mTabHost.newTabSpec("index").setIndicator(home)
                .setContent(R.id.replace_1));
        mTabHost.addTab(mTabHost.newTabSpec("cart").setIndicator(cart)
                .setContent(R.id.replace_3));
        mTabHost.addTab(mTabHost.newTabSpec("myAccont").setIndicator(myAccount)
                .setContent(R.id.replace_4));

        // Setting this listener replaces the tab widget's own click handling. A logged-out user is
        // sent to LoginActivity with upUiType UserCenter and the tab does not change. A logged-in
        // user gets the fragment refreshed and scrolled to the top before the switch.
        myAccount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                if (!UserManager.getInstance().isCheckLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("upUiType", Eenum.UpUIType.UserCenter);
                    // When the LoginCompleteEvent carries UserCenter, its handler opens the
                    // account tab.
                    getOperation().startActivity(LoginActivity.class, bundle);
                } else {
                    UserCenterFragment ucf = (UserCenterFragment) getSupportFragmentManager()
                            .findFragmentByTag("myAccont");
                    ucf.initData();
                    ucf.scrollTop();
                    mTabHost.setCurrentTabByTag("myAccont");
                }
            }
        });
        // The cart listener only switches tabs; home has no custom listener and keeps the tab
        // host's default behaviour.
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                mTabHost.setCurrentTabByTag("cart");
            }
        });

    }

    /**
     * Shows a tip only if the event asks for one. It then returns to the home tab, moves the home
     * pager to its first page without animation, and relabels the account tab.
     */
    public void onEventMainThread(LoginOutEvent mLoginOutEvent) {
        if (mLoginOutEvent.ismIsShowTip()) {
            getOperation().showMsg(getString(R.string.tip_loginout_success));
        }
        mTabHost.setCurrentTabByTag("index");
        HomeFragmentNew hfFragment = (HomeFragmentNew) getSupportFragmentManager()
                .findFragmentByTag("index");
        hfFragment.getIndicatorViewPager().setCurrentItem(0, false);
        updateLoginState();
    }

    /**
     * Acts on the event's upUiType. Cart opens the cart tab; UserCenter refreshes the account
     * fragment and then opens it; EasyBuy opens home and moves its pager to page 1 without
     * animation. Any other type leaves the current tab as it is.
     */
    public void onEventMainThread(LoginCompleteEvent loginCompleteEvent) {
        switch (loginCompleteEvent.getmUpUiType()) {
            case Cart:
                mTabHost.setCurrentTabByTag("cart");
                break;
            case UserCenter:
                UserCenterFragment ucf = (UserCenterFragment) getSupportFragmentManager()
                        .findFragmentByTag("myAccont");
                ucf.initData();
                ucf.scrollTop();
                mTabHost.setCurrentTabByTag("myAccont");
                break;
            case EasyBuy:
                mTabHost.setCurrentTabByTag("index");
                HomeFragmentNew hfFragment = (HomeFragmentNew) getSupportFragmentManager()
                        .findFragmentByTag("index");
                hfFragment.getIndicatorViewPager().setCurrentItem(1, false);
                break;
            default:
                break;
        }
        // The success tip appears only when the event flags a completed login, but the label
        // refresh below runs either way.
        if (loginCompleteEvent.ismIsLoginComplete()) {
            getOperation().showMsg(getString(R.string.tip_login_success));
        }
        updateLoginState();
    }

    /**
     * 更新登录状态
     */
    private void updateLoginState() {
        if (UserManager.getInstance().isCheckLogin()) {
            mTvMyAccount.setText(R.string.tab_main_my);
        } else {
            mTvMyAccount.setText(R.string.login_txt);
        }
    }

    /**
     * Hides the badge when count is 0 and otherwise shows the count, so negative values also take
     * the show branch. Example: 3 shows the badge with 3, and a later 0 hides it.
     */
    public void setCarShowCount(int count) {

        if (count == 0) {
            // isShown checks the whole view chain, so a badge whose parent is hidden keeps VISIBLE
            // here.
            if (cartBadge.isShown()) {
                cartBadge.setVisibility(View.GONE);
            }
        } else {
            cartBadge.setBadgeCount(count);
            cartBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检查更新的方法
     */
    private void checkUpdate() {
        UpdateAppWithProgressBar appUpdater = new UpdateAppWithProgressBar(this);
        appUpdater.checkVersion();
    }

    public void onEventMainThread(ErrorMessageDataEvent event) {
        getOperation().showMsg(event.message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment in replace_3, the cart, gets the result forwarded. f is used without a
        // null check and relies on initView having filled replace_3.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.replace_3);
        f.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the register call in doBusiness, so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
