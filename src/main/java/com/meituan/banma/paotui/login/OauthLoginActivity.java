/*
 * Runs one third-party login chosen by the "type" extra, returns an OauthResult to the caller
 * under "oauth_result" with RESULT_OK, and then finishes; on failure or cancel it finishes with no
 * result set. onCreate picks one of four paths. Weibo goes through SsoHandler and
 * SinaAuthListener. WeChat sends an SDK request whose answer comes back as a broadcast to the
 * static WeiXinLoginBroadcast. QQ goes through Tencent.login and a TencentUiListener. Any other
 * type loads a provider web page in the SafeWebView, whose redirect URLs onPageStarted inspects.
 * The isDestory flag restored from saved state stops a recreated activity from starting a second
 * login; it waits for the answer through onActivityResult or the static receiver instead. Most
 * methods first ask PatchProxy.isSupport whether a redirect is installed and, if so, run
 * PatchProxy.accessDispatch instead of their own body.
 */
package com.meituan.banma.paotui.login;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.meituan.SafeWebView;
import com.meituan.banma.errand.common.utility.ToastUtil;
import com.meituan.banma.paotui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.oauth.HttpsRequest;
import com.sankuai.meituan.oauth.ManifestUtil;
import com.sankuai.meituan.oauth.Oauth;
import com.sankuai.meituan.oauth.OauthManager;
import com.sankuai.meituan.oauth.OauthResult;
import com.sankuai.meituan.oauth.OauthUtil;
import com.sankuai.meituan.oauth.WBSsoHandler;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

public class OauthLoginActivity extends AppCompatActivity {
    /**
     * Saved-state key for isDestory; onCreate and onSaveInstanceState write the same text as a
     * literal rather than reading this constant.
     */
    private static final String DEATORYFLAG = "destory_flag";
    public static final String KEY_NEED_LOGIN = "needlogin";
    /**
     * Extra name under which the OauthResult is returned. deliverPendingResult uses this constant,
     * while processResult and SinaAuthListener write the literal "oauth_result", which must stay
     * equal to it.
     */
    public static final String KEY_OAUTH_RESULT = "oauth_result";
    /**
     * Extra read in onCreate. "sina", "weixin", "weixin_friends" and "tencent" (the last only when
     * QQ is installed) get native SDK flows; any other value goes to OauthManager's web login
     * page.
     */
    public static final String KEY_TYPE = "type";
    /**
     * Passed to mTencent.login and stored as the scope of the QQ result in
     * initTencentOpenidAndToken.
     */
    public static final String QQ_SCOPE = "get_user_info";
    private static final String WEIXIN_FRIENDS_SCOPE = "snsapi_action";
    /**
     * Base scope of every WeChat SendAuth request; for "weixin_friends" onCreate appends
     * ",snsapi_action" as a literal.
     */
    private static final String WEIXIN_SCOPE = "snsapi_userinfo";
    /**
     * Only broadcast action the static receiver is registered for.
     */
    public static final String WEIXIN_SHARE_ACTION = "weixinshare";
    /**
     * Sent as the state of every WeChat request.
     */
    private static final String WEIXIN_STATE = "login_state";
    /**
     * Hook field that PatchProxy.isSupport checks; each nested class declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static so it outlives any single activity instance. It is registered on the application
     * context and is null whenever nothing is registered, which is how registerWeiXinLoginReceiver
     * knows to create and register a new one.
     */
    private static WeiXinLoginBroadcast receiver;
    /**
     * Written in the static initializer and read by fetchAccessToken to build the WeChat token
     * URL.
     */
    public static String APP_ID;
    public static String APP_SECRET;
    /**
     * Created only in startQQLogin. The listeners' handleJsonResult skips the JSON while this is
     * null, so after a recreation (when startQQLogin is not run) a QQ answer ends with onComplete
     * finishing the activity without a result.
     */
    Tencent mTencent;
    OauthManager oauthManager;
    /**
     * Value of the "type" extra. It chooses the path in onCreate, is the scope handed to the
     * WeChat receiver, and is the key for OauthManager lookups in the web flow.
     */
    private String oauthType;
    /**
     * Set by startSinaLogin, or created lazily as a WBSsoHandler in onActivityResult when the
     * activity was recreated or another flow is running.
     */
    private SsoHandler ssoHandler;
    /**
     * Kept in a field so onActivityResult can reuse the listener from startQQLogin; it builds its
     * own when this is null.
     */
    private TencentUiListener tencentLoginListener;
    private ProgressBar topProgress;
    private SafeWebView webView;
    /**
     * Becomes true once a token URL is seen in the web flow, so any later page start returns the
     * stored result instead of parsing again.
     */
    private boolean hasLogin = false;
    /**
     * True only when the activity is rebuilt from saved state, because onSaveInstanceState always
     * writes true; it keeps onCreate from starting a second login.
     */
    private boolean isDestory = false;

    /**
     * Receives QQ SDK callbacks. The base handleJsonResult does nothing; the anonymous subclasses
     * in startQQLogin and onActivityResult override it to turn the JSON into a result through
     * initTencentOpenidAndToken.
     */
    class TencentUiListener implements IUiListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Hook for subclasses. With this empty body, a successful answer only reaches onComplete's
         * finish and no result is set.
         */
        public void handleJsonResult(JSONObject json) {
        }

        public TencentUiListener() {
            if (PatchProxy.isSupport(new Object[]{OauthLoginActivity.this}, this, changeQuickRedirect, false, "5e9e7253a40a7b9e24452ceff8e5c974", 4611686018427387904L, new Class[]{OauthLoginActivity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{OauthLoginActivity.this}, this, changeQuickRedirect, false, "5e9e7253a40a7b9e24452ceff8e5c974", new Class[]{OauthLoginActivity.class}, Void.TYPE);
            }
        }

        /**
         * A null answer or an empty JSON object counts as failure: it shows a toast and finishes.
         * Otherwise handleJsonResult runs first and the activity is finished afterwards only if
         * that did not already finish it.
         */
        @Override
        public void onComplete(Object o) {
            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "cd22a2a2e3394cb56e7a818b7ae45fd6", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "cd22a2a2e3394cb56e7a818b7ae45fd6", new Class[]{Object.class}, Void.TYPE);
            } else if (o == null) {
                ToastUtil.show(OauthLoginActivity.this.getApplicationContext().getString(R.string.oauth_login_qq_login_failed), true);
                OauthLoginActivity.this.finish();
            } else {
                // The cast assumes the SDK always delivers a JSONObject; any other type would
                // throw ClassCastException here.
                JSONObject response = (JSONObject) o;
                if (response.length() == 0) {
                    ToastUtil.show(OauthLoginActivity.this.getApplicationContext().getString(R.string.oauth_login_qq_login_failed), true);
                    OauthLoginActivity.this.finish();
                    return;
                }
                handleJsonResult(response);
                // processResult already calls finish on success, so this check avoids a second
                // finish. When the JSON lacked usable fields, the activity ends here with no
                // result set.
                if (!OauthLoginActivity.this.isFinishing()) {
                    OauthLoginActivity.this.finish();
                }
            }
        }

        /**
         * Any QQ SDK error shows the failure toast and ends the login without a result.
         */
        @Override
        public void onError(UiError e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "b1613ec23210744cd5f6d4aacf6703e0", 4611686018427387904L, new Class[]{UiError.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "b1613ec23210744cd5f6d4aacf6703e0", new Class[]{UiError.class}, Void.TYPE);
                return;
            }
            ToastUtil.show(OauthLoginActivity.this.getApplicationContext().getString(R.string.oauth_login_qq_login_failed), true);
            OauthLoginActivity.this.finish();
        }

        /**
         * Cancel ends the activity silently, so the caller sees the default RESULT_CANCELED.
         */
        @Override
        public void onCancel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0082cfeaf20ec9697e9c2944ad1c9be5", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0082cfeaf20ec9697e9c2944ad1c9be5", new Class[0], Void.TYPE);
            } else {
                OauthLoginActivity.this.finish();
            }
        }
    }

    /**
     * Static receiver for the WeChat answer broadcast. It holds the activity through a
     * SoftReference so it does not keep it alive. It also keeps any fetched result until an
     * activity is bound to take it, which lets a result fetched while the activity was gone be
     * handed to the next one.
     */
    static class WeiXinLoginBroadcast extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Null until bindActivity runs; registerWeiXinLoginReceiver binds right after creating the
         * receiver.
         */
        private SoftReference<OauthLoginActivity> activityRef;
        /**
         * Pending token result. It is set when the token exchange succeeds and is cleared by
         * deliverPendingResult and at the start of each onReceive.
         */
        private OauthResult result;
        private String scope;

        /**
         * Static accessors used by the anonymous HttpsRequest in fetchAccessToken to reach this
         * instance's private state; storeResult returns its argument so callers can chain.
         */
        public static OauthResult storeResult(WeiXinLoginBroadcast broadcast, OauthResult result) {
            broadcast.result = result;
            return result;
        }

        public static OauthResult readResult(WeiXinLoginBroadcast broadcast) {
            return broadcast.result;
        }

        public static void deliverResult(WeiXinLoginBroadcast broadcast, OauthLoginActivity activity) {
            broadcast.deliverPendingResult(activity);
        }

        public WeiXinLoginBroadcast() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53bd58b1d4a73cebd628c79e72b13292", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "53bd58b1d4a73cebd628c79e72b13292", new Class[0], Void.TYPE);
            }
        }

        /**
         * Replaces the weak link with the given activity and at once hands over any result fetched
         * while no activity was bound, for example after the activity was recreated.
         */
        public void bindActivity(OauthLoginActivity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "78860e58972a07e081d99a156d167f27", 4611686018427387904L, new Class[]{OauthLoginActivity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "78860e58972a07e081d99a156d167f27", new Class[]{OauthLoginActivity.class}, Void.TYPE);
                return;
            }
            this.activityRef = new SoftReference<>(activity);
            deliverPendingResult(activity);
        }

        /**
         * Receives oauthType; only the value "weixin_friends" changes what onReceive does.
         */
        public void setScope(String mScope) {
            this.scope = mScope;
        }

        /**
         * Broadcasts without a "result" extra are ignored. A non-zero code or an empty "code" ends
         * the login. "weixin_friends" hands the raw broadcast back as the result. Any other scope
         * exchanges the code for a token.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "937561bb1b093e9ef75d18d540be9f4c", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "937561bb1b093e9ef75d18d540be9f4c", new Class[]{Context.class, Intent.class}, Void.TYPE);
            } else if (intent.hasExtra("result")) {
                OauthLoginActivity activity = this.activityRef.get();
                // A "result" extra that is not an int reads as -2. Since that is not 0, it is
                // treated as a failure.
                int errCode = intent.getIntExtra("result", -2);
                String code = intent.getStringExtra("code");
                this.result = null;
                if (activity != null) {
                    // Unregisters on the first answer, so each request gets at most one answer.
                    // The static field becomes null, but this instance still finishes its own work
                    // below.
                    activity.unregisterWeixinReceiver();
                }
                if (errCode != 0) {
                    if (activity != null) {
                        activity.finish();
                    }
                } else if (TextUtils.isEmpty(code)) {
                    if (activity != null) {
                        activity.finish();
                    }
                } else if (!"weixin_friends".equals(this.scope) || activity == null) {
                    fetchAccessToken(code, activity);
                } else {
                    // Here the broadcast intent itself, with its "result" and "code" extras,
                    // becomes the activity's result, and no token is fetched.
                    activity.setResult(RESULT_OK, intent);
                    activity.finish();
                }
            }
        }

        /**
         * Acts only when both a result and an activity exist. It unregisters, returns the result
         * under KEY_OAUTH_RESULT, finishes, and clears the field so the same result is never
         * delivered twice.
         */
        private void deliverPendingResult(OauthLoginActivity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "3348ce0bc8ab5c5b5a8336f49fbc9c55", 4611686018427387904L, new Class[]{OauthLoginActivity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "3348ce0bc8ab5c5b5a8336f49fbc9c55", new Class[]{OauthLoginActivity.class}, Void.TYPE);
            } else if (this.result != null && activity != null) {
                Intent intent = new Intent();
                activity.unregisterWeixinReceiver();
                intent.putExtra(OauthLoginActivity.KEY_OAUTH_RESULT, this.result);
                activity.setResult(RESULT_OK, intent);
                activity.finish();
                this.result = null;
            }
        }

        /**
         * Exchanges the authorization code for tokens with a GET to the WeChat OAuth endpoint. The
         * code is URI-encoded, but APP_ID and APP_SECRET are appended as they are. The activity
         * may be null, in which case the result stays stored for a later bindActivity.
         */
        private void fetchAccessToken(String code, final OauthLoginActivity activity) {
            if (PatchProxy.isSupport(new Object[]{code, activity}, this, changeQuickRedirect, false, "e16f5c67d5e653338c5ccc111faa997e", 4611686018427387904L, new Class[]{String.class, OauthLoginActivity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{code, activity}, this, changeQuickRedirect, false, "e16f5c67d5e653338c5ccc111faa997e", new Class[]{String.class, OauthLoginActivity.class}, Void.TYPE);
                return;
            }
            new HttpsRequest("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + OauthLoginActivity.APP_ID + "&secret=" + OauthLoginActivity.APP_SECRET + "&code=" + Uri.encode(code) + "&grant_type=authorization_code") {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(String response) throws Exception {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "450f596262ab53ff262720ea6c008207", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "450f596262ab53ff262720ea6c008207", new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    // The JSONObject constructor throws on text that is not JSON, and getString or
                    // getLong throw when a field is missing, so a partial answer stores no
                    // complete result.
                    JSONObject object = new JSONObject(response);
                    if (object != null) {
                        // The result is stored on the receiver before delivery, so it survives
                        // when the activity is gone.
                        WeiXinLoginBroadcast.storeResult(WeiXinLoginBroadcast.this, new OauthResult());
                        WeiXinLoginBroadcast.readResult(WeiXinLoginBroadcast.this).setType("weixin");
                        WeiXinLoginBroadcast.readResult(WeiXinLoginBroadcast.this).setOpenId(object.getString("openid").trim());
                        WeiXinLoginBroadcast.readResult(WeiXinLoginBroadcast.this).setAccessToken(object.getString("access_token").trim());
                        // expires_in is in seconds. For example, 7200 gives an expiry of now +
                        // 7,200,000 ms.
                        WeiXinLoginBroadcast.readResult(WeiXinLoginBroadcast.this).setExpiredAt(System.currentTimeMillis() + object.getLong("expires_in") * 1000);
                        WeiXinLoginBroadcast.readResult(WeiXinLoginBroadcast.this).setRefreshToken(object.getString("refresh_token").trim());
                        WeiXinLoginBroadcast.readResult(WeiXinLoginBroadcast.this).setScope(object.getString("scope").trim());
                        WeiXinLoginBroadcast.deliverResult(WeiXinLoginBroadcast.this, activity);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "4580b9a9cb9fce61201436aba88cc580", 4611686018427387904L, new Class[]{Exception.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "4580b9a9cb9fce61201436aba88cc580", new Class[]{Exception.class}, Void.TYPE);
                        return;
                    }
                    ToastUtil.show("微信登录失败", true);
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }.execute();
        }
    }

    /**
     * Receives Weibo SSO callbacks; cancel and failure finish without a result.
     */
    class SinaAuthListener implements WbAuthListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        SinaAuthListener() {
        }

        @Override
        public void cancel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd0f4e63d1f695dbff653af9ac65801c", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd0f4e63d1f695dbff653af9ac65801c", new Class[0], Void.TYPE);
                return;
            }
            OauthLoginActivity.this.finish();
        }

        @Override
        public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
            if (PatchProxy.isSupport(new Object[]{wbConnectErrorMessage}, this, changeQuickRedirect, false, "ff82b5545c58fba1dd17b600f35091d0", 4611686018427387904L, new Class[]{WbConnectErrorMessage.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{wbConnectErrorMessage}, this, changeQuickRedirect, false, "ff82b5545c58fba1dd17b600f35091d0", new Class[]{WbConnectErrorMessage.class}, Void.TYPE);
                return;
            }
            // Shows the SDK's own error text before finishing.
            ToastUtil.show(wbConnectErrorMessage.getErrorMessage(), true);
            OauthLoginActivity.this.finish();
        }

        /**
         * Saves the token to OauthManager even when the session is not valid, but sets RESULT_OK
         * only for a valid session; the activity finishes in either case.
         */
        @Override
        public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
            if (PatchProxy.isSupport(new Object[]{oauth2AccessToken}, this, changeQuickRedirect, false, "1c60c84f2d973ad456511a1be4075be2", 4611686018427387904L, new Class[]{Oauth2AccessToken.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{oauth2AccessToken}, this, changeQuickRedirect, false, "1c60c84f2d973ad456511a1be4075be2", new Class[]{Oauth2AccessToken.class}, Void.TYPE);
                return;
            }
            OauthResult result = new OauthResult();
            result.setType("sina");
            result.setAccessToken(oauth2AccessToken.getToken());
            // getExpiresTime is treated as seconds. For example, 3600 gives now + 3,600,000 ms.
            result.setExpiredAt(System.currentTimeMillis() + (oauth2AccessToken.getExpiresTime() * 1000));
            result.setUserId(oauth2AccessToken.getUid());
            OauthLoginActivity.this.oauthManager.saveOauthResult(result);
            if (oauth2AccessToken.isSessionValid()) {
                Intent intent = new Intent();
                intent.putExtra("oauth_result", result);
                OauthLoginActivity.this.setResult(RESULT_OK, intent);
            }
            OauthLoginActivity.this.finish();
        }
    }

    /**
     * Hands any download the web page starts to whichever app handles ACTION_VIEW for its URL.
     * startActivity throws ActivityNotFoundException when no app can handle it.
     */
    private class InternalDownloadListener implements DownloadListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public InternalDownloadListener() {
            if (PatchProxy.isSupport(new Object[]{OauthLoginActivity.this}, this, changeQuickRedirect, false, "8c366212eaf625732a240284e51e9390", 4611686018427387904L, new Class[]{OauthLoginActivity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{OauthLoginActivity.this}, this, changeQuickRedirect, false, "8c366212eaf625732a240284e51e9390", new Class[]{OauthLoginActivity.class}, Void.TYPE);
            }
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            if (PatchProxy.isSupport(new Object[]{url, userAgent, contentDisposition, mimeType, new Long(contentLength)}, this, changeQuickRedirect, false, "75944a64c5718c2d10550b8004658cb9", 4611686018427387904L, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url, userAgent, contentDisposition, mimeType, new Long(contentLength)}, this, changeQuickRedirect, false, "75944a64c5718c2d10550b8004658cb9", new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE);
                return;
            }
            OauthLoginActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        }
    }

    private class InternalWebChromeClient extends WebChromeClient {
        public static ChangeQuickRedirect changeQuickRedirect;

        public InternalWebChromeClient() {
            if (PatchProxy.isSupport(new Object[]{OauthLoginActivity.this}, this, changeQuickRedirect, false, "b24cc66dd0c5640b0341ee2afc4e76e3", 4611686018427387904L, new Class[]{OauthLoginActivity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{OauthLoginActivity.this}, this, changeQuickRedirect, false, "b24cc66dd0c5640b0341ee2afc4e76e3", new Class[]{OauthLoginActivity.class}, Void.TYPE);
            }
        }

        /**
         * At 100 the bar is hidden. Lower values update it. InternalWebViewClient.onPageStarted
         * makes it visible again for the next page.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (PatchProxy.isSupport(new Object[]{view, new Integer(newProgress)}, this, changeQuickRedirect, false, "02580d11fcbf51f5d894baf9e3c7c2d7", 4611686018427387904L, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, new Integer(newProgress)}, this, changeQuickRedirect, false, "02580d11fcbf51f5d894baf9e3c7c2d7", new Class[]{WebView.class, Integer.TYPE}, Void.TYPE);
            } else if (newProgress == 100) {
                OauthLoginActivity.this.hideProgress();
            } else if (OauthLoginActivity.this.topProgress != null) {
                OauthLoginActivity.this.topProgress.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (PatchProxy.isSupport(new Object[]{view, title}, this, changeQuickRedirect, false, "eb05c0ef143a951a3458b8c8a150560f", 4611686018427387904L, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, title}, this, changeQuickRedirect, false, "eb05c0ef143a951a3458b8c8a150560f", new Class[]{WebView.class, String.class}, Void.TYPE);
            } else {
                super.onReceivedTitle(view, title);
            }
        }

        /**
         * Replaces WebView's built-in alert with an AlertDialog that cannot be cancelled, so the
         * page's JsResult is answered only through the OK button. Returning true tells WebView the
         * app handles the dialog.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            if (PatchProxy.isSupport(new Object[]{view, url, message, result}, this, changeQuickRedirect, false, "b45bc5deb837102be401e22d7b46b34d", 4611686018427387904L, new Class[]{WebView.class, String.class, String.class, JsResult.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, url, message, result}, this, changeQuickRedirect, false, "b45bc5deb837102be401e22d7b46b34d", new Class[]{WebView.class, String.class, String.class, JsResult.class}, Boolean.TYPE)).booleanValue();
            }
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setTitle(R.string.oauth_dialog_title_tips);
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "6fe18cd4d0cf42842ee88ef88438c343", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "6fe18cd4d0cf42842ee88ef88438c343", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        result.confirm();
                    }
                }
            });
            b.setCancelable(false);
            b.create();
            // show can throw, for example when the activity window is already gone, and any
            // exception is swallowed here.
            try {
                b.show();
            } catch (Exception e) {
            }
            return true;
        }

        /**
         * Confirm dialog in which OK confirms and the neutral Cancel button cancels. It is not
         * cancelable, so back or outside taps cannot leave the JsResult unanswered.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            if (PatchProxy.isSupport(new Object[]{view, url, message, result}, this, changeQuickRedirect, false, "9fe8593bb5593728005b145c3e8217c6", 4611686018427387904L, new Class[]{WebView.class, String.class, String.class, JsResult.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, url, message, result}, this, changeQuickRedirect, false, "9fe8593bb5593728005b145c3e8217c6", new Class[]{WebView.class, String.class, String.class, JsResult.class}, Boolean.TYPE)).booleanValue();
            }
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setTitle(R.string.oauth_dialog_title_tips);
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "f6d1bd77c17649ff06fc9780ddd5c1d0", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "f6d1bd77c17649ff06fc9780ddd5c1d0", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        result.confirm();
                    }
                }
            });
            b.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "6f01997a6ea307f8e4ea2dec3929ddcc", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "6f01997a6ea307f8e4ea2dec3929ddcc", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        result.cancel();
                    }
                }
            });
            b.setCancelable(false);
            b.create();
            try {
                b.show();
            } catch (Exception e) {
            }
            return true;
        }

        /**
         * Prompt dialog with an EditText prefilled with defaultValue. OK returns whatever text is
         * in the field, and Cancel cancels the prompt.
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            if (PatchProxy.isSupport(new Object[]{view, url, message, defaultValue, result}, this, changeQuickRedirect, false, "24083871c7d3fb418928fd444846cc40", 4611686018427387904L, new Class[]{WebView.class, String.class, String.class, String.class, JsPromptResult.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, url, message, defaultValue, result}, this, changeQuickRedirect, false, "24083871c7d3fb418928fd444846cc40", new Class[]{WebView.class, String.class, String.class, String.class, JsPromptResult.class}, Boolean.TYPE)).booleanValue();
            }
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setTitle(R.string.oauth_dialog_title_tips);
            b.setMessage(message);
            final EditText input = new EditText(view.getContext());
            input.setText(defaultValue);
            b.setView(input);
            b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "315aa8b0a260e04f1b8d01d78a979a1e", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "315aa8b0a260e04f1b8d01d78a979a1e", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        result.confirm(input.getText().toString());
                    }
                }
            });
            b.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "d9e972f65013e09ae128d7638039ce5a", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "d9e972f65013e09ae128d7638039ce5a", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        result.cancel();
                    }
                }
            });
            b.setCancelable(false);
            b.create();
            try {
                b.show();
            } catch (Exception e) {
            }
            return true;
        }
    }

    /**
     * Keeps every navigation inside this WebView and passes page starts and errors to the
     * activity, where the login URL checks live.
     */
    private class InternalWebViewClient extends WebViewClient {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Forwards to the activity's handler; see the comment there.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (PatchProxy.isSupport(new Object[]{view, handler, error}, this, changeQuickRedirect, false, "7dc7e0cd8b3df28265b8e80b50141449", 4611686018427387904L, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, handler, error}, this, changeQuickRedirect, false, "7dc7e0cd8b3df28265b8e80b50141449", new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE);
                return;
            }
            OauthLoginActivity.this.onReceivedSslError(view, handler, error);
        }

        public InternalWebViewClient() {
            if (PatchProxy.isSupport(new Object[]{OauthLoginActivity.this}, this, changeQuickRedirect, false, "0472c76235f87dd16b8b1b393f6f16ac", 4611686018427387904L, new Class[]{OauthLoginActivity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{OauthLoginActivity.this}, this, changeQuickRedirect, false, "0472c76235f87dd16b8b1b393f6f16ac", new Class[]{OauthLoginActivity.class}, Void.TYPE);
            }
        }

        /**
         * Loads every URL in the same WebView and reports it as handled, so redirects never open
         * another app and each one passes through onPageStarted.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, "113a72ffe46cbe159061f07d8e14845b", 4611686018427387904L, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, "113a72ffe46cbe159061f07d8e14845b", new Class[]{WebView.class, String.class}, Boolean.TYPE)).booleanValue();
            }
            super.shouldOverrideUrlLoading(view, url);
            view.loadUrl(url);
            return true;
        }

        /**
         * Shows the progress bar before the activity checks the new URL for a token or a denial.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (PatchProxy.isSupport(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, "b9b1eef2e32c6dec7cf7c74de2bbabec", 4611686018427387904L, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, "b9b1eef2e32c6dec7cf7c74de2bbabec", new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE);
                return;
            }
            super.onPageStarted(view, url, favicon);
            if (OauthLoginActivity.this.topProgress != null) {
                OauthLoginActivity.this.topProgress.setVisibility(View.VISIBLE);
            }
            OauthLoginActivity.this.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, "5efcc8810e13cbdad08c211d24d9edf1", 4611686018427387904L, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, "5efcc8810e13cbdad08c211d24d9edf1", new Class[]{WebView.class, String.class}, Void.TYPE);
            } else {
                super.onPageFinished(view, url);
            }
        }

        /**
         * Any load error is passed to the activity, which shows a toast and ends the login.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (PatchProxy.isSupport(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, "85d19565b88bccfb5e1bb083ea2b3aaf", 4611686018427387904L, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, "85d19565b88bccfb5e1bb083ea2b3aaf", new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
            } else {
                OauthLoginActivity.this.onReceivedError(view, errorCode, description, failingUrl);
            }
        }
    }

    static {
        // Fills the WeChat credentials used by fetchAccessToken. onCreate passes the same app id
        // text directly to the WeChat API instead of reading APP_ID.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "cf53d91fcedc30555cf51bc7b55e88bb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "cf53d91fcedc30555cf51bc7b55e88bb", new Class[0], Void.TYPE);
        } else {
            APP_ID = "YOUR_WEIXIN_APP_ID";
            APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
        }
    }

    public OauthLoginActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0bba828789a0f0d74eb54ebaac1ccc06", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0bba828789a0f0d74eb54ebaac1ccc06", new Class[0], Void.TYPE);
        }
    }

    /**
     * Order matters here: isDestory is restored before any branch, and the Weibo SDK is installed
     * for every type before the intent is read. The "sina" entry must exist in OauthManager,
     * because its key, redirect URL and scope are read unconditionally.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "41a0ab2b9d23156d6709f04151005c18", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "41a0ab2b9d23156d6709f04151005c18", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.isDestory = savedInstanceState.getBoolean("destory_flag");
        }
        setContentView(R.layout.activity_oauth_webview);
        this.oauthManager = OauthManager.getInstance(getApplicationContext());
        this.webView = (SafeWebView) findViewById(R.id.oauth_webview);
        this.topProgress = (ProgressBar) findViewById(R.id.oauth_top_progress);
        Oauth sinaOauth = OauthManager.getInstance(this).getOauth("sina");
        AuthInfo authInfo = new AuthInfo(getApplicationContext(), sinaOauth.getAppKey(), sinaOauth.getRedirectUrl(), sinaOauth.getScope());
        WbSdk.install(getApplicationContext(), authInfo);
        Intent intent = getIntent();
        // With no intent or an empty type there is nothing to log in to, so the activity finishes
        // with no result.
        if (intent == null) {
            finish();
            return;
        }
        this.oauthType = intent.getStringExtra(KEY_TYPE);
        if (TextUtils.isEmpty(this.oauthType)) {
            finish();
        } else if ("sina".equals(this.oauthType)) {
            // A recreated activity does not start Weibo SSO again; the pending answer arrives
            // through onActivityResult.
            if (!this.isDestory) {
                startSinaLogin();
            }
        } else if ("weixin".equals(this.oauthType) || "weixin_friends".equals(this.oauthType)) {
            // The receiver is registered even on recreation, so bindActivity can hand this
            // instance a result fetched while the old one was away.
            registerWeiXinLoginReceiver();
            if (!this.isDestory) {
                IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
                // Without WeChat installed, it shows a toast, drops the receiver that was just
                // registered, and finishes.
                if (!api.isWXAppInstalled()) {
                    ToastUtil.show(getString(R.string.oauth_not_install_weixin), true);
                    unregisterWeixinReceiver();
                    finish();
                    return;
                }
                api.registerApp("YOUR_WEIXIN_APP_ID");
                SendAuth.Req request = new SendAuth.Req();
                request.scope = WEIXIN_SCOPE;
                // For "weixin_friends" the request scope becomes "snsapi_userinfo,snsapi_action".
                if ("weixin_friends".equals(this.oauthType)) {
                    request.scope += ",snsapi_action";
                }
                request.state = WEIXIN_STATE;
                api.sendReq(request);
            }
        } else if ("tencent".equals(this.oauthType) && OauthUtil.isQQInstalled(getApplicationContext())) {
            if (!this.isDestory) {
                startQQLogin();
            }
        } else if (!this.isDestory) {
            Oauth oauth = this.oauthManager.getOauth(this.oauthType);
            this.webView.loadUrl(this.oauthManager.getLoginUrl(this.oauthType));
            setTitle(oauth.getTitle());
            this.topProgress = (ProgressBar) findViewById(R.id.oauth_top_progress);
            this.webView = (SafeWebView) findViewById(R.id.oauth_webview);
            this.webView.setHorizontalScrollBarEnabled(false);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.getSettings().setDatabaseEnabled(true);
            this.webView.getSettings().setDomStorageEnabled(true);
            WebSettings webSettings = this.webView.getSettings();
            webSettings.setGeolocationEnabled(true);
            this.webView.setWebChromeClient(new InternalWebChromeClient());
            this.webView.setWebViewClient(new InternalWebViewClient());
            this.webView.setDownloadListener(new InternalDownloadListener());
        }
    }

    /**
     * Always stores true, so any restored instance knows a login was already started and skips
     * starting another.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "d457b5c032dc1357efd27985887012d0", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "d457b5c032dc1357efd27985887012d0", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        outState.putBoolean("destory_flag", true);
        super.onSaveInstanceState(outState);
    }

    /**
     * Creates and registers the static receiver only once, on the application context so it
     * outlives this activity. The scope and the activity binding are refreshed on every call, and
     * binding may deliver a pending result at once.
     */
    private void registerWeiXinLoginReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "12aacf208af4cf8c2d2df95b05f84b6b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "12aacf208af4cf8c2d2df95b05f84b6b", new Class[0], Void.TYPE);
            return;
        }
        if (receiver == null) {
            receiver = new WeiXinLoginBroadcast();
            IntentFilter filter = new IntentFilter();
            filter.addAction(WEIXIN_SHARE_ACTION);
            getApplicationContext().registerReceiver(receiver, filter);
        }
        receiver.setScope(this.oauthType);
        receiver.bindActivity(this);
    }

    /**
     * Unregisters from the same application context used for registering and clears the static
     * field, so a second call does nothing and the next registration creates a new receiver.
     */
    private void unregisterWeixinReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc06011252099cf064b97f3c1062c179", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc06011252099cf064b97f3c1062c179", new Class[0], Void.TYPE);
            return;
        }
        if (receiver != null) {
            getApplicationContext().unregisterReceiver(receiver);
        }
        receiver = null;
    }

    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "12cdcff5ff836340208cc5e0599c1d4d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "12cdcff5ff836340208cc5e0599c1d4d", new Class[0], Void.TYPE);
        } else if (this.topProgress != null) {
            this.topProgress.setVisibility(View.GONE);
        }
    }

    /**
     * The toolbar home button behaves like the back key; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "d329664d9ea049a3fa7a2f5de32c3aed", 4611686018427387904L, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "d329664d9ea049a3fa7a2f5de32c3aed", new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
        } else if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            onBackPressed();
            return true;
        }
    }

    /**
     * Starts Weibo SSO. The answer returns through onActivityResult, which passes it to this same
     * ssoHandler.
     */
    private void startSinaLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a1baea4921a923a3e6c4d6c79e84d320", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a1baea4921a923a3e6c4d6c79e84d320", new Class[0], Void.TYPE);
            return;
        }
        this.ssoHandler = new SsoHandler(this);
        this.ssoHandler.authorize(getWbAuthListener());
    }

    /**
     * Returns a new listener on every call; no listener state is shared between the SSO start and
     * the callback.
     */
    private WbAuthListener getWbAuthListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7a12a3e95f6c20ba60439e17ee816ea8", 4611686018427387904L, new Class[0], WbAuthListener.class)) {
            return (WbAuthListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7a12a3e95f6c20ba60439e17ee816ea8", new Class[0], WbAuthListener.class);
        }
        return new SinaAuthListener();
    }

    /**
     * Request code 11101 is handed to the QQ SDK, building a listener if this instance never ran
     * startQQLogin. Every result, including that one, is then also passed to the Weibo handler,
     * created as a WBSsoHandler when none exists yet.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "69d2a382ce89fe9dbc1e586ee3811b05", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "69d2a382ce89fe9dbc1e586ee3811b05", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        if (requestCode == 11101) {
            if (this.tencentLoginListener == null) {
                this.tencentLoginListener = new TencentUiListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handleJsonResult(JSONObject json) {
                        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "b81af9a7f48d4069e626ef02654409e5", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "b81af9a7f48d4069e626ef02654409e5", new Class[]{JSONObject.class}, Void.TYPE);
                        } else if (OauthLoginActivity.this.mTencent != null) {
                            OauthLoginActivity.this.initTencentOpenidAndToken(json);
                        }
                    }
                };
            }
            Tencent.onActivityResultData(requestCode, resultCode, data, this.tencentLoginListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (this.ssoHandler == null) {
            this.ssoHandler = new WBSsoHandler(this, getWbAuthListener());
        }
        this.ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

    /**
     * Common success path: saves the result to OauthManager, returns it under "oauth_result" with
     * RESULT_OK, and finishes.
     */
    private void processResult(OauthResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "0a7f2e2e3261074811fbc066749b26ce", 4611686018427387904L, new Class[]{OauthResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "0a7f2e2e3261074811fbc066749b26ce", new Class[]{OauthResult.class}, Void.TYPE);
            return;
        }
        this.oauthManager.saveOauthResult(result);
        Intent intent = new Intent();
        intent.putExtra("oauth_result", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Checks each page start. After a login it returns the stored result. A URL with
     * "#access_token" or "#expires_in", for example ".../cb#access_token=t&expires_in=3600", sets
     * hasLogin, stops loading and parses the result. The three denial markers finish without a
     * result.
     */
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (PatchProxy.isSupport(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, "2538ef166db93abb2e5e99384d5df715", 4611686018427387904L, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, "2538ef166db93abb2e5e99384d5df715", new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE);
        } else if (this.hasLogin) {
            processResult(this.oauthManager.getOauthResult(this.oauthType));
        } else if (url.contains("#access_token") || url.contains("#expires_in")) {
            this.hasLogin = true;
            view.stopLoading();
            processResult(this.oauthManager.parseOauthResult(url, this.oauthType));
        } else if (url.contains("error=access_denied") || url.contains("error=login_denied") || url.contains("gotourl=/auth/login.php?isoauth=1")) {
            finish();
        }
    }

    /**
     * Any page load error ends the login with a network toast and no result.
     */
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, "dca5b1f79b33a64ca845ad323d1e0c22", 4611686018427387904L, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, "dca5b1f79b33a64ca845ad323d1e0c22", new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        ToastUtil.show(getString(R.string.oauth_net_exception), true);
        finish();
    }

    /**
     * The QQ app id comes from the manifest. The listener's override sends a successful JSON
     * answer to initTencentOpenidAndToken while mTencent is set.
     */
    private void startQQLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4c3ad7fca97f87aabcdd773af61f7c87", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4c3ad7fca97f87aabcdd773af61f7c87", new Class[0], Void.TYPE);
            return;
        }
        this.mTencent = Tencent.createInstance(ManifestUtil.getQQAppId(getApplicationContext()), getApplicationContext());
        this.tencentLoginListener = new TencentUiListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleJsonResult(JSONObject json) {
                if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "7b31c7987e2696b446fbfa0a1b2965f8", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "7b31c7987e2696b446fbfa0a1b2965f8", new Class[]{JSONObject.class}, Void.TYPE);
                } else if (OauthLoginActivity.this.mTencent != null) {
                    OauthLoginActivity.this.initTencentOpenidAndToken(json);
                }
            }
        };
        this.mTencent.login(this, QQ_SCOPE, this.tencentLoginListener);
    }

    /**
     * Requires non-empty access_token, expires_in and openid. A missing field or a non-numeric
     * expires_in throws, and the catch shows the failure toast. Empty values do nothing here, and
     * the caller's onComplete then finishes without a result.
     */
    public void initTencentOpenidAndToken(JSONObject jo) {
        if (PatchProxy.isSupport(new Object[]{jo}, this, changeQuickRedirect, false, "9485883421e779f23a63b33fc0a7221a", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jo}, this, changeQuickRedirect, false, "9485883421e779f23a63b33fc0a7221a", new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        try {
            String token = jo.getString("access_token");
            String expires = jo.getString("expires_in");
            String openId = jo.getString("openid");
            if (!(TextUtils.isEmpty(token) || TextUtils.isEmpty(expires) || TextUtils.isEmpty(openId))) {
                this.mTencent.setAccessToken(token, expires);
                this.mTencent.setOpenId(openId);
                OauthResult oauthResult = new OauthResult();
                oauthResult.setType("tencent");
                oauthResult.setOpenId(openId);
                oauthResult.setAccessToken(token);
                // expires_in is parsed as seconds in long arithmetic. For example, "7776000" gives
                // now + 7,776,000,000 ms without int overflow.
                oauthResult.setExpiredAt(System.currentTimeMillis() + (Long.parseLong(expires) * 1000));
                oauthResult.setScope(QQ_SCOPE);
                processResult(oauthResult);
            }
        } catch (Exception e) {
            ToastUtil.show(getApplicationContext().getString(R.string.oauth_login_qq_login_failed), true);
        }
    }

    /**
     * Does nothing while already finishing. If the default back handling throws, the activity is
     * finished directly instead.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d1a7361cd51d55b0a10be2f5ad253031", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d1a7361cd51d55b0a10be2f5ad253031", new Class[0], Void.TYPE);
        } else if (!isFinishing()) {
            try {
                super.onBackPressed();
            } catch (Exception e) {
                finish();
            }
        }
    }

    // The handler is left unanswered, so a page with a certificate error does not go on loading.
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    }
}
