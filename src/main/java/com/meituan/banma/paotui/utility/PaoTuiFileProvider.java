/*
 * Subclasses FileProvider without overrides, so all file-sharing behaviour comes from the support
 * library.
 */
package com.meituan.banma.paotui.utility;

import android.support.v4.content.FileProvider;

import com.meituan.robust.ChangeQuickRedirect;

public class PaoTuiFileProvider extends FileProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
}
