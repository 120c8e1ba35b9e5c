package com.meituan.banma.router.base.util;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.banma.router.base.protocol.ProtocolBean;

/**
 * Reads a jump protocol, a URI of the router's scheme: {@code scheme://route?pageType=N&bizId=ID&data=JSON}.
 */
public class ProtocolParser {
    /** The protocol is empty or of another scheme. */
    public static final int ERROR_SCHEME = 100;
    /** The protocol names no page type, or one that is no number. */
    public static final int ERROR_PAGE_TYPE = 101;

    public interface OnParseListener {
        void onSuccess(ProtocolBean bean);

        void onFailure(int errorCode);
    }

    public static void parse(String protocol, String scheme, OnParseListener listener) {
        Uri uri = TextUtils.isEmpty(protocol) ? null : Uri.parse(protocol);
        if (uri == null || (!TextUtils.isEmpty(scheme) && !scheme.equals(uri.getScheme()))) {
            listener.onFailure(ERROR_SCHEME);
            return;
        }
        int pageType;
        try {
            pageType = Integer.parseInt(uri.getQueryParameter("pageType"));
        } catch (NumberFormatException e) {
            listener.onFailure(ERROR_PAGE_TYPE);
            return;
        }
        listener.onSuccess(new ProtocolBean(pageType, uri.getQueryParameter("bizId"), uri.getQueryParameter("data")));
    }
}
