/*
 * Dialog that shows the logged-in member's name and a QR code image built for that member, with a
 * progress spinner while the image is made. Each constructor inflates the views, reads the member
 * from UserManager and starts getQRCode at once, so the work begins when the dialog is created,
 * not when it is shown. getQRCode asks EpayManager for the wallet login result to choose between
 * the real name and the user name. It then draws the QR image to a file on a background thread and
 * loads it back on the UI thread. getInstance keeps one cached dialog and rebuilds it when the
 * context or the member changes.
 */
package com.ixdarel.mall.views.member;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.jd.widget.JdProgressDialog;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.mall.response.epay.JavaWalletLoginResponse;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.utils.QRCodeUtil;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.uview.CircleImageView;
import com.plugin.frameworklib.bitmap.BitmapHelp;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.log.LogUtils;
import com.plugin.frameworklib.other.OtherUtils;

import java.io.File;

public class QRCodeDialog extends Dialog {
    private TextView mTvRoot;
    private String headUrl;// 地址
    private Member mMember;
    /**
     * getQRCode casts this to Activity, so the dialog needs an Activity context.
     */
    private Context mContext;
    private CircleImageView mHvHeadView;
    private TextView mTvUserName;// 用户名字
    private ImageView mTvQRCode;// 二维码图片
    private JdProgressDialog mProgress;
    /**
     * Name shown under the head image; it is filled in inside the wallet callback.
     */
    private String sharedFileName = "";

    public QRCodeDialog(android.content.Context context) {
        super(context);
        mContext = context;
        initView();
        doBusiness();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public QRCodeDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initView();
        doBusiness();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    protected QRCodeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initView();
        doBusiness();
        // Here cancelable is passed to the superclass, so only touch-outside cancelling is set
        // afterwards.
        setCanceledOnTouchOutside(true);
    }

    /**
     * One dialog is cached for the whole process. A later getInstance with another context or
     * another logged-in member builds a new dialog.
     */
    private static QRCodeDialog mInsatnce;

    public static QRCodeDialog getInstance(Context context) {
        // Rebuilt on first use, or when isStale reports a different context or member.
        if (mInsatnce == null || isStale(mInsatnce, context)) {
            mInsatnce = new QRCodeDialog(context, R.style.imDialog);
        }
        return mInsatnce;
    }

    private static boolean isStale(QRCodeDialog dialog, Context context) {
        // The context is compared by identity, so a different Activity instance always forces a
        // new dialog.
        if (dialog.mContext != context) {
            return true;
        }
        LoginResult lresult = UserManager.getInstance().getLoginUser();
        Member current = ObjectUtils.isEmpty(lresult) ? null : lresult.getMemberVO();
        // With no cached member or no current member the dialog counts as stale, so getInstance
        // builds a new one on every call while nobody is logged in.
        if (dialog.mMember == null || current == null) {
            return true;
        }
        // Ids are compared through their String.valueOf text, which works whatever type getId
        // returns.
        return !String.valueOf(dialog.mMember.getId()).equals(String.valueOf(current.getId()));
    }

    /**
     * 初始化页面
     */
    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_qr_code);
        mHvHeadView = (CircleImageView) findViewById(R.id.chv_head);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvRoot = (TextView) findViewById(R.id.tv_qr_root);
        mTvQRCode = (ImageView) findViewById(R.id.iv_qr_code);
    }

    /**
     * 业务处理
     */
    private void doBusiness() {
        LoginResult lresult = UserManager.getInstance().getLoginUser();// 获取登录用户信息
        if (!ObjectUtils.isEmpty(lresult)) {
            // mMember stays null when nobody is logged in.
            mMember = lresult.getMemberVO();// 获取登录用户信息
        }

        if (Utils.isUrl(headUrl)) {// 验证是否为URL
            BitmapHelp.getBitmapUtils(getContext()).display(mHvHeadView, headUrl);// 加载图片
        }
        // The QR work starts from inside the constructor.
        getQRCode();
    }

    private OnQrCodeClickResponse mOnQrCodeClickResponse;

    public void setonClickResponse(OnQrCodeClickResponse monClickResponse) {
        this.mOnQrCodeClickResponse = monClickResponse;

    }

    public interface OnQrCodeClickResponse {
        void onClickResponse(String url);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 生成二维码
     */
    public void getQRCode() {
        // Progress is shown before the wallet check and cancelled on the UI thread once the image
        // has loaded.
        showProgress(null, true);
        // The file name takes the member id, so member 42 gives qr_42_0.jpg under the app's disk
        // dir "file", and reruns for the same member reuse one path.
        final String qtFilePath = OtherUtils.getDiskFileDir(mContext,
                "file")
                + File.separator
                + "qr_"
                + mMember.getId() + "_" + 0 + ".jpg";
        EpayManager.getInstance().checkRealNameAuthentication(
                (Activity) mContext,
                new EpayManager.IxdarelPayLoginCallBack() {
                    @Override
                    public void success(IxdarelPayLoginModle ixdarelPayLoginModle) {
                        JavaWalletLoginResponse lresult = IxdarelPayLoginDatamanager
                                .getInstance(MyApplication.getInstance_2()).getLoginResult();
                        // The real name is used only when the wallet login reports auth status
                        // "1". Any other status, a null model or a missing login result falls back
                        // to the member's user name.
                        if (ixdarelPayLoginModle != null
                                && lresult != null
                                && StringUtils.isNotBlank(lresult.getAuthStatus())
                                && "1".equals(lresult.getAuthStatus())) {
                            sharedFileName = lresult.getRealName();
                        } else {
                            sharedFileName = mMember.getUserName();
                        }
                        // The name is set before the thread starts, so it shows while the image is
                        // still being drawn.
                        mTvUserName.setText(sharedFileName);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The QR payload is the shared_apk format string filled with the
                                // web base URL and the member's recommend code.
                                String content = String.format(mContext.getString(R.string.shared_apk), EtConfig.JAVA_WEB_URL,mMember.getRecommendCode());
                                // Encodes a 190 dp square image with the launcher icon as logo and
                                // writes it to qtFilePath off the UI thread; the boolean reports
                                // whether this succeeded.
                                final boolean createQRImage = QRCodeUtil.createQRImage(
                                        content,
                                        Utils.dp2px(mContext, 190),
                                        Utils.dp2px(mContext, 190),
                                        BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher),
                                        qtFilePath);

                                // Only on success does the UI thread decode the saved file into
                                // the image view, show the path and close the progress.
                                if (createQRImage) {
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mTvQRCode.setImageBitmap(BitmapFactory.decodeFile(qtFilePath));
                                            mTvRoot.setText(Utils.getNString("二维码图片已保存于" + qtFilePath));
                                            LogUtils.d("二维码路径为:" + qtFilePath);
                                            cancelProgress();
                                        }
                                    });

                                }

                            }
                        }).start();

                    }
                });
    }

    /**
     * One JdProgressDialog is reused across calls. Each call updates its cancel flag and hint and
     * raises its show count, even when it is already showing.
     */
    public void showProgress(String hint, boolean cancelable) {
        if (mProgress == null) {
            mProgress = JdProgressDialog.newInstance(mContext, hint,
                    cancelable, null);
        }
        mProgress.setCancelable(cancelable);
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.setHintText(hint);
        if (!mProgress.isShowing()) {
            mProgress.show();
        }
        mProgress.increaseShowCount();
    }

    /**
     * Lowers the show count and dismisses only when the count reaches zero, so each showProgress
     * needs one matching cancelProgress before the spinner goes away.
     */
    public void cancelProgress() {
        mProgress.reduceShowCount();
        if (mProgress.getShowCount() == 0) {
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
            }
        }
    }

}
