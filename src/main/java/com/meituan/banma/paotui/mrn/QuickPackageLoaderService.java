/*
 * Supplies the React packages for the MRN shell interface, as a list holding a single
 * ErrandMrnPackage.
 */
package com.meituan.banma.paotui.mrn;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.shell.MRNReactPackageInterface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

public class QuickPackageLoaderService implements MRNReactPackageInterface {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<ReactPackage> getReactPackages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "165a0c9e8bff9e1dbc6a28924d1b62e2", 4611686018427387904L)) {
            return (List<ReactPackage>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "165a0c9e8bff9e1dbc6a28924d1b62e2");
        }
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries. A new
        // package instance is created on each call.
        return Arrays.<ReactPackage>asList(new ErrandMrnPackage());
    }
}
