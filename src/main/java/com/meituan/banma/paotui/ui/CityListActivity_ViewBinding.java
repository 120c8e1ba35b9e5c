/*
 * Connects the view fields of a CityListActivity to views found under a source view, and later
 * clears them. The one-argument constructor hands off to the two-argument one, using the
 * activity's window decor view as the source. That constructor stores the activity in target and
 * fills ten fields by resource id. unbind drops target and nulls the same ten fields; because
 * target is then null, a second unbind throws IllegalStateException.
 */
package com.meituan.banma.paotui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.ui.view.AlphabeticTrackView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CityListActivity_ViewBinding implements Unbinder {
    /**
     * Static hook checked by PatchProxy at the start of each method; when isSupport reports a
     * replacement for the given method id, the call goes to accessDispatch and the normal body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held so unbind knows whose fields to clear; null means the bindings are already cleared.
     */
    public CityListActivity target;

    @UiThread
    public CityListActivity_ViewBinding(CityListActivity target2) {
        // Java requires this(...) to come first, so the fields are already bound before the patch
        // check below runs, and that check does not return early.
        this(target2, target2.getWindow().getDecorView());
        Object[] objArr = {target2};
        ChangeQuickRedirect changeQuickRedirect = CityListActivity_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 607687)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 607687);
        }
    }

    @UiThread
    public CityListActivity_ViewBinding(CityListActivity target2, View source) {
        Object[] objArr = {target2, source};
        ChangeQuickRedirect changeQuickRedirect = CityListActivity_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 393194)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 393194);
            return;
        }
        // The ten fields set here are exactly the ten nulled in unbind; adding or removing a
        // binding means changing both places.
        this.target = target2;
        target2.cityListView = Utils.a(source, R.id.city_list, "field 'cityListView'", ListView.class);
        target2.trackView = Utils.a(source, R.id.trackView, "field 'trackView'", AlphabeticTrackView.class);
        target2.pinnedHeaderView = Utils.a(source, R.id.listViewPinnedHeader, "field 'pinnedHeaderView'", TextView.class);
        target2.cityListSearchLl = Utils.a(source, R.id.city_list_search_ll, "field 'cityListSearchLl'", LinearLayout.class);
        target2.retryBtn = Utils.a(source, R.id.btn_retry, "field 'retryBtn'", Button.class);
        target2.errorContainer = Utils.a(source, R.id.error_container, "field 'errorContainer'", RelativeLayout.class);
        target2.locateCityNameTv = Utils.a(source, R.id.tv_locate_city_name, "field 'locateCityNameTv'", TextView.class);
        target2.locateTipTv = Utils.a(source, R.id.tv_locate_tip, "field 'locateTipTv'", TextView.class);
        target2.relocationTv = Utils.a(source, R.id.tv_relocation, "field 'relocationTv'", TextView.class);
        target2.locateCityLl = Utils.a(source, R.id.ll_locate_city, "field 'locateCityLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeQuickRedirect changeQuickRedirect = CityListActivity_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16144615)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16144615);
            return;
        }
        // The field is read into a local and then nulled before the views are cleared, so a
        // repeated call finds null and throws instead of clearing twice.
        CityListActivity target2 = this.target;
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target2.cityListView = null;
        target2.trackView = null;
        target2.pinnedHeaderView = null;
        target2.cityListSearchLl = null;
        target2.retryBtn = null;
        target2.errorContainer = null;
        target2.locateCityNameTv = null;
        target2.locateTipTv = null;
        target2.relocationTv = null;
        target2.locateCityLl = null;
    }
}
