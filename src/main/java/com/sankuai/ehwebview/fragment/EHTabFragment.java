/*
 * Hosts a web page in a tab fragment, setting it up in two stages. onCreate builds the web
 * component, rewrites an "eh"-prefixed url argument to https and records whether it did, sets up
 * title bar resources, and installs a client listener that forwards to the shared delegate from
 * EHWebViewManager, plus a user-agent listener. The first onResume posts loadRunnable once through
 * the handler. loadRunnable inflates the content, builds the EHModule with a view holder factory
 * and a performer that runs JavaScript, adds the module's view to rootLayout, marks pageReady and
 * hands the arguments on. onPageFinished calls module.onShow only once pageReady is set and the
 * url was rewritten, and onDestroy unregisters the module's receiver and drops a pending load.
 */
package com.sankuai.ehwebview.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.widget.FrameLayout;

import com.dianping.titans.ui.TitansUIManager;
import com.dianping.titans.widget.DefaultTitleBar;
import com.sankuai.ehwebview.BaseConfig;
import com.sankuai.ehwebview.EHModuleFactory;
import com.sankuai.ehwebview.EHWebViewManager;
import com.sankuai.ehwebview.R;
import com.sankuai.ehwebview.module.AbstractEHModulePerformer;
import com.sankuai.ehwebview.module.EHModule;
import com.sankuai.ehwebview.util.AppUtils;
import com.sankuai.ehwebview.view.DefaultViewHolder;
import com.sankuai.ehwebview.view.ViewHolder;
import com.sankuai.ehwebview.view.ViewHolderFactory;
import com.sankuai.meituan.android.knb.KNBWebCompactFactory;
import com.sankuai.meituan.android.knb.KNBWebCompat;
import com.sankuai.meituan.android.knb.listener.OnAppendUAListener;
import com.sankuai.meituan.android.knb.listener.OnWebClientListener;

public class EHTabFragment extends Fragment {
    public KNBWebCompat webCompat;
    public TitansUIManager titleManager;
    public DefaultTitleBar titleBar;
    public EHModule module;
    public View contentView;
    public FrameLayout rootLayout;
    /**
     * Set once in scheduleLoad and never cleared, so loadRunnable is posted at most once per
     * instance even though onResume runs on every resume.
     */
    public boolean loadScheduled = false;
    /**
     * Becomes true only after module is assigned in loadRunnable, so onPageFinished never touches
     * a null module.
     */
    public boolean pageReady = false;
    /**
     * Result of rewriteEhUrl; it selects the user-agent value and whether module.onShow runs when
     * a page finishes.
     */
    public boolean isEhUrl = false;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * loadRunnable runs there after the current resume pass returns.
     */
    public Handler handler = new Handler();
    public Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            // Relies on webCompat and titleBar from onCreate and on rootLayout from onCreateView,
            // which all run before the first onResume posts this runnable.
            contentView = webCompat.a(LayoutInflater.from(getActivity()), rootLayout);
            module = EHModuleFactory.createModule(getActivity(), AppUtils.getObjectTag(contentView), 1, new ViewHolderFactory() {
                @Override
                public ViewHolder createViewHolder() {
                    return new DefaultViewHolder(getActivity(), contentView, titleBar);
                }
            }, new AbstractEHModulePerformer() {
                @Override
                public void evaluateJs(String jsContent) {
                    // A script such as "init()" is sent as "javascript:init()".
                    webCompat.i().b("javascript:" + jsContent);
                }

                @Override
                public boolean handleOpenUrl(String action, Bundle data) {
                    // Returning false means this performer opens no URL itself.
                    return false;
                }
            });
            final View viewRoot = module.createView();
            rootLayout.addView(viewRoot, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Set before the arguments are handed on at the next line, so any onPageFinished from
            // then on finds module assigned.
            pageReady = true;
            webCompat.b(getArguments());
            module.setupWindow();
        }
    };

    public EHTabFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webCompat = createWebCompat();
        Bundle arg = getArguments();
        // Rewrites the argument Bundle in place before webCompat receives it, so both this call
        // and the one in loadRunnable see the https form.
        isEhUrl = rewriteEhUrl(arg);
        webCompat.a(getActivity(), arg);
        // Must run before titleManager is passed on two lines below; otherwise that field is still
        // null.
        setupTitleBar();
        webCompat.h().a();
        webCompat.h().a(titleManager);
        webCompat.a(new OnWebClientListener() {

            // Read once when the listener is built, so a delegate set on the manager later is not
            // picked up; every callback checks it for null.
            public OnWebClientListener delegate = EHWebViewManager.getInstance().getWebClientListener();

            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                if (delegate != null) {
                    return delegate.shouldOverrideUrlLoading(url);
                }
                return false;
            }

            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                if (delegate != null) {
                    delegate.onPageStarted(url, favicon);
                }
            }

            @Override
            public void onPageFinished(String url) {
                if (pageReady && isEhUrl) {
                    module.onShow();
                }
                if (delegate != null) {
                    delegate.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl) {
                if (delegate != null) {
                    delegate.onReceivedError(errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedSslError(SslErrorHandler handler, SslError error) {
                if (delegate != null) {
                    delegate.onReceivedSslError(handler, error);
                }
            }

        });
        webCompat.a(EHWebViewManager.getInstance().getContext());
        webCompat.a(new OnAppendUAListener() {
            @Override
            public String a() {
                // The user-agent value depends on whether the url argument started with "eh".
                if (isEhUrl) {
                    return BaseConfig.userAgent;
                } else {
                    return BaseConfig.version;
                }
            }
        });
    }

    public void setupTitleBar() {
        titleManager = new TitansUIManager();
        titleManager.a(R.drawable.eh_ic_actionbar_back);
        titleManager.d(R.drawable.eh_ic_actionbar_back);
        titleManager.e(R.drawable.eh_ic_web_close);
        titleManager.f(R.drawable.eh_horizontal_progress);
        titleManager.g(R.layout.paybase__network_error); // 发生错误是使用自定义错误页面
        titleManager.b(R.drawable.eh_ic_web_share);
        titleBar = new DefaultTitleBar(getActivity());
        titleBar.setBackgroundResource(R.color.eh_white);
        titleManager.a(titleBar);
    }

    public KNBWebCompat createWebCompat() {
        return KNBWebCompactFactory.a(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view to the container
        // itself.
        rootLayout = (FrameLayout) inflater.inflate(R.layout.eh_tab_fragment, container, false);
        return rootLayout;
    }

    private void scheduleLoad() {
        if (loadScheduled) {
            return;
        }
        loadScheduled = true;
        handler.post(loadRunnable);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        scheduleLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // module is still null if the fragment is destroyed before loadRunnable ran.
        if (module != null) {
            module.unregisterOpenReceiver();
        }
        // Drops a load still waiting in the queue, so it cannot run against a destroyed fragment.
        handler.removeCallbacks(loadRunnable);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    // Replaces a leading "eh" scheme in the "url" argument with https
    private boolean rewriteEhUrl(Bundle intent) {
        // The arguments must be non-null, since getString is called on them directly; a missing or
        // empty url returns false and leaves the Bundle unchanged.
        String urlStr = intent.getString("url");
        if (TextUtils.isEmpty(urlStr)) {
            return false;
        }
        if (urlStr.startsWith("eh")) {
            intent.putString("url", urlStr.replaceFirst("eh", "https"));
            return true;
        } else {
            return false;
        }
    }
}
