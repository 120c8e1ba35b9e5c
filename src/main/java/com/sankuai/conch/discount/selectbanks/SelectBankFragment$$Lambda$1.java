/*
 * Routes taps on the bank grid to the SelectBankFragment captured when this listener is built.
 * Each click goes through the static forwardItemClick bridge, which lets this separate class reach
 * the fragment's private toggle handler. Before that, the PatchProxy check on changeQuickRedirect
 * may take over the call.
 */
package com.sankuai.conch.discount.selectbanks;

import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SelectBankFragment$$Lambda$1 implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SelectBankFragment fragment;

    public SelectBankFragment$$Lambda$1(SelectBankFragment selectBankFragment) {
        this.fragment = selectBankFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The arguments are boxed into an Object array because PatchProxy receives them that way.
        // When isSupport returns true, accessDispatch handles the click and the normal forward
        // does not run.
        if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "49643f8223be7389bc276469e5e49ea5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "49643f8223be7389bc276469e5e49ea5");
        } else {
            SelectBankFragment.forwardItemClick(this.fragment, adapterView, view, position, id);
        }
    }

    /**
     * Called by setupAdapter. Each call returns a new listener bound to the given fragment.
     */
    public static AdapterView.OnItemClickListener createItemClickListener(SelectBankFragment selectBankFragment) {
        return new SelectBankFragment$$Lambda$1(selectBankFragment);
    }
}
