/*
 * Keeps its own copy of the SSO accounts given to setData and renders each one as a
 * passport_sso_item row showing the nickname (or the username when the nickname is empty) and the
 * mobile.
 */
package com.meituan.passport.sso;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.passport.R;

import java.util.ArrayList;
import java.util.List;

/** The accounts of the other apps, one row each (nickname or username, and the mobile). */
public class SSOListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<SSOInfo> data = new ArrayList<>();

    public SSOListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<SSOInfo> infos) {
        // Copies into the adapter's own list, so later changes to the caller's list do not show
        // until setData runs again; null just empties the rows.
        data.clear();
        if (infos != null) {
            data.addAll(infos);
        }
        notifyDataSetChanged();
    }

    public SSOInfo getSSOInfo(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return getSSOInfo(position);
    }

    @Override
    public long getItemId(int position) {
        // No bounds check here, unlike getSSOInfo: position must lie in 0..getCount()-1, or this
        // throws.
        return data.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one; the text views are looked up again on
        // every bind.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.passport_sso_item, parent, false);
        SSOInfo info = data.get(position);
        ((TextView) view.findViewById(R.id.passport_sso_item_name))
                .setText(TextUtils.isEmpty(info.nickname) ? info.username : info.nickname);
        ((TextView) view.findViewById(R.id.passport_sso_item_mobile)).setText(info.mobile);
        return view;
    }
}
