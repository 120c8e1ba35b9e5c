/*
 * Keeps one shared settings object that holds the chosen payment SDK base URL and stores it in a
 * private SharedPreferences file named "pay-demo". The first call to getInstance creates the
 * object. The constructor builds the setting items and loads any stored choice at once, so
 * getSdkUrl returns a saved or default value from the first call. setSdkUrl goes through the item,
 * which saves the new value right away.
 */
package com.meituan.android.paycommon.lib.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PaySettings {

    /**
     * PatchProxy is checked through this field at the start of every method. When it reports a
     * redirect, the call is sent there and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static PaySettings instance = null;

    /**
     * Synchronized so that two first calls cannot create two instances. Once instance exists, the
     * Context passed on later calls is not used.
     */
    public static synchronized PaySettings getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "b0f98450597a519d87c29d77970a8940", 4611686018427387904L)) {
            return (PaySettings) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "b0f98450597a519d87c29d77970a8940");
        }
        if (instance == null) {
            instance = new PaySettings(context);
        }
        return instance;
    }

    /**
     * Returns null until getInstance has run once, and never creates the instance itself.
     */
    public static synchronized PaySettings peekInstance() {
        return instance;
    }

    public SelectableSettingItem sdkUrlItem;

    public SelectableSettingItem[] items;

    public SharedPreferences preferences;

    public PaySettings(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e646d46b2b7517040b63fa474f626aeb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e646d46b2b7517040b63fa474f626aeb");
            return;
        }
        // The first argument is the preferences key. The rest are the five options in the order
        // the item's constructor expects.
        sdkUrlItem = new SelectableSettingItem("sdk_url",
                "http://pay01-sl-cashier.qa.pay.test.example",
                "http://stable.pay.test.example",
                "http://stable.pay.dev.example",
                "http://stable.pay.st.example",
                "https://pay.example");
        // loadItems restores only the items listed here, so an item left out of this array keeps a
        // null selected value.
        items = new SelectableSettingItem[]{sdkUrlItem};

        // Must be set before loadItems runs, because every item's load reads from it.
        preferences = context.getSharedPreferences("pay-demo", Context.MODE_PRIVATE);
        loadItems();
    }

    public void setSdkUrl(String sdkUrl) {
        if (PatchProxy.isSupport(new Object[]{sdkUrl}, this, changeQuickRedirect, false, "478dca81fd203c6020121ac84f09235d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sdkUrl}, this, changeQuickRedirect, false, "478dca81fd203c6020121ac84f09235d");
            return;
        }
        // Stores the value and saves it even if it matches none of the item's five options.
        sdkUrlItem.select(sdkUrl, preferences);
    }

    public String getSdkUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e66448f77ef9828d3c2f33bdcbf5c24", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e66448f77ef9828d3c2f33bdcbf5c24");
        }
        // Reflects the last load or select on the item.
        return sdkUrlItem.getSelectedValue();
    }

    private void loadItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1bf5106ffcda780c7ad836f5a495ce0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1bf5106ffcda780c7ad836f5a495ce0e");
            return;
        }
        // For example, when nothing is stored under sdk_url, the item gets its dev option, the
        // fourth constructor argument above.
        for (SelectableSettingItem item : items) {
            item.load(preferences);
        }
    }

}
