/*
 * Shows a list of cities grouped by an index string. The index label appears only on the first row
 * of each group, and a separate pinned TextView is kept in step with the scroll position. getView
 * asks hasHeader for each row to choose between the index label and the divider. The pinned-header
 * helper calls hasHeader and onChange through the PinnedHeaderListener interface. The item list
 * comes from the base Adapter, which starts it empty.
 */
package com.meituan.banma.paotui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.bean.LegworkCityInfo;
import com.meituan.banma.paotui.ui.view.ListViewPinnedHeaderHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CityListAdapter extends Adapter<LegworkCityInfo> implements ListViewPinnedHeaderHelper.PinnedHeaderListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    /**
     * Pinned index label updated by onChange; it stays null, and onChange does nothing, until
     * setIndexView is called.
     */
    public TextView indexTextView;

    public CityListAdapter(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = CityListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12963344)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12963344);
        } else {
            this.context = context;
        }
    }

    @Override // android.widget.Adapter
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        Object[] objArr = {Integer.valueOf(position), view, viewGroup};
        ChangeQuickRedirect changeQuickRedirect = CityListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2550081)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2550081);
        }
        // Rows are inflated once and then recycled; the holder stored in the view tag avoids
        // looking up the child views again.
        if (view == null) {
            view = View.inflate(this.context, R.layout.view_city_list_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        LegworkCityInfo item = getItem(position);
        // The first row of a group shows its index label and hides the divider; other rows show
        // only the divider.
        if (hasHeader(position)) {
            viewHolder.tvIndex.setVisibility(View.VISIBLE);
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.tvIndex.setVisibility(View.GONE);
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        // A null item or empty field is shown as empty text, so a recycled row never keeps the
        // previous city's text.
        viewHolder.tvIndex.setText((item == null || TextUtils.isEmpty(item.index)) ? "" : item.index);
        viewHolder.tvName.setText((item == null || TextUtils.isEmpty(item.cityName)) ? "" : item.cityName);
        return view;
    }

    public void setIndexView(TextView textView) {
        this.indexTextView = textView;
    }

    @Override // com.meituan.banma.paotui.ui.view.ListViewPinnedHeaderHelper.PinnedHeaderListener
    public boolean hasHeader(int position) {
        Object[] objArr = {Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect = CityListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12622784)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12622784)).booleanValue();
        } else if (position == 0) {
            return true;
        } else if (position >= getCount()) {
            return false;
        } else {
            LegworkCityInfo currentItem = getItem(position);
            LegworkCityInfo previousItem = getItem(position - 1);
            // A missing item on either side is treated as the start of a new group.
            if (currentItem == null || previousItem == null) {
                return true;
            }
            // A new group starts when the index differs from the row above. For indexes A, A, B
            // the results at positions 0, 1 and 2 are true, false, true. TextUtils.equals treats
            // two null indexes as equal.
            return !TextUtils.equals(currentItem.index, previousItem.index);
        }
    }

    @Override // com.meituan.banma.paotui.ui.view.ListViewPinnedHeaderHelper.PinnedHeaderListener
    public void onChange(int position) {
        Object[] objArr = {Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect = CityListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14921675)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14921675);
        } else if (getCount() > position && position >= 0 && this.indexTextView != null && getItem(position) != null) {
            this.indexTextView.setText(getItem(position).index);
        }
    }

    /**
     * Caches the divider, index and name views of one row, with each field tied to a view id by
     * its BindView annotation.
     */
    static class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        @BindView(com.horcrux.svg.R.id.divider)
        public View dividerView;
        @BindView(R.id.city_index)
        public TextView tvIndex;
        @BindView(R.id.city_name)
        public TextView tvName;

        public ViewHolder(View view) {
            Object[] objArr = {view};
            ChangeQuickRedirect changeQuickRedirect = ViewHolder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16563831)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16563831);
            } else {
                ButterKnife.a(this, view);
            }
        }
    }
}
