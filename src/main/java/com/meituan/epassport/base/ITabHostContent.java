package com.meituan.epassport.base;

/**
 * Describes one tab: title and icon resource ids plus content class.
 */
public interface ITabHostContent {
    /**
     * tab title
     */
    int getTitleResId();

    /**
     * tab icon
     */
    int getIconResId();

    /**
     * tab content class
     */
    Class<?> getContentClass();
}
