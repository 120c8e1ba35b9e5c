/*
 * Fields of a prompt request parsed by PromptCommand, including the input's default value.
 */
package com.meituan.android.mtnb.system;

@SuppressWarnings({"unused", "WeakerAccess"})
public class PromptMessage {

    public String title;

    public String message;

    public String defaultValue;

    public String okButtonText;

    public String cancelButtonText;
}
