/*
 * Binds a list of recent transfer records to a ListView and lets the user delete one through a
 * popup. getView reuses or inflates a row, caches its child views in a Holder, fills them by
 * transfer type and attaches a delete-icon listener. Tapping the icon opens a DelPopupWindow, dims
 * the Activity window and stores the row index in postionItem. The popup's delete button sends a
 * server delete via EpayManager, and on success the entry leaves the list; when none remain, the
 * list is hidden and the empty-state layout shown. The Context must be an Activity, since it is
 * cast to one.
 */
package com.ixdarel.mall.old.pay.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.utils.StringUtil;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.response.wallet.JavaWalletDeleteTransferHistroyResponse;
import com.ixdarel.mall.response.wallet.JavaWalletGetNearlyTranferResponse;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.widget.DelPopupWindow;
import com.plugin.frameworklib.data.ObjectUtils;

import in.srain.cube.request.FailData;

import java.util.List;

/**
 * 类描述：转账记录
 */
public class IxdarelPayTransferRecordNewAdapter extends BaseAdapter {

    /**
     * Held by reference to the caller's list, so removals after a delete also change the caller's
     * list.
     */
    private List<JavaWalletGetNearlyTranferResponse.IxdarelPayTransferRecordModle> dataList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Most recently opened delete popup; itemOnClickListener dismisses it.
     */
    private DelPopupWindow delPopupWindow;
    /**
     * Index of the row whose delete icon was tapped last, read by the popup handler and the delete
     * success callback.
     */
    private int postionItem;
    /**
     * Logged-in member whose id is sent with a delete; it stays null when no login result exists
     * at construction.
     */
    private Member mMember;
    /**
     * Hidden together with showing noNearlyTransferAcountLL once the last record is deleted.
     */
    private ListView recordListView;
    private LinearLayout noNearlyTransferAcountLL;

    public IxdarelPayTransferRecordNewAdapter(Context context, List<JavaWalletGetNearlyTranferResponse.IxdarelPayTransferRecordModle> list, ListView recordListView, LinearLayout noNearlyTransferAcountLL) {
        super();
        this.context = context;
        dataList = list;
        this.recordListView = recordListView;
        this.noNearlyTransferAcountLL = noNearlyTransferAcountLL;
        inflater = LayoutInflater.from(context);
        // 获取当前登录用户
        LoginResult lresult = UserManager.getInstance().getLoginUser();
        // The member is set only when a login result exists.
        if (!ObjectUtils.isEmpty(lresult)) {
            mMember = lresult.getMemberVO();
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after a removal.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        Holder holder;
        // A null convertView means a fresh row: inflate it and store the Holder as its tag so
        // recycled rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.new_etongpay_listitem_transferrecord, null);
            holder.headView = (ImageView) convertView.findViewById(R.id.head_image_2);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.delete_nearly_record);
            holder.transferName = (TextView) convertView.findViewById(R.id.transfer_name);
            holder.transferAccount = (TextView) convertView.findViewById(R.id.transfer_account);
            holder.transDate = (TextView) convertView.findViewById(R.id.transfer_date);
            convertView.setTag(holder);
        }
        else
            holder = (Holder) convertView.getTag();

        JavaWalletGetNearlyTranferResponse.IxdarelPayTransferRecordModle modle = dataList.get(position);
        // Type "1" is an account payee: the name shows the real name, or the account name when
        // that is empty, e.g. realName "" and accountName "abc" show "abc" on both lines.
        if (modle.getTransferType().equals("1"))
        {
            if (StringUtil.isNullOrEmpty(modle.getRealName()))
            {
                holder.transferName.setText(modle.getAccountName());
            }else
            {
                holder.transferName.setText(modle.getRealName());
            }
            holder.transferAccount.setText(modle.getAccountName());
            holder.headView.setImageResource(R.drawable.default_header_image);
        }else if (modle.getTransferType().equals("2"))
        {
            // Type "2" is a bank-card payee: the logo is looked up by bank name, and the account
            // line shows the bank name plus the card's last four characters, e.g.
            // "6222020012345678" gives "BankName( 5678)".
            holder.headView.setImageResource(Utils.getComparedBankLogo(context, modle.getPayeeBankName()));
            holder.transferName.setText(modle.getPayeeName());
            holder.transferAccount.setText(modle.getPayeeBankName()+"( "+modle.getPayeeBankAccount().substring(modle.getPayeeBankAccount().length()-4)+")");
        }
        // The date view is hidden for every row.
        holder.transDate.setVisibility(View.GONE);
        // Rebound on every getView call, since reused rows must capture their current position.
        addListener(holder,position,parent);
        return convertView;
    }

    private void addListener(Holder holder, final int position, final ViewGroup parent)
    {
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The popup gets the row's record and itemOnClickListener, with two empty text
                // arguments, and is shown bottom-centre, 16dp up from the parent's edge.
                delPopupWindow = new DelPopupWindow((Activity) context, itemOnClickListener, "", "",dataList.get(position));
                delPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, Utils.dp2px(context,16));
                //  设置背景颜色变暗
                WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
                // An alpha of 0.7 dims the whole Activity window behind the popup.
                params.alpha = 0.7f;
                ((Activity) context).getWindow().setAttributes(params);
                // Saved so the popup handler, which only receives the clicked view, knows which
                // record to delete.
                postionItem = position;
            }
        });
    }

    /**
     * Dismisses the popup on any button, but only the delete button id starts a deletion.
     */
    private View.OnClickListener itemOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // 隐藏删除弹框
            delPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.popwindow_btn_del:
                    // 删除该条转账记录
                    delHistoryRecAcct(postionItem);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 作用：删除该条转账记录
     */
    @SuppressWarnings("unchecked")
    private void delHistoryRecAcct(int position)
    {
        // The member id and the record's own id identify the record to delete on the server.
        String memberId = mMember.getId();
        String accountId = dataList.get(position).getId();
        EpayManager.getInstance().deleteTransferHistroy(context, memberId, accountId, true, new AsyncJavaCubeHttpModelResponseHandler(new OnCubeHttpResultListener<JavaWalletDeleteTransferHistroyResponse>() {

            @Override
            public void onFailure(FailData failData) {
            }

            @Override
            public void onSuccess(JavaWalletDeleteTransferHistroyResponse data) {
                // The entry is removed by postionItem as it stands when the response arrives, then
                // the list is redrawn.
                dataList.remove(postionItem);
                notifyDataSetChanged();
                // Once the list is empty, the ListView gives way to the empty-state layout.
                if (getCount() == 0) {
                    recordListView.setVisibility(View.GONE);
                    noNearlyTransferAcountLL.setVisibility(View.VISIBLE);
                }
            }
        },context));
    }

    /**
     * Per-row cache of child views, stored as the row's tag.
     */
    class Holder {
        TextView transferName;
        TextView transferAccount;
        TextView transDate;
        ImageView deleteView;
        ImageView headView;
    }
}
