/*
 * Maps any Throwable to an EpassportException by trying handlers in a fixed order: network,
 * parsing, null pointer, then server. The first non-null result is returned, and a generic
 * login-failure message is the last resort. Each handler checks the throwable's type and picks a
 * string resource through StringUtils for the user message, while getStackTrace fills the detail
 * text. One shared instance, created lazily through the Stub holder, keeps the Context taken at
 * construction and uses it for the connectivity check.
 */
package com.meituan.epassport.base.error;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.support.annotation.MainThread;

import com.google.gson.JsonParseException;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.R;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.exception.HttpException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * 错误处理中心{@link PassportErrorHandler}，通过{@link #handleError(Throwable)}把异常转换为{@link EpassportException}，
 * 其中带有给用户展示的提示文案。
 */
public class PassportErrorHandler {

    public Context context;

    public static ChangeQuickRedirect changeQuickRedirect;

    private static class Stub {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The JVM initialises Stub on first access, so the instance and its context are created on
         * the first getInstance call.
         */
        public static PassportErrorHandler instance = new PassportErrorHandler();
    }

    public PassportErrorHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8656339)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8656339);
            return;
        }
        // Read only once. If the SDK manager has no context yet, context stays null, and
        // isNetworkAvailable then reports no network for the life of this instance.
        context = EPassportSdkManager.getContext();
    }

    public static PassportErrorHandler getInstance() {
        return Stub.instance;
    }

    /**
     * Returned for a null throwable, as in the offline case of handleNetworkError.
     */
    public static String defaultStackTrace = "";

    public static String getStackTrace(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, 9709691)) {
            return (String) PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, 9709691);
        }
        if (throwable == null) {
            return defaultStackTrace;
        }
        // printStackTrace writes the full trace, including causes, into an in-memory buffer whose
        // text is returned.
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        return writer.toString();
    }

    private EpassportException handleNullPointer(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, 6452160)) {
            return (EpassportException) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, 6452160);
        }
        if (t instanceof NullPointerException) {
            return new EpassportException(t, StringUtils.getString(R.string.epassport_operate_fail_exit_retry));
        }
        return null;
    }

    /**
     * Matches HTTP, SSL, socket or unknown-host, and timeout types in that order. For any other
     * type it falls back to a connectivity check, so it is the only optional handler that can
     * claim a throwable regardless of its type.
     */
    private EpassportException handleNetworkError(Throwable t) {

        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, 15995904)) {
            return (EpassportException) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, 15995904);
        }
        if (t instanceof HttpException) {
            return new EpassportException(t, StringUtils.getString(R.string.epassport_service_error_retry));
        } else if (t instanceof SSLException) {
            return new EpassportException(t, StringUtils.getString(R.string.epassport_error_net_check_datetime));
        } else if (t instanceof SocketException || t instanceof UnknownHostException) {
            return new EpassportException(t, StringUtils.getString(R.string.epassport_error_net_check_network));
        } else if (t instanceof SocketTimeoutException || t instanceof ConnectTimeoutException) {
            return new EpassportException(t, StringUtils.getString(R.string.epassport_error_timeout_retry));
        } else {
            // Because this runs first in handleError, an offline device turns any type not matched
            // above into the network-unavailable message. For example, a JSONException raised
            // while disconnected is reported as no network, not as a parse error.
            if (!isNetworkAvailable(context)) {
                // The null cause gives detail the defaultStackTrace text.
                return new EpassportException(null, StringUtils.getString(R.string.epassport_network_unavailable));
            }
            return null;
        }
    }

    private EpassportException handleParseError(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, 15644469)) {
            return (EpassportException) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, 15644469);
        }
        if (t instanceof JsonParseException || t instanceof JSONException
                || t instanceof ParseException) {
            return new EpassportException(t, StringUtils.getString(R.string.epassport_error_data_parse));
        }
        return null;
    }

    /**
     * Builds a result for whatever reaches it, so it must stay last in handleError.
     */
    private EpassportException handleLoginError(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, 12503771)) {
            return (EpassportException) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, 12503771);
        }
        return new EpassportException(t, StringUtils.getString(R.string.epassport_login_failure_exit_retry));
    }

    private EpassportException handleServerError(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, 548082)) {
            return (EpassportException) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, 548082);
        }
        if (t instanceof ServerException) {
            ServerException serverException = (ServerException) t;
            // Without a server message the one-argument constructor is used, so the result is not
            // user-visible and has no display message.
            if (serverException.getErrorMessage() == null) {
                return new EpassportException(t);
            }
            return new EpassportException(t, serverException.getErrorMessage());
        } else {
            return null;
        }
    }

    @MainThread
    public EpassportException handleError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 1740057)) {
            return (EpassportException) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 1740057);
        }
        EpassportException epassportException;
        // Order matters. A ServerException while online gets null from the network, parse and
        // null-pointer checks and is handled by handleServerError. A type no earlier handler
        // matches ends at the login-failure message.
        epassportException = handleNetworkError(throwable);
        if (epassportException != null) return epassportException;
        epassportException = handleParseError(throwable);
        if (epassportException != null) return epassportException;
        epassportException = handleNullPointer(throwable);
        if (epassportException != null) return epassportException;
        epassportException = handleServerError(throwable);
        if (epassportException != null) return epassportException;
        epassportException = handleLoginError(throwable);
        return epassportException;
    }


    private boolean isNetworkAvailable(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 6743308)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 6743308);
        }
        // A null context or a missing ConnectivityManager counts as offline.
        if (context == null) {
            return false;
        }
        boolean isNetworkAvailable = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Online means an active network exists and reports isConnected.
        if (networkInfo == null || !networkInfo.isConnected()) {
            isNetworkAvailable = false;
        } else {
            isNetworkAvailable = true;
        }
        return isNetworkAvailable;
    }
}
