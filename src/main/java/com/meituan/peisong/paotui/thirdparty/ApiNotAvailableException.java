/*
 * Unchecked exception type that adds only the static changeQuickRedirect field.
 */
package com.meituan.peisong.paotui.thirdparty;

import com.meituan.robust.ChangeQuickRedirect;

public class ApiNotAvailableException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;
}
