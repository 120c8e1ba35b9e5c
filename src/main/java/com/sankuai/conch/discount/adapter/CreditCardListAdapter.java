package com.sankuai.conch.discount.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.controller.CreditCardListAdapterController;
import com.sankuai.conch.discount.search.bean.CreditCard;

/**
 * A list adapter for CreditCard rows that hands all view building to a
 * CreditCardListAdapterController. At construction the controller receives the base class's items
 * list, which replaceItems and appendItems change in place, so later data changes reach it without
 * any further hand-off.
 */
public class CreditCardListAdapter extends BaseListAdapter<CreditCard> {

	public static ChangeQuickRedirect changeQuickRedirect;
	public CreditCardListAdapterController controller;

	public CreditCardListAdapter(Context context) {
		super(context);
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a5379ccd298e50c84d7aca92147ae3b3", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "a5379ccd298e50c84d7aca92147ae3b3");
		} else {
			// This runs after super(context), which has already set context and created items. The
			// controller keeps the same list object, not a snapshot of its contents.
			this.controller = new CreditCardListAdapterController(this.context, items);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "39f1d6d4d24e476509813bac06d6c241", 4611686018427387904L)) {
			return (View)PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "39f1d6d4d24e476509813bac06d6c241");
		} else {
			// Only the position and the recycled view are forwarded; parent is not passed on.
			return this.controller.getView(position, convertView);
		}
	}
}
