/*
 * Receives a support Fragment when it attaches to or detaches from its host.
 */
package com.meituan.banma.router.component.handlers;

import android.support.v4.app.Fragment;

public interface IBaseFragmentHandler {
    void onFragmentAttached(final Fragment fragment);
    void onFragmentDetached(final Fragment fragment);
}
