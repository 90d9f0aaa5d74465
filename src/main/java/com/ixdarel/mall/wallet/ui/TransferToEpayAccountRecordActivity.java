/*
 * Lists the signed-in member's past transfer accounts, returns the tapped account to the caller
 * and, in edit mode, deletes entries. initView sets the layout, injects the views and binds the
 * inner adapter, which reads the activity's mModifyPayPwdAOs directly. doBusiness then loads the
 * member, requests the history through EpayManager and wires the edit button and row clicks. A
 * row's delete icon opens DelPopupWindow and records postionItem; the popup's delete button calls
 * delHistoryRecAcct. The load and delete handlers keep toltalCount in step with the list, and
 * changeBackGround uses it to choose between the list and the empty panel.
 */
package com.ixdarel.mall.wallet.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.WalletTitleBaseActivity;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.utils.StringUtil;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.response.wallet.JavaWalletDeleteTransferHistroyResponse;
import com.ixdarel.mall.response.wallet.JavaWalletGetTransferHistroyResponse;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.widget.DelPopupWindow;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;

import in.srain.cube.request.FailData;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 历史转账E付账号
 */
public class TransferToEpayAccountRecordActivity extends WalletTitleBaseActivity {

    @ViewInject(R.id.history_acount_listview)
    private ListView historyAcountListview;

    @ViewInject(R.id.no_etpay_history_acount_ll)
    private LinearLayout noEtpayHistoryAcountLL;

    private HistoryRechargeAcountAdapter mHistoryRecAcountAdapter;

    private Member mMember;

    /**
     * Every part of the screen indexes into this list: the adapter, row clicks and deletion;
     * intData replaces it with the server's list, which can be null.
     */
    public List<JavaWalletGetTransferHistroyResponse.ModifyPayPwdAO> mModifyPayPwdAOs;

    /**
     * Edit mode flag: false shows "编辑" with delete icons disabled, true shows "完成" with them
     * enabled.
     */
    private Boolean ischange = false;

    /**
     * Row count that changeBackGround checks; set when the history loads and lowered by one after
     * each successful delete.
     */
    private int toltalCount = 0;

    /**
     * Index of the row whose delete icon was last tapped, later read by the popup's delete button
     * and the delete success handler.
     */
    private int postionItem;

    @Override
    public void doBusiness(Context arg0) {
        LoginResult lresult = UserManager.getInstance().getLoginUser();
        if (!ObjectUtils.isEmpty(lresult)) {
            mMember = lresult.getMemberVO();
        }
        // Gives the adapter an empty, non-null list to show until the request returns.
        mModifyPayPwdAOs = new ArrayList<JavaWalletGetTransferHistroyResponse.ModifyPayPwdAO>();
        intData();
        clickEditButton();
        onClickItem();
    }

    @Override
    public void initView() {
        setHeaderTitle(R.string.history_transfer_acount_title);
        mTitleHeaderBar.getmRightBtnView().setTextSize(18);
        mTitleHeaderBar.getmRightBtnView().setText("编辑");
        setContentView(R.layout.history_recharge_acount_activity);
        ViewUtils.inject(this);
        mHistoryRecAcountAdapter = new HistoryRechargeAcountAdapter(this);
        historyAcountListview.setAdapter(mHistoryRecAcountAdapter);
        // The list stays hidden until changeBackGround runs after the history request finishes.
        historyAcountListview.setVisibility(View.GONE);
    }

    /**
     * The returned value is the flag at the time the listener is registered, not after any later
     * click.
     */
    public Boolean clickEditButton() {
        mTitleHeaderBar.getmRightBtnView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ischange) {
                    mTitleHeaderBar.getmRightBtnView().setText("编辑");
                    ischange = !ischange ? true : false;
                } else {
                    mTitleHeaderBar.getmRightBtnView().setText("完成");
                    ischange = !ischange ? true : false;
                }
                // Each visible row re-reads ischange in getView and enables or disables its delete
                // icon.
                mHistoryRecAcountAdapter.notifyDataSetChanged();
            }
        });
        return ischange;
    }

    private void intData() {
        showProgress();
        EpayManager.getInstance().getTransferHistroy(this,
                mMember.getId(),
                new AsyncJavaCubeHttpModelResponseHandler<JavaWalletGetTransferHistroyResponse>(new OnCubeHttpResultListener<JavaWalletGetTransferHistroyResponse>() {

                    @Override
                    public void onFailure(FailData failData) {
                        getOperation().showMsg("请求数据失败");
                        cancelProgress();
                    }

                    @Override
                    public void onSuccess(JavaWalletGetTransferHistroyResponse data) {
                        // The server list replaces the local one as a whole; for example, three
                        // returned accounts set toltalCount to 3 and make the list and edit button
                        // visible.
                        mModifyPayPwdAOs = data.dataMap.transferAccounts;
                        if (mModifyPayPwdAOs != null && mModifyPayPwdAOs.size() > 0) {
                            toltalCount = mModifyPayPwdAOs.size();
                            mTitleHeaderBar.getmRightBtnView().setVisibility(View.VISIBLE);
                            mHistoryRecAcountAdapter.notifyDataSetChanged();
                        } else {
                            // A null or empty list leaves toltalCount at 0, so changeBackGround
                            // shows the empty panel.
                            toltalCount = 0;
                        }
                        cancelProgress();
                        changeBackGround();
                    }
                }, this));
    }

    public void onClickItem() {
        historyAcountListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id) {
                Intent intent = new Intent();
                // Hands the chosen account name back to the caller as "ACOUNT_NUMBER".
                intent.putExtra("ACOUNT_NUMBER",
                        mModifyPayPwdAOs.get(position).accountname);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    public void changeBackGround() {
        if (toltalCount == 0) {
            noEtpayHistoryAcountLL.setVisibility(View.VISIBLE);
            historyAcountListview.setVisibility(View.GONE);
            mTitleHeaderBar.getmRightBtnView().setVisibility(View.GONE);
        } else {
            noEtpayHistoryAcountLL.setVisibility(View.GONE);
            historyAcountListview.setVisibility(View.VISIBLE);
            mTitleHeaderBar.getmRightBtnView().setVisibility(View.VISIBLE);
        }

    }

    /**
     * The request uses the id of the row at postion, while the success handler removes the row at
     * postionItem; the popup passes postionItem here, so both name the same row.
     */
    private void delHistoryRecAcct(int postion) {
        showProgress();
        String meberId = mMember.getId();
        String accountId = mModifyPayPwdAOs.get(postion).id;
        EpayManager.getInstance().deleteTransferHistroy(this,
                meberId,
                accountId,
                true,
                new AsyncJavaCubeHttpModelResponseHandler<JavaWalletDeleteTransferHistroyResponse>(new OnCubeHttpResultListener<JavaWalletDeleteTransferHistroyResponse>() {

                    @Override
                    public void onFailure(FailData failData) {
                        getOperation().showMsg("网络异常");
                        cancelProgress();
                    }

                    @Override
                    public void onSuccess(JavaWalletDeleteTransferHistroyResponse data) {
                        mModifyPayPwdAOs.remove(postionItem);
                        // Going from 1 to 0 makes changeBackGround show the empty panel and hide
                        // the edit button.
                        toltalCount--;
                        mHistoryRecAcountAdapter.notifyDataSetChanged();
                        changeBackGround();
                        cancelProgress();
                    }
                }, this));

    }

    public class HistoryRechargeAcountAdapter extends BaseAdapter {
        private Context mContext;

        private DelPopupWindow delPopupWindow;

        public HistoryRechargeAcountAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // Checks for null because the history load can set the list to null.
            return mModifyPayPwdAOs == null ? 0 : mModifyPayPwdAOs.size();
        }

        @Override
        public Object getItem(int position) {
            return mModifyPayPwdAOs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.history_recharge_acount_item, null);
                holder.mHistoryRecActName = (TextView) convertView.findViewById(R.id.history_recharge_acount_name);
                holder.mHistoryRecAcount = (TextView) convertView.findViewById(R.id.history_recharge_acount);
                holder.deleteAcountImage = (ImageView) convertView.findViewById(R.id.delete_history_recharge);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            JavaWalletGetTransferHistroyResponse.ModifyPayPwdAO mModifyPayPwdAO = mModifyPayPwdAOs.get(position);
            // The name line shows realname when it is present and falls back to accountname; the
            // second line always shows accountname.
            if (StringUtil.isNullOrEmpty(mModifyPayPwdAO.realname)) {
                holder.mHistoryRecActName.setText(mModifyPayPwdAO.accountname);
            } else {
                holder.mHistoryRecActName.setText(mModifyPayPwdAO.realname);
            }
            holder.mHistoryRecAcount.setText(mModifyPayPwdAO.accountname);
            // Delete icons respond only in edit mode.
            if (ischange) {
                holder.deleteAcountImage.setEnabled(true);
                holder.deleteAcountImage.setFocusable(true);
            } else {
                holder.deleteAcountImage.setEnabled(false);
                holder.deleteAcountImage.setFocusable(false);
            }
            // The listener is set again on every bind so a recycled row's icon holds the current
            // position, not the one it was first built for.
            addListener(holder, position, parent);
            holder.deleteAcountImage.setTag(position);
            return convertView;
        }

        private void addListener(ViewHolder holder, final int position, final ViewGroup parent) {
            holder.deleteAcountImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The popup gets this adapter's itemOnClickListener and the data of the tapped
                    // row.
                    delPopupWindow = new DelPopupWindow((Activity) mContext,
                            itemOnClickListener,
                            "",
                            "",
                            mModifyPayPwdAOs.get(position));
                    delPopupWindow.showAtLocation(parent,
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                            0,
                            Utils.dp2px(mContext, 16));
                    // Dims the whole activity window to 70% opacity while the popup is open.
                    WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
                    params.alpha = 0.7f;
                    ((Activity) mContext).getWindow().setAttributes(params);
                    postionItem = position;

                }
            });
        }

        private View.OnClickListener itemOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any popup button closes it; only the delete button starts the deletion.
                delPopupWindow.dismiss();
                switch (v.getId()) {
                    case R.id.popwindow_btn_del:
                        delHistoryRecAcct(postionItem);
                        break;
                    default:
                        break;
                }
            }
        };

        public final class ViewHolder {
            public TextView mHistoryRecActName;
            public TextView mHistoryRecAcount;
            public ImageView deleteAcountImage;
        }

    }
}
