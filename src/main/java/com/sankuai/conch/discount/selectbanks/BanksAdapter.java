/*
 * Shows a list of banks, one row per Bank, with a logo, a name and a check box that mirrors that
 * bank's selected flag. getView inflates a row only when no recycled view is offered and caches
 * the row's child views in a Holder stored as its tag. bindBank then writes every field of the row
 * from the Bank at that position. Selection lives in the Bank objects of the shared list, not in
 * the adapter, and getSelectedIds reads it back as a comma-separated string.
 */
package com.sankuai.conch.discount.selectbanks;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.bean.Bank;
import com.sankuai.conch.discount.common.utils.ImageUtils;

import java.util.List;

public class BanksAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The constructor stores the caller's list reference, so later changes to its Bank objects
     * appear on the next bind and in getSelectedIds; it must be non-null because getCount, getItem
     * and getView use it directly.
     */
    public List<Bank> banks;

    public Context context;

    public BanksAdapter(List<Bank> banks, Context context) {
        Object[] objArr = {banks, context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports true for this method's key, the result comes from
        // PatchProxy.accessDispatch and the body below does not run; every other method here
        // follows the same pattern.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2f137b1c14fb520b08b79768ce1b8b2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2f137b1c14fb520b08b79768ce1b8b2a");
            return;
        }
        this.banks = banks;
        this.context = context;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "74b48b854d2321aa5546d7a739d93d39", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "74b48b854d2321aa5546d7a739d93d39")).intValue();
        }
        return this.banks.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        Object[] objArr = {new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "241561f4cf46a1c429a6a3ece3f3f219", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "241561f4cf46a1c429a6a3ece3f3f219");
        }
        return this.banks.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // The position is also the id, so an id does not follow its bank when the list is
        // reordered or changed.
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View view, ViewGroup viewGroup) {
        Object[] objArr = {new Integer(position), view, viewGroup};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5d98f4383462995b7c8efa46fd94595f", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5d98f4383462995b7c8efa46fd94595f");
        }
        Holder holder;
        // A null view means no recycled row is available, so a row is inflated and its three child
        // views are looked up once; a recycled row reuses its Holder and skips both steps.
        if (view == null) {
            View rowView = LayoutInflater.from(this.context).inflate(R.layout.conch_item_select_banks, null);
            Holder newHolder = new Holder();
            newHolder.icon = (ImageView) rowView.findViewById(R.id.bank_icon);
            newHolder.name = (TextView) rowView.findViewById(R.id.bank_name);
            newHolder.selectedBox = (CheckBox) rowView.findViewById(R.id.is_selected);
            rowView.setTag(newHolder);
            holder = newHolder;
            view = rowView;
        } else {
            holder = (Holder) view.getTag();
        }
        bindBank(holder, this.banks.get(position));
        return view;
    }

    /**
     * Each branch sets its view explicitly, including the empty-name and unselected cases, because
     * a recycled row still holds the logo, text and check state of the bank it showed before.
     */
    private void bindBank(Holder holder, Bank bank) {
        Object[] objArr = {holder, bank};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2747edcbf81e2abf546bc03163edd0e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2747edcbf81e2abf546bc03163edd0e4");
            return;
        }
        // With an empty logo no load starts, and the ImageView shows the placeholder instead.
        if (!TextUtils.isEmpty(bank.getLogo())) {
            ImageUtils.loadImageWithPlaceholder(holder.icon, bank.getLogo(), R.drawable.conch_default_service_icon);
        } else {
            holder.icon.setImageResource(R.drawable.conch_default_service_icon);
        }
        if (!TextUtils.isEmpty(bank.getName())) {
            holder.name.setText(bank.getName());
        } else {
            holder.name.setText("");
        }
        holder.selectedBox.setVisibility(View.VISIBLE);
        if (bank.isSelected()) {
            holder.selectedBox.setChecked(true);
        } else {
            holder.selectedBox.setChecked(false);
        }
    }

    /**
     * Joins the ids of selected banks in list order: with ids 3, 8 and 17 where 3 and 17 are
     * selected, the loop builds "3,17," and the trailing comma is dropped to give "3,17"; with
     * none selected the result is "".
     */
    public String getSelectedIds() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "34cd00d08f5c322cb8729475c77a496f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "34cd00d08f5c322cb8729475c77a496f");
        }
        StringBuilder sb = new StringBuilder("");
        for (Bank bank : this.banks) {
            if (bank.isSelected()) {
                sb.append(String.valueOf(bank.getId()));
                sb.append(",");
            }
        }
        int length = sb.length();
        // A non-empty builder always ends with the comma just appended, and the check keeps
        // deleteCharAt away from an empty one.
        if (sb.length() > 1) {
            sb.deleteCharAt(length - 1);
        }
        return sb.toString();
    }

    /**
     * One instance is stored as the tag of each inflated row, so recycled rows skip the
     * findViewById calls.
     */
    public static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ImageView icon;
        public TextView name;
        public CheckBox selectedBox;
    }
}
