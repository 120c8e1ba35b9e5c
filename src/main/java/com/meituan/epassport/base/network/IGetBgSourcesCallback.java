/*
 * Receives the outcome of GetBgSourcesRequest on the main thread: either the integer list or the
 * error.
 */
package com.meituan.epassport.base.network;

import java.util.List;

public interface IGetBgSourcesCallback {
    void onBgSourcesLoaded(List<Integer> bgSources);

    void onBgSourcesError(Throwable error);
}
