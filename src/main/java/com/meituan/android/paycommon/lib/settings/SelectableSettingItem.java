/*
 * Models one setting whose value is a single string, with five fixed options, stored in
 * SharedPreferences under key. load reads the stored value and falls back to the dev option when
 * nothing is stored. select replaces the value and saves it back under the same key at once.
 * buildNames lists the five options in a fixed order for display, each optionally followed by its
 * label in parentheses. Position 2 of that list is therefore always the dev option that load falls
 * back to.
 */
package com.meituan.android.paycommon.lib.settings;

import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SelectableSettingItem {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String key;

    /**
     * Null until load or select runs. getSelectedValue returns it unchanged.
     */
    public String selectedValue;

    public String qaOption;

    public String testOption;

    public String devOption;

    public String preOption;

    public String onlineOption;

    /**
     * Only stores the arguments, so selectedValue stays null until load or select is called.
     */
    public SelectableSettingItem(String key, String qaOption, String testOption, String devOption, String preOption, String onlineOption) {
        if (PatchProxy.isSupport(new Object[]{key, qaOption, testOption, devOption, preOption, onlineOption}, this, changeQuickRedirect, false, "6c5091ae5b76564d2c19042b289b6ddc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, qaOption, testOption, devOption, preOption, onlineOption}, this, changeQuickRedirect, false, "6c5091ae5b76564d2c19042b289b6ddc");
            return;
        }
        this.key = key;
        this.qaOption = qaOption;
        this.testOption = testOption;
        this.devOption = devOption;
        this.preOption = preOption;
        this.onlineOption = onlineOption;
    }

    public void select(String selectedValue, SharedPreferences preferences) {
        if (PatchProxy.isSupport(new Object[]{selectedValue, preferences}, this, changeQuickRedirect, false, "114959ceca1f3e845f2935db1f93f05b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{selectedValue, preferences}, this, changeQuickRedirect, false, "114959ceca1f3e845f2935db1f93f05b");
            return;
        }
        // The field must be set before save, because save reads it back through getSelectedValue.
        this.selectedValue = selectedValue;
        save(preferences);
    }

    public String getKey() {
        return key;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public String getQaOption() {
        return qaOption;
    }

    public String getTestOption() {
        return testOption;
    }

    public String getDevOption() {
        return devOption;
    }

    public String getPreOption() {
        return preOption;
    }

    public String getOnlineOption() {
        return onlineOption;
    }

    private void save(SharedPreferences preferences) {
        if (PatchProxy.isSupport(new Object[]{preferences}, this, changeQuickRedirect, false, "b12c90e84394a92e820af943f802814d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{preferences}, this, changeQuickRedirect, false, "b12c90e84394a92e820af943f802814d");
            return;
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later load on the same preferences object already sees the value. A null value removes
        // the key, which makes the next load return the dev option again.
        preferences.edit().putString(getKey(), getSelectedValue()).apply();
    }

    public void load(SharedPreferences preferences) {
        if (PatchProxy.isSupport(new Object[]{preferences}, this, changeQuickRedirect, false, "2c4dc370eecb21986b839f1e2b32dca9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{preferences}, this, changeQuickRedirect, false, "2c4dc370eecb21986b839f1e2b32dca9");
            return;
        }
        // The dev option is used only when key is absent. A stored value is returned even if it
        // matches none of the five options.
        selectedValue = preferences.getString(getKey(), getDevOption());
    }

    public String[] getNames() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aed59fa957c6f63bb56c5d8cb8f5018d", 4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aed59fa957c6f63bb56c5d8cb8f5018d");
        }
        // The result holds the raw option values in the order qa, test, dev, pre, online.
        return buildNames(false);
    }

    public String[] getNamesWithOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "74e29f7b8df58e89bc9007772d8d4326", 4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "74e29f7b8df58e89bc9007772d8d4326");
        }
        return buildNames(true);
    }

    /**
     * Always returns exactly five entries in the order qa, test, dev, pre, online. A null option
     * stays null when showOption is false, but becomes "null(label)" through string concatenation
     * when it is true.
     */
    public String[] buildNames(boolean showOption) {
        // The boolean is passed to the redirect check boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (showOption ? 1 : 0))}, this, changeQuickRedirect, false, "e720ce10046df3ad64c5e73bf924b8fb", 4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(new Object[]{new Byte((byte) (showOption ? 1 : 0))}, this, changeQuickRedirect, false, "e720ce10046df3ad64c5e73bf924b8fb");
        }
        List<String> names = new ArrayList<String>();
        names.add(formatOption(getQaOption(), "测试泳道", showOption));
        names.add(formatOption(getTestOption(), "测试主干", showOption));
        names.add(formatOption(getDevOption(), "开发环境", showOption));
        names.add(formatOption(getPreOption(), "预上线", showOption));
        names.add(formatOption(getOnlineOption(), "线上", showOption));
        return names.toArray(new String[0]);
    }

    /**
     * With show true, an option "x" and a label "L" become "x(L)". With show false, the option is
     * returned unchanged and the label is ignored.
     */
    private String formatOption(String option, String optionName, boolean show) {
        if (PatchProxy.isSupport(new Object[]{option, optionName, new Byte((byte) (show ? 1 : 0))}, this, changeQuickRedirect, false, "d37fde044cb5a881100be166b822ce7e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{option, optionName, new Byte((byte) (show ? 1 : 0))}, this, changeQuickRedirect, false, "d37fde044cb5a881100be166b822ce7e");
        }
        if (show) {
            return option + "(" + optionName + ")";
        }
        return option;
    }

}
