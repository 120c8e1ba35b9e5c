// Stand-in for the IM UI kit's default message row look (an IM provider's SDK that no registry
// serves). a(view, message) opens the long-press menu that a(message) lists.
package com.sankuai.xm.imui.session.view.adapter.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.PopupMenu;

import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommonAdapter implements ICommonAdapter {
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context a() {
        return context;
    }

    @Override
    public int getNickNameVisibility(UIMessage message) {
        return View.GONE;
    }

    @Override
    public int getTextColor(UIMessage message) {
        return Color.BLACK;
    }

    @Override
    public int getTextFontSize(UIMessage message) {
        return 16;
    }

    @Override
    public boolean onLongClick(View view, UIMessage message) {
        return false;
    }

    @Override
    public int getAvatarSize(UIMessage message) {
        return 40;
    }

    @Override
    public int getDefaultAvatarDrawableResource(UIMessage message) {
        return 0;
    }

    @Override
    public int getBackgroundResource(UIMessage message) {
        return 0;
    }

    @Override
    public Map<Integer, String> a(UIMessage message) {
        return new LinkedHashMap<>();
    }

    /** Shows the message's long-press menu at the view. */
    public void a(View view, UIMessage message) {
        PopupMenu menu = new PopupMenu(view.getContext(), view);
        for (Map.Entry<Integer, String> item : a(message).entrySet()) {
            menu.getMenu().add(0, item.getKey(), 0, item.getValue());
        }
        menu.show();
    }
}
