// Stand-in for the IM UI kit's default input panel (an IM provider's SDK that no registry serves):
// inflates the input bar layout that a(context) names.
package com.sankuai.xm.imui.common.panel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DefaultSendPanelAdapter implements ISendPanelAdapter {
    protected int a(Context context) {
        return 0;
    }

    @Override
    public View createView(Context context, ViewGroup container) {
        return LayoutInflater.from(context).inflate(a(context), container, false);
    }

    @Override
    public void destroy() {
    }
}
