/*
 * Common base for passport screens. onCreate applies the theme from getThemeId, registers the
 * activity with ExceptionMonitor, and initializes AppInfoService with the application context. It
 * then calls the framework onCreate followed by the two setup hooks, in that order. Subclasses
 * must supply initViews and may override getThemeId and initVariables.
 */
package com.meituan.passport;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.passport.service.AppInfoService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BasePassportActivity extends AppCompatActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    public BasePassportActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "27ad91dda413abd2dc231aa7e7aa9a46", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "27ad91dda413abd2dc231aa7e7aa9a46", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b0575487d0f05516ad8389172cb1931e", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b0575487d0f05516ad8389172cb1931e", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // setTheme runs before super.onCreate so the theme is in place before the window and any
        // views are built.
        setTheme(getThemeId());
        ExceptionMonitor.register(this);
        AppInfoService.getInstance().init(getApplicationContext());
        super.onCreate(savedInstanceState);
        // initVariables runs before initViews, so state restored from savedInstanceState is ready
        // when the views are set up.
        initVariables(savedInstanceState);
        initViews(savedInstanceState);
    }

    public int getThemeId() {
        return R.style.PassportTheme;
    }

    public void initVariables(Bundle savedInstanceState){

    }

    public abstract void initViews(Bundle savedInstanceState);

    /**
     * Finishes the activity after one second.
     */
    public void finishDelay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d5e1bdc6d1a977d0cec6b23d5751597", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d5e1bdc6d1a977d0cec6b23d5751597", new Class[0], Void.TYPE);
            return;
        }
        // new Handler() binds to the calling thread's Looper, so this must be called from the main
        // thread or another thread with a Looper. The delay of 1000 is in milliseconds.
        new Handler().postDelayed(this::finish, 1000);
    }

}
