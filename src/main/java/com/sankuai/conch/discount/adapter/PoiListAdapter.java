package com.sankuai.conch.discount.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.bean.Poi;
import com.sankuai.conch.discount.controller.PoiListAdapterController;

/**
 * A list adapter for Poi rows that delegates view creation to a PoiListAdapterController. The
 * controller shares the base class's items list, so whatever replaceItems, appendItems or clear do
 * to that list is what the controller renders on the next getView.
 */
public class PoiListAdapter extends BaseListAdapter<Poi> {
	public static ChangeQuickRedirect changeQuickRedirect;
	public PoiListAdapterController controller;

	public PoiListAdapter(Context context) {
		super(context);
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d3064e2027efa4ca05a41a2078e7fc9f", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d3064e2027efa4ca05a41a2078e7fc9f");
		} else {
			// The controller is given the items list that super(context) created. Reassigning
			// items later would leave the controller holding the old list.
			this.controller = new PoiListAdapterController(this.context, items);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "afac2592f2753b78906f1b2fcc60f20a", 4611686018427387904L)) {
			return (View)PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "afac2592f2753b78906f1b2fcc60f20a");
		} else {
			// The controller builds the row from the position and convertView alone; parent is not
			// used.
			return this.controller.getView(position, convertView);
		}
	}
}
