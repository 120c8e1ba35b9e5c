/*
 * Lets the host app receive the SDK's page, click and view events in place of Statistics. StatUtil
 * passes the page key first, then bid, then cid; page events omit bid.
 */
package com.meituan.epassport.base.track;

import android.support.annotation.NonNull;

public interface TrackAdapter {
    void onPageStart(@NonNull String bid, @NonNull String aid);

    void onClick(@NonNull String bid, @NonNull String cid, @NonNull String aid);

    void onPageEnd(@NonNull String bid, @NonNull String aid);

    void onView(@NonNull String bid, @NonNull String cid, @NonNull String aid);
}
