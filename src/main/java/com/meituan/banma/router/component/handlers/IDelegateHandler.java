/*
 * Supplies the AppCompatDelegate to use for a given Activity.
 */
package com.meituan.banma.router.component.handlers;

import android.app.Activity;
import android.support.v7.app.AppCompatDelegate;

public interface IDelegateHandler {
    AppCompatDelegate getAppCompatDelegate(final Activity activity);
}
