// Stand-in for the IM UI kit's chat title bar (an IM provider's SDK that no registry serves).
package com.sankuai.xm.imui.common.view.titlebar;

import android.content.Context;
import android.view.View;

public interface TitleBarAdapter {
    View createView(Context context);
}
