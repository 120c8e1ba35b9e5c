/*
 * Hosts a single-sign-on login page in a WebView and hands the login result back to the activity
 * that started it. startForResult packs a link URL, account and avatar into an Intent. onCreate
 * reads them and wires the views, initWebView sets up the WebView, its clients and a JavaScript
 * bridge, and onAttachedToWindow loads the link. As pages start, setCookies passes device context
 * and account details as cookies to hosts that isLoginPageHost accepts. When the page calls
 * loginSuccess through the bridge, the ticket cookie is stored for the SSO host and a JSON result
 * is returned with RESULT_OK before the activity finishes.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.HostFactory;
import com.meituan.ssologin.R;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.utils.DialogManager;
import com.meituan.ssologin.utils.QuickPreferences;
import com.meituan.ssologin.utils.Utils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {
	/**
	 * Patch hook used by the methods below: when PatchProxy.isSupport reports a patch for a call,
	 * accessDispatch runs instead and the method body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * First URL loaded; its host also counts as a login host in isLoginPageHost.
	 */
	public String linkUrl;
	public String account;
	public String avatar;
	/**
	 * Written on the UI thread by onPageStarted and onAttachedToWindow, and read by loginSuccess,
	 * which the WebView runs on its own thread, hence volatile.
	 */
	private volatile String currentUrl;

	public SwipeRefreshLayout refreshLayout;
	public WebView webView;
	public View backBtn;
	public View errorLayout;

	public DialogManager dialogManager;

	/**
	 * The extra keys written here must match the ones onCreate reads. The caller later receives
	 * requestCode together with a "login_result" extra when loginSuccess completes.
	 */
	public static void startForResult(final Activity activity,
			final String linkUrl, final int requestCode, final String account,
			final String avatar) {
		if (PatchProxy
				.isSupport(
						new Object[] { activity, linkUrl,
								Integer.valueOf(requestCode), account, avatar },
						null, changeQuickRedirect, 6941979)) {
			PatchProxy
					.accessDispatch(
							new Object[] { activity, linkUrl,
									Integer.valueOf(requestCode), account,
									avatar }, null, changeQuickRedirect,
							6941979);
			return;
		}
		final Intent localIntent = new Intent((Context) activity,
				WebViewActivity.class);
		// A null linkUrl is not rejected here; isLoginPageHost then matches only the SSO host.
		localIntent.putExtra("link_url", linkUrl);
		localIntent.putExtra("account", account);
		localIntent.putExtra("avatar", avatar);
		HijackActivityApi.startActivityForResult(activity, localIntent,
				requestCode);
	}

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this,
				changeQuickRedirect, 4718405)) {
			PatchProxy.accessDispatch(new Object[] { savedInstanceState },
					this, changeQuickRedirect, 4718405);
			return;
		}
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_web_view);
		this.linkUrl = this.getIntent().getStringExtra("link_url");
		this.account = this.getIntent().getStringExtra("account");
		this.avatar = this.getIntent().getStringExtra("avatar");
		this.dialogManager = new DialogManager(this);
		this.refreshLayout = (SwipeRefreshLayout) this
				.findViewById(R.id.mRefreshLayout);
		this.webView = (WebView) this.findViewById(R.id.mWebView);
		this.backBtn = this.findViewById(R.id.mBackBtn);
		this.errorLayout = this.findViewById(R.id.mErrorLayout);
		// The back button steps back through page history first and closes the activity only at
		// the first page.
		this.backBtn.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (WebViewActivity.this.webView.canGoBack()) {
					WebViewActivity.this.webView.goBack();
				} else {
					WebViewActivity.this.finish();
				}
			}
		});
		// The spinner shows at once and is cleared when onProgressChanged reports 100.
		this.refreshLayout.setRefreshing(true);
		// Must run after the views are found, since it configures refreshLayout, webView and
		// errorLayout.
		this.initWebView();
	}

	private void initWebView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
				3220168)) {
			PatchProxy.accessDispatch(new Object[0], this,
					changeQuickRedirect, 3220168);
			return;
		}
		this.refreshLayout.setColorSchemeResources(R.color.dx_sso_colorAccent);
		// Pull-to-refresh reloads the current page; the spinner stops again when progress reaches
		// 100.
		this.refreshLayout
				.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						WebViewActivity.this.webView.reload();
					}
				});
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// Swallow long clicks so no context menu appears
			this.webView
					.setOnLongClickListener((View.OnLongClickListener) new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(final View v) {
							return true;
						}
					});
		}
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setBlockNetworkImage(false);
		// Because cache and history are wiped before the first load, canGoBack is false on the
		// first page and back closes the activity.
		this.webView.clearCache(true);
		this.webView.clearHistory();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		final WebSettings webSettings = this.webView.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setDisplayZoomControls(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		this.webView.requestFocus(View.FOCUS_DOWN);
		this.webView.requestFocusFromTouch();
		// Pages call the bridge under this name; onDestroy removes it by the same name.
		this.webView.addJavascriptInterface((Object) new JsToNative(),
				"JsToNative");
		// On N and above the WebResourceRequest overloads are used; older versions get the
		// String-based ones.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			this.webView
					.setWebViewClient(new WebViewClient() {

						@Override
						public void onPageStarted(final WebView webView,
								final String url, final Bitmap bitmap) {
							// Recorded before the cookie step so that loginSuccess checks the page
							// now loading.
							WebViewActivity.this.currentUrl = url;
							// setCookies does its own host check, so an empty URL or a non-login
							// page gets no cookies.
							WebViewActivity.this.setCookies(url);
							// Meizu devices need mail and phone links handled here
							final String Manufacturer = Utils.getManufacturer();
							// Only these three exact spellings match; any other casing skips the
							// special handling.
							if ("Meizu".equals(Manufacturer)
									|| "meizu".equals(Manufacturer)
									|| "MeiZu".equals(Manufacturer)) {
								if (url.contains("mailto:support@mail.example")) {
									Utils.sendMail(WebViewActivity.this);
								} else if (url.contains("tel:000-00000000")) {
									Utils.callPhone(WebViewActivity.this);
								}
							}
							super.onPageStarted(webView, url, bitmap);
						}

						@Override
						public boolean shouldOverrideUrlLoading(
								final WebView view,
								final WebResourceRequest request) {
							// A request without a URL falls back to default handling.
							if (request == null || request.getUrl() == null) {
								return super.shouldOverrideUrlLoading(view,
										request);
							}
							// Mail and phone links go to external handlers; every other URL is
							// loaded into this same WebView, and returning true marks the
							// navigation as handled.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
								if (request.getUrl().toString()
										.contains("mailto:support@mail.example")) {
									Utils.sendMail(WebViewActivity.this);
								} else if (request.getUrl().toString()
										.contains("tel:000-00000000")) {
									Utils.callPhone(WebViewActivity.this);
								} else {
									view.loadUrl(request.getUrl().toString());
								}
							}
							return true;
						}

						@Override
						public void onReceivedError(final WebView view,
								final WebResourceRequest request,
								final WebResourceError error) {
							super.onReceivedError(view, request, error);
							Utils.log(this, "加载出错");
							// The error view appears only when the failing request is the main
							// page URL, so a failed image or script leaves the page visible.
							if (request != null
									&& request.getUrl() != null
									&& TextUtils.equals(request.getUrl().toString(),
											WebViewActivity.this.webView.getUrl())) {
								WebViewActivity.this.showError();
							}
							// A timeout shows the error view no matter which resource failed.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
									&& error != null
									&& error.getErrorCode() == WebViewClient.ERROR_TIMEOUT) {
								WebViewActivity.this.showError();
							}
						}
					});
		} else {
			this.webView.setWebViewClient((WebViewClient) new WebViewClient() {

				@Override
				public void onPageStarted(final WebView webView,
						final String url, final Bitmap bitmap) {
					WebViewActivity.this.currentUrl = url;
					// Unlike the N branch, an empty URL is filtered here before setCookies.
					if (!TextUtils.isEmpty(url)) {
						WebViewActivity.this.setCookies(url);
					}
					// Meizu devices need mail and phone links handled here
					final String Manufacturer = Utils.getManufacturer();
					if ("Meizu".equals(Manufacturer)
							|| "meizu".equals(Manufacturer)
							|| "MeiZu".equals(Manufacturer)) {
						if (url.contains("mailto:support@mail.example")) {
							Utils.sendMail(WebViewActivity.this);
						} else if (url.contains("tel:000-00000000")) {
							Utils.callPhone(WebViewActivity.this);
						}
					}
					super.onPageStarted(webView, url, bitmap);
				}

				@Override
				public boolean shouldOverrideUrlLoading(final WebView view,
						final String url) {
					if (url.toString().contains("mailto:support@mail.example")) {
						Utils.sendMail(WebViewActivity.this);
					} else if (url.contains("tel:000-00000000")) {
						Utils.callPhone(WebViewActivity.this);
					} else {
						view.loadUrl(url);
					}
					return true;
				}

				@Override
				public void onReceivedError(final WebView view,
						final int errorCode, final String description,
						final String failingUrl) {
					super.onReceivedError(view, errorCode, description,
							failingUrl);
					Utils.log(this, "加载出错");
					// -8 is the value of WebViewClient.ERROR_TIMEOUT, which mirrors the timeout
					// rule of the N branch.
					if (TextUtils.equals(failingUrl, WebViewActivity.this.webView.getUrl())
							|| errorCode == -8) {
						WebViewActivity.this.showError();
					}
				}
			});
		}
		this.webView
				.setWebChromeClient(new WebChromeClient() {

					@Override
					public void onReceivedTitle(final WebView view,
							final String title) {
						super.onReceivedTitle(view, title);
					}

					@Override
					public void onProgressChanged(final WebView view,
							final int newProgress) {
						Utils.log(this, "加载进度" + newProgress);
						// Clears the spinner set in onCreate or by a pull-to-refresh.
						if (newProgress == 100) {
							WebViewActivity.this.refreshLayout
									.setRefreshing(false);
						}
					}
				});
		// Tapping the error view undoes showError and reloads the page.
		this.errorLayout
				.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						WebViewActivity.this.errorLayout.setVisibility(View.GONE);
						WebViewActivity.this.webView.setVisibility(View.VISIBLE);
						WebViewActivity.this.webView.reload();
					}
				});
	}

	// Passes the login context and account info to the page through cookies
	private void setCookies(final String url) {
		if (PatchProxy.isSupport(new Object[] { url }, this, changeQuickRedirect,
				13326577)) {
			PatchProxy.accessDispatch(new Object[] { url }, this,
					changeQuickRedirect, 13326577);
			return;
		}
		// Cookies go only to the link host or the SSO host.
		if (!this.isLoginPageHost(url)) {
			return;
		}
		try {
			final CookieManager instance = CookieManager.getInstance();
			instance.setAcceptCookie(true);
			// Only non-empty avatar and account are added; with both empty the cookie value is
			// "{}".
			final JSONObject paramJson = new JSONObject();
			if (!TextUtils.isEmpty(this.avatar)) {
				paramJson.put("avatar", (Object) this.avatar);
			}
			if (!TextUtils.isEmpty(this.account)) {
				paramJson.put("account", (Object) this.account);
			}
			// Gson serialises the device id as a quoted JSON string, so an id of abc gives
			// native_sso_context={"context":"abc"}; a null id gives {"context":null}.
			instance.setCookie(url, "native_sso_context="
					+ "{\"context\":" + new Gson().toJson(Utils.getDeviceId(this))
					+ "};");
			instance.setCookie(url, "native_sso_params=" + paramJson.toString()
					+ ";");
			// Flushing persists the cookies so the page's own requests see them; before Lollipop
			// CookieSyncManager does the same.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				instance.flush();
			} else {
				CookieSyncManager.getInstance().sync();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when the URL's host equals, ignoring case, the host of linkUrl or the SSO host;
	 * an empty URL or a URL without a host gives false.
	 */
	private boolean isLoginPageHost(final String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		final String host = Uri.parse(url).getHost();
		if (TextUtils.isEmpty(host)) {
			return false;
		}
		if (!TextUtils.isEmpty(this.linkUrl)
				&& host.equalsIgnoreCase(Uri.parse(this.linkUrl).getHost())) {
			return true;
		}
		final String ssoHost = HostFactory.hosts.getSsoHost();
		return !TextUtils.isEmpty(ssoHost)
				&& host.equalsIgnoreCase(Uri.parse("http://" + ssoHost).getHost());
	}

	@Override
	public void onAttachedToWindow() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
				11669476)) {
			PatchProxy.accessDispatch(new Object[0], this,
					changeQuickRedirect, 11669476);
			return;
		}
		super.onAttachedToWindow();
		// Set before loading so that a bridge call made before onPageStarted fires still passes
		// the host check.
		this.currentUrl = this.linkUrl;
		// Loading here, not in onCreate, means initWebView has already run and the clients and
		// bridge are in place.
		this.webView.loadUrl(this.linkUrl);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
		if (PatchProxy.isSupport(new Object[] { keyCode, keyEvent }, this,
				changeQuickRedirect, 2843954)) {
			return (boolean) PatchProxy
					.accessDispatch(new Object[] { keyCode, keyEvent }, this,
							changeQuickRedirect, 2843954);
		}
		// The back key is always consumed: it steps back in history or closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.webView.canGoBack()) {
				this.webView.goBack();
			} else {
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	private void showError() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
				3488174)) {
			PatchProxy.accessDispatch(new Object[0], this,
					changeQuickRedirect, 3488174);
			return;
		}
		// Swaps the WebView for the error layout; the error layout's click listener swaps them
		// back.
		this.errorLayout.setVisibility(View.VISIBLE);
		this.webView.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
				14329012)) {
			PatchProxy.accessDispatch(new Object[0], this,
					changeQuickRedirect, 14329012);
			return;
		}
		// The dialog is dismissed and the bridge removed before destroy; the WebView must not be
		// used afterwards.
		super.onDestroy();
		this.dialogManager.dismissDialog();
		this.webView.removeJavascriptInterface("JsToNative");
		this.webView.destroy();
	}

	class JsToNative {
		public static ChangeQuickRedirect changeQuickRedirect;

		public JsToNative() {
			if (PatchProxy.isSupport(new Object[] { WebViewActivity.this }, this,
					changeQuickRedirect, 7335047)) {
				PatchProxy.accessDispatch(new Object[] { WebViewActivity.this },
						this, changeQuickRedirect, 7335047);
			}
		}

		@JavascriptInterface
		public void loginSuccess(final String result) {
			if (PatchProxy.isSupport(new Object[] { result }, this,
					changeQuickRedirect, 6607840)) {
				PatchProxy.accessDispatch(new Object[] { result }, this,
						changeQuickRedirect, 6607840);
				return;
			}
			// Calls are ignored unless the page now loaded is on a login host.
			if (!WebViewActivity.this.isLoginPageHost(WebViewActivity.this.currentUrl)) {
				return;
			}
			Utils.log(this, "登录成功");
			try {
				// If the JSON has no data object, getData() returns null and the resulting
				// exception reaches the catch below, which shows the generic failure toast.
				final LoginResponse response = new Gson().fromJson(result,
						LoginResponse.class);
				// The ticket cookie name is saved under key_tgc_cookie for later lookup.
				QuickPreferences.getInstance().putString2("key_tgc_cookie",
						response.getData().getTgcCookieName());
				final CookieManager instance = CookieManager.getInstance();
				instance.setAcceptCookie(true);
				try {
					// The same ticket cookie is set for both http and https forms of the SSO host;
					// value and expiry are URL-encoded. Example: an expiry field of 1700 gives
					// ";Expires=1700".
					instance.setCookie(
							"http://" + HostFactory.hosts.getSsoHost(),
							response.getData().getTgcCookieName()
									+ "="
									+ URLEncoder.encode(response.getData()
											.getTgc(), "UTF-8") + ";Expires="
									+ URLEncoder.encode(""
											+ response.getData()
													.getTgcCookieExpireTime(),
											"UTF-8"));
					instance.setCookie(
							"https://" + HostFactory.hosts.getSsoHost(),
							response.getData().getTgcCookieName()
									+ "="
									+ URLEncoder.encode(response.getData()
											.getTgc(), "UTF-8") + ";Expires="
									+ URLEncoder.encode(""
											+ response.getData()
													.getTgcCookieExpireTime(),
											"UTF-8"));
				} catch (Exception e) {
					// A failure here is only logged; the result below is still returned.
					e.printStackTrace();
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					instance.flush();
				} else {
					CookieSyncManager.getInstance().sync();
				}
				final Intent intent = new Intent();
				final JSONObject json = new JSONObject();
				// The result JSON holds ssoid, ba_client_id and account, and is passed as a string
				// under "login_result".
				json.put("ssoid", (Object) response.getData().getSsoid());
				json.put("ba_client_id", (Object) HostFactory.hosts.getClientId());
				json.put("account", (Object) response.getData().getAccount());
				intent.putExtra("login_result", json.toString());
				WebViewActivity.this.setResult(Activity.RESULT_OK, intent);
				WebViewActivity.this.finish();
			} catch (Throwable t) {
				// Parsing errors get a toast that names the parse failure; every other error gets
				// the generic one.
				if (t instanceof JSONException
						|| t instanceof JsonIOException
						|| t instanceof JsonParseException
						|| t instanceof JsonSyntaxException) {
					Toast.makeText((Context) WebViewActivity.this, "登录失败，数据解析异常",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText((Context) WebViewActivity.this, "登录失败",
							Toast.LENGTH_SHORT).show();
				}
				t.printStackTrace();
			}
		}

		@JavascriptInterface
		public void showProgress(final String message) {
			if (PatchProxy.isSupport(new Object[] { message }, this,
					changeQuickRedirect, 13851719)) {
				PatchProxy.accessDispatch(new Object[] { message }, this,
						changeQuickRedirect, 13851719);
				return;
			}
			// An empty or null message falls back to a default prompt.
			if (TextUtils.isEmpty(message)) {
				WebViewActivity.this.dialogManager
						.showProgressDialog("请稍候");
			} else {
				WebViewActivity.this.dialogManager
						.showProgressDialog(message);
			}
		}

		@JavascriptInterface
		public void hideProgress() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
					2980072)) {
				PatchProxy.accessDispatch(new Object[0], this,
						changeQuickRedirect, 2980072);
				return;
			}
			// Hides the dialog opened by showProgress.
			WebViewActivity.this.dialogManager.dismissProgressDialog();
		}
	}
}
