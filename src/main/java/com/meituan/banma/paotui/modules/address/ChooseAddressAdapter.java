/*
 * List adapter that shows one row per MAFPoi, marks the row whose id matches the view model's
 * selected POI, and passes row clicks to a PoiOperateListener. Data binding updates it through two
 * static adapters, poiLists and poiOperator, which find the instance by unwrapping the list view's
 * HeaderViewListAdapter, so the adapter must already be set on the list. Rows are recycled with a
 * ViewHolder kept in each view's tag. The holder keeps the POI it last bound, so a click reports
 * that POI.
 */
package com.meituan.banma.paotui.modules.address;

import android.databinding.BindingAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.modules.address.bean.MAFPoi;
import com.meituan.banma.paotui.ui.PtPullToRefreshListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ChooseAddressAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * a becomes the list of POIs shown and is held by reference; b is the view model asked for the
     * selected POI on every bind.
     */
    public ChooseAddressAdapter(List<MAFPoi> a, ChooseAddressViewModel b) {
        if (PatchProxy.isSupport(new Object[]{a, b}, this, changeQuickRedirect, 3775979)) {
            PatchProxy.accessDispatch(new Object[]{a, b}, this, changeQuickRedirect, 3775979);
            return;
        }
        this.poiList = a;
        this.viewModel = b;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1972069)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1972069);
        }

        // A null list gives 0 rows, so the list asks for no items or views.
        return this.poiList != null ? this.poiList.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect, 7170784)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect, 7170784);
        }
        return this.poiList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect, 12025765)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect, 12025765);
        }
        // The id is whatever MAFPoi.hashCode returns, widened to long. hasStableIds is not
        // overridden, so BaseAdapter reports the ids as not stable.
        return (long) this.poiList.get(pos).hashCode();
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos), convertView, parent}, this, changeQuickRedirect, 7166293)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(pos), convertView, parent}, this, changeQuickRedirect, 7166293);
        }
        // A row is inflated and given a ViewHolder only when there is no recycled view. Recycled
        // views already carry their holder in the tag, and bind then overwrites every field,
        // including hiding the mark on rows no longer selected.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.legworkb_item_choose_address, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ((ViewHolder) convertView.getTag()).bind(this.poiList.get(pos));
        return convertView;
    }

    public void setPoiList(List<MAFPoi> poiList) {
        if (PatchProxy.isSupport(new Object[]{poiList}, this, changeQuickRedirect, 4637672)) {
            PatchProxy.accessDispatch(new Object[]{poiList}, this, changeQuickRedirect, 4637672);
            return;
        }
        this.poiList = poiList;
        // Makes the list read getCount again and rebind the visible rows against the view model's
        // current selection.
        notifyDataSetChanged();
    }

    public void setOperateListener(PoiOperateListener paramPoiOperateListener) {
        // No refresh is needed here, because holders read the listener at click time.
        operateListener = paramPoiOperateListener;
    }
    /**
     * Held by reference and replaced only by setPoiList.
     */
    public List<MAFPoi> poiList;
    public ChooseAddressViewModel viewModel;
    public PoiOperateListener operateListener;

    public static ChooseAddressViewModel getViewModel(ChooseAddressAdapter chooseAddressAdapter){
        return chooseAddressAdapter.viewModel;
    }

    public static PoiOperateListener getOperateListener(ChooseAddressAdapter chooseAddressAdapter){
        return chooseAddressAdapter.operateListener;
    }

    @BindingAdapter({ "poiLists"})
    public static void bindPoiList(PtPullToRefreshListView listView, List<MAFPoi> poiList){
        if(PatchProxy.isSupport(new Object[]{listView, poiList}, null, changeQuickRedirect, 8519308)){
            PatchProxy.accessDispatch(new Object[]{listView, poiList}, null, changeQuickRedirect, 8519308);
            return;
        }
        // Expects the list's adapter to be a HeaderViewListAdapter around a ChooseAddressAdapter;
        // getWrappedAdapter returns the instance given to setAdapter.
        ChooseAddressAdapter adapter = (ChooseAddressAdapter)((HeaderViewListAdapter)listView.getRefreshableView()
                .getAdapter()).getWrappedAdapter();
        adapter.setPoiList(poiList);
    }

    @BindingAdapter({"poiOperator"})
    public static void bindPoiOperator(PtPullToRefreshListView listView, PoiOperateListener operateListener){
        if(PatchProxy.isSupport(new Object[]{listView, operateListener}, null, changeQuickRedirect, 11572418)){
            PatchProxy.accessDispatch(new Object[]{listView, operateListener}, null, changeQuickRedirect, 11572418);
            return;
        }
        // Same unwrapping as bindPoiList, so the same adapter must already be set on the list.
        ChooseAddressAdapter adapter = (ChooseAddressAdapter)((HeaderViewListAdapter)listView.getRefreshableView()
                .getAdapter()).getWrappedAdapter();
        adapter.setOperateListener(operateListener);
    }

    /**
     * An inner, non-static class, so bind and onClick read the enclosing adapter's viewModel and
     * operateListener.
     */
    class ViewHolder implements View.OnClickListener{

        public static ChangeQuickRedirect changeQuickRedirect;

        public ViewHolder(View paramView) {
            if (PatchProxy.isSupport(new Object[]{ChooseAddressAdapter.this, paramView}, this, changeQuickRedirect, 9090916)) {
                PatchProxy.accessDispatch(new Object[]{ChooseAddressAdapter.this, paramView}, this, changeQuickRedirect, 9090916);
                return;
            }
            this.selectedMark = (TextView) paramView.findViewById(R.id.current_choose_address);
            this.nameView = (TextView) paramView.findViewById(R.id.address_name);
            this.detailView = (TextView) paramView.findViewById(R.id.address_detail);
            // The whole row is the click target, and the holder is its listener, so a click
            // reports the POI from the most recent bind.
            paramView.setOnClickListener(this);
        }

        public void bind(MAFPoi poi) {
            if (PatchProxy.isSupport(new Object[]{poi}, this, changeQuickRedirect, 4121645)) {
                PatchProxy.accessDispatch(new Object[]{poi}, this, changeQuickRedirect, 4121645);
                return;
            }
            MAFPoi selected = viewModel.getSelectedPoi();
            // Rows match on id with TextUtils.equals. For example, a selected id "p1" marks only
            // rows whose id is "p1", and GONE frees the mark's space on every other row.
            if ((selected != null) && (TextUtils.equals(selected.id, poi.id))) {
                this.selectedMark.setVisibility(View.VISIBLE);
            } else {
                this.selectedMark.setVisibility(View.GONE);
            }
            this.nameView.setText(poi.name);
            this.detailView.setText(poi.address);
            this.poi = poi;
        }

        @Override
        public void onClick(View paramView) {
            if (PatchProxy.isSupport(new Object[]{paramView}, this, changeQuickRedirect, 9301973)) {
                PatchProxy.accessDispatch(new Object[]{paramView}, this, changeQuickRedirect, 9301973);
                return;
            }
            // With no listener set, the click is ignored. The listener is read from the enclosing
            // adapter at click time, so bindPoiOperator can change it without rebinding any rows.
            if (ChooseAddressAdapter.this.operateListener != null) {
                operateListener.onPoiClick(poi);
            }
        }

        public TextView selectedMark;
        public TextView nameView;
        public TextView detailView;
        public MAFPoi poi;
    }

    /**
     * Receives the POI of the clicked row; it is set through setOperateListener or the poiOperator
     * binding.
     */
    public static abstract interface PoiOperateListener {
        public abstract void onPoiClick(MAFPoi paramMAFPoi);
    }
}
