/* Stand-in for the MRN shell's package hook (its package is not in the project): the members that the project calls. */
package com.meituan.android.mrn.shell;

import com.facebook.react.ReactPackage;

import java.util.List;

/** The React packages that one bundle adds; registered in the service loader under the bundle's name. */
public interface MRNReactPackageInterface {
    List<ReactPackage> getReactPackages();
}
