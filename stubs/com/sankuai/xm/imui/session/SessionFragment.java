// Stand-in for the IM UI kit's chat screen fragment (an IM provider's SDK that no registry serves):
// a plain fragment that the app's chat fragment extends.
package com.sankuai.xm.imui.session;

import android.support.v4.app.Fragment;

public class SessionFragment extends Fragment {
}
