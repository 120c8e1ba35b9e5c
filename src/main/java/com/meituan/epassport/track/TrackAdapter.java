/*
 * Receives StatUtil's click, view and page start/end events; when EPassportSDK returns an adapter,
 * StatUtil calls it instead of Statistics.
 */
package com.meituan.epassport.track;

import android.support.annotation.NonNull;

public interface TrackAdapter {
    void onClick(@NonNull String pageInfoKey, @NonNull String action, @NonNull String cid);

    void onPageEnd(@NonNull String pageInfoKey, @NonNull String pageName);

    void onPageStart(@NonNull String pageInfoKey, @NonNull String pageName);

    void onView(@NonNull String pageInfoKey, @NonNull String action, @NonNull String cid);
}
