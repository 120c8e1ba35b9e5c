// Stand-in for the IM UI kit's input panel (an IM provider's SDK that no registry serves).
package com.sankuai.xm.imui.common.panel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ISendPanelAdapter {
    View createView(Context context, ViewGroup container);

    void destroy();
}
