/*
 * Builds the allow-lists the KNB web manager asks for, starting from the library's
 * DefaultWhiteSetImpl. The constructor fills the three sets once, and the getters return those
 * same set objects, so a change made through a returned set is seen by every later caller. The
 * scheme and host sets are kept exactly as the default instance returns them. Only the prefix set
 * is a new HashSet, holding the default prefixes plus one extra entry.
 */
package com.meituan.banma.paotui.web;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.android.knb.impl.DefaultWhiteSetImpl;

import java.util.HashSet;
import java.util.Set;

public class KNBWhiteSetImpl implements KNBWebManager.IWhiteSet {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Set<String> schemeWhiteSet;
    public Set<String> hostWhiteSet;
    public Set<String> prefixWhiteSet;

    public KNBWhiteSetImpl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If the patch dispatch handles construction, this constructor returns early and none of
        // the three sets are filled.
        if (PatchProxy.isSupport(objArr, this, redirect, 2212286)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 2212286);
            return;
        }
        KNBWebManager.IWhiteSet defaultWhiteSet = new DefaultWhiteSetImpl();
        this.schemeWhiteSet = defaultWhiteSet.getSchemeWhiteSet();
        this.hostWhiteSet = defaultWhiteSet.getHostWhiteSet();
        // Copying into a fresh set lets the extra prefix be added without writing into whatever
        // set the default implementation returned.
        this.prefixWhiteSet = new HashSet<>();
        Set<String> defPrefixSet = defaultWhiteSet.getPrefixWhiteSet();
        this.prefixWhiteSet.addAll(defPrefixSet);
        this.prefixWhiteSet.add("ipaotui");
    }

    @NonNull
    @Override
    public Set<String> getSchemeWhiteSet() {
        return this.schemeWhiteSet;
    }

    @Override
    public Set<String> getHostWhiteSet() {
        return this.hostWhiteSet;
    }

    @NonNull
    @Override
    public Set<String> getPrefixWhiteSet() {
        return this.prefixWhiteSet;
    }
}
