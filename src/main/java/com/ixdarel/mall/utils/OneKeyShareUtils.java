/*
 * Drives sharing of the member's recommend link and business card. sheared() shows a progress
 * dialog, checks real-name status through EpayManager, picks the display name and opens the shared
 * OnekeyShare panel with custom QR-code and QQ entries. The QQ entry opens a name dialog. Its OK
 * button calls generateShearedPic, which writes a QR image and a merged card image on a worker
 * thread and reports back through handleMessage, which opens a QQ-only share.
 * msContentCustomizeCallback fills per-platform content from the sharedFileName and sharedPicPath
 * fields set earlier. The context is cast to Activity, so it must be one.
 */
package com.ixdarel.mall.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.jd.widget.JdProgressDialog;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.mall.response.epay.JavaWalletLoginResponse;
import com.ixdarel.mall.views.member.QRCodeDialog;
import com.ixdarel.mall.widget.ShearedDialogWithEditText;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.other.OtherUtils;

import java.io.File;

public class OneKeyShareUtils implements Handler.Callback {
    /**
     * Created on first use and reused; it carries a show count, so each showProgress call needs a
     * matching cancelProgress.
     */
    private JdProgressDialog mProgress;
    private final OnekeyShare oks = new OnekeyShare();
    public static final int qtCodeWidth = 190;
    private Context context;
    private Member mMember;
    private View.OnClickListener qtCodelistener;
    /**
     * Created in generateShearedPic on the calling thread, which therefore needs a Looper; results
     * arrive in handleMessage.
     */
    private Handler handler;
    private View view;
    /**
     * Set before the worker thread starts; the QQ branch of the content callback reads it.
     */
    private String sharedPicPath;          //分享的图片地址
    /**
     * Filled in sheared() once the auth check succeeds; until then titles are formatted with an
     * empty name.
     */
    private String sharedFileName = "";    //分享时显示的名称

    /**
     * @param mContext 上下文
     * @param member   会员
     */
    public OneKeyShareUtils(Context mContext, Member member) {
        this.context = mContext;
        this.mMember = member;
    }

    /**
     * 弹出从用户输入名称的方法
     *
     * @param context
     */
    private void showDialog(Context context) {
        FragmentTransaction ft = ((Activity) context).getFragmentManager().beginTransaction();
        // Any dialog already added under the same tag is removed in the same transaction, so at
        // most one name dialog is attached.
        Fragment oldDialogFrag = ((Activity) context).getFragmentManager().findFragmentByTag("dialogedite");
        if (oldDialogFrag != null) {
            ft.remove(oldDialogFrag);
        }
        ShearedDialogWithEditText dialogWithEditText = ShearedDialogWithEditText
                .newInstance(R.style.imDialog);

        dialogWithEditText.setTitleText("请输入您分享名片的昵称");
        dialogWithEditText.setNegativeButtonText("取消");
        dialogWithEditText.setPositiveButtonText("分享");
        dialogWithEditText
                .setmOnButtonClickListener(new ShearedDialogWithEditText.OnButtonClickListener() {

                    @Override
                    public void onOKButtonClick(
                            ShearedDialogWithEditText dialog) {
                        String name = dialog.getEditText();
                        // A blank name is allowed; generateShearedPic falls back to the member id
                        // for the file name and to the masked mobile for the card text.
                        generateShearedPic(name);
                    }

                    @Override
                    public void onCancelButtonClick(
                            ShearedDialogWithEditText dialog) {
                    }
                });
        // Committing with state loss avoids an exception when the activity has already saved its
        // state; the dialog may then be missing after a restore.
        ft.add(dialogWithEditText, "dialogedite").commitAllowingStateLoss();

    }


    public void sheared() {
        // Raises the progress show count by one; the success callback's cancelProgress brings it
        // back down.
        showProgress(null, true);
        EpayManager.getInstance().checkRealNameAuthentication((Activity) context,
                new EpayManager.IxdarelPayLoginCallBack() {

                    @Override
                    public void success(IxdarelPayLoginModle modle) {
                        cancelProgress();
                        JavaWalletLoginResponse loginResponse = IxdarelPayLoginDatamanager
                                .getInstance(MyApplication.getInstance_2()).getLoginResult();
                        // 已实名认证时使用真实姓名，否则使用用户名
                        if (loginResponse != null && StringUtils.isNotBlank(loginResponse.getAuthStatus())
                                && "1".equals(loginResponse.getAuthStatus())) {
                            // An auth status of "1" is treated as real-name verified, so the real
                            // name is shown; any other status or a null response falls back to the
                            // user name.
                            sharedFileName = loginResponse.getRealName();
                        } else {
                            sharedFileName = mMember.getUserName();
                        }
                        // 关闭sso授权
                        oks.disableSSOWhenAuthorize();
                        oks.setSilent(true);
                        // 设置分享界面风格
                        oks.setTheme(OnekeyShareTheme.CLASSIC);
                        // 去除指定平台
                        oks.addHiddenPlatform(QQ.NAME);
                        // 点击二维码图标时弹出二维码
                        qtCodelistener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                QRCodeDialog qrDialog = new QRCodeDialog(context);
                                qrDialog.show();
                            }
                        };
                        oks.setCustomerLogo(BitmapFactory.decodeResource(context.getResources(),
                                        R.drawable.shared_qtcode),
                                "二维码", qtCodelistener);
                        oks.setCustomerLogo(BitmapFactory.decodeResource(context.getResources(),
                                        R.drawable.ssdk_oks_classic_qq),
                                "QQ", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Does not share directly; it asks for a card name first,
                                        // and the actual QQ share starts from handleMessage.
                                        showDialog(context);
                                    }
                                });

                        // 按平台定制分享内容
                        oks.setShareContentCustomizeCallback(msContentCustomizeCallback);
                        oks.show(context);
                    }
                });
    }

    /**
     * 按平台定制分享内容的回调
     */
    private ShareContentCustomizeCallback msContentCustomizeCallback = new ShareContentCustomizeCallback() {
        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            if (WechatMoments.NAME.equals(platform.getName())
                    || Wechat.NAME.equals(platform.getName())) {
                // Both WeChat targets get the same title, text, recommend URL and image; the URL
                // is shared_apk formatted with JAVA_WEB_URL and the member's recommend code.
                paramsToShare.setShareType(4);
                paramsToShare.setTitle(String.format(context.getString(R.string.shared_title), sharedFileName));
                paramsToShare.setText(context.getString(R.string.shared_wechat));
                paramsToShare.setUrl(String.format(context.getString(R.string.shared_apk), EtConfig.JAVA_WEB_URL, mMember.getRecommendCode()));
                paramsToShare.setImagePath(DirManager.getInstance(context).getSharedPic());
            } else if (QQ.NAME.equals(platform.getName())) {
                // QQ receives only the generated card image, with no title or link.
                paramsToShare.setImagePath(sharedPicPath);
            } else if (QZone.NAME.equals(platform.getName())) {
                paramsToShare.setTitle(String.format(context.getString(R.string.shared_title), sharedFileName));
                paramsToShare.setTitleUrl(String.format(context.getString(R.string.shared_apk), EtConfig.JAVA_WEB_URL, mMember.getRecommendCode()));
                paramsToShare.setSite(context.getString(R.string.app_name));
                paramsToShare.setSiteUrl(context.getString(R.string.shared_site_url));
                paramsToShare.setText(context.getString(R.string.shared_qzone));
                paramsToShare.setImagePath(DirManager.getInstance(context).getSharedPic());
            } else if (SinaWeibo.NAME.equals(platform.getName())) {
                paramsToShare.setText(String.format(context.getString(R.string.shared_sinaweibo), sharedFileName, EtConfig.JAVA_WEB_URL, mMember.getRecommendCode()));
                paramsToShare.setImagePath(DirManager.getInstance(context).getSharedPic());
            } else if (ShortMessage.NAME.equals(platform.getName())) {
                paramsToShare.setText(String.format(context.getString(R.string.shared_shortmessage), sharedFileName, EtConfig.JAVA_WEB_URL, mMember.getRecommendCode()));
                // An empty image path leaves the SMS with text only.
                paramsToShare.setImagePath("");
            }
        }
    };


    /**
     * 用户输入名称后生成一张名片
     *
     * @param mCardName
     */
    public void generateShearedPic(final String mCardName) {
        //后台合成名片图片
        final Bitmap backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.shared_bg);
        // This local variable shadows the field of the same name. It is used only in the card's
        // file name, and a blank card name becomes the member id.
        final String sharedFileName;
        if (StringUtils.isNotBlank(mCardName)) {
            sharedFileName = mCardName;
        } else {
            sharedFileName = mMember.getId();
        }
        // The fixed "_0" suffix means each run for the same member overwrites the same QR file.
        final String qtFilePath = OtherUtils.getDiskFileDir(context, "file") + File.separator + "qr_" + mMember.getId() + "_" + 0 + ".jpg";
        // Example: member id 42 and name "Amy" give shared_42_Amy_0.jpg in the "file" directory.
        final String sharedFilePath = OtherUtils.getDiskFileDir(context, "file") + File.separator + "shared_" + mMember.getId() + "_" + sharedFileName + "_" + 0 + ".jpg";
        // Assigned before the thread starts, so it is already set when the QQ share later reads
        // it.
        sharedPicPath = sharedFilePath;
        handler = new Handler(OneKeyShareUtils.this);
        // QR encoding and bitmap merging run off the UI thread; the only result passed back is a
        // success flag in message.what.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Encodes the same recommend URL used for WeChat, sized 190 dp converted to pixels
                // in both dimensions, with the launcher icon as the logo, and writes it to
                // qtFilePath.
                boolean success = QRCodeUtil.createQRImage(String.format(context.getString(R.string.shared_apk), EtConfig.JAVA_WEB_URL, mMember.getRecommendCode()), Utils.dp2px(context, 190.0F), Utils.dp2px(context, 190.0F),
                        BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher),
                        qtFilePath);
                Message message = new Message();
                if (success) {
                    // The card text is the entered name, or the mobile masked from index 3 to 7,
                    // e.g. "12345678901" → "123****8901"; the mobile must be at least 7 characters
                    // or substring throws.
                    boolean successtow = QRCodeUtil.mergeBitmap(context, backgroundBitmap, BitmapFactory.decodeFile(qtFilePath),
                            StringUtils.isNotBlank(mCardName) ? mCardName :
                                    mMember.getMobile().substring(0, 3) + "****" + mMember.getMobile().substring(7),
                            sharedFilePath);
                    if (successtow) {
                        // 1 only when both the QR image and the merged card were written; every
                        // other outcome is 0.
                        message.what = 1;
                    } else {
                        message.what = 0;
                    }
                } else {
                    message.what = 0;
                }
                // Delivered on the thread that created the handler, so handleMessage can touch the
                // UI.
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 显示进度条之外 还可以遮罩 只能进行取消操作
     */
    public void showProgress(String hint, boolean cancelable) {
        if (mProgress == null) {
            mProgress = JdProgressDialog.newInstance(context, hint, cancelable, null);
        }
        mProgress.setCancelable(cancelable);
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.setHintText(hint);
        // The dialog is shown at most once, but the count grows on every call, so N calls need N
        // cancels before it closes.
        if (!mProgress.isShowing()) {
            mProgress.show();
        }
        mProgress.increaseShowCount();
    }

    /**
     * 取消进度条
     */
    public void cancelProgress() {
        // The dialog is dismissed only when the count drops to 0.
        mProgress.reduceShowCount();
        if (mProgress.getShowCount() == 0 && mProgress != null
                && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A failure (0) is silently ignored.
        if (msg.what == 1) {
            // A fresh OnekeyShare locked to QQ goes straight to that platform; its QQ branch of
            // the content callback supplies sharedPicPath as the image.
            OnekeyShare qqShare = new OnekeyShare();
            qqShare.disableSSOWhenAuthorize();
            qqShare.setSilent(true);
            qqShare.setTheme(OnekeyShareTheme.CLASSIC);
            qqShare.setPlatform(QQ.NAME);
            qqShare.setShareContentCustomizeCallback(msContentCustomizeCallback);
            qqShare.show(context);
        }
        // Returning false lets Handler also run its own handleMessage.
        return false;
    }
}
