/*
 * Shows a list of saved bank-card transfer records. Each row has the bank name, a masked card
 * number, a masked holder name and a bank logo. updateListView swaps in a new list and redraws,
 * and getView fills a reused row through a ListViewHolder whose views are bound by annotation.
 */
package com.ixdarel.mall.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.domain.BankCardRecordVO;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.wallet.WalletUtil;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class UnionPayTransferHistroyAdapter extends BaseAdapter {

    private Context context;
    private List<BankCardRecordVO> list;
    private LayoutInflater inflater;
    private List<Integer> bankLogos;

    public void updateListView(List<BankCardRecordVO> list) {
        if (list == null) {
            // A null list becomes an empty one, so getCount and getView can rely on a non-null
            // list after this call.
            this.list = new ArrayList<BankCardRecordVO>();
        } else {
            this.list = list;
        }
        this.notifyDataSetChanged();
    }

    public UnionPayTransferHistroyAdapter(List<BankCardRecordVO> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        bankLogos = Utils.initBankDrawables(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids are not stable when the list is replaced.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder mlistHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_unionpay_transfer_histroy, null);
            mlistHolder = new ListViewHolder(convertView);
            convertView.setTag(mlistHolder);
        } else {
            mlistHolder = (ListViewHolder) convertView.getTag();
        }

        BankCardRecordVO mBankCardRecordVO = list.get(position);
        mlistHolder.mTvBankName.setText(mBankCardRecordVO.getBankName());
        // Both the card number and the holder name pass through WalletUtil masking before display.
        mlistHolder.mTvBankSNumber.setText(WalletUtil.maskBankCardNum(mBankCardRecordVO.getBankAccount()));
        mlistHolder.mTvPossessor.setText(WalletUtil.maskName(mBankCardRecordVO.getAccountName()));
        try {
            // The logo resource is looked up by bank name. If the lookup or loading throws, the
            // error is printed and the recycled view keeps the drawable it already had.
            mlistHolder.mIvBankLogo.setImageDrawable(context.getResources().getDrawable(Utils.getComparedBankLogo(context, mBankCardRecordVO.getBankName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    static class ListViewHolder {
        public @ViewInject(R.id.iv_unionpay_transfer_bank_logo)
        ImageView mIvBankLogo;
        private @ViewInject(R.id.tv_credit_card_list_bank_name)
        TextView mTvBankName;
        public @ViewInject(R.id.tv_credit_card_list_card_short_number)
        TextView mTvBankSNumber;
        public @ViewInject(R.id.tv_credit_card_list_possessor)
        TextView mTvPossessor;

        public ListViewHolder(View view) {
            // ViewUtils.inject fills each field from its @ViewInject id inside the inflated row,
            // so those ids must exist in item_unionpay_transfer_histroy.
            ViewUtils.inject(this, view);
        }
    }

}
