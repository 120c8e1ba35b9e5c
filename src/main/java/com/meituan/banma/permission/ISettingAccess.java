/*
 * Extends Cancelable with openSettings, the positive choice in SettingDialog.
 */
package com.meituan.banma.permission;

public interface ISettingAccess extends Cancelable {
    void openSettings();
}
