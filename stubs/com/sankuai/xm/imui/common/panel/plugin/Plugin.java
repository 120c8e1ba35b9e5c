// Stand-in for the IM UI kit's input panel plugin (an IM provider's SDK that no registry serves): a
// panel tab with an icon and a name that shows its own view when opened (a tap on the tab's name).
package com.sankuai.xm.imui.common.panel.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class Plugin extends FrameLayout {
    public Plugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The plugin's panel view. */
    public abstract View a(LayoutInflater inflater, ViewGroup container);

    /** The panel closed. */
    public abstract void a();

    public abstract int getPluginIcon();

    public abstract CharSequence getPluginName();

    /** Shows the tab, whose tap opens the panel. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getChildCount() == 0) {
            TextView tab = new TextView(getContext());
            tab.setText(getPluginName());
            tab.setCompoundDrawablesWithIntrinsicBounds(getPluginIcon(), 0, 0, 0);
            tab.setOnClickListener(v -> open());
            addView(tab);
        }
    }

    /** Opens the plugin's panel inside this view. */
    public void open() {
        removeAllViews();
        addView(a(LayoutInflater.from(getContext()), this));
    }

    public void onReset() {
        removeAllViews();
        a();
    }
}
