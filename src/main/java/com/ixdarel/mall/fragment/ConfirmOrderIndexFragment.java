/*
 * Shows an order confirmation sheet built from payment items and a login model passed as fragment
 * arguments, adds up their amounts and fees, and lets the user pay, go back or pick a payment
 * method. Navigation goes to the host as SimpleEvent values through ConfirmOrderFragmentListener.
 * Two paths are handled here instead: the offline ETM web page, and the low-balance dialog that
 * leads to recharge. initView must run before setPayMethod or closeAnimation, since both use views
 * and the activity it stores. closeAnimation plays a slide-out and finishes the activity when it
 * ends.
 */
package com.ixdarel.mall.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.mall.MyFragment;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.MyWebViewActivity;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.event.SimpleEvent;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.wallet.ui.IxdarelPayRechargeActivity;
import com.ixdarel.mall.widget.EtDialog;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;

import java.util.List;

public class ConfirmOrderIndexFragment extends MyFragment {

    /**
     * The host implements this to receive navigation events; every call site checks it for null
     * first.
     */
    public static interface ConfirmOrderFragmentListener {
        void onConfirmOrderFragmentListener(SimpleEvent simpleEvent);
    }

    @ViewInject(R.id.tv_confirm_order_order_info)
    private TextView mOrderInfoTextView;
    @ViewInject(R.id.tv_confirm_order_actual_balance)
    private TextView mTotalAmountTextView;
    @ViewInject(R.id.tv_confirm_pay_left)
    private TextView mPayLeftTextView;
    @ViewInject(R.id.tv_confirm_order_pay_account)
    private TextView mPayAccountTextView;
    @ViewInject(R.id.ll_pay_method)
    private LinearLayout mLlPayMethodChice;
    private TextView mTvPayMethod;

    /**
     * Items from the "data" argument; initView sums them into totalAmount and orderDesc once.
     */
    private List<IxdarelPayVo> ixdarelPayVos;
    private IxdarelPayLoginModle modle;
    /**
     * Order amount plus service fee over all items; the pay button compares it with the available
     * balance.
     */
    private double totalAmount = 0d;

    /**
     * Non-blank item descriptions, each followed by a "|" separator; the trailing separator is cut
     * off before display.
     */
    private StringBuffer orderDesc = new StringBuffer();

    private Button mBtnPay;
    private RelativeLayout mIvBack;

    private Activity mActivity;
    public static final String PAY_METHOD_YITONGFU = "yitongfu";
    public static final String PAY_METHOD_ETM = "etm";
    /**
     * Compared with display labels in setPayMethod and the pay handler, so any value other than
     * the exact ETM label takes the balance-check path.
     */
    private String payMethod = PAY_METHOD_YITONGFU;
    /**
     * True from the start of the close animation until it ends, so calls to closeAnimation during
     * that time do nothing.
     */
    private boolean isAnimated;
    private RelativeLayout mLvAnim;
    private ConfirmOrderFragmentListener mConfirmOrderFragmentListener;

    public void setConfirmOrderFragmentListener(ConfirmOrderFragmentListener mConfirmOrderFragmentListener) {
        this.mConfirmOrderFragmentListener = mConfirmOrderFragmentListener;
    }

    public String getPayMethod() {
        return payMethod;
    }

    /**
     * Shows the value as given; the remaining-balance line is visible only for the exact label
     * 易通富支付 and hidden for any other value, including null.
     */
    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
        mTvPayMethod.setText(payMethod);

        if ("易通富支付".equals(payMethod)) {
            mPayLeftTextView.setVisibility(View.VISIBLE);
        } else {
            mPayLeftTextView.setVisibility(View.GONE);
        }

    }

    @Override
    public int bindLayout() {
        return R.layout.layout_mobile_recharge_confirm_order;
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection must come first so the @ViewInject fields used just below are bound.
        ViewUtils.inject(this, view);
        // Neither argument has a default; the model is used unconditionally below, while a missing
        // or empty list leaves the order text and total unset.
        ixdarelPayVos = getArguments().getParcelableArrayList("data");
        modle = (IxdarelPayLoginModle) getArguments().getSerializable("model");

        mPayAccountTextView.setText(modle.getAccountName());
        mPayLeftTextView.setText(String.format(getString(R.string.ixdarel_amount_payleft), modle.getAvailBalance()));
        if (null != ixdarelPayVos && ixdarelPayVos.size() > 0) {

            for (IxdarelPayVo vo : ixdarelPayVos) {
                // For two items of 10 + 0.5 and 20 + 0, totalAmount ends at 30.5.
                totalAmount += vo.getOrderAmount() + vo.getOrderServiceFee();
                if (StringUtils.isNotBlank(vo.getOrderDesc())) {
                    orderDesc.append(vo.getOrderDesc()).append("|");
                }
            }

            // 所有描述都为空时没有分隔符
            int lastSeparator = orderDesc.lastIndexOf("|");
            // With descriptions "A" and "B" the buffer holds "A|B|", lastIndexOf gives 3, and
            // "A|B" is shown.
            mOrderInfoTextView.setText(lastSeparator >= 0 ? orderDesc.substring(0, lastSeparator) : "");
            mTotalAmountTextView.setText(String.format(getString(R.string.ixdarel_amount_yuan), Utils.doubleTrans(totalAmount)));
        }

        // These views are looked up directly rather than through @ViewInject.
        mLvAnim = (RelativeLayout) view.findViewById(R.id.lv_anim);
        mBtnPay = (Button) view.findViewById(R.id.tv_pay_now);
        mIvBack = (RelativeLayout) view.findViewById(R.id.iv_mobilerecharge_confirm_order_exit);
        mTvPayMethod = (TextView) view.findViewById(R.id.tv_confirm_order_pay_method);
        mBtnPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The ETM label opens the offline payment page in a web activity, with no balance
                // check.
                if ("ETM线下支付".equals(payMethod)) {
                    getOperation().addParameter("url", EtConfig.FOMER_DNET_URL + "/views/shop/ETMPay.html");
                    getOperation().forward(MyWebViewActivity.class);
                } else {
                    // The balance arrives as a string and is parsed on each click, so a
                    // non-numeric value throws NumberFormatException. With balance 50 and total
                    // 30.5, mods is 19.5 and the host receives NEXT_STEP with 3.
                    double mods = Double.parseDouble(modle.getAvailBalance()) - totalAmount;
                    // A result of exactly 0 counts as enough balance.
                    if (mods >= 0) {
                        if (null != mConfirmOrderFragmentListener) {
                            mConfirmOrderFragmentListener.onConfirmOrderFragmentListener(new SimpleEvent(SimpleEvent.NEXT_STEP, 3));
                        }
                    } else {
                        // When the balance is short, the OK button opens the recharge activity
                        // with an empty bundle and finishes the current activity; cancel only
                        // dismisses.
                        EtDialog dialog = CommonTools.getEtDialog(getActivity(), getActivity().getString(R.string.confirm_dialog_title),
                                getActivity().getString(R.string.ixdarel_pay_enable_error),
                                getActivity().getString(R.string.confirm_dialog_btn_negative), getActivity()
                                        .getString(R.string.confirm_dialog_btn_positive), false);
                        dialog.setOnButtonClickListener(new EtDialog.OnButtonClickListener() {
                            @Override
                            public void onCancelButtonClick(EtDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onOKButtonClick(EtDialog dialog) {
                                dialog.dismiss();
                                Bundle bundle = new Bundle();
                                getOperation().startActivity(IxdarelPayRechargeActivity.class, bundle);
                                getActivity().finish();
                            }
                        });
                        dialog.show();
                    }

                }

            }
        });
        // Back and method selection are both left to the host: RETURN for back, NEXT_STEP with 2
        // for choosing a payment method.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mConfirmOrderFragmentListener) {
                    mConfirmOrderFragmentListener.onConfirmOrderFragmentListener(new SimpleEvent(SimpleEvent.RETURN));
                }
            }
        });
        mLlPayMethodChice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mConfirmOrderFragmentListener) {
                    mConfirmOrderFragmentListener.onConfirmOrderFragmentListener(new SimpleEvent(SimpleEvent.NEXT_STEP, 2));
                }

            }
        });
        // Kept for closeAnimation, whose end callback finishes this activity.
        mActivity = getActivity();

        // 动画
        final Animation mAnimIn = AnimationUtils.loadAnimation(mActivity, R.anim.anim_raise_bottom_in);

        // Slides the sheet in from the bottom as soon as the view is built.
        mLvAnim.setAnimation(mAnimIn);
        mLvAnim.startAnimation(mAnimIn);

    }
    public void closeAnimation() {
        if (!isAnimated) {


            Animation mAnimClose = AnimationUtils.loadAnimation(mActivity, R.anim.anim_raise_bottom_out);
            mAnimClose.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimated = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The activity finishes only after the slide-out completes;
                    // overridePendingTransition called right after finish sets the exit
                    // transition.
                    mActivity.finish();
                    mActivity.overridePendingTransition(0, R.anim.anim_dialog_exit);
                    isAnimated = false;
                }
            });

            mLvAnim.setAnimation(mAnimClose);
            mLvAnim.startAnimation(mAnimClose);

        }
    }
}
