/* Stand-in for the passport SDK's outer login index page (package not in the sources, not served); the outer carrier page names its results after it. */
package com.meituan.passport.outer;

import android.support.v4.app.Fragment;

public class OuterMobileIndexFragment extends Fragment {
}
