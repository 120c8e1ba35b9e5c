/*
 * Handles an incoming link: it stores the link's URL in the OutsideLinkManager singleton, takes a
 * "channel" query parameter as the product name, and then finishes itself. If no activity is
 * current, it starts the splash screen instead. If the agreement is not affirmed, it only closes.
 * Otherwise bringAppToFront reorders the current activity to the front and asks the manager to
 * open the stored URL. Before Android 9 this happens at once; from Android 9 the needBringToFront
 * flag defers it to onDestroy.
 */
package com.meituan.banma.paotui.outsidelink;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.agreement.AgreementManager;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.banma.paotui.ui.SplashActivity;
import com.meituan.banma.paotui.utility.ActivityUtils;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OutsideLinkActivity extends BaseActivity {
    /**
     * Each method first asks PatchProxy.isSupport; when it returns true, the call goes to
     * accessDispatch and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to true only in onCreate on Android 9 and later, and read in onDestroy to run
     * bringAppToFront there.
     */
    public boolean needBringToFront;

    public OutsideLinkActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15836992)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15836992);
        } else {
            this.needBringToFront = false;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect2, 5369365)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect2, 5369365);
            return;
        }
        super.onCreate(bundle);
        ActivityUtils.initActivity(this);
        if (!(getIntent() == null || getIntent().getData() == null)) {
            // The URL is kept in the shared manager so that openCurrentUrl can use it later. For
            // example, a link ending in "?channel=abc" sets productName to "abc"; a link whose
            // channel is missing or empty leaves productName unchanged.
            OutsideLinkManager.getInstance().currentUrl = getIntent().getData().toString();
            if (!TextUtils.isEmpty(OutsideLinkManager.getInstance().currentUrl)) {
                Uri parse = Uri.parse(OutsideLinkManager.getInstance().currentUrl);
                if (!(parse == null || TextUtils.isEmpty(parse.getQueryParameter("channel")))) {
                    ApplicationContext.productName = parse.getQueryParameter("channel");
                }
            }
        }
        // With no current activity to reorder, the splash screen is started, and the stored URL
        // stays in the manager.
        if (ApplicationContext.getCurrentActivity() == null) {
            HijackActivityApi.startActivity(this, new Intent(this, SplashActivity.class));
            finish();
        } else if (!AgreementManager.affirmed) {
            finish();
        } else {
            // From Android 9 on, the app is brought to front only once this activity is destroyed
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                this.needBringToFront = true;
            } else {
                bringAppToFront();
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 15820989)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 15820989);
            return;
        }
        super.onDestroy();
        if (this.needBringToFront) {
            bringAppToFront();
        }
    }

    private void bringAppToFront() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 3669329)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 3669329);
            return;
        }
        try {
            // The current activity is read again here, so it may differ from the one checked in
            // onCreate. Any exception while building or starting the intent, including a null
            // current activity, is caught and logged.
            Intent intent = new Intent(ApplicationContext.getContext(), ApplicationContext.getCurrentActivity().getClass());
            intent.setPackage(getPackageName());
            // FLAG_ACTIVITY_REORDER_TO_FRONT reuses the existing instance of the
            // current activity rather than creating a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            HijackActivityApi.startActivity(ApplicationContext.getCurrentActivity(), intent);
        } catch (Exception e) {
            LogUtils.e("OutsideLinkActivity", "set current activity front failed", e);
        }
        // This runs whether or not the reorder above succeeded.
        OutsideLinkManager.getInstance().openCurrentUrl(ApplicationContext.getCurrentActivity());
    }

    @Override // com.meituan.banma.paotui.ui.BaseActivity
    public String getToolbarTitle() {
        return null;
    }
}
