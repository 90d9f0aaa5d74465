/*
 * Displays the user's cards as rows with logo, bank name, short card number and possessor name.
 * updateListView swaps in a new list and asks the ListView to redraw. Row views are reused through
 * a ListViewHolder stored in each view's tag.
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
import com.ixdarel.mall.domain.BankCardVO;
import com.ixdarel.mall.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：我的信用卡 列表页
 * 
 */
public class CreditCardCardListAdapter extends BaseAdapter {

  /**
   * Must be non-null after construction, because getCount calls size on it directly.
   */
  private List<BankCardVO> list;

  private Context context;

  LayoutInflater inflater;

  /**
   * 
   * 刷新 我的银行卡/信用卡列表页
   * 
   * @param list
   */
  public void updateListView(List<BankCardVO> list) {
    // A null list becomes an empty one, so getCount returns 0 instead of throwing.
    if (list == null) {
      this.list = new ArrayList<BankCardVO>();
    }
    else {
      this.list = list;
    }

    // Without this call the ListView would keep drawing rows from the old list.
    notifyDataSetChanged();
  }

  public CreditCardCardListAdapter(List<BankCardVO> list, Context context) {
    this.list = list;
    this.context = context;
    inflater = LayoutInflater.from(context);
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
    // Ids are positions, so they do not follow a card when the list changes.
    return position;
  }

  @SuppressLint("InflateParams")
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    ListViewHolder mlistHolder;
    if (convertView == null) {
      mlistHolder = new ListViewHolder();
      // 用于归并新cell 与 老cell
      convertView = LayoutInflater.from(context).inflate(R.layout.item_credit_card_card_list, null);

      // The view lookups run only when a row is first inflated; recycled rows reuse the holder
      // from the tag.
      mlistHolder.mIvLogo = (ImageView) convertView.findViewById(R.id.iv_credit_card_list_img);
      // 银行名称
      mlistHolder.mTvBankName = (TextView) convertView.findViewById(R.id.tv_credit_card_list_bank_name);
      // 卡的尾号
      mlistHolder.mTvBankSNumber = (TextView) convertView.findViewById(R.id.tv_credit_card_list_card_short_number);
      // 持有人姓名 / 卡的级别
      mlistHolder.mTvPossessor = (TextView) convertView.findViewById(R.id.tv_credit_card_list_possessor);

      convertView.setTag(mlistHolder);
    }
    else {
      mlistHolder = (ListViewHolder) convertView.getTag();
    }

    BankCardVO mBankCardVO = list.get(position);
    // A logo load starts only when Utils.isUrl accepts the image value.
    if (Utils.isUrl(mBankCardVO.getImgUrl())) {
      // 使用新图片框架加载图片
      Picasso.with(context).load(mBankCardVO.getImgUrl()).into(mlistHolder.mIvLogo);
    }

    // 银行名称 和 卡尾号
    mlistHolder.mTvBankName.setText(list.get(position).getBankName());
    // getCardShortNumber is shown as given, with no masking or formatting here.
    mlistHolder.mTvBankSNumber.setText(list.get(position).getCardShortNumber());
    // 持有人姓名
    mlistHolder.mTvPossessor.setText(list.get(position).getPossessor());

    return convertView;
  }

  /**
   * cell
   * 
   */
  public static class ListViewHolder {
    private ImageView mIvLogo;

    private TextView mTvBankName;

    public TextView mTvBankSNumber;

    public TextView mTvPossessor;
  }
}
