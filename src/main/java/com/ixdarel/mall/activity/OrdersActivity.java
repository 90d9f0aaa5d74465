/*
 * Shows a user's orders as four swipeable pages under a tappable tab header that is built in code
 * once the header has been laid out. onCreate reads the member id, binds the views, then registers
 * a layout listener on the header. On the first layout pass that listener builds the tab row from
 * getNavDataList and then sets up the pager. Page changes and tab taps keep the header and pager
 * in step through setTopSelection and setCurrentItem.
 */
package com.ixdarel.mall.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.adapters.OrdersPagerAdapter;
import com.ixdarel.mall.data.OrdersNavInfo;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.pay.Widget.ResilienceScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单信息Activity
 */
public class OrdersActivity extends BaseFragmentActivity{
    /**
     * Number of tabs that share the header width; each tab gets one quarter of the header's
     * measured width.
     */
    public static final int showItems=4;

    private TextView goBackView,titleView;

    /** 顶部滑动导航 */
    private ResilienceScrollView HeadScrollView;
    private LinearLayout addlay;
    private String memberid;
    /** 内容 */
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        UserManager um=UserManager.instance(MyApplication.getInstance());
        // Takes the id of the first member in the stored user data; getNavDataList copies it into
        // every tab's query info.
        memberid=um.getUserData().getData().getMember()[0].getMEMBER_ID();
        // Views must be bound before initWidget and initScrollViewAndpager touch them.
        findWidget();
        initWidget();
        initScrollViewAndpager();
    }


    /**
     * Builds the four tabs in display order, each with order type "0" and a different status tag
     * ("-1", "1", "2", "3"); the list index becomes both the tab index and the pager index.
     */
    protected List<OrdersNavInfo> getNavDataList(){
        List<OrdersNavInfo> list=new ArrayList<OrdersNavInfo>();

        OrdersNavInfo modle=new OrdersNavInfo();
        modle.setName("全部");
        modle.setOrderType("0");
        modle.setMemberid(memberid);
        modle.setOrderQueryStatusTag("-1");
        list.add(modle);

        OrdersNavInfo modle1=new OrdersNavInfo();
        modle1.setName("待付款");
        modle1.setOrderType("0");
        modle1.setOrderQueryStatusTag("1");
        modle1.setMemberid(memberid);
        list.add(modle1);


        OrdersNavInfo modle2=new OrdersNavInfo();
        modle2.setName("待收货");
        modle2.setOrderType("0");
        modle2.setOrderQueryStatusTag("2");
        modle2.setMemberid(memberid);
        list.add(modle2);


        OrdersNavInfo modle3=new OrdersNavInfo();
        modle3.setName("已完成");
        modle3.setOrderType("0");
        modle3.setOrderQueryStatusTag("3");
        modle3.setMemberid(memberid);
        list.add(modle3);
        return list;
    }


    private void initScrollViewAndpager() {
        this.HeadScrollView.removeAllViews();

      // Header width and height are only known after layout. While the header is still empty, the
      // tabs are built from that layout's size; the next pass finds a child and unregisters the
      // listener, so the tabs are built only once.
      ViewTreeObserver.OnGlobalLayoutListener layoutListener=new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public synchronized void onGlobalLayout() {
              if (OrdersActivity.this.HeadScrollView.getChildCount() != 0) {
                  ViewTreeObserver vt = OrdersActivity.this.HeadScrollView.getViewTreeObserver();
                  vt.removeGlobalOnLayoutListener(this);
              } else {
                  initPreperationLay(getNavDataList());
              }
          }
      };
        ViewTreeObserver vt = HeadScrollView.getViewTreeObserver();
        vt.addOnGlobalLayoutListener(layoutListener);

    }


    /**
     * 组合子页面
     * @param list
     */
    private void initViewPager(List<OrdersNavInfo> list){
         // The adapter receives the same list as the tabs, so page i always matches tab i.
         OrdersPagerAdapter adapter=new OrdersPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Swiping keeps the header scrolled to and highlighting the selected page's tab.
                OrdersActivity.this.HeadScrollView.setAnimatShowitem(i);
                OrdersActivity.this.setTopSelection(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        
        //默认选中第一个
        setTopSelection(0);
        // The start page comes from the "index" extra and defaults to 0.
        viewPager.setCurrentItem(getIntent().getIntExtra("index",0));
    }



    /**
     * 设置顶部菜单选中状态
     * @param position
     */
    private void setTopSelection(int position){
        // Every child of addlay is cast to TextView, so the tab row must hold only TextViews and
        // must exist before this is called.
        for (int s=0;s<addlay.getChildCount();s++){
            TextView text= (TextView) addlay.getChildAt(s);
            if (s == position){
                text.setTextColor(getResources().getColor(R.color.btn_blue));
                text.setBackgroundResource(R.drawable.nav_selectback);
            }else{
                text.setTextColor(getResources().getColor(R.color.normal_black));
                text.setBackgroundColor(getResources().getColor(R.color.white));

            }
          }
    }


    /**
     * Creates the horizontal tab row inside the header, one TextView per list entry, then builds
     * the pager from the same list.
     */
    private void initPreperationLay(List<OrdersNavInfo> strlist) {
        addlay=new LinearLayout(this);
        addlay.setBackgroundColor(getResources().getColor(R.color.white));
        addlay.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.HeadScrollView.addView(addlay, param);

        for (int w=0;w<strlist.size();w++){
            TextView tv=new TextView(this);
            // With a 720-pixel-wide header each tab is 720 / 4 = 180 pixels wide, so four tabs
            // exactly fill it.
            tv.setWidth(this.HeadScrollView.getWidth()/showItems);
            tv.setHeight(this.HeadScrollView.getHeight());
            tv.setText(strlist.get(w).getName());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(16);
            tv.setTextColor(getResources().getColor(R.color.light_black));
            // Copied into a final local so each click listener keeps its own tab index.
            final int index=w;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(index);
                }
            });
            addlay.addView(tv);
        }
        // Passes the header the same per-tab width used for each TextView.
        HeadScrollView.setItemWidth(this.HeadScrollView.getWidth()/showItems);
        initViewPager(strlist);
    }


    private void findWidget() {
        goBackView=(TextView)findViewById(R.id.tv_back);
        titleView=(TextView)findViewById(R.id.text_title);
        HeadScrollView=(ResilienceScrollView)findViewById(R.id.head_scroll);
        viewPager=(ViewPager)findViewById(R.id.viewpager);
    }

    private void initWidget() {
        titleView.setText("订单");
        goBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen with the app's own exit animation instead of the default
                // transition.
                finish();
                overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
            }
        });
    }
    
    
	
	
}
