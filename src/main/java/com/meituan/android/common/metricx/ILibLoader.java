package com.meituan.android.common.metricx;

/**
 * Native libraries loader.
 */
public interface ILibLoader {

    /**
     * Load a library.
     *
     * @param libraryName The name of the library.
     * @return <code>true</code> if the library is successfully loaded, or <code>false</code>.
     */
    boolean loadLibrary(String libraryName);
}
