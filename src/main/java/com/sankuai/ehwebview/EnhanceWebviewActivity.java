/*
 * Shows a web page in an activity whose content view is built by an EH module around a KNB web
 * view. Launch arguments come from the intent extras and, when the intent carries a data URI, from
 * that URI rebuilt with an https scheme and split into query parameters. onCreate gives the UI
 * manager and listeners to mKnbWebCompat, builds its view, then has the module create the content
 * view and set up the window. The module is created lazily and reused. finish starts the module's
 * animated exit, and the activity only truly closes from the module's onExited callback.
 */
package com.sankuai.ehwebview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.dianping.titans.ui.TitansUIManager;
import com.dianping.titans.widget.DefaultTitleBar;
import com.sankuai.ehwebview.module.AbstractEHModulePerformer;
import com.sankuai.ehwebview.module.EHModule;
import com.sankuai.ehwebview.util.AppUtils;
import com.sankuai.ehwebview.view.DefaultViewHolder;
import com.sankuai.ehwebview.view.ViewHolder;
import com.sankuai.ehwebview.view.ViewHolderFactory;
import com.sankuai.meituan.android.knb.KNBWebCompactFactory;
import com.sankuai.meituan.android.knb.KNBWebCompat;
import com.sankuai.meituan.android.knb.listener.OnAppendUAListener;

import java.net.URLDecoder;

public class EnhanceWebviewActivity extends AppCompatActivity implements ViewHolderFactory {
    public TitansUIManager mUIManager;
    public DefaultTitleBar mBaseTitleBar;
    public KNBWebCompat mKnbWebCompat;

    public View mKnbView;
    public View mEHView;
    public EHModule mEHModule;

    public static final String KEY_URL = "url";
    public static final String KEY_URL_EQUAL = "url=";

    public EnhanceWebviewActivity() {
        // Built in the constructor so that it already exists when onCreate and every lifecycle
        // callback call into it.
        mKnbWebCompat = KNBWebCompactFactory.a(1);
    }

    public EHModule getEHModule() {
        // The tag of mKnbView is read only on first creation, so the first call must come after
        // mKnbView is assigned in onCreate.
        if (mEHModule == null) {
            mEHModule = EHModuleFactory.createModule(this,
                    AppUtils.getObjectTag(mKnbView), 2, this, new AbstractEHModulePerformer() {

                        @Override
                        public void onExited() {
                            // Calls super.finish so the activity really closes; the overridden
                            // finish would only start exitAnimated again.
                            EnhanceWebviewActivity.super.finish();
                        }

                        @Override
                        public boolean handleOpenUrl(String url, Bundle args) {
                            // Returns false for every URL, so this performer handles none itself.
                            return false;
                        }
                    });
        }
        return mEHModule;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same bundle is passed here and again after the content view is set.
        Bundle args = getArguments();
        mKnbWebCompat.a(this, args);

        initUiManager();
        mKnbWebCompat.h().a(mUIManager);
        mKnbWebCompat.a(EHWebViewManager.getInstance().getContext());
        mKnbWebCompat.a(EHWebViewManager.getInstance().getAnalyzeParamsListener());
        mKnbWebCompat.a(new OnAppendUAListener() {

            @Override
            public String a() {
                return BaseConfig.version;
            }
        });

        // Must run before the first getEHModule call, because the module reads this view's tag and
        // createViewHolder wraps this view.
        mKnbView = mKnbWebCompat.a(LayoutInflater.from(this), null);
        mEHView = getEHModule().createView();

        setContentView(mEHView);

        mKnbWebCompat.b(args);

        // Runs after setContentView, once the module's view is attached.
        getEHModule().setupWindow();
    }

    private void initUiManager() {
        mUIManager = new TitansUIManager();
        mUIManager.a(R.drawable.eh_ic_actionbar_back);
        mUIManager.d(R.drawable.eh_ic_actionbar_back);
        mUIManager.e(R.drawable.eh_ic_web_close);
        mUIManager.f(R.drawable.eh_horizontal_progress);
        mUIManager.g(R.layout.paybase__network_error);
        mUIManager.b(R.drawable.eh_ic_web_share);

        mBaseTitleBar = new DefaultTitleBar(this);
        mBaseTitleBar.setBackgroundResource(R.color.eh_white);
        mUIManager.a(mBaseTitleBar);
    }

    @Override
    public void onStart() {
        super.onStart();

        mKnbWebCompat.a();
    }

    @Override
    public void onResume() {
        super.onResume();

        mKnbWebCompat.b();
    }

    @Override
    public void onPause() {
        // A transition of 0 and 0 turns off the animation when the activity pauses.
        overridePendingTransition(0, 0);
        super.onPause();

        mKnbWebCompat.c();
    }

    @Override
    public void onStop() {
        super.onStop();

        mKnbWebCompat.d();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mKnbWebCompat.e();
        // If the module was never created, getEHModule creates it here just to unregister.
        getEHModule().unregisterOpenReceiver();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        mKnbWebCompat.a(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        mKnbWebCompat.a(requestCode, permissions, grantResults);
    }

    public Bundle getArguments() {
        Bundle params = new Bundle();

        //从normal中获取
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            params.putAll(extras);
        }

        //从schemal中获取
        Uri mUri = getIntent().getData();
        if (mUri != null) {
            try {
                // Whatever the incoming scheme, it is replaced by https, while the authority,
                // path, query and fragment are kept.
                Uri uri = new Uri.Builder().scheme("https")
                        .authority(mUri.getAuthority())
                        .path(mUri.getPath())
                        .query(mUri.getQuery())
                        .fragment(mUri.getFragment())
                        .build();
                //兼容mUri中不存在参数
                params.putSerializable(KEY_URL, URLDecoder.decode(uri.toString()));

                String query = uri.getQuery();
                if (TextUtils.isEmpty(query)) {
                    return params;
                }
                int urlIndex = query.indexOf(KEY_URL_EQUAL);
                int questionIndex = query.indexOf("?");

                // When the query starts with "url=", the rest is the URL, and no other parameters
                // are parsed.
                if (urlIndex == 0 && questionIndex > urlIndex) {
                    params.putString(KEY_URL, query.substring(KEY_URL_EQUAL.length()));
                    return params;
                } else if (urlIndex > 0 && questionIndex > urlIndex) {
                    String url = query.substring(urlIndex + KEY_URL_EQUAL.length());
                    params.putString(KEY_URL, url);
                    query = query.substring(0, urlIndex);
                }

                // When "url=" has no "?" after it, it is parsed here as an ordinary pair, which
                // overwrites the decoded full URI.
                String[] values = query.split("&");
                for (String value : values) {
                    String[] result = value.split("=");
                    // Entries without a value are skipped. For a value containing "=", only the
                    // text between the first and second "=" is stored, and it is not decoded.
                    if (result.length > 1) {
                        params.putString(result[0], result[1]);
                    }
                }
            } catch (Exception e) {
                // Any failure is printed, and the parameters gathered so far are still returned.
                e.printStackTrace();
            }
        }

        return params;
    }

    @Override
    public void finish() {
        // The module animates out, and the activity closes only when onExited calls super.finish.
        getEHModule().exitAnimated();
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called; back handling is left entirely to mKnbWebCompat.
        mKnbWebCompat.f();
    }

    @Override
    public ViewHolder createViewHolder() {
        // Uses mKnbView and mBaseTitleBar as set in onCreate, so both are null if this runs
        // earlier.
        return new DefaultViewHolder(this, mKnbView, mBaseTitleBar);
    }

}
