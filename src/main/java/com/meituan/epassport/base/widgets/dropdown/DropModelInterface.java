package com.meituan.epassport.base.widgets.dropdown;

/** An item of a drop-down list: the text that the list shows. */
public interface DropModelInterface {
    String getLabel();
}
