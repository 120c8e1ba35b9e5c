// Stand-in for the IM UI kit's banner above the chat (an IM provider's SDK that no registry serves).
package com.sankuai.xm.imui.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface IBannerAdapter {
    boolean isOverlay();

    View onCreateView(LayoutInflater inflater, ViewGroup container);

    void onDestroy();
}
