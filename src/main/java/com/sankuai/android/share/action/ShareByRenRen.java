/*
 * Shares a ShareBaseBean by sending an HTTPS request to the share URL that OauthManager holds for
 * the "renren" key, using the stored access token. If that key is not yet authorized, share starts
 * the OAuth flow instead and sends nothing in that call. The request callbacks report COMPLETE or
 * FAILED to the optional listener and show a toast. On failure the toast is prefixed with any
 * error message the server put in a JSON body.
 */
package com.sankuai.android.share.action;

import android.content.Context;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.R;
import com.sankuai.android.share.ShareHelper;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.meituan.oauth.HttpsRequest;
import com.sankuai.meituan.oauth.OauthManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareByRenRen extends ShareOauthBase {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * It is obtained with the application context rather than the given context. It serves the
     * authorization check, the share URL and the access token.
     */
    public OauthManager oauthManager;

    public ShareByRenRen(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy handles this constructor, oauthManager is not assigned here.
        if (PatchProxy.isSupport(objArr, this, redirect, false, "020665f4ba99c5419e69f356cd201dc2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "020665f4ba99c5419e69f356cd201dc2");
        } else {
            this.oauthManager = OauthManager.getInstance(context.getApplicationContext());
        }
    }

    @Override
    public void share(ShareBaseBean shareBaseBean, OnShareListener shareListener) {
        Object[] objArr = {shareBaseBean, shareListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "a5e5fa8febd4e0e01a45281e2730c93f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "a5e5fa8febd4e0e01a45281e2730c93f");
        } else if (!this.oauthManager.isAuthorized("renren")) {
            startOauth("renren");
        } else if (shareBaseBean == null) {
        } else {
            // The arguments are flat name/value pairs: comment, url and access_token. The URL goes
            // through Uri.encode in both places but the content does not, so content "Hi " and URL
            // "a b" give comment "Hi a%20b" and url "a%20b".
            new HttpsRequest(this.oauthManager.getShareUrl("renren"), new String[]{"comment", shareBaseBean.getContent() + Uri.encode(shareBaseBean.getUrl()), "url", Uri.encode(shareBaseBean.getUrl()), "access_token", this.oauthManager.getToken("renren").getAccessToken()}) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(String response) throws Exception {
                    Object[] callbackArgs = {response};
                    ChangeQuickRedirect callbackRedirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(callbackArgs, this, callbackRedirect, false, "627689d0ca88f958808b273941ad9c3d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(callbackArgs, this, callbackRedirect, false, "627689d0ca88f958808b273941ad9c3d");
                        return;
                    }
                    // The superclass handler runs first, then the listener hears COMPLETE, then
                    // the success toast is shown using the outer instance's context.
                    super.onSuccess(response);
                    if (shareListener != null) {
                        shareListener.share(IShareBase.ShareType.RENREN, OnShareListener.ShareStatus.COMPLETE);
                    }
                    ShareHelper.showMessage(ShareByRenRen.this.context, R.string.share_by_renren_success);
                }

                @Override
                public void onError(Exception exception) {
                    Object[] callbackArgs = {exception};
                    ChangeQuickRedirect callbackRedirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(callbackArgs, this, callbackRedirect, false, "5ec951dbcba4882f326aac2995fe9f6e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(callbackArgs, this, callbackRedirect, false, "5ec951dbcba4882f326aac2995fe9f6e");
                        return;
                    }
                    super.onError(exception);
                    // It stays empty unless the JSON below yields a message, so by default the
                    // toast shows only the generic failure text.
                    String errorMessage = "";
                    if (shareListener != null) {
                        shareListener.share(IShareBase.ShareType.RENREN, OnShareListener.ShareStatus.FAILED);
                    }
                    // the server reports failures as JSON with an error.message field
                    if (exception != null && exception.getMessage() != null) {
                        String message = exception.getMessage();
                        try {
                            // An exception message of {"error":{"message":"expired"}} yields
                            // "expired" followed by the failure string. Plain text, or an error
                            // value that is not an object, raises JSONException, which is caught
                            // and leaves errorMessage empty.
                            JSONObject json = new JSONObject(message);
                            if (json.has("error")) {
                                JSONObject errorObject = json.getJSONObject("error");
                                if (errorObject.has("message")) {
                                    errorMessage = errorObject.getString("message");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // No separator is added between the server message and the localized failure
                    // string.
                    ShareHelper.showMessageText(ShareByRenRen.this.context, errorMessage + ShareByRenRen.this.context.getString(R.string.share_by_renren_failed));
                }
            }.execute();
        }
    }
}
