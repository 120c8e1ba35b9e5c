/*
 * Supplies values to the statistics library through its IEnvironment interface: l() returns a
 * constant tag, m() returns the app key given at construction, q() returns the current city id
 * from LegworkCityModel, r() returns the user id from AppPrefs, t() returns the constant 72, and
 * the other getters return null. Where a method first asks PatchProxy.isSupport and gets true, the
 * call is handed to PatchProxy.accessDispatch, and that result is used in place of the method's
 * own.
 */
package com.meituan.banma.paotui.analytics;

import com.meituan.android.common.statistics.Interface.IEnvironment;
import com.meituan.banma.paotui.model.LegworkCityModel;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StatisticsIEnvironment implements IEnvironment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String appKey;

    /**
     * When PatchProxy takes the call, the key is not stored and appKey stays null.
     */
    public StatisticsIEnvironment(String appKey) {
        if (PatchProxy.isSupport(new Object[]{appKey}, this, changeQuickRedirect, 16438370)) {
            PatchProxy.accessDispatch(new Object[]{appKey}, this, changeQuickRedirect, 16438370);
        } else {
            this.appKey = appKey;
        }
    }

    @Override
    public String l() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1552509) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1552509) : "paotui_b";
    }

    @Override
    public String m() {
        return this.appKey;
    }

    @Override
    public String n() {
        return null;
    }

    @Override
    public String o() {
        return null;
    }

    @Override
    public String p() {
        return null;
    }

    @Override
    public String q() {
        // City and user ids are read again on each call rather than cached, so changes made after
        // construction show up. String.valueOf turns each id into text.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8706331) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8706331) : String.valueOf(LegworkCityModel.getInstance().getCityId());
    }

    @Override
    public String r() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7181851) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7181851) : String.valueOf(AppPrefs.getUserId());
    }

    @Override
    public String s() {
        return null;
    }

    @Override
    public int t() {
        return 72;
    }

    @Override
    public String u() {
        return null;
    }

    @Override
    public String v() {
        return null;
    }
}
