/*
 * Shows records (TrafficGetListVo) grouped into sections, one inner list per section, with a
 * header that counts the section's rows and totals the checked ones. Each item row binds through a
 * cached ItemsViewHolder and shows a checkbox only when the record's deal flag is "1". Checkbox
 * changes and taps on the top bar both reach dataChanged. dataChanged writes the checked state
 * into the record, calls the registered CheckListener, then calls notifyDataSetChanged so the
 * headers recompute. The sum computed by the most recent header bind is kept in countAmount and
 * read through getCountAmount.
 */
package com.ixdarel.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.domain.TrafficGetListVo;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.uview.StartCustomTextView;

import java.util.List;

public class WeiZhangResultAdapter extends SectionedBaseAdapter {

    private Context mContext;
    /**
     * Outer list holds the sections and the inner lists hold the rows; a null outer list means
     * zero sections and a null inner list means zero rows.
     */
    private List<List<TrafficGetListVo>> mDatas;
    private int mGroupLayoutId;
    private int mItemLayoutId;

    /**
     * Sum of ETMFee over the checked rows of the section whose header was bound last; it is reset
     * to 0 at the start of every header bind, so with several sections it holds only one section's
     * total.
     */
    private double countAmount;
    private CheckListener mCheckListener;

    public WeiZhangResultAdapter(Context context,
                                 List<List<TrafficGetListVo>> datas, int groupLayoutId, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mGroupLayoutId = groupLayoutId;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public Object getItem(int section, int position) {
        // A null outer list or a null section yields null, but an out-of-range section or position
        // still throws from List.get.
        if (mDatas != null && mDatas.get(section) != null) {
            return mDatas.get(section).get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        if (mDatas == null) {
            return 0;
        }
        return mDatas.size();
    }

    @Override
    public int getCountForSection(int section) {
        if (mDatas != null && mDatas.get(section) != null) {
            return mDatas.get(section).size();
        }
        return 0;
    }

    /**
     * Returns a section's whole row list rather than a single item; it is null only when there is
     * no data at all.
     */
    public Object getSection(int section) {
        if (mDatas == null) {
            return null;
        }
        return mDatas.get(section);
    }

    @Override
    public View getItemView(final int section, final int position, View convertView,
                            ViewGroup parent) {
        ItemsViewHolder itemsViewHolder = null;
        // On first use the row is inflated and every child view is cached in a holder stored as
        // the view's tag, so recycled rows skip findViewById.
        if (convertView == null) {
            itemsViewHolder = new ItemsViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);

            itemsViewHolder.topll = (LinearLayout) convertView.findViewById(R.id.weizhang_handle_top_ll);
            itemsViewHolder.check = (CheckBox) convertView.findViewById(R.id.weizhang_handle_check);
            itemsViewHolder.state = (TextView) convertView.findViewById(R.id.weizhang_handle_state);
            itemsViewHolder.cycle = (TextView) convertView.findViewById(R.id.weizhang_handle_cycle);
            itemsViewHolder.amount = (TextView) convertView.findViewById(R.id.weizhang_handle_amount);
            itemsViewHolder.orderno = (TextView) convertView.findViewById(R.id.weizhang_result_orderno);
            itemsViewHolder.date = (TextView) convertView.findViewById(R.id.weizhang_result_date);
            itemsViewHolder.address = (TextView) convertView.findViewById(R.id.weizhang_result_address);
            itemsViewHolder.content = (StartCustomTextView) convertView.findViewById(R.id.weizhang_result_content);
            itemsViewHolder.money = (TextView) convertView.findViewById(R.id.weizhang_result_money);
            itemsViewHolder.delaying = (TextView) convertView.findViewById(R.id.weizhang_result_delaying);
            itemsViewHolder.poundage = (StartCustomTextView) convertView.findViewById(R.id.weizhang_result_poundage);

            convertView.setTag(itemsViewHolder);
        } else {
            itemsViewHolder = (ItemsViewHolder) convertView.getTag();
        }

        final TrafficGetListVo vo = (TrafficGetListVo) getItem(section, position);
        if (vo != null) {

            // Any deal flag other than "1", including null, hides the checkbox but keeps its space
            // and greys the top bar; dataChanged also ignores checks on such rows.
            if (!"1".equals(vo.getDealFlag())) {
                itemsViewHolder.check.setVisibility(View.INVISIBLE);
                itemsViewHolder.topll.setBackgroundColor(Color.parseColor("#D6D6D6"));
            } else {
                itemsViewHolder.check.setVisibility(View.VISIBLE);
                itemsViewHolder.topll.setBackgroundColor(Color.WHITE);
            }

            // The listener left on a recycled checkbox must be detached first, or setChecked below
            // would fire dataChanged for the row this view showed before, changing that record and
            // triggering another notifyDataSetChanged.
            itemsViewHolder.check.setOnCheckedChangeListener(null);
            itemsViewHolder.check.setChecked(vo.isChecked());
            itemsViewHolder.state.setText("1".equals(vo.getDealFlag()) ? "可在线办理" : "不可在线办理");
            itemsViewHolder.cycle.setText(String.format(mContext.getString(R.string.weizhang_result_item_top1), vo.getDealTime()));
            // The fee passes through Utils.fromFenToYuan before formatting, and the top2 string is
            // parsed as HTML so it can carry markup.
            itemsViewHolder.amount.setText(Html.fromHtml(String.format(mContext.getString(R.string.weizhang_result_item_top2), Utils.fromFenToYuan(vo.getETMFee()))));
            itemsViewHolder.orderno.setText(vo.getViolationId());
            itemsViewHolder.date.setText(vo.getViolationTime());
            itemsViewHolder.address.setText(Utils.getNString(vo.getViloationLocation()));
            itemsViewHolder.content.setMText(Utils.getNString(vo.getViloationDetail()));
            // msg and total are not looked up during inflation above, so these blocks run only if
            // those holder fields are filled some other way.
            if (itemsViewHolder.msg != null) {
                itemsViewHolder.msg.setMText(vo.getDealMsg());
            }
            itemsViewHolder.money.setText(String.format(mContext.getString(R.string.ixdarel_amount_yuan), Utils.fromFenToYuan(vo.getFineFee())));
            itemsViewHolder.delaying.setText(String.format(mContext.getString(R.string.ixdarel_amount_yuan), Utils.fromFenToYuan(vo.getLateFee())));
            itemsViewHolder.poundage.setMText(Utils.getNString(String.format(mContext.getString(R.string.weizhang_result_item_poundage1),
                    Utils.fromFenToYuan(vo.getTotalDealFee()))));
            if (itemsViewHolder.total != null) {
                itemsViewHolder.total.setMText(Utils.getNString(String.format(mContext.getString(R.string.weizhang_result_item_total1),
                        Utils.fromFenToYuan(vo.getETMFee()))));
            }

            // The new listeners are attached after the state is set, so the setChecked above does
            // not reach them.
            setItemsListener(itemsViewHolder, section, position);
        }

        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

        HeaderViewHolder headerViewHolder = null;
        if (convertView == null) {
            headerViewHolder = new HeaderViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(mGroupLayoutId, parent, false);
            headerViewHolder.totalCounts = (TextView) convertView
                    .findViewById(R.id.weizhang_count_result);
            headerViewHolder.amount = (TextView) convertView
                    .findViewById(R.id.weizhang_selected_amount);

            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }
        // 显示选择数量以及总金额，以总数为依据
        int countSelected = 0;
        countAmount = 0;
        // Counts the checked rows and sums their ETMFee parsed as a double; for example, checked
        // rows with ETMFee "1500" and "2000" give countSelected 2 and countAmount 3500.0, which
        // then passes through Utils.doubleTrans and Utils.fromFenToYuan for display. A null or
        // non-numeric ETMFee on a checked row makes parseDouble throw.
        for (int i = 0; i < getCountForSection(section); i++) {
            TrafficGetListVo trafficGetListVo = (TrafficGetListVo) getItem(section, i);
            boolean isSelected = ((TrafficGetListVo) getItem(section, i)).isChecked();
            if (isSelected) {
                countSelected++;
                countAmount += Double.parseDouble(trafficGetListVo.getETMFee());
            }
        }

        // The first line shows every row in the section, whether checked or not.
        headerViewHolder.totalCounts.setText(Html.fromHtml(String.format(mContext.getString(R.string.weizhang_result_top1),
                getCountForSection(section))));
        headerViewHolder.amount.setText(Html.fromHtml(String.format(mContext.getString(R.string.weizhang_result_top2), countSelected,
                Utils.fromFenToYuan(Utils.doubleTrans(countAmount)))));

        return convertView;
    }

    class HeaderViewHolder {
        TextView totalCounts;
        TextView amount;
    }

    class ItemsViewHolder {
        LinearLayout topll;
        CheckBox check;
        TextView state;
        TextView cycle;
        TextView amount;
        TextView orderno;
        TextView date;
        TextView address;
        StartCustomTextView content;
        TextView money;
        TextView delaying;
        StartCustomTextView poundage;
        StartCustomTextView msg;
        StartCustomTextView total;
    }

    /**
     * Both listeners capture the section and position of this bind, and every getItemView replaces
     * them, so a recycled view always acts on the row it currently shows.
     */
    private void setItemsListener(final ItemsViewHolder itemsViewHolder, final int section,
                                  final int position) {
        itemsViewHolder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dataChanged(section, position, isChecked);
            }
        });

        itemsViewHolder.topll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the top bar toggles the checkbox, which fires the checked listener
                // above, so both paths end in dataChanged; this also happens while the checkbox is
                // invisible.
                itemsViewHolder.check.setChecked(!itemsViewHolder.check.isChecked());
            }
        });
    }

    /**
     * Only records with deal flag "1" change; for any other flag the method returns before the
     * listener and notifyDataSetChanged run, so the record stays as it was even though the
     * checkbox widget itself toggled.
     */
    private void dataChanged(int section, final int position, boolean isChecked) {

        String flag = ((TrafficGetListVo) getItem(section, position)).getDealFlag();
        if (!"1".equals(flag)) {
            return;
        } else {
            ((TrafficGetListVo) getItem(section, position)).setChecked(isChecked);
        }

        // The listener runs before the refresh is requested, so it sees the updated record while
        // countAmount still holds the value from the previous header bind.
        if (mCheckListener != null) {
            mCheckListener.noticeChecked();
        }
        notifyDataSetChanged();
    }

    /**
     * Callback invoked after the checked state of a selectable row has been written to its record.
     */
    public interface CheckListener {
        public void noticeChecked();
    }

    public void setCheckListener(CheckListener mCheckListener) {
        this.mCheckListener = mCheckListener;
    }

    /**
     * Returns the value from the most recent header bind, not a live sum over all sections.
     */
    public double getCountAmount() {
        return countAmount;
    }

}
