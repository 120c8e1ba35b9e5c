package com.meituan.android.mrn.container;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.facebook.react.ReactRootView;

import java.util.Locale;

/**
 * The MRN container screen. Its URI names the page: mrn_biz and mrn_entry give the JS bundle
 * ("rn_" + biz + "_" + entry), mrn_component the component, and every query parameter goes to the
 * page as a launch option. The page draws into mReactRootView.
 */
public class MRNBaseActivity extends AppCompatActivity implements IMRNScene {
    protected ReactRootView mReactRootView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String bizName;
    private String entryName;
    private String componentName;
    private Bundle launchOptions;

    /** A subclass's theme, applied before the view is made; 0 keeps the manifest's. */
    public int activityTheme() {
        return 0;
    }

    /** The main thread's handler that the page posts its delayed work to. */
    public Handler c() {
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = activityTheme();
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        readUri(getIntent().getData());
        mReactRootView = new ReactRootView(this);
        setContentView(mReactRootView);
    }

    private void readUri(Uri data) {
        launchOptions = new Bundle();
        if (data == null) {
            return;
        }
        bizName = data.getQueryParameter("mrn_biz");
        entryName = data.getQueryParameter("mrn_entry");
        componentName = data.getQueryParameter("mrn_component");
        for (String key : data.getQueryParameterNames()) {
            launchOptions.putString(key, data.getQueryParameter(key));
        }
    }

    @Override
    public String getJSBundleName() {
        return String.format(Locale.ENGLISH, "rn_%s_%s", bizName, entryName);
    }

    @Override
    public String getMainComponentName() {
        return componentName;
    }

    @Override
    public Bundle getLaunchOptions() {
        return launchOptions;
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
