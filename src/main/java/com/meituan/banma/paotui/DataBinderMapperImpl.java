/*
 * Maps this module's layout resource ids to their data-binding classes. The static block fills
 * INTERNAL_LAYOUT_ID_LOOKUP with a local code from 1 to 8 for each of eight layouts. The
 * single-view getDataBinder turns a resource id into that code, checks the root view's tag against
 * the expected "layout/<name>_0" string, and builds the matching binding. The array form only
 * checks the tag and then returns null. collectDependencies hands back one more mapper to search.
 * Every method here first asks PatchProxy.isSupport and, when it says yes, returns the
 * accessDispatch result instead of running its own body.
 */
package com.meituan.banma.paotui;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.meituan.banma.paotui.databinding.LegworkbActivityChooseAddressBindingImpl;
import com.meituan.banma.paotui.databinding.LegworkbActivityMessageSettingBindingImpl;
import com.meituan.banma.paotui.databinding.LegworkbActivitySwitchChooseBindingImpl;
import com.meituan.banma.paotui.databinding.LegworkbActivitySwitchingBindingImpl;
import com.meituan.banma.paotui.databinding.LegworkbActivityUserSettingBindingImpl;
import com.meituan.banma.paotui.databinding.LegworkbFragmentC2bShopInfoBindingImpl;
import com.meituan.banma.paotui.databinding.LegworkbFragmentC2bUserInfoBindingImpl;
import com.meituan.banma.paotui.databinding.ViewLoadingLayoutBindingImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Redirect handle that each method here passes to PatchProxy.isSupport and accessDispatch,
     * together with its arguments and a fixed per-method number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
     * "not one of these layouts" and is rejected by the "> 0" checks below.
     */
    private static final int LAYOUT_LEGWORKBACTIVITYCHOOSEADDRESS = 1;
    private static final int LAYOUT_LEGWORKBACTIVITYMESSAGESETTING = 2;
    private static final int LAYOUT_LEGWORKBACTIVITYSWITCHCHOOSE = 3;
    private static final int LAYOUT_LEGWORKBACTIVITYSWITCHING = 4;
    private static final int LAYOUT_LEGWORKBACTIVITYUSERSETTING = 5;
    private static final int LAYOUT_LEGWORKBFRAGMENTC2BSHOPINFO = 6;
    private static final int LAYOUT_LEGWORKBFRAGMENTC2BUSERINFO = 7;
    private static final int LAYOUT_VIEWLOADINGLAYOUT = 8;
    /**
     * Capacity 8 matches the eight entries put in by the static block; the array is public, so
     * other code could add or replace entries.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);
    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.meituan.banma.errand.R.layout.legworkb_activity_choose_address, LAYOUT_LEGWORKBACTIVITYCHOOSEADDRESS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.meituan.banma.errand.R.layout.legworkb_activity_message_setting, LAYOUT_LEGWORKBACTIVITYMESSAGESETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.meituan.banma.errand.R.layout.legworkb_activity_switch_choose, LAYOUT_LEGWORKBACTIVITYSWITCHCHOOSE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.meituan.banma.errand.R.layout.legworkb_activity_switching, LAYOUT_LEGWORKBACTIVITYSWITCHING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.meituan.banma.errand.R.layout.legworkb_activity_user_setting, LAYOUT_LEGWORKBACTIVITYUSERSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.meituan.banma.errand.R.layout.legworkb_fragment_c2b_shop_info, LAYOUT_LEGWORKBFRAGMENTC2BSHOPINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.meituan.banma.errand.R.layout.legworkb_fragment_c2b_user_info, LAYOUT_LEGWORKBFRAGMENTC2BUSERINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.meituan.banma.errand.R.layout.view_loading_layout, LAYOUT_VIEWLOADINGLAYOUT);
    }
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object[] objArr = new Object[]{component, view, Integer.valueOf(layoutId)};
        ChangeQuickRedirect changeQuickRedirect = DataBinderMapperImpl.changeQuickRedirect;
        // When a redirect is reported, the lookup below is skipped entirely and the dispatched
        // value is cast and returned.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14057449)) {
            return (ViewDataBinding) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14057449);
        }
        // An id missing from the lookup gives 0, skips the whole block and returns null at the
        // end.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A known layout whose root view has no tag is treated as an error rather than a miss,
            // so a caller never gets a silent null in that case.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the exact tag string for its layout and throws
            // IllegalArgumentException, naming the layout and the received tag, on any other
            // value. For example, view_loading_layout maps to 8, and a tag of
            // "layout/view_loading_layout_0" yields a ViewLoadingLayoutBindingImpl.
            switch (localizedLayoutId) {
                case LAYOUT_LEGWORKBACTIVITYCHOOSEADDRESS /* 1 */:
                    if ("layout/legworkb_activity_choose_address_0".equals(tag)) {
                        return new LegworkbActivityChooseAddressBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for legworkb_activity_choose_address is invalid. Received: " + tag);
                case LAYOUT_LEGWORKBACTIVITYMESSAGESETTING /* 2 */:
                    if ("layout/legworkb_activity_message_setting_0".equals(tag)) {
                        return new LegworkbActivityMessageSettingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for legworkb_activity_message_setting is invalid. Received: " + tag);
                case LAYOUT_LEGWORKBACTIVITYSWITCHCHOOSE /* 3 */:
                    if ("layout/legworkb_activity_switch_choose_0".equals(tag)) {
                        return new LegworkbActivitySwitchChooseBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for legworkb_activity_switch_choose is invalid. Received: " + tag);
                case LAYOUT_LEGWORKBACTIVITYSWITCHING /* 4 */:
                    if ("layout/legworkb_activity_switching_0".equals(tag)) {
                        return new LegworkbActivitySwitchingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for legworkb_activity_switching is invalid. Received: " + tag);
                case LAYOUT_LEGWORKBACTIVITYUSERSETTING /* 5 */:
                    if ("layout/legworkb_activity_user_setting_0".equals(tag)) {
                        return new LegworkbActivityUserSettingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for legworkb_activity_user_setting is invalid. Received: " + tag);
                case LAYOUT_LEGWORKBFRAGMENTC2BSHOPINFO /* 6 */:
                    if ("layout/legworkb_fragment_c2b_shop_info_0".equals(tag)) {
                        return new LegworkbFragmentC2bShopInfoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for legworkb_fragment_c2b_shop_info is invalid. Received: " + tag);
                case LAYOUT_LEGWORKBFRAGMENTC2BUSERINFO /* 7 */:
                    if ("layout/legworkb_fragment_c2b_user_info_0".equals(tag)) {
                        return new LegworkbFragmentC2bUserInfoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for legworkb_fragment_c2b_user_info is invalid. Received: " + tag);
                case LAYOUT_VIEWLOADINGLAYOUT /* 8 */:
                    if ("layout/view_loading_layout_0".equals(tag)) {
                        return new ViewLoadingLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_loading_layout is invalid. Received: " + tag);
                // Reached only if the public lookup holds a code outside 1 to 8.
                default:
                    return null;
            }
        }
        return null;
    }

    /**
     * Multi-root variant: returns null for null or empty arrays and for unknown ids; for a known
     * id it only requires views[0] to carry a tag, and then returns null as well.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        Object[] objArr = new Object[]{component, views, Integer.valueOf(layoutId)};
        ChangeQuickRedirect changeQuickRedirect = DataBinderMapperImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15055269)) {
            return (ViewDataBinding) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15055269);
        }
        // Returning here first means views[0] exists by the time it is read below.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DataBinderMapperImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3294800)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3294800);
        }
        List<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
