/*
 * Looks up the search activity's back button, search box, city list and empty view inside a root
 * view, stores them in the activity's public fields, and clears them again on unbind. The
 * one-argument constructor uses the window's decor view as the root. Because unbind nulls target,
 * it can run only once per binding.
 */
package com.meituan.banma.paotui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.R;

public class SearchCityActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SearchCityActivity target;

    @UiThread
    public SearchCityActivity_ViewBinding(SearchCityActivity searchCityActivity) {
        // Delegation runs first, so the views are already bound by the time this constructor's own
        // PatchProxy check runs, and a dispatch here does not undo that.
        this(searchCityActivity, searchCityActivity.getWindow().getDecorView());
        Object[] objArr = {searchCityActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3849618)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3849618);
        }
    }

    @UiThread
    public SearchCityActivity_ViewBinding(SearchCityActivity searchCityActivity, View view) {
        Object[] objArr = {searchCityActivity, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 986248)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 986248);
            return;
        }
        // target is kept so that unbind can find and null the same activity's fields.
        this.target = searchCityActivity;
        searchCityActivity.backIv = Utils.a(view, R.id.iv_back, "field 'backIv'", ImageView.class);
        searchCityActivity.citySearchEt = Utils.a(view, com.meituan.banma.errand.R.id.city_search_et, "field 'citySearchEt'", EditText.class);
        searchCityActivity.cityLv = Utils.a(view, com.meituan.banma.errand.R.id.city_lv, "field 'cityLv'", ListView.class);
        searchCityActivity.emptyView = Utils.a(view, com.meituan.banma.errand.R.id.empty_view, "field 'emptyView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16116738)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16116738);
            return;
        }
        SearchCityActivity searchCityActivity = this.target;
        if (searchCityActivity != null) {
            this.target = null;
            searchCityActivity.backIv = null;
            searchCityActivity.citySearchEt = null;
            searchCityActivity.cityLv = null;
            searchCityActivity.emptyView = null;
            return;
        }
        // A second unbind finds target already null and fails here instead of silently doing
        // nothing.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
