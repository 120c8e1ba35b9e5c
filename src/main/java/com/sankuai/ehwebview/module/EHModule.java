/*
 * Base for modules that drive an enhanced web page inside a host activity; subclasses supply the
 * view and window setup and override the empty lifecycle hooks they need. It owns the progress
 * dialog, keeping the field non-null only while a dialog is showing. open registers a one-shot
 * local receiver for the three open-result actions, then lets the performer handle the URL or
 * starts EnhanceWebviewActivity with eh_from_web set. isAvailable lets subclasses skip work on
 * weak devices.
 */
package com.sankuai.ehwebview.module;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.ehwebview.EnhanceWebviewActivity;
import com.sankuai.ehwebview.enhanceInterface.OnEHOpenListener;
import com.sankuai.ehwebview.util.SysUtils;
import com.sankuai.ehwebview.view.ViewHolderFactory;
import com.sankuai.ehwebview.view.dialog.EHProgressDialog;

public abstract class EHModule {
    public Activity activity;
    public ViewHolderFactory viewHolderFactory;
    public IEHModulePerformer performer;
    /**
     * Null while no dialog is showing; showProgress and hideProgress keep this field tied to a
     * visible dialog.
     */
    public EHProgressDialog progressDialog;
    public String analyseId;
    /**
     * Holds the receiver from the most recent open call; each call overwrites it, so
     * unregisterOpenReceiver only removes the latest one.
     */
    public BroadcastReceiver openReceiver;

    public EHModule(Activity activity, ViewHolderFactory viewHolderFactory, IEHModulePerformer performer) {
        this.activity = activity;
        this.performer = performer;
        this.viewHolderFactory = viewHolderFactory;
        analyseId = AppUtil.a(this);
    }

    public abstract View createView();

    public abstract void setupWindow();

    public void onBackPressed() {

    }

    public void onStateChanged(int state) {

    }

    public void onStateChangedForced(int state, boolean forced) {

    }

    public void exitAnimated() {

    }

    public void onShow() {

    }

    public void showProgress() {
        // A new dialog is built only when there is none or the current one is no longer showing; a
        // repeated call while it is showing does nothing.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new EHProgressDialog(activity);
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Cleared so the next showProgress creates a fresh dialog.
            progressDialog = null;
        }
    }

    public void open(String url, final OnEHOpenListener listener) {
        // With a null or empty URL, nothing is registered and nothing is opened.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        openReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // With no listener, the first broadcast just unregisters the receiver without
                // reporting anything.
                if (listener == null) {
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
                    return;
                }
                // Maps force to 2, show to 1 and cancel to 0; these are the actions ActivityModule
                // sends when it was opened in mode 2.
                if ("pay.eh.open.force".equals(intent.getAction())) {
                    listener.onOpened(2);
                } else if ("pay.eh.open.show".equals(intent.getAction())) {
                    listener.onOpened(1);
                } else if ("pay.eh.open.cancel".equals(intent.getAction())) {
                    listener.onOpened(0);
                }
                // Unregisters after the first broadcast, so each open call delivers at most one
                // result.
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pay.eh.open.force");
        intentFilter.addAction("pay.eh.open.show");
        intentFilter.addAction("pay.eh.open.cancel");
        // Registered before the page is opened, so the result broadcast cannot arrive before a
        // receiver exists.
        LocalBroadcastManager.getInstance(activity).registerReceiver(openReceiver, intentFilter);
        Bundle bundle = new Bundle();
        // This extra makes the opened ActivityModule switch to openMode 2.
        bundle.putBoolean("eh_from_web", true);
        // The performer gets the first chance at the URL; only when it is non-null and returns
        // false is EnhanceWebviewActivity started, limited to this app's package.
        if (performer != null && !performer.handleOpenUrl(url, bundle)) {
            Intent intent = new Intent(activity, EnhanceWebviewActivity.class);
            intent.setData(Uri.parse(url));
            intent.setPackage(activity.getPackageName());
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    public boolean isAvailable() {
        // A low-end device is rejected first, and low memory is checked only after that.
        if (SysUtils.isLowEndDevice()) {
            return false;
        }
        return !SysUtils.isLowMemory(activity);
    }

    public void unregisterOpenReceiver() {
        if (openReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(openReceiver);
        }
    }
}
