/*
 * Base activity that turns on the action bar's up button, treats that button as back navigation,
 * and owns a single progress dialog shown and hidden through showProgress and hideProgress. Every
 * method first hands its arguments to PatchProxy.isSupport with the static changeQuickRedirect;
 * when that returns true, PatchProxy.accessDispatch runs in its place and the body below is
 * skipped. The isDestroyed flag starts false in the constructor and, together with the activity's
 * own finishing state, decides whether either dialog method does anything.
 */
package com.sankuai.ehwebview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.ehwebview.view.dialog.EHProgressDialog;

public class EHBaseActivity extends AppCompatActivity {
    /**
     * Shared by every instance and read into a local once per call, so each check and dispatch
     * within one call sees the same value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the dialog last built by showProgress; hideProgress sets it back to null after
     * dismissing it.
     */
    public EHProgressDialog mProgressDialog;
    public boolean isDestroyed;

    public EHBaseActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3b57c33e48fc6e0aa48fe425c7ddfe39", 4611686018427387904L)){
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3b57c33e48fc6e0aa48fe425c7ddfe39");
            return;
        }
        this.isDestroyed = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a9b52e448b750c6009b43a4000c82fc7", 4611686018427387904L)){
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a9b52e448b750c6009b43a4000c82fc7");
            return;
        }
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the theme provides no action bar, so the up button
        // is only configured when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Object[] objArr = {menuItem};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "265e3b14d177a233fd72b22eb30b3bae", 4611686018427387904L)){
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "265e3b14d177a233fd72b22eb30b3bae")).booleanValue();
        }
        int itemId = menuItem.getItemId();
        // android.R.id.home is the up button enabled in onCreate; it is routed to onBackPressed
        // and consumed by returning true, while any other item goes to the superclass.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void showProgress() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dae56ae2445cf9b5a2ece6b352e3dfcc", 4611686018427387904L)){
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dae56ae2445cf9b5a2ece6b352e3dfcc");
        } else if (! isFinishing() && !this.isDestroyed && (this.mProgressDialog == null || !this.mProgressDialog.isShowing())) {
            // Reached only when the activity is neither finishing nor destroyed and no dialog is
            // visible, so repeated calls while one shows do not stack dialogs; a dialog that is
            // held but no longer showing is replaced by a new one.
            this.mProgressDialog = new EHProgressDialog(this);
            this.mProgressDialog.show();
        }
    }

    /**
     * Skipped only once the activity is destroyed; while finishing, the dialog is still dismissed.
     * When skipped, nothing is dismissed and mProgressDialog is kept.
     */
    public void hideProgress() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cb9bea7da92017bca47c3ff21c3111a4", 4611686018427387904L)){
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cb9bea7da92017bca47c3ff21c3111a4");
        } else if (!this.isDestroyed && this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
            // A dialog that is held but not showing is left untouched and stays referenced.
            this.mProgressDialog.dismiss();
            // Clearing the reference lets the next showProgress build a fresh dialog instead of
            // testing a dismissed one.
            this.mProgressDialog = null;
        }
    }


}
