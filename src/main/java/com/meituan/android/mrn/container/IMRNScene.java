package com.meituan.android.mrn.container;

import android.os.Bundle;

/**
 * A page that shows an MRN bundle: the bundle, its main component and the options it was opened
 * with.
 */
public interface IMRNScene {
    String getJSBundleName();

    String getMainComponentName();

    Bundle getLaunchOptions();
}
