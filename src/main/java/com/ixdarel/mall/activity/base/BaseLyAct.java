/*
 * Builds a screen from a title bar and a body frame: onCreate sets the base layout, inflates the
 * shared title widgets into the title container and keeps them in protected fields. Subclasses
 * call super.onCreate first and then fill mBodyLayout and adjust the title through these fields
 * and the setters. The right-hand home button sends the user to the main view through Et2Act.
 */
package com.ixdarel.mall.activity.base;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.utils.Et2Act;

/**
 * 自有的Layout标题栏Activity；
 *
 */
public class BaseLyAct extends BaseFragmentActivity {
    protected RelativeLayout mTitleLy;
    protected TextView mTitleTv;
    protected ImageView mLeftBtn;
    protected Button mRightBtn;
    protected ImageButton mRightImageBtn, mRightRefrashImageBtn;
    protected ImageView mRightHomeBtn;
    protected View mToImBtn;
    protected FrameLayout mBodyLayout;
    private ImageView mTitleShadow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_ly_act);

        mTitleLy = (RelativeLayout) findViewById(R.id.base_layout_title);

        mTitleShadow = (ImageView) findViewById(R.id.title_shadow);
        // attachToRoot is true, so the title widgets become children of mTitleLy; the findViewById
        // calls below only find them because this inflation runs first.
        LayoutInflater.from(this).inflate(R.layout.base_title, mTitleLy, true);

        mTitleTv = (TextView) findViewById(R.id.middle_text);
        int textSize = getResources().getDimensionPixelSize(R.dimen.base_title_textsize);
        // getDimensionPixelSize already returns pixels, so the unit must be PX; the default SP
        // unit would scale the size a second time.
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mLeftBtn = (ImageView) findViewById(R.id.left_btn);
        mRightBtn = (Button) findViewById(R.id.right_btn);
        mRightImageBtn = (ImageButton) findViewById(R.id.right_image_btn);
        mRightRefrashImageBtn = (ImageButton) findViewById(R.id.right_image_refresh);
        mRightHomeBtn = (ImageView) findViewById(R.id.right_image_home);

        mBodyLayout = (FrameLayout) findViewById(R.id.body);
        mRightHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Et2Act.toMainview(BaseLyAct.this);
            }
        });
    }

    protected int getTitleId() {
        return R.id.base_layout_title;
    }

    protected int getBodyId() {
        return R.id.body;
    }

    /**
     * The shadow is a separate view from the title container, so it has to be hidden on its own.
     */
    protected void hideTitleLy() {
        mTitleLy.setVisibility(View.GONE);
        mTitleShadow.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A null view is ignored. Otherwise the inflated title widgets are removed, while fields such
     * as mTitleTv keep pointing at those detached views.
     */
    protected void setTitleLy(View customLy) {
        if (null != customLy) {
            mTitleLy.removeAllViews();
            mTitleLy.addView(customLy);
        }
    }

    /**
     * Writes into the custom title text view rather than the window title.
     */
    @Override
    public void setTitle(int titleId) {
        mTitleTv.setText(titleId);
    }

    /**
     * Unlike the resource-id overload, this one also forces the text colour to white.
     */
    protected void setTitle(String s) {
        mTitleTv.setTextColor(Color.WHITE);
        mTitleTv.setText(s);
    }
}
