/*
 * Builds the fixed list of React packages handed out through IMRNPackageBuilder: the local
 * ErrandMrnPackage plus camera, map, view-pager and quick-publish packages.
 */
package com.meituan.banma.paotui.mrn;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.meituan.banma.errand.quickpublish.mrn.QuickPublishPackage;
import com.meituan.android.mrn.component.map.MRNMapReactPackage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.reactnativecommunity.viewpager.RNCViewPagerPackage;

import java.util.Arrays;
import java.util.List;

import org.reactnative.camera.RNCameraPackage;

public class ErrandMRNPackageBuilder implements IMRNPackageBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.android.mrn.IMRNPackageBuilder
    public List<ReactPackage> a() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7369071)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7369071);
        }
        // Each call creates new package instances. The map package is wired to
        // ErrandMRNMapExtraProvider so it gets that location source and meta-data lookup.
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove entries.
        return Arrays.asList(new ReactPackage[]{new ErrandMrnPackage(), new RNCameraPackage(), new MRNMapReactPackage(new ErrandMRNMapExtraProvider()), new RNCViewPagerPackage(), new QuickPublishPackage()});
    }
}
