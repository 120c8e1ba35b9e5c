// Stand-in for the IM UI kit's look of a message row (an IM provider's SDK that no registry serves).
package com.sankuai.xm.imui.session.view.adapter;

import android.view.View;

import com.sankuai.xm.imui.session.entity.UIMessage;

import java.util.Map;

public interface ICommonAdapter {
    int getNickNameVisibility(UIMessage message);

    int getTextColor(UIMessage message);

    int getTextFontSize(UIMessage message);

    boolean onLongClick(View view, UIMessage message);

    int getAvatarSize(UIMessage message);

    int getDefaultAvatarDrawableResource(UIMessage message);

    int getBackgroundResource(UIMessage message);

    /** The long-press menu of a message: action id to label. */
    Map<Integer, String> a(UIMessage message);
}
