// Stand-in for the IM UI kit's theme registry (an IM provider's SDK that no registry serves): the
// theme set for each channel.
package com.sankuai.xm.imui.theme;

import java.util.HashMap;
import java.util.Map;

public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();
    private final Map<Short, Theme> themes = new HashMap<>();

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public void setTheme(short channel, Theme theme) {
        themes.put(channel, theme);
    }

    public Theme getTheme(short channel) {
        return themes.get(channel);
    }
}
