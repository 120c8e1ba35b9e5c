/* Stand-in for the passport SDK's button click action (package not in the sources, not served). */
package com.meituan.passport.clickaction;

import android.view.View;

/** What a passport button does when it is tapped with its input valid. */
public interface ClickAction {
    void onClick(View v);
}
