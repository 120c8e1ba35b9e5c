/* Stand-in for the dynamic loader library's callback interface (its package is not in the project): the members that the project calls. */
package com.meituan.android.loader;

/**
 * Told whether every dynamic file is on disk after a loader run.
 */
public interface DynLoaderDownloadCallBack {
    void onSuccess();

    void onFailure();
}
