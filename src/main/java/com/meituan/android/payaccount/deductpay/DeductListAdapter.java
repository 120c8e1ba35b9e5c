/*
 * Backs a ListView with a flat list that mixes group title beans and deduction beans. Each
 * element's class decides its row kind, its layout and whether the row can be tapped. setData
 * swaps in the whole list and asks the view to redraw, and every other method reads that list by
 * position. Title rows are disabled, so only deduction rows react to clicks.
 */
package com.meituan.android.payaccount.deductpay;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.deductpay.bean.DeductItemInfo;
import com.meituan.android.payaccount.deductpay.bean.DeductTitleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the deduction list: a group's title row, then its deduction rows.
 */
public class DeductListAdapter extends BaseAdapter {
    /** The row kinds; {@link #getItemViewType} answers their ordinal. */
    public enum TYPE {
        TITLE, ITEM
    }

    private final Context context;
    /**
     * Never null: it starts empty, and setData turns a null argument into an empty list, so
     * getCount returns 0. setData keeps the caller's list itself, so later changes to that list
     * need another notifyDataSetChanged.
     */
    private List<Object> data = new ArrayList<>();

    public DeductListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Object> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // With two kinds, the ListView keeps separate recycling pools, so a title view is never
        // handed back to build a deduction row.
        return TYPE.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // Any element that is not a DeductTitleInfo counts as ITEM. The list must therefore hold
        // only these two classes, because getView casts every non-title element to DeductItemInfo.
        return (getItem(position) instanceof DeductTitleInfo ? TYPE.TITLE : TYPE.ITEM).ordinal();
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE.ITEM.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        if (item instanceof DeductTitleInfo) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.payaccount_deduct_title_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.deduct_title)).setText(((DeductTitleInfo) item).getTitle());
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.payaccount_deduct_list_item, parent, false);
        }
        DeductItemInfo info = (DeductItemInfo) item;
        ((TextView) convertView.findViewById(R.id.deduct_name)).setText(info.getDeductName());
        ((TextView) convertView.findViewById(R.id.deduct_quota)).setText(info.getQuotaMsg());
        TextView tip = convertView.findViewById(R.id.deduct_tip);
        tip.setText(info.getTip());
        // An empty or null tip hides the tip view. Visibility is set again on every bind, so a
        // recycled row never keeps the tip of another deduction.
        tip.setVisibility(TextUtils.isEmpty(info.getTip()) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
