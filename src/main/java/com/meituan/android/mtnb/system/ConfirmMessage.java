/*
 * Fields of a confirm request, parsed from its JSON by ConfirmCommand.
 */
package com.meituan.android.mtnb.system;

@SuppressWarnings({"unused", "WeakerAccess"})
public class ConfirmMessage {

    public String title;

    public String message;

    public String okButtonText;

    public String cancelButtonText;

}
