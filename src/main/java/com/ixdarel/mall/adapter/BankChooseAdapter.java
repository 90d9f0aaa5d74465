/*
 * Fills a sectioned list for picking a bank and hands the choice back to the calling Activity.
 * mListItems holds the label for each position, mListSectionPos lists which positions are letter
 * headers, and bankList holds the bank data, matched to labels by name. Header rows show the label
 * in upper case and cannot be clicked. Item rows look up the bank whose bankName equals their
 * label, load its logo with Picasso, and on a tap return that bank through setResult and finish.
 * The row count comes from bankList, while labels are read from mListItems at the same positions,
 * so mListItems needs at least as many entries.
 */
package com.ixdarel.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.domain.WalletBankFirLetVO;
import com.ixdarel.mall.domain.WalletBankVO;
import com.ixdarel.mall.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class BankChooseAdapter extends BaseAdapter {

  private Context mContext = null;

  private int mNextSectionPostion = 0;

  private int mCurrentSectionPosition = 0;

  /**
   * Labels indexed by list position; these include the header letters as well as bank names.
   */
  private ArrayList<String> mListItems;

  /**
   * Positions that are headers; contains() scans the whole list on every call.
   */
  private ArrayList<Integer> mListSectionPos;

  private LayoutInflater mLayoutInflater;

  /**
   * Stays null under the three-argument constructor, and getCount then returns 0.
   */
  private List<WalletBankFirLetVO> bankList;

  /**
   * Filled as a side effect of getBankInfoByName; only the three-argument constructor creates it.
   */
  private List<WalletBankFirLetVO> compaBankList;

  /**
   * Screen width in pixels, set only by the four-argument constructor.
   */
  private int wmWidth;

  private static final int TYPE_ITEM = 0;

  private static final int TYPE_SECTION = 1;

  /**
   * getItemViewType must return values below this count so ListView can keep a separate recycle
   * pool for each row type.
   */
  private static final int TYPE_MAX_COUNT = 2;

  public BankChooseAdapter(Context context, ArrayList<String> listItems, ArrayList<Integer> listSectionPos) {
    mContext = context;
    mListItems = listItems;
    mListSectionPos = listSectionPos;

    compaBankList = new ArrayList<WalletBankFirLetVO>();
    mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
   * 
   * 使用bankList list
   * @param context
   * @param listItems
   * @param listSectionPos
   * @param bankList
   */
  public BankChooseAdapter(Context context, ArrayList<String> listItems, ArrayList<Integer> listSectionPos,
      List<WalletBankFirLetVO> bankList) {
    // The context must be an Activity, because it is cast here for the window manager and later
    // for setResult and finish.
    mContext = context;
    mListItems = listItems;
    mListSectionPos = listSectionPos;
    this.bankList = bankList;

    mLayoutInflater = LayoutInflater.from(mContext);
    
    DisplayMetrics metric = new DisplayMetrics();
    ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metric);
    wmWidth = metric.widthPixels;
  }

  @Override
  public int getCount() {
    return bankList != null ? bankList.size() : 0;
  }

  @Override
  public Object getItem(int pos) {
    return mListItems.get(pos);
  }

  @Override
  public long getItemId(int pos) {
    // The id is the label's hash, so two rows with equal labels share an id.
    return mListItems.get(pos).hashCode();
  }

  @Override
  public View getView(final int pos, View convertView, ViewGroup parent) {
    int rowType = getItemViewType(pos);
    ViewHolder mViewHolder;

    // A recycled view always has the same row type as pos, because ListView reuses views by
    // getItemViewType.
    if (convertView == null) {
      mViewHolder = new ViewHolder();
      switch (rowType) {
        case TYPE_ITEM:
          convertView = mLayoutInflater.inflate(R.layout.item_quick_pay_bank, null);
          mViewHolder.mLlClick = (LinearLayout) convertView.findViewById(R.id.layout_click);
          mViewHolder.mIvLogo = (ImageView) convertView.findViewById(R.id.iv_bank_card);
          mViewHolder.mTvName = (TextView) convertView.findViewById(R.id.tv_card_name);

          convertView.setTag(mViewHolder);
          break;
        case TYPE_SECTION:
          convertView = mLayoutInflater.inflate(R.layout.section_row_view, null);
          // Header holders set only mTvName; mLlClick and mIvLogo stay null, so only item rows may
          // use them.
          mViewHolder.mTvName = (TextView) convertView.findViewById(R.id.tv_contactor_first_letter);
          convertView.setTag(mViewHolder);
          break;
      }
    }
    else {
      mViewHolder = (ViewHolder) convertView.getTag();
    }

    if (rowType == TYPE_ITEM) {
      // 判断剩下的银行是可以是运营商不支持，为特殊银行不显示

      final WalletBankFirLetVO mWalletBankFirLetVO = getBankInfoByName(bankList, mListItems.get(pos));
      if (mWalletBankFirLetVO == null) {
        // A row whose name matches no bank is hidden.
        convertView.setVisibility(View.GONE);
      }
      else {
        convertView.setVisibility(View.VISIBLE);
        // Index 0 of the returned array is used as the logo resource.
        int[] bankInfos = Utils.getComparedBankLogoExtra(mContext, mWalletBankFirLetVO.bankName);

        // 使用新图片框架加载图片
        Picasso.with(mContext).load(bankInfos[0]).into(mViewHolder.mIvLogo);
        mViewHolder.mTvName.setText(mWalletBankFirLetVO.bankName);
        // The listener holds the bank matched for this row, so a recycled view always returns its
        // current row's bank.
        mViewHolder.mLlClick.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            WalletBankVO mWalletBankVO = mWalletBankFirLetVO.transferbankType(mWalletBankFirLetVO);
            Intent in = new Intent();
            // The caller reads the chosen bank from the "choosed" extra.
            in.putExtra("choosed", mWalletBankVO);
            ((Activity) mContext).setResult(Activity.RESULT_OK, in);
            ((Activity) mContext).finish();
          }
        });
      }

    }
    else {
      // For example, a label "c" is shown as "C".
      mViewHolder.mTvName.setText(mListItems.get(pos).toUpperCase());
    }

    return convertView;
  }

  @Override
  public boolean areAllItemsEnabled() {
    // Returns false because header positions are disabled through isEnabled.
    return false;
  }

  @Override
  public boolean isEnabled(int position) {
    return (!mListSectionPos.contains(position));
  }

  @Override
  public int getViewTypeCount() {
    return TYPE_MAX_COUNT;
  }

  @Override
  public int getItemViewType(int pos) {
    return (mListSectionPos.contains(pos)) ? TYPE_SECTION : TYPE_ITEM;
  }

  public static class ViewHolder {
    private LinearLayout mLlClick;

    public ImageView mIvLogo;

    public TextView mTvName;
  }

  /**
   * 
   * 返回名称与name相同的银行，找不到则返回null
   * 
   * @param contactorList
   * @param name
   * @return
   */
  public WalletBankFirLetVO getBankInfoByName(List<WalletBankFirLetVO> contactorList, String name) {
    // Scans the list in order and returns the first bank whose bankName equals name; a null name
    // matches nothing, so the method returns null after scanning every bank.
    WalletBankFirLetVO mWalletBankFirLetVO = null;
    // compaBankList records each bank looked at and is never cleared.
    for (int i = 0; i < contactorList.size(); i++) {

      mWalletBankFirLetVO = contactorList.get(i);
      // Created here when the four-argument constructor left the field null.
      if (compaBankList == null) {
        compaBankList = new ArrayList<WalletBankFirLetVO>();
      }

      // Uses equals on WalletBankFirLetVO, so a bank already recorded is not added again.
      if (!compaBankList.contains(mWalletBankFirLetVO)) {
        compaBankList.add(mWalletBankFirLetVO);
      }
      if (name != null && name.equals(mWalletBankFirLetVO.bankName)) {
        return mWalletBankFirLetVO;
      }
    }
    return null;
  }

}
