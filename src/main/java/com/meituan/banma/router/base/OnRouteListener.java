/*
 * Callback for a finished jump, receiving the protocol text and its error code.
 */
package com.meituan.banma.router.base;

import android.support.annotation.NonNull;

public interface OnRouteListener {

    void onRoute(@NonNull String route, int errorCode);

}
