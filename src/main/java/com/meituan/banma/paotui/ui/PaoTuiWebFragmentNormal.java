package com.meituan.banma.paotui.ui;

/**
 * The web page fragment that builds its own web view, chosen when no preloaded page serves the URL.
 */
public class PaoTuiWebFragmentNormal extends PaotuiKNBWebFragment {
}
