/*
 * Backs a list of face-pay bank cards in which each row shows the card's icon, its description,
 * and a check mark. The check mark is visible only when the card's selected flag equals
 * FACE_PAY_BANKCARD_SELECTED. The adapter holds the caller's list by reference, so selectItem
 * rewrites flags on the caller's own card objects, and notifyDataSetChanged then makes getView
 * redraw every row from those flags. selectedPosition is written by selectItem and also by getView
 * whenever it draws a checked row.
 */
package com.sankuai.facepay.open.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.paybase.utils.CollectionUtils;
import com.sankuai.facepay.open.R;
import com.sankuai.facepay.open.bean.FacePayBankcard;
import com.sankuai.conch.discount.common.utils.ImageUtils;

import java.util.ArrayList;

/**
 * 选择扫脸支付银行卡class
 */

public class ChooseFacePayBankcardAdapter extends BaseAdapter {

    public Context context;

    /**
     * When null or empty, getCount reports zero rows. setBankcards stores the passed list itself,
     * not a copy.
     */
    public ArrayList<FacePayBankcard> bankcards;
    /**
     * 当前选中的位置
     */
    public int selectedPosition;

    public ChooseFacePayBankcardAdapter(Context context) {
        this.context = context;
    }

    public void setBankcards(ArrayList<FacePayBankcard> bankcards) {
        this.bankcards = bankcards;
        // Makes the attached list re-query getCount and redraw, so new cards appear without
        // creating a new adapter.
        this.notifyDataSetChanged();
    }

    public ArrayList<FacePayBankcard> getBankcards() {
        return bankcards;
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(bankcards) ? 0 : bankcards.size();
    }

    @Override
    public Object getItem(int position) {
        return CollectionUtils.isEmpty(bankcards) ? null : bankcards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is only the index, so ids move whenever the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered. Its child views are cached in a
        // ViewHolder stored as the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.facepayopen__bank_card_list_item_layout, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.descriptionText = (TextView) convertView.findViewById(R.id.facepay_bankcard_str);
            viewHolder.checkedIcon = (ImageView) convertView.findViewById(R.id.facepay_bankcard_checked);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.facepay_bankcard_icon);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        FacePayBankcard bankcard = bankcards.get(position);
        viewHolder.bankcard = bankcard;
        // Skipped for null cards and empty icon URLs; in that case the ImageView is not touched.
        if (bankcard != null && !TextUtils.isEmpty(bankcard.getIcon())) {
            ImageUtils.loadImage(viewHolder.iconView, bankcard.getIcon());
        }
        if (bankcard != null) {
            viewHolder.descriptionText.setText(bankcard.getDescription());
        }

        if (bankcard != null && bankcard.getSelected() == FacePayBankcard.FACE_PAY_BANKCARD_SELECTED) {
            viewHolder.checkedIcon.setVisibility(View.VISIBLE);
            // Only rows actually drawn update this, so it holds the last checked row rendered
            // rather than the result of scanning the whole list.
            selectedPosition = position;
        } else {
            viewHolder.checkedIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 选择item
     *
     * @param position 选择的位置
     */
    public void selectItem(int position) {
        // Clear every card before setting, so the chosen card ends up the only one selected.
        // Throws if the list is null or position is out of range.
        for (FacePayBankcard card : bankcards) {
            if (card != null) {
                card.setSelected(FacePayBankcard.FACE_PAY_BANKCARD_NOT_SELECTED);
            }
        }
        bankcards.get(position).setSelected(FacePayBankcard.FACE_PAY_BANKCARD_SELECTED);
        // Set directly so the value is already correct before the redraw that notifyDataSetChanged
        // requests.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Stored on each row view through setTag. bankcard refers to the card most recently bound to
     * that row.
     */
    public static class ViewHolder {
        public TextView descriptionText;
        public ImageView checkedIcon;
        public ImageView iconView;
        public FacePayBankcard bankcard;
    }

}
