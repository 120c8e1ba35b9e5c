/*
 * Builds the intents for the quick-publish entry and login screens. When QuickPublishManager is in
 * native mode, they target native activities with extras. Otherwise they target
 * ErrandQuickMrnActivity with an ipaotui URI whose query selects the MRN component. Both paths
 * read the privacy-phone preference when the intent is built.
 */
package com.meituan.banma.errand.quickpublish.mrn;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meituan.banma.errand.quickpublish.QuickPublishManager;
import com.meituan.banma.errand.quickpublish.ui.QuickLoginActivity;
import com.meituan.banma.errand.quickpublish.ui.WaybillListActivity;
import com.meituan.banma.errand.quickpublish.utility.QuickPrefs;

public class MRNUtils {
    /**
     * Native mode opens WaybillListActivity with account_type 1. Otherwise the intent opens the
     * eshopQuickList MRN component.
     */
    public static Intent buildEntryIntent(Context context) {
        if (QuickPublishManager.getInstance().isNativeMode()) {
            Intent intent = new Intent(context, WaybillListActivity.class);
            // CLEAR_TOP finishes any activities above an existing copy of the target instead of
            // stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("account_type", 1);
            return intent;
        } else {
            final Intent open = new Intent(context, ErrandQuickMrnActivity.class);
            // Read when the intent is built, so a later change needs a new intent.
            boolean usePrivacyPhone = QuickPrefs.isPrivacyPhoneEnabled();
            // mrn_biz, mrn_entry and mrn_component tell the MRN container which page to load.
            final Uri uri = Uri.parse("ipaotui://www.host.example/mrn")
                    .buildUpon()
                    .appendQueryParameter("mrn_biz", "banma")
                    .appendQueryParameter("mrn_entry", "errand")
                    .appendQueryParameter("mrn_component", "eshopQuickList")
                    .appendQueryParameter("usePrivacyPhone", String.valueOf(usePrivacyPhone))
                    .build();
            open.setData(uri);
            open.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return open;
        }
    }

    /**
     * accountType reaches only the native login screen. The MRN path passes gotoListOnSuccess as
     * the string "true" or "false".
     */
    public static Intent buildLoginIntent(Context context, int accountType, boolean gotoListOnSuccess) {
        if (QuickPublishManager.getInstance().isNativeMode()) {
            final Intent intent = new Intent(context, QuickLoginActivity.class);
            intent.putExtra("account_type", accountType);
            intent.putExtra("GOTO_LIST_ACTIVITY", gotoListOnSuccess);
            return intent;
        }
        boolean usePrivacyPhone = QuickPrefs.isPrivacyPhoneEnabled();
        final Intent open = new Intent(context, ErrandQuickMrnActivity.class);
        final Uri uri = Uri.parse("ipaotui://www.host.example/mrn")
                .buildUpon()
                .appendQueryParameter("mrn_biz", "banma")
                .appendQueryParameter("mrn_entry", "errand")
                .appendQueryParameter("mrn_component", "eshopLogin")
                .appendQueryParameter("usePrivacyPhone", String.valueOf(usePrivacyPhone))
                .appendQueryParameter("gotoListOnSuccess", String.valueOf(gotoListOnSuccess))
                .build();
        open.setData(uri);
        open.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return open;
    }
}
