/*
 * Shows one web page in a WebView during the login flow. It also acts as the view for
 * CommonWebPresenter when it is opened through an assist-type link. The static start helpers put a
 * URL, and optionally a title, into the intent. onCreate reads these extras and wires the toolbar
 * and WebView, and onAttachedToWindow then loads the URL. Links go through the WebViewClient,
 * which sends a mail link and a phone link to Utils and offers every other URL to JsBridge first.
 * In the assist path, the presenter checks the account and returns a URL through
 * onAssistCodeReceived, and a successful login is passed on as JSON to the activity that
 * GlobalLoginPattern selects.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.HostFactory;
import com.meituan.ssologin.R;
import com.meituan.ssologin.config.GlobalLoginPattern;
import com.meituan.ssologin.entity.response.AssociateAssistedRequestCodeResponseVO;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.presenter.CommonWebPresenter;
import com.meituan.ssologin.utils.DialogManager;
import com.meituan.ssologin.utils.JsBridge;
import com.meituan.ssologin.utils.Utils;
import com.meituan.ssologin.view.api.ICommonWebView;

import org.json.JSONObject;

public class CommonWebViewActivity extends BaseActivity implements ICommonWebView {

  /**
   * Patch redirect read by every PatchProxy.isSupport check in this class. While it gives no patch
   * for a method id, the normal method body runs.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Taken from the "link_url" extra and loaded once the window is attached. If it is null or
   * empty, nothing is loaded at that point.
   */
  public String linkUrl;
  public SwipeRefreshLayout refreshLayout;
  public WebView webView;
  public View backBtn;
  public View closeBtn;
  public TextView titleView;
  public View errorLayout;
  public ProgressBar progressBar;
  public String title;
  public DialogManager dialogManager;
  /**
   * Starts as the "account" extra, but the assist path in onCreate replaces it with the value from
   * the link's query. This is the value later passed to loginWithRiskRule.
   */
  public String account;
  public String avatar;
  public JsBridge jsBridge;
  /**
   * Created only in the assist path of onCreate and null otherwise, which is why startAssistLogin
   * and getAssociateResponse check for null.
   */
  public CommonWebPresenter presenter;

  /**
   * Launches through HijackActivityApi rather than context.startActivity. The title extra becomes
   * the toolbar text until the page reports its own title.
   */
  public static void startWithTitle(Activity context, String url, String title) {
    // If a patch is registered for this method id, PatchProxy runs it with the same arguments and
    // the body below is skipped. Every method in this class opens with the same guard.
    if (PatchProxy.isSupport(
            new Object[] {context, url, title}, null, changeQuickRedirect, 707605)) {
      PatchProxy.accessDispatch(
          new Object[] {context, url, title}, null, changeQuickRedirect, 707605);
      return;
    }
    Intent intent = new Intent(context, CommonWebViewActivity.class);
    intent.putExtra("link_url", url);
    intent.putExtra("title", title);
    HijackActivityApi.startActivity(context, intent);
  }

  public static void start(Activity context, String url) {
    if (PatchProxy.isSupport(
            new Object[] {context, url}, null, changeQuickRedirect, 16210290)) {
      PatchProxy.accessDispatch(
          new Object[] {context, url}, null, changeQuickRedirect, 16210290);
      return;
    }
    Intent intent = new Intent(context, CommonWebViewActivity.class);
    intent.putExtra("link_url", url);
    HijackActivityApi.startActivity(context, intent);
  }

  /**
   * Uses request code 101, which the caller can tell apart from the 102 used by startWithResult.
   * onCreateWindow uses this launcher for links opened in a new window.
   */
  public static void startForResult(Activity context, String url) {
    if (PatchProxy.isSupport(
            new Object[] {context, url}, null, changeQuickRedirect, 9833458)) {
      PatchProxy.accessDispatch(
          new Object[] {context, url}, null, changeQuickRedirect, 9833458);
      return;
    }
    Intent intent = new Intent(context, CommonWebViewActivity.class);
    intent.putExtra("link_url", url);
    HijackActivityApi.startActivityForResult(context, intent, 101);
  }

  public static void startWithResult(Activity context, String url) {
    if (PatchProxy.isSupport(
            new Object[] {context, url}, null, changeQuickRedirect, 6948564)) {
      PatchProxy.accessDispatch(
          new Object[] {context, url}, null, changeQuickRedirect, 6948564);
      return;
    }
    Intent intent = new Intent(context, CommonWebViewActivity.class);
    intent.putExtra("link_url", url);
    HijackActivityApi.startActivityForResult(context, intent, 102);
  }

  /**
   * pageUrl is joined to the web host by plain string concatenation, so it must carry its own path
   * separator. For example, "/page" after a host with no trailing slash gives host + "/page".
   */
  public static void startWithHostUrl(Activity context, String pageUrl) {
    if (PatchProxy.isSupport(
        new Object[] {context, pageUrl}, null, changeQuickRedirect, 6740610)) {
      PatchProxy.accessDispatch(
          new Object[] {context, pageUrl}, null, changeQuickRedirect, 6740610);
      return;
    }

    Intent intent = new Intent(context, CommonWebViewActivity.class);
    intent.putExtra("link_url", HostFactory.getHosts().getWebHost() + pageUrl);
    HijackActivityApi.startActivity(context, intent);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    if (PatchProxy.isSupport(
            new Object[] {savedInstanceState}, this, changeQuickRedirect, 12868714)) {
      PatchProxy.accessDispatch(
          new Object[] {savedInstanceState}, this, changeQuickRedirect, 12868714);
      return;
    }
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web_view);

    // The URL is only read here. It is loaded in onAttachedToWindow, after initWebView has
    // installed the clients that handle it.
    linkUrl = getIntent().getStringExtra("link_url");
    title = getIntent().getStringExtra("title");
    account = getIntent().getStringExtra("account");
    avatar = getIntent().getStringExtra("avatar");
    dialogManager = new DialogManager(this);
    refreshLayout = findViewById(R.id.mRefreshLayout);
    webView = findViewById(R.id.mWebView);
    backBtn = findViewById(R.id.mBackBtn);
    closeBtn = findViewById(R.id.close_btn);
    titleView = findViewById(R.id.tv_title);
    // A null or empty title keeps the layout's default text. onReceivedTitle may replace it later.
    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
    }
    errorLayout = findViewById(R.id.mErrorLayout);
    progressBar = findViewById(R.id.progress_bar);
    // The back button walks back through the WebView history first and closes the activity only
    // when no earlier page is left, the same as onKeyDown.
    backBtn.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (webView.canGoBack()) {
              webView.goBack();
            } else {
              finish();
            }
          }
        });
    closeBtn.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            finish();
          }
        });
    // The refresh spinner is switched on and pull-to-refresh is disabled, so the OnRefreshListener
    // set in initWebView cannot fire from a swipe while the layout stays disabled.
    refreshLayout.setRefreshing(true);
    refreshLayout.setEnabled(false);
    initWebView();
    // The bridge is built after initWebView. The WebViewClient only reads jsBridge when a URL is
    // overridden, which starts after loading begins in onAttachedToWindow.
    jsBridge = new JsBridge(this, webView);
    // Assist path: a launch URI whose type query is "assist" supplies the account, creates the
    // presenter and asks it to check that account. Results come back through the ICommonWebView
    // callbacks below.
    if (getIntent().getData() != null) {
      Uri data = getIntent().getData();
      if (data != null && "assist".equals(data.getQueryParameter("type"))) {
        // 代替申请登录
        account = data.getQueryParameter("account");
        presenter = new CommonWebPresenter(this);
        presenter.checkAssisted(account);
      }
    }
  }

  private void initWebView() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16110928)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16110928);
      return;
    }
    refreshLayout.setColorSchemeResources(R.color.dx_sso_colorAccent);
    refreshLayout.setOnRefreshListener(
        new SwipeRefreshLayout.OnRefreshListener() {
          @Override
          public void onRefresh() {
            webView.reload();
          }
        });
    // From Android N on, long presses on the page are consumed by returning true, so the WebView's
    // own long-press handling does not run.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      webView.setOnLongClickListener(
          new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
              return true;
            }
          });
    }
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setBlockNetworkImage(false);
    // 清除缓存
    webView.clearCache(true);
    // 清除历史
    webView.clearHistory();
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      // 允许混合内容
      webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }
    WebSettings settings = webView.getSettings();
    // Multiple-window support together with automatic window opening sends window-opening requests
    // to onCreateWindow below instead of loading them in place.
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setAppCacheEnabled(true);
    settings.setSupportZoom(true);
    settings.setSupportMultipleWindows(true);

    settings.setUseWideViewPort(true);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    settings.setDisplayZoomControls(true);
    settings.setDomStorageEnabled(true);
    settings.setLoadWithOverviewMode(true);
    webView.requestFocus(View.FOCUS_DOWN);
    webView.requestFocusFromTouch();
    webView.setWebViewClient(
        new WebViewClient() {
          @Override
          public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
          }

          // Runs on every history change, reloads included. The close button is visible only while
          // there is a page to go back to; otherwise the back button already closes the activity.
          @Override
          public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            if (webView != null) {
              if (webView.canGoBack()) {
                closeBtn.setVisibility(View.VISIBLE);
              } else {
                closeBtn.setVisibility(View.GONE);
              }
            }
          }

          // Order matters here. The mail and phone links are matched by substring before JsBridge
          // runs, so a URL that contains either one never reaches the bridge. A URL the bridge
          // does not claim falls back to the default decision.
          @Override
          public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("mailto:support@helpdesk.example")) {
              Utils.sendMail(CommonWebViewActivity.this);
              return true;
            }
            if (url.contains("tel:000-12345678")) {
              Utils.callPhone(CommonWebViewActivity.this);
              return true;
            }
            boolean handled = jsBridge.handleUrl(url);
            return !handled ? super.shouldOverrideUrlLoading(view, url) : handled;
          }

          // Called for the main page and for sub-resources. The toast appears on every failure.
          // The error layout appears only when the failed URL equals the WebView's current URL, or
          // when the error code is a timeout, a check made only on Android M and later.
          @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
          @Override
          public void onReceivedError(
              WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Utils.showToast(CommonWebViewActivity.this, "加载出错");
            if (request != null
                && request.getUrl() != null
                && TextUtils.equals(request.getUrl().toString(), webView.getUrl())) {
              showErrorView();
            }
            // 在android6.0以上的版本，当网页上的资源请求失败的时候，会回调
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
              if (error != null && error.getErrorCode() == ERROR_TIMEOUT) {
                showErrorView();
              }
            }
          }

          // The load never goes ahead from here: both dialog buttons call cancel. While the
          // activity is finishing, no dialog is built at all.
          @Override
          public void onReceivedSslError(
              WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
            if (!isFinishing()) {
              final AlertDialog.Builder builder =
                  new AlertDialog.Builder(
                      CommonWebViewActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert);
              builder.setTitle("安全警告");
              builder.setMessage("该网站的安全证书有问题。");
              builder.setPositiveButton(
                  "确定",
                  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      sslErrorHandler.cancel();
                    }
                  });
              builder.setNegativeButton(
                  "取消",
                  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      sslErrorHandler.cancel();
                    }
                  });

              builder.show();
            }
          }
        });
    webView.setWebChromeClient(
        new WebChromeClient() {

          // Page titles replace the title from the intent. Empty titles are ignored, so the last
          // non-empty title stays on screen.
          @Override
          public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title)) {
              titleView.setText(title);
            }
          }

          // The bar hides at 100 and reappears at any lower value, so a later navigation shows it
          // again with its new progress.
          @Override
          public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
              progressBar.setVisibility(View.GONE);
            } else {
              if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
              }
              progressBar.setProgress(newProgress);
            }
          }

          // 新窗口中的链接在新的页面中打开
          @Override
          public boolean onCreateWindow(
              WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
            // A spare WebView is handed back through the WebViewTransport in resultMsg. Its client
            // catches the first URL the new window tries to load and opens it in a fresh
            // CommonWebViewActivity through startForResult, so the spare view itself shows no
            // content.
            WebView newWebView = new WebView(CommonWebViewActivity.this);
            newWebView.setWebViewClient(
                new WebViewClient() {
                  @Override
                  public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    CommonWebViewActivity.startForResult(CommonWebViewActivity.this, url);
                    return true;
                  }
                });

            // The transport must receive its WebView before resultMsg is sent. Returning true
            // tells the WebView that a window was supplied.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
          }
        });
    // Tapping the error layout reverses showErrorView and reloads the current page.
    errorLayout.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            errorLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.reload();
          }
        });
  }

  @Override
  public void onAttachedToWindow() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9637460)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9637460);
      return;
    }
    super.onAttachedToWindow();
    // When linkUrl is empty the WebView stays blank, unless the assist path later loads a URL
    // through onAssistCodeReceived.
    if (!TextUtils.isEmpty(linkUrl)) {
      webView.loadUrl(linkUrl);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (PatchProxy.isSupport(
        new Object[] {keyCode, event}, this, changeQuickRedirect, 16270321)) {
      return (Boolean)
          PatchProxy.accessDispatch(
              new Object[] {keyCode, event}, this, changeQuickRedirect, 16270321);
    }
    // The back key behaves like the back button and always consumes the event. Other keys go to
    // the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (webView.canGoBack()) {
        webView.goBack();
      } else {
        finish();
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  private void showErrorView() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 734693)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 734693);
      return;
    }
    // Hides the WebView behind the error layout. The click listener set in initWebView reverses
    // this.
    errorLayout.setVisibility(View.VISIBLE);
    webView.setVisibility(View.GONE);
  }

  @Override
  public void onDestroy() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3729898)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3729898);
      return;
    }
    // Dismisses any DialogManager dialog, then releases the WebView and the bridge. All three are
    // created in onCreate, which runs before this method.
    super.onDestroy();
    dialogManager.dismissDialog();
    webView.destroy();
    jsBridge.dispose();
  }

  /**
   * Left empty, so the presenter's degrade signal has no effect on this screen.
   */
  @Override
  public void needDegraded() {}

  @Override
  public void showProgress() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13712521)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13712521);
      return;
    }
    // The progress dialog is skipped while the activity is finishing, so no dialog is shown on a
    // closing window.
    if (!isFinishing()) {
      dialogManager.showProgressDialog(this.getString(R.string.pls_wait));
    }
  }

  @Override
  public void hideProgress() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6393722)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6393722);
      return;
    }
    dialogManager.dismissProgressDialog();
  }

  @Override
  public void openUrlAndFinish(String url) {
    if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 15532777)) {
      PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 15532777);
      return;
    }
    // Opens the host-relative url in a new instance of this activity and closes this one, so going
    // back from the new page does not return here.
    startWithHostUrl(this, url);
    finish();
  }

  @Override
  public void onAssistCodeReceived(String code) {
    if (PatchProxy.isSupport(new Object[] {code}, this, changeQuickRedirect, 7175720)) {
      PatchProxy.accessDispatch(new Object[] {code}, this, changeQuickRedirect, 7175720);
      return;
    }
    // The value from the presenter is logged and then loaded as a URL in this WebView. An empty
    // value leaves the current page in place.
    Utils.log("CommonWebViewActivity", "getAssistCode=" + code);
    if (!TextUtils.isEmpty(code)) {
      webView.loadUrl(code);
    }
  }

  @Override
  public void onLoginSuccess(LoginResponse loginResponse) {
    if (PatchProxy.isSupport(
        new Object[]{loginResponse}, this, changeQuickRedirect, 1764813)) {
      PatchProxy.accessDispatch(
          new Object[]{loginResponse}, this, changeQuickRedirect, 1764813);
      return;
    }
    // Copies six fields of loginResponse.getData() into a JSON string. The string goes to
    // JTLoginActivity when the global login pattern is 1, or to VerifyAccountAndPhoneActivity when
    // it is 2; any other pattern sends it nowhere. Any exception, including one from a null data
    // object, is caught and only printed.
    Utils.hideKeyboard(this);
    try {
      JSONObject object = new JSONObject();
      object.put("ssoid", loginResponse.getData().getSsoid());
      object.put("tgc", loginResponse.getData().getTgc());
      object.put("tgcCookieExpireTime", loginResponse.getData().getTgcCookieExpireTime());
      object.put("tgcCookieName", loginResponse.getData().getTgcCookieName());
      object.put("account", loginResponse.getData().getAccount());
      object.put("firstLoginType", loginResponse.getData().getFirstLoginType());
      if (1 == GlobalLoginPattern.getLoginPattern()) {
        JTLoginActivity.launchOtherLoginSuccess(this, object.toString());
      } else if (2 == GlobalLoginPattern.getLoginPattern()) {
        VerifyAccountAndPhoneActivity.startOtherLoginSuccess(this, object.toString());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void startAssistLogin() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15218967)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15218967);
      return;
    }

    // A null presenter means the activity was not opened through the assist link, so the method
    // only closes. Otherwise it starts the risk-rule login for the link's account with this
    // device's id.
    if (presenter == null) {
      finish();
      return;
    }

    presenter.loginWithRiskRule(account, Utils.getDeviceId((Context) this));
  }

  @Override
  public void showError(int code, String message) {
    if (PatchProxy.isSupport(
        new Object[] {code, message}, this, changeQuickRedirect, 5846729)) {
      PatchProxy.accessDispatch(
          new Object[] {code, message}, this, changeQuickRedirect, 5846729);
      return;
    }
    // Only shows a long toast and keeps the screen open, unlike onLoginError, which also closes
    // it.
    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
  }

  public AssociateAssistedRequestCodeResponseVO getAssociateResponse() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2058253)) {
      return (AssociateAssistedRequestCodeResponseVO) PatchProxy.accessDispatch(
          new Object[0], this, changeQuickRedirect, 2058253);
    }
    // Returns null outside the assist path. Otherwise it returns whatever response the presenter
    // currently holds.
    if (presenter == null) {
      return null;
    }
    return presenter.getAssistedResponse();
  }

  @Override
  public void onLoginError(int code, String error) {
    if (PatchProxy.isSupport(new Object[]{code, error}, this, changeQuickRedirect, 1932480)) {
      PatchProxy.accessDispatch(new Object[]{code, error}, this, changeQuickRedirect, 1932480);
      return;
    }
    // Shows the error text as a long toast and then closes the activity.
    Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    finish();
  }
}
