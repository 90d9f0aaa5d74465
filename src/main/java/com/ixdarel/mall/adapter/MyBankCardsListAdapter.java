/*
 * Shows a user's wallet bank cards as list rows and handles deleting them. convert styles each row
 * from the bank name, shows the account's last four digits and adds a long-press that opens a
 * DelPopupWindow. The popup's delete button comes back to itemOnClickListener, which sends cards
 * with a bind id to a verification screen through delData and deletes the rest at once through
 * deleBankCard. A direct delete removes the row, clears saved last-used recharge or cash cards
 * that match it and then calls the CallBack. The context must be an Activity, and for direct
 * deletes an AccountWalletBankCardsActivity, since it is cast to those types.
 */
package com.ixdarel.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.ixdarel.mall.Operation;
import com.ixdarel.mall.R;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.AccountWalletBankCardVO;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.manager.WalletBankManager;
import com.ixdarel.mall.response.MostResult;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.wallet.ui.AccountWalletBankCardsActivity;
import com.ixdarel.mall.wallet.ui.AccountWalletDelBankCardActivity;
import com.ixdarel.mall.widget.DelPopupWindow;
import com.plugin.frameworklib.adapter.case1.BaseAdapterHelper;
import com.plugin.frameworklib.adapter.case1.QuickAdapter;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.storage.PreferencesUtils;

import in.srain.cube.request.FailData;

import java.util.List;

/**
 * @description <p>银行卡列表适配器</p>
 */
public class MyBankCardsListAdapter extends QuickAdapter<AccountWalletBankCardVO> {

    private Context mContext;

    /**
     * Shared by every convert call, so it must be reset before each use; postScale multiplies onto
     * whatever the matrix already holds.
     */
    private Matrix currentMatrix = new Matrix();// 图片的矩阵
    /**
     * Both axes are scaled by this factor, so a 100 x 80 background bitmap becomes 125 x 100.
     */
    private float scale = 1.25f;// 设置缩放的系数以原始大小的比例进行缩放 0.1代表缩小

    /**
     * Holds the most recently opened popup so itemOnClickListener can dismiss it; each long-press
     * replaces it with a new one.
     */
    private DelPopupWindow delPopupWindow;
    private CallBack callBack;

    /**
     * Only the value 1 adds the click that returns the card to the caller; with any other value
     * this adapter sets no click listener on rows.
     */
    private int clickFlag;// 1表示点击即选择银行卡并返回

    public MyBankCardsListAdapter(Context context, int layoutResId, List<AccountWalletBankCardVO> data, int _clickFlag) {
        super(context, layoutResId, data);
        mContext = context;

        clickFlag = _clickFlag;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final AccountWalletBankCardVO bankCard) {
        // Looked up from the bank name: index 0 is used as the logo image, index 1 is decoded into
        // the background bitmap and index 2 is the row background.
        int[] bankInfos = Utils.getComparedBankLogoExtra(context, bankCard.getBankName());
        Bitmap banklogoBitmap = BitmapFactory.decodeResource(context.getResources(), bankInfos[1]);

        helper.setAlpha(R.id.mybank_logo, 90);
        helper.setImageResource(R.id.mybank_logo, bankInfos[0]);
        helper.setAlpha(R.id.mybank_backgroud_logo, 20);

        helper.setBackgroundRes(R.id.mybankcards_list_item_rv, bankInfos[2]);

        helper.setText(R.id.mybank_name, Utils.predigestBankName(bankCard.getBankName()));
        String isQuick = "";
        // Only pay type "2" gets the quick-pay label; other types set an empty text, so a reused
        // row does not keep an earlier card's label.
        if ("2".equals(bankCard.getPayType())) {
            isQuick = "支持快捷支付";
        }
        helper.setText(R.id.mybank_quick, isQuick);
        helper.setText(R.id.mybank_type, Eenum.BankCardType.getValueByKey(bankCard.getCardType()));

        /*** 背景图的缩放 start */
        // 重置
        currentMatrix.reset();

        // 缩放处理
        currentMatrix.postScale(scale, scale);

        // 创建新的图片
        Bitmap resizeBmp = Bitmap.createBitmap(banklogoBitmap, 0, 0, banklogoBitmap.getWidth(), banklogoBitmap.getHeight(), currentMatrix, true);
        // The bitmap set here is a new one built from the decoded logo through currentMatrix,
        // which is reset and then scaled by scale first; without the reset the scaling would
        // compound from row to row.
        helper.setImageBitmap(R.id.mybank_backgroud_logo, resizeBmp);
        /*** 背景图的缩放 end */

        String bookAccount = bankCard.getBankAccount();
        // Accounts longer than four characters show only their last four, e.g. "6222021234"
        // becomes "1234"; shorter ones are shown whole and the mask view is hidden.
        if (bookAccount.length() > 4) {
            bookAccount = bookAccount.substring(bookAccount.length() - 4);
        } else {
            helper.setVisible(R.id.mybank_maskcode, false);
        }
        helper.setText(R.id.mybank_code, bookAccount);

        helper.setOnLongClickListener(R.id.mybankcards_list_item_rv, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The card is handed to the popup, and itemOnClickListener later reads the card
                // back from the clicked button's tag.
                delPopupWindow = new DelPopupWindow((Activity) mContext, itemOnClickListener, "", "", bankCard);
                // 在底部居中显示
                delPopupWindow.showAtLocation(helper.getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, Utils.dp2px(mContext, 16));

                // Dims the host Activity's window to 0.7 alpha while the popup is shown.
                WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
                params.alpha = 0.7f;// 设置窗口透明度，0.0全透明，1.0不透明
                ((Activity) mContext).getWindow().setAttributes(params);// 最后调用这个方法才起作用

                // Returning true consumes the long-press, so it does not also fire the row's
                // normal click.
                return true;
            }
        });

        // 点击处理
        if (1 == clickFlag) {// 选择银行卡
            helper.setOnClickListener(R.id.mybankcards_list_item_rv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen card goes back under the key "choosed" with RESULT_OK and the
                    // Activity closes, so the caller receives it in its activity result.
                    Intent intent = new Intent();
                    intent.putExtra("choosed", bankCard);
                    ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                    ((Activity) mContext).finish();
                }
            });
        }
    }

    private View.OnClickListener itemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is dismissed before the button id is checked, so any of its buttons closes
            // it.
            delPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.popwindow_btn_del: {
                    AccountWalletBankCardVO tempBank = (AccountWalletBankCardVO) v.getTag();
                    // A card whose bind id is anything but an empty string, a null id included,
                    // goes through the verification screen; only an empty id is deleted directly.
                    if (!"".equals(tempBank.getBindCardId())) {// 需要验证的删除
                        delData(tempBank);
                    } else {// 无需验证的删除
                        deleBankCard(tempBank);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    private void delData(AccountWalletBankCardVO myBankCardVO) {
        Operation operation = new Operation((Activity) mContext);

        Bundle bundle = new Bundle();
        bundle.putSerializable("bankvo", myBankCardVO);
        bundle.putInt("HANDLE_FLAG", Eenum.RequestAuthenticationType.DELETE_BANK_CARD.getKey());
        bundle.putString("MOBILE", myBankCardVO.getMobileNum());
        // Opens the delete-verification screen for result with request code 1, passing the card,
        // the DELETE_BANK_CARD handling flag and the card's mobile number; the row is not removed
        // here.
        operation.startActivityForResult(AccountWalletDelBankCardActivity.class, bundle, 1);
    }

    /**
     * Deletes the card at once for the logged-in member, sending its mobile number and account;
     * progress is shown first and cancelled on failure and after every success reply.
     */
    private void deleBankCard(final AccountWalletBankCardVO myBankCardVO) {
        ((AccountWalletBankCardsActivity) mContext).showProgress();
        LoginResult mloginResult = UserManager.getInstance().getLoginUser();
        WalletBankManager.getInstance().delWalletBankCards(mContext, mloginResult.getMemberVO().getId(),
                myBankCardVO.getMobileNum(), "", "", myBankCardVO.getBankAccount(), "0", new OnCubeHttpResultListener<MostResult>() {
                    @Override
                    public void onFailure(FailData failData) {
                        ((AccountWalletBankCardsActivity) mContext).cancelProgress();
                    }

                    @Override
                    public void onSuccess(MostResult data) {
                        // Only response code "0" counts as deleted; any other code just closes the
                        // progress view and leaves the row in place.
                        if ("0".equals(data.getRespCode())) {
                            remove(myBankCardVO);
                            // 删除上次充值默认值
                            String lastRechargeBank = PreferencesUtils.getString(mContext, "LAST_RECHARGE_BANK");
                            String lastCashBank = PreferencesUtils.getString(mContext, "LAST_CASH_BANK");
                            if (StringUtils.isNotBlank(lastRechargeBank)) {
                                AccountWalletBankCardVO lastBankVO = JSON.parseObject(lastRechargeBank, AccountWalletBankCardVO.class);
                                if (myBankCardVO.getBankAccount().trim().equals(lastBankVO.getBankAccount().trim())) {
                                    PreferencesUtils.putString(mContext, "LAST_RECHARGE_BANK", null);
                                }
                            }
                            // 删除上次提现默认值
                            if (StringUtils.isNotBlank(lastCashBank)) {
                                AccountWalletBankCardVO lastBankVO = JSON.parseObject(lastCashBank, AccountWalletBankCardVO.class);
                                if (myBankCardVO.getBankAccount().equals(lastBankVO.getBankAccount())) {
                                    PreferencesUtils.putString(mContext, "LAST_CASH_BANK", null);
                                }
                            }

                            // The callback is optional and fires only after a direct delete
                            // succeeds.
                            if (callBack != null) callBack.delSuccess();
                        }
                        ((AccountWalletBankCardsActivity) mContext).cancelProgress();
                    }
                });
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void delSuccess();
    }

}
