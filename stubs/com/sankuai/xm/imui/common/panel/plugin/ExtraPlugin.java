// Stand-in for the IM UI kit's "more" plugin of the input panel (an IM provider's SDK that no
// registry serves): the options it offers come from a string array resource.
package com.sankuai.xm.imui.common.panel.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExtraPlugin extends LinearLayout {
    private String[] options = new String[0];

    public ExtraPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOptionConfigResource(int arrayRes) {
        options = getResources().getStringArray(arrayRes);
    }

    public String[] getOptions() {
        return options;
    }
}
