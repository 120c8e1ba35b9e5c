/* Stand-in for the passport SDK's wheel-changed listener (package not in the sources, not served). */
package com.meituan.passport.addifun.information.address.listener;

import com.meituan.passport.addifun.information.address.WheelView;

/** Told when a wheel's current item changes. */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
