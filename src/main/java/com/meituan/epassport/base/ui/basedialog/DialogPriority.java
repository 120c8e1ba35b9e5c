package com.meituan.epassport.base.ui.basedialog;

/** How urgent a dialog is. */
public enum DialogPriority {
    NORMAL
}
