/*
 * Serves as a base Activity that runs every lifecycle callback between ComponentMgr pre and post
 * hooks. It records first-time page load milestones on a MetricsSpeedMeterTask and wraps caller
 * content in a shared layout with a toolbar. While resumed, it watches the external image store
 * through ScreenShotContentObserver. Each change starts a ContentQueryTask that reads the newest
 * image off the main thread and, if it is recent and its path looks like a screenshot, reports it
 * to ComponentMgr. Touch dispatch, receiver registration, starting activities and services, and
 * back navigation are wrapped so exceptions are logged instead of thrown, and nearly every method
 * first lets PatchProxy.accessDispatch take the call when PatchProxy.isSupport returns true.
 */
package com.meituan.banma.base.common.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.ViewStubCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.meituan.banma.base.common.analytics.EventLogger;
import com.meituan.banma.base.common.bus.BusProvider;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.ui.dialog.DialogEvents;
import com.meituan.banma.base.common.utils.ToastUtil;
import com.meituan.banma.router.component.ComponentMgr;
import com.meituan.metrics.speedmeter.MetricsSpeedMeterTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * Subclasses get the wrapped base layout by default; overriding isBaseLayoutEnabled to return
 * false makes setContentView behave like the plain framework call.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Passed to every PatchProxy check in this class; nothing here assigns it, so the outcome of
     * those checks depends on what other code stores in it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set true in the constructor and read only through isBaseLayoutEnabled, which subclasses may
     * override instead.
     */
    public boolean baseLayoutEnabled;
    public ScreenShotContentObserver screenShotObserver;
    /**
     * One-shot latches, together with resumeLogged: onStart, onResume and focus gain repeat over
     * the activity's life, but each page_load milestone is recorded only on its first occurrence
     * for this instance.
     */
    public boolean started;
    public boolean focused;
    public boolean resumeLogged;
    public ProgressDialog progressDialog;
    public String tag;
    public Toolbar toolbar;
    public TextView titleView;
    /**
     * True from the end of onResume until onPause; the screenshot task reads it through
     * isActivityResumed before reporting.
     */
    public boolean resumed;

    /**
     * Cached by getDelegate, so the first delegate chosen is reused for every later call.
     */
    public AppCompatDelegate delegate;

    /**
     * Created in the constructor so it already exists when onCreate records the first milestone.
     */
    public MetricsSpeedMeterTask speedMeter;

    public BaseActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 88882)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 88882);
            return;
        }
        // Uses the runtime subclass's simple name, so each subclass logs under its own tag.
        tag = getClass().getSimpleName();
        baseLayoutEnabled = true;
        speedMeter = MetricsSpeedMeterTask.a(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 5656876)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 5656876);
            return;
        }
        // Recorded before any ComponentMgr hook or framework work runs, so the create milestone
        // marks entry into onCreate.
        speedMeter.e("page_load_create");
        // The pre hook sees the activity before super.onCreate; the post hook at the end sees it
        // after registration, the window background change and observer creation.
        ComponentMgr.getInstance().onActivityPreCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        // Balanced by the unregister in onDestroy; without it, the bus would keep a reference to a
        // destroyed activity.
        BusProvider.getInstance().register(this);
        //去除系统window背景
        getWindow().setBackgroundDrawable(null);
        // Set here and again in every onResume, so the current activity tracks whichever activity
        // was created or resumed last; onDestroy clears it only if it still points here.
        ActivityPath.setCurrentActivity(this);
        // Created once per onCreate with a main-looper Handler, so onChange runs on the main
        // thread, where AsyncTask.execute is expected to be called.
        screenShotObserver = new ScreenShotContentObserver(new Handler(Looper.getMainLooper()));
        ComponentMgr.getInstance().onActivityPostCreate(this, savedInstanceState);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12448349)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12448349);
            return;
        }
        // First onStart only; a later restart after onStop skips the milestone.
        if (!started) {
            speedMeter.e("page_load_start");
            started = true;
        }
        ComponentMgr.getInstance().onActivityPreStart(this);
        super.onStart();

        // Page start is logged after super.onStart, and page stop is logged after super.onStop.
        EventLogger.onPageStart(this);
        ComponentMgr.getInstance().onActivityPostStart(this);
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8130973)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8130973);
            return;
        }
        ComponentMgr.getInstance().onActivityPreStop(this);
        super.onStop();

        EventLogger.onPageStop(this);
        ComponentMgr.getInstance().onActivityPostStop(this);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8648256)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8648256);
            return;
        }
        // First onResume only, mirroring the started latch in onStart.
        if (!resumeLogged) {
            speedMeter.e("page_load_resume");
            resumeLogged = true;
        }
        ComponentMgr.getInstance().onActivityPreResume(this);
        super.onResume();
        LogUtils.log(tag, getClass().getSimpleName() + " onBaseActivityResume");
        // Set after super.onResume and before the observer is registered, so any screenshot
        // delivered while observing sees the activity as resumed.
        resumed = true;
        ActivityPath.recordPage(getClass().getSimpleName());
        ActivityPath.setCurrentActivity(this);
        // Registered in onResume and unregistered in onPause, so screenshots are watched only
        // while this activity is in the foreground; passing false means descendant URIs of the
        // images table are not observed.
        this.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                false, screenShotObserver);
        ComponentMgr.getInstance().onActivityPostResume(this);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6442764)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6442764);
            return;
        }
        ComponentMgr.getInstance().onActivityPrePause(this);
        super.onPause();
        LogUtils.log(tag, getClass().getSimpleName() + " onBaseActivityPause");
        // Cleared before the observer is unregistered; a query task already running when this
        // happens will see false and not report its result.
        resumed = false;

        // Must mirror the registration in onResume; registering the same observer again without
        // this would add a second subscription.
        getContentResolver().unregisterContentObserver(screenShotObserver);
        ComponentMgr.getInstance().onActivityPostPause(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 740800)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 740800);
            return;
        }
        ComponentMgr.getInstance().onActivityPreDestroy(this);
        // Posted while this activity is still a bus subscriber, and keyed by this instance's
        // hashCode so receivers can match it to this activity.
        BusProvider.getInstance().post(new DialogEvents.OnDismissEvent(hashCode()));
        BusProvider.getInstance().unregister(this);
        //移除对于当前Activity的引用
        if (ActivityPath.getCurrentActivity() == this) {
            ActivityPath.setCurrentActivity(null);
        }
        // The progress dialog is dismissed before super.onDestroy while the window still exists;
        // then the dialog and observer references are dropped.
        dismissProgressDialog();
        this.progressDialog = null;
        screenShotObserver = null;
        super.onDestroy();
        ComponentMgr.getInstance().onActivityPostDestroy(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 13714072)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 13714072);
        }
        // Only press and release reach ComponentMgr; move and cancel events pass straight to the
        // framework.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            ComponentMgr.getInstance().onActivityTouch(this, event);
        }
        // An exception thrown anywhere in the view hierarchy's dispatch is logged, and the event
        // is reported as unhandled instead of crashing the activity.
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            LogUtils.log(tag, e.getMessage());
            return false;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (PatchProxy.isSupport(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect, 3124188)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect, 3124188);
            return;
        }
        // Inflating with a null parent drops the root's XML layout params; routing through
        // setContentView(View) lets both overloads share the base-layout logic, which applies the
        // container stub's params instead.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 7247739)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 7247739);
            return;
        }
        // The plain path shows a toast, logs and finishes the activity when the framework rejects
        // the view.
        if (!isBaseLayoutEnabled()) {
            try {
                super.setContentView(view);
            } catch (Exception e) {
                ToastUtil.show(this, R.string.base_load_failed, true);
                LogUtils.logException(tag, e);
                this.finish();
            }
        } else {
            // Order matters: the base layout must be in place before initToolbar looks for the
            // toolbar stub and before setupToolbar looks up the toolbar and title ids.
            setupContentView(view);
            initToolbar();
            setupToolbar();
        }
    }

    public void setupContentView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 10598335)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 10598335);
            return;
        }
        try {
            // On failure the method returns right after finish, so the stub replacement below
            // never runs against a missing layout.
            super.setContentView(R.layout.base_activity_base_layout);
        } catch (Exception e) {
            ToastUtil.show(this, R.string.base_load_failed, true);
            LogUtils.logException(tag, e);
            this.finish();
            return;
        }
        // The container ViewStub is swapped for the caller's view at the same index. For example,
        // if the stub is child 1 of its parent, the view becomes child 1. The stub's layout params
        // are reused when present.
        ViewStub subStub = (ViewStub) this.findViewById(R.id.container);
        ViewGroup parent = (ViewGroup) subStub.getParent();
        int index = parent.indexOfChild(subStub);
        // removeViewInLayout removes the stub without requesting a new layout pass; addView right
        // after triggers one.
        parent.removeViewInLayout(subStub);
        ViewGroup.LayoutParams layoutParams = subStub.getLayoutParams();
        if (layoutParams != null) {
            parent.addView(view, index, layoutParams);
        } else {
            parent.addView(view, index);
        }
    }

    public boolean isBaseLayoutEnabled() {
        return baseLayoutEnabled;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public TextView getTitleView() {
        return titleView;
    }

    @SuppressLint("RestrictedApi")
    public void initToolbar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14899292)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14899292);
            return;
        }
        // If the window has no such stub, toolbar stays null here and setupToolbar falls back to
        // looking up R.id.toolbar.
        ViewStubCompat toolbarStub = (ViewStubCompat) this.findViewById(R.id.action_mode_bar_stub);
        if (toolbarStub == null) {
            return;
        }
        toolbarStub.setLayoutResource(R.layout.base_toolbar);
        // inflate removes the stub from the hierarchy, so a second call to initToolbar finds no
        // stub and returns early.
        this.toolbar = (Toolbar) toolbarStub.inflate();
        toolbar.setNavigationContentDescription("fff");
        // set toolbar as actionbar
        this.setSupportActionBar(toolbar);
    }

    public void setupToolbar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14935874)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14935874);
            return;
        }
        // Covers subclasses whose own layout already contains a Toolbar with this id.
        if (this.toolbar == null) {
            this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        }

        if (this.titleView == null) {
            // If the id resolves to a view that is not a TextView, the ClassCastException is
            // swallowed and titleView stays null, which turns off every later title update.
            try {
                this.titleView = (TextView) this.findViewById(R.id.toolbar_title);
            } catch (Exception e) {
                //hide exception
            }
        }

        if (this.toolbar != null) {
            // The Toolbar's own title is cleared; visible title text goes through titleView
            // instead.
            this.toolbar.setTitle("");
            this.toolbar.setBackgroundColor(getResources().getColor(R.color.base_black_tinge));
            // set toolbar as actionbar
            this.setSupportActionBar(toolbar);
            // The navigation icon goes through navigateBack and then onBackPressed, so the
            // ComponentMgr back hook and the exception guard apply to toolbar taps too.
            this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateBack();
                }
            });
        }

        if (this.titleView != null) {
            // getDefaultTitle returns an empty string here, so the title stays blank unless a
            // subclass overrides it.
            this.titleView.setText(getDefaultTitle());
        }

        // Mode 1 replaces the black background set above with white, a dark title and a dark back
        // icon, and removes padding; it needs both views, and any other mode keeps the default
        // style.
        if (1 == getToolbarMode() && getToolbar() != null && getTitleView() != null) {
            getToolbar().setBackgroundColor(ContextCompat.getColor(this, R.color.base_white));
            getTitleView().setTextColor(ContextCompat.getColor(this, R.color.base_black_heavy));
            getToolbar().setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.base_toolbar_back_black));
            getToolbar().setPadding(0, 0, 0, 0);
        }
    }

    public void setTitleText(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, 12454028)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, 12454028);
            return;
        }
        // Silently ignored when the base layout is off or no title view was found.
        if (isBaseLayoutEnabled() && this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    public void navigateBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7072166)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7072166);
            return;
        }
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5649329)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5649329);
            return;
        }
        // The hook runs before the framework handles back; if the framework throws, the exception
        // is logged and the activity is finished instead.
        ComponentMgr.getInstance().onActivityBackPressed(this);
        try {
            super.onBackPressed();
        } catch (Exception e) {
            LogUtils.logException(tag, e);
            finish();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, 13438232)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, 13438232);
            return;
        }
        // The framework title is updated first, then the Toolbar's built-in title; setupToolbar
        // clears that built-in title, so this text shows only when setTitle is called afterward.
        super.setTitle(title);

        if (this.toolbar != null) {
            this.toolbar.setTitle(title);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4786790)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4786790);
            return;
        }
        // The hook runs before super on every focus change; the focus milestone is recorded only
        // the first time focus is gained.
        ComponentMgr.getInstance().onActivityWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !focused) {
            speedMeter.e("page_load_focus");
            focused = true;
        }
    }

    public void dismissProgressDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4573530)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4573530);
            return;
        }
        // A null or already hidden dialog makes this a no-op.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (PatchProxy.isSupport(new Object[]{receiver, filter}, this, changeQuickRedirect, 12773890)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{receiver, filter}, this, changeQuickRedirect, 12773890);
        }
        // On failure this returns null, the same value as a successful registration with no sticky
        // broadcast, so callers cannot tell the two apart. AssertionError is an Error, not an
        // Exception, so it needs its own catch.
        try {
            return super.registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
            ComponentMgr.getInstance().onRegisterReceiverFailed(getClass().getSimpleName());
        } catch (AssertionError e) {
            e.printStackTrace();
            ComponentMgr.getInstance().onRegisterReceiverFailed(getClass().getSimpleName());
        }
        return null;
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (PatchProxy.isSupport(new Object[]{receiver}, this, changeQuickRedirect, 1346722)) {
            PatchProxy.accessDispatch(new Object[]{receiver}, this, changeQuickRedirect, 1346722);
            return;
        }
        // For example, the IllegalArgumentException thrown when unregistering a receiver that was
        // never registered is swallowed here and reported to ComponentMgr.
        try {
            super.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
            ComponentMgr.getInstance().onUnregisterReceiverFailed(getClass().getSimpleName());
        } catch (AssertionError e) {
            e.printStackTrace();
            ComponentMgr.getInstance().onUnregisterReceiverFailed(getClass().getSimpleName());
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(requestCode)}, this, changeQuickRedirect, 3628299)) {
            PatchProxy.accessDispatch(new Object[]{intent, new Integer(requestCode)}, this, changeQuickRedirect, 3628299);
            return;
        }
        // A failed launch is only printed; the caller gets no exception and no result callback.
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 15496731)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 15496731);
            return;
        }
        try {
            // Same handling as startActivityForResult: the failure is printed and the caller is
            // not told.
            super.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ComponentName startService(Intent service) {
        if (PatchProxy.isSupport(new Object[]{service}, this, changeQuickRedirect, 10877979)) {
            return (ComponentName) PatchProxy.accessDispatch(new Object[]{service}, this, changeQuickRedirect, 10877979);
        }
        // A failure returns null, the same value the framework uses when no service is found.
        try {
            return super.startService(service);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public AppCompatDelegate getDelegate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6263836)) {
            return (AppCompatDelegate) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6263836);
        }
        // ComponentMgr gets the first chance to supply a delegate; if it returns null, the
        // framework default is used. Either result is cached, and AppCompatActivity reads it from
        // its own lifecycle methods.
        if (delegate == null) {
            delegate = ComponentMgr.getInstance().createDelegate(this);
        }
        if (delegate == null) {
            delegate = super.getDelegate();
        }
        return delegate;
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    public String getDefaultTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15511427)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15511427);
        }
        // Default title for setupToolbar; subclasses override it to show a title.
        return "";
    }

    /**
     * 返回1时，setupToolbar使用白色背景的toolbar样式。
     */
    public int getToolbarMode() {
        // Default 0 keeps the black toolbar style set in setupToolbar.
        return 0;
    }

    /**
     * Inner class holding the outer activity; onChange runs on the main-looper Handler given at
     * construction.
     */
    private class ScreenShotContentObserver extends ContentObserver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ScreenShotContentObserver(Handler handler) {
            super(handler);
            Object[] objArr = {BaseActivity.this, handler};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2092272)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2092272);
            }
        }

        @Override
        public void onChange(boolean selfChange) {
            if (PatchProxy.isSupport(new Object[]{Byte.valueOf(selfChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8549042)) {
                PatchProxy.accessDispatch(new Object[]{Byte.valueOf(selfChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8549042);
                return;
            }
            // A new task starts on every change notification, so several quick changes run several
            // independent queries for the newest image.
            ContentQueryTask task = new ContentQueryTask(BaseActivity.this);
            task.execute();
        }
    }

    private static class ContentQueryTask extends AsyncTask<Void, Integer, String> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Matched as substrings against the lowercased image path in isScreenshotPath.
         */
        public String[] keywords;
        public String[] projection;
        /**
         * Weak, so a query still running after the activity is destroyed does not keep it in
         * memory; each step re-checks for null.
         */
        public WeakReference<BaseActivity> activityRef;

        public ContentQueryTask(BaseActivity activity) {
            Object[] objArr = {activity};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15865316)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15865316);
                return;
            }
            keywords = new String[]{"screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap", "截屏"};
            // Only the file path and modification time are read from the newest row.
            projection = new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_MODIFIED};
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public String doInBackground(Void... params) {
            Object[] objArr = {params};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3914155)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3914155);
            }
            Cursor cursor = null;
            try {
                // Divided by 1000 to get seconds, the same unit MediaStore uses for DATE_MODIFIED.
                long currentTime = System.currentTimeMillis() / 1000;
                if (activityRef == null) {
                    return null;
                }
                BaseActivity activity = activityRef.get();
                if (activity == null) {
                    return null;
                }
                // The sort order string also carries a limit, so only the most recently added
                // image row is returned.
                cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc limit 1");
                if (cursor == null || !cursor.moveToFirst()) {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    return null;
                }
                int data_index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                int modify_index = cursor.getColumnIndex((MediaStore.Images.ImageColumns.DATE_MODIFIED));
                // Example: if currentTime is 1000 and dateModified is 996, the difference is 4 and
                // the path is kept; at 994 the difference is 6 and null is returned.
                long dateModified = cursor.getLong(modify_index);
                // only images modified within the last 5 seconds count as a new screenshot
                if ((currentTime - dateModified) > 5) {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    return null;
                }
                // The path is read before the finally block closes the cursor, so the returned
                // string stays valid.
                return cursor.getString(data_index);
            } catch (Exception e) {
                LogUtils.log("BaseActivity", ("handleURIError: " + e.getLocalizedMessage()));
                return null;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        @Override
        public void onPostExecute(String path) {
            Object[] objArr = {path};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10204410)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10204410);
                return;
            }
            super.onPostExecute(path);
            // Runs on the main thread; a null or empty result ends the work here.
            if (TextUtils.isEmpty(path)) {
                return;
            }
            handleScreenshot(path);
        }

        private void handleScreenshot(String screenshotPath) {
            Object[] objArr = {screenshotPath};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15121686)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15121686);
            } else if (activityRef != null) {
                BaseActivity activity = activityRef.get();
                if (activity == null) {
                    return;
                }
                // Resumed state is checked again at delivery time, because the activity may have
                // paused while the query ran in the background.
                if (isScreenshotPath(screenshotPath) && activity.isActivityResumed()) {
                    ComponentMgr.getInstance().onScreenshotTaken(activity, screenshotPath);
                }
            }
        }

        private boolean isScreenshotPath(String path) {
            Object[] objArr = {path};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8997051)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8997051)).booleanValue();
            }
            // Example: "/DCIM/Screenshots/Screenshot_1.png" lowercases to a string containing
            // "screenshot", so the first keyword already matches and the method returns true.
            String lowerPath = path.toLowerCase();
            for (String keyword : keywords) {
                if (lowerPath.contains(keyword)) {
                    return true;
                }
            }
            return false;
        }
    }
}
