/*
 * Fields of an alert request, parsed from its JSON by AlertCommand.
 */
package com.meituan.android.mtnb.system;

@SuppressWarnings({"unused", "WeakerAccess"})
public class AlertMessage {

    public String title;

    public String message;

    public String buttonText;
}
