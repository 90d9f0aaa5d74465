/*
 * Shows the first-run guide as a pager of full-screen background pages taken from the images
 * array, with the dot indicator hidden. The user leaves either by tapping the bottom button or by
 * dragging again while already on the last page. Both exits write user_guide_home = false to
 * preferences, start MainAct and finish this activity. isLastPage carries scroll state between
 * callbacks, so simply arriving on the last page does not trigger the exit.
 */
package com.ixdarel.mall.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.ixdarel.mall.MyActivity;
import com.ixdarel.mall.R;
import com.plugin.frameworklib.storage.PreferencesUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ContentView;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.ViewPager;

@ContentView(R.layout.activity_guide)
public class GuideActivity extends MyActivity {

    @ViewInject(R.id.guide_indicator)
    private FixedIndicatorView indicator;
    @ViewInject(R.id.guide_viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.guide_bottom_btn)
    private ImageButton mGuideBtn;
    private IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflate;
    private boolean isLastPage;

    /**
     * Page count is images.length, so with the single guide_01 image there is one page, and that
     * page is also the last one.
     */
    private IndicatorViewPager.IndicatorPagerAdapter adapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {
        private int[] images = {R.drawable.guide_01};

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.guide_dot, container, false);
            }
            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = new View(getApplicationContext());
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The background is set on every call, including for recycled views, so a reused view
            // shows the image for its new position.
            convertView.setBackgroundResource(images[position]);
            return convertView;
        }

        @Override
        public int getCount() {
            return images.length;
        }
    };

    @Override
    public void initView() {
        ViewUtils.inject(this);
        indicator.setSplitMethod(2);
        // The indicator still gets dot views from the adapter but is hidden here, so they are not
        // displayed.
        indicator.setVisibility(View.GONE);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        // Must be assigned before setAdapter, because getViewForTab uses inflate to build the dot
        // views.
        inflate = LayoutInflater.from(getApplicationContext());
        indicatorViewPager.setAdapter(adapter);
        indicatorViewPager.setOnPageScrollStateChangedListener(new IndicatorViewPager.OnPageScrollStateChangedListener() {
            @Override
            public void onPageScrollStateChange(int state, int currentItem) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // 停在最后一页且不是刚滑到时，进入主界面
                        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isLastPage) {
                            PreferencesUtils.putBoolean(getContext(), "user_guide_home", false);
                            getOperation().startActivity(MainAct.class, null);
                            finish();
                        }
                        // Set true after every idle, so a later idle without a new drag does not
                        // exit.
                        isLastPage = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        isLastPage = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        isLastPage = true;
                        break;

                    default:
                        break;
                }
            }
        });

        mGuideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesUtils.putBoolean(getContext(), "user_guide_home", false);
                Bundle bundle = new Bundle();

                // The pay flag is sent only on this button path; the swipe path starts MainAct
                // with a null bundle.
                bundle.putBoolean("pay", true);

                getOperation().startActivity(MainAct.class, bundle);
                finish();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
    }

}
