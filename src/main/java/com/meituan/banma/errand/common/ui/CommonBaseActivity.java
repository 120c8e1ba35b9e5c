/*
 * Base activity that wraps each subclass layout in a shared frame with a toolbar, and adds
 * lifecycle hooks, a reusable progress dialog and guarded framework calls. When a subclass calls
 * setContentView, its view is put in place of a stub in the base layout. initToolbar then binds
 * the toolbar, title and back button, taking the title from getToolbarTitle. Back clicks go
 * through onBackClick to onBackPressed, and getResources pins the font scale to 1.0. Most methods
 * first offer the call to PatchProxy and run their own body only when no redirect is supported.
 */
package com.meituan.banma.errand.common.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.banma.errand.common.R;
import com.meituan.banma.errand.common.bus.BusProvider;
import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.banma.errand.common.ui.view.PaotuiProgressDialog;
import com.meituan.banma.errand.common.utility.DialogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class CommonBaseActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public ImageView backButton;
    public TextView toolbarTitle;
    public PaotuiProgressDialog progressDialog;
    /**
     * Read through isShowToolbar when initToolbar runs, so a subclass that wants the toolbar
     * hidden must set this to false, or override isShowToolbar, before calling setContentView.
     */
    public boolean showToolbar;
    /**
     * Passed to every PatchProxy call in this class. When PatchProxy.isSupport reports a redirect,
     * the method's arguments go to accessDispatch and the body that follows is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CommonBaseActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14666091)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14666091);
            return;
        }
        showToolbar = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 417638)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 417638);
        } else {
            super.onCreate(savedInstanceState);
            // Its counterpart, BusProvider.a().b(this), runs in onDestroy; changing one without
            // the other leaves them unbalanced.
            BusProvider.a().a(this);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13453358)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13453358);
        } else {
            super.onStart();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6106713)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6106713);
        } else {
            super.onStop();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10860526)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10860526);
        } else {
            super.onResume();
            // Sends the concrete subclass's name with the event; a subclass named FooActivity
            // gives "FooActivity onResume".
            CLogUtils.a("CommonBaseActivity", getClass().getSimpleName() + " onResume");
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7247664)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7247664);
        } else {
            super.onPause();
            CLogUtils.a("CommonBaseActivity", getClass().getSimpleName() + " onPause");
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14015069)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14015069);
            return;
        }
        // Runs before super.onDestroy. The dialog reference is then dropped, so a later
        // showProgressDialog would build a fresh instance.
        BusProvider.a().b(this);
        dismissProgressDialog();
        progressDialog = null;
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(layoutResId)}, this, changeQuickRedirect, 1310398)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(layoutResId)}, this, changeQuickRedirect, 1310398);
        } else {
            // Inflating with a null parent drops the root's layout_* attributes, so the inserted
            // view takes the stub's layout params instead, if the stub has any.
            setContentView(getLayoutInflater().inflate(layoutResId, null));
        }
    }

    @Override
    public void setContentView(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, changeQuickRedirect, 16471114)) {
            PatchProxy.accessDispatch(new Object[]{contentView}, this, changeQuickRedirect, 16471114);
            return;
        }
        // Order matters: initToolbar finds views by id, and those views exist only after
        // setupContentView has installed the base layout.
        setupContentView(contentView);
        initToolbar();
    }

    public void setupContentView(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, changeQuickRedirect, 16458445)) {
            PatchProxy.accessDispatch(new Object[]{contentView}, this, changeQuickRedirect, 16458445);
            return;
        }
        try {
            // On failure the activity finishes and the stub swap is skipped, though setContentView
            // still goes on to initToolbar.
            super.setContentView(R.layout.errand_common_activity_base_layout);
        } catch (Exception e) {
            CLogUtils.a("CommonBaseActivity", e);
            finish();
            return;
        }
        // Replace the placeholder stub of the base layout with the given content view
        ViewStub viewStub = (ViewStub) findViewById(R.id.container);
        ViewGroup viewParent = (ViewGroup) viewStub.getParent();
        // The index keeps the content in the stub's position among its siblings.
        // removeViewInLayout detaches the stub without requesting a layout pass, since addView
        // follows at once.
        int index = viewParent.indexOfChild(viewStub);
        viewParent.removeViewInLayout(viewStub);
        ViewGroup.LayoutParams params = viewStub.getLayoutParams();
        if (params != null) {
            viewParent.addView(contentView, index, params);
        } else {
            viewParent.addView(contentView, index);
        }
    }

    public void initToolbar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15810548)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15810548);
            return;
        }
        // Each view is looked up only while still null, so a view a subclass assigns beforehand is
        // kept.
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.legwork_toolbar);
        }
        if (toolbarTitle == null) {
            toolbarTitle = (TextView) findViewById(R.id.legwork_toolbar_title);
        }
        if (backButton == null) {
            backButton = (ImageView) findViewById(R.id.legwork_toolbar_back_btn);
        }
        if (toolbar != null) {
            // Clears the framework title so that only toolbarTitle, filled from getToolbarTitle
            // below, shows text.
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            // backButton is dereferenced whenever the toolbar was found, so a layout with the
            // toolbar id must also contain the back button id.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonBaseActivity.this.onBackClick();
                }
            });
        }
        if (toolbarTitle != null) {
            toolbarTitle.setText(getToolbarTitle());
        }
        // A hidden toolbar takes no layout space.
        // Skipped when no toolbar was found.
        if (toolbar != null) {
            toolbar.setVisibility(isShowToolbar() ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isShowToolbar() {
        return showToolbar;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public TextView getmToolbarText() {
        return toolbarTitle;
    }

    public void setBackIcon(int resId) {
        // Works only after setContentView has run initToolbar; before that, backButton is still
        // null.
        backButton.setImageResource(resId);
    }

    public void onBackClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10018881)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10018881);
        } else {
            // Subclasses can override onBackClick to intercept the toolbar button without changing
            // the hardware back key, which calls onBackPressed directly.
            onBackPressed();
        }
    }

    /**
     * Supplies the toolbar text; it is read once each time initToolbar runs, and later changes
     * must go through getmToolbarText.
     */
    public abstract String getToolbarTitle();

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4057580)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4057580);
            return;
        }
        try {
            // Any exception from the framework's back handling is handed to CLogUtils.b and the
            // activity is finished, so back still leaves the screen.
            super.onBackPressed();
        } catch (Exception e) {
            CLogUtils.b("CommonBaseActivity", e);
            finish();
        }
    }

    public void showProgressDialog(String message) {
        showProgressDialog(message, false);
    }

    /** Shows the screen's one progress dialog with the message; cancelable lets back close it. */
    public void showProgressDialog(String message, boolean cancelable) {
        // One dialog per activity is created lazily and reused. Each call overwrites the message
        // and cancelable flag on that same instance.
        if (progressDialog == null) {
            progressDialog = new PaotuiProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        DialogUtil.showDialog(progressDialog);
    }

    public void dismissProgressDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1343187)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1343187);
        } else {
            // Also called from onDestroy, where progressDialog is still null if no dialog was ever
            // shown.
            DialogUtil.b(this.progressDialog);
        }
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (PatchProxy.isSupport(new Object[]{receiver}, this, changeQuickRedirect, 7191219)) {
            PatchProxy.accessDispatch(new Object[]{receiver}, this, changeQuickRedirect, 7191219);
            return;
        }
        try {
            // The framework throws IllegalArgumentException for a receiver that is not registered.
            // Every exception is swallowed here, so a repeated unregister has no effect.
            super.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(requestCode)}, this, changeQuickRedirect, 13458161)) {
            PatchProxy.accessDispatch(new Object[]{intent, new Integer(requestCode)}, this, changeQuickRedirect, 13458161);
            return;
        }
        try {
            // A failed start, such as ActivityNotFoundException when no activity matches, goes to
            // CLogUtils.b and is not rethrown. The caller gets no signal, and no result arrives
            // for this request code.
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            CLogUtils.b("CommonBaseActivity", e);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 9398623)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 9398623);
            return;
        }
        try {
            super.startActivity(intent);
        } catch (Exception e) {
            CLogUtils.b("CommonBaseActivity", e);
        }
    }

    @Override
    public ComponentName startService(Intent service) {
        if (PatchProxy.isSupport(new Object[]{service}, this, changeQuickRedirect, 14031689)) {
            return (ComponentName) PatchProxy.accessDispatch(new Object[]{service}, this, changeQuickRedirect, 14031689);
        }
        try {
            // Returns null on failure, which is also what the framework returns when no matching
            // service exists, so callers cannot tell the two apart.
            return super.startService(service);
        } catch (Exception e) {
            CLogUtils.b("CommonBaseActivity", e);
            return null;
        }
    }

    // Pins the font scale to 1.0 so system font size settings do not affect the layout
    @Override
    public Resources getResources() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7922305)) {
            return (Resources) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7922305);
        }
        try {
            Resources resources = super.getResources();
            if (resources != null) {
                Configuration configuration = resources.getConfiguration();
                DisplayMetrics metrics = resources.getDisplayMetrics();
                // Only a scale other than 1.0 is adjusted. With fontScale 1.3 and density 3.0,
                // scaledDensity becomes 3.0 * 1.0 = 3.0, so sp sizes render like dp.
                if (!(configuration == null || metrics == null || configuration.fontScale == 1.0f)) {
                    configuration.fontScale = 1.0f;
                    // From API 17, a configuration context yields new Resources carrying the
                    // patched configuration; older versions update the existing Resources in
                    // place.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        metrics.scaledDensity = metrics.density * configuration.fontScale;
                        Context context = createConfigurationContext(configuration);
                        if (context != null) {
                            resources = context.getResources();
                        }
                    } else {
                        resources.updateConfiguration(configuration, metrics);
                    }
                }
            }
            return resources;
        } catch (Exception e) {
            // Any failure falls back to the unadjusted framework Resources, so the system font
            // scale then applies as usual.
            return super.getResources();
        }
    }
}
