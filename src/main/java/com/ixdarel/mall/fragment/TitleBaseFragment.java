/*
 * Base fragment that places each page inside a layout with a title header bar above a content
 * area. initView finds both views and sets up or hides the header's left button. It then asks the
 * subclass to build its content view, adds that view to the content area so it fills the width and
 * height, and passes it back to the subclass for setup. The header and content references are set
 * only in initView, so the title setters work only after it has run.
 */
package com.ixdarel.mall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixdarel.mall.R;
import com.ixdarel.mall.views.header.TitleHeaderBar;
import com.plugin.frameworklib.base.BaseFragment;

/**
 * 有Title的Fragment基类
 *
 */
public abstract class TitleBaseFragment extends BaseFragment {

    /**
     * 实际的内容容器。
     */
    protected LinearLayout mContentContainer;
    /**
     * 页面Title
     */
    protected TitleHeaderBar mTitleHeaderBar;


    /**
     * The layout from bindLayout must contain views with the ids frame_content and title_header.
     * If a subclass overrides getFrameLayoutId with a layout missing either one, a null view is
     * dereferenced here.
     */
    @Override
    public void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout mContentLayout = (LinearLayout) view.findViewById(R.id.frame_content);
        mTitleHeaderBar = (TitleHeaderBar) view.findViewById(R.id.title_header);
        if (enableDefaultBack()) {
            mTitleHeaderBar.setLeftOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            // INVISIBLE hides the left button area but keeps its space in the header layout.
            mTitleHeaderBar.getLeftViewContainer().setVisibility(View.INVISIBLE);
        }

        // Assigned before createSubView so a subclass can already reach the container while it
        // builds its content.
        mContentContainer = mContentLayout;
        View subView = createSubView(inflater, container, savedInstanceState);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT);
        subView.setLayoutParams(params);
        mContentLayout.addView(subView);
        // Called only after the content view is attached, so initSubView receives a view that
        // already has a parent and MATCH_PARENT layout params.
        initSubView(subView);
    }

    /**
     * 子类必须重写该方法来返回View，该View为Fragment实际显示的内容
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */

    protected abstract View createSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initSubView(View subView);

    /**
     * 使用带有TitleHeaderBar的布局文件
     *
     * @return
     */
    protected int getFrameLayoutId() {
        return R.layout.base_content_frame_with_title_header;
    }


    /**
     * 默认的按下返回键行为
     */
    private void onBackPressed() {
        getContext().doReturnBack();
    }

    /**
     * 是否使用默认的返回按钮行为
     * 子Class可以重写该方法来自定义返回按钮的行为
     *
     * @return
     */
    protected boolean enableDefaultBack() {
        return true;
    }

    //-----------Header Title Control Begin-------------

    /**
     * 设置页面中间标题
     *
     * @param resId
     */
    protected void setHeaderTitle(int resId) {
        mTitleHeaderBar.getTitleTextView().setText(resId);
    }


    protected void setHeaderTitle(String text) {
        mTitleHeaderBar.getTitleTextView().setText(text);
    }


    public TitleHeaderBar getTitleHeaderBar() {
        return mTitleHeaderBar;
    }

    //-----------Header Title Control End--------------

    @Override
    public int bindLayout() {
        return getFrameLayoutId();
    }


}
