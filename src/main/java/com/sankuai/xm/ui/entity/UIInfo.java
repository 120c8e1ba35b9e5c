package com.sankuai.xm.ui.entity;

/**
 * What the chat shows of a user: c is the display name.
 */
public class UIInfo {
    public String c;
}
