/*
 * Maps any throwable from a request into a BizApiException, choosing the code and the message text
 * by the throwable's type. HTTP failures become 1003, parse errors 1001, connection failures 1002,
 * timeouts 1004, TLS handshake failures 1005 and everything else 1000, each with its own fixed
 * text. A ServerException keeps its own error code, and its message depends on that code. Branch
 * order matters only where types overlap; the first matching instanceof wins.
 */
package com.meituan.epassport.network.errorhanding;

import com.google.gson.JsonParseException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

public class BizExceptionHandler {
    /**
     * Handed to the PatchProxy check in toBizApiException.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static BizApiException toBizApiException(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "510e9144b469f1efc53e84a710df5dbc", 4611686018427387904L)) {
            return (BizApiException) PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "510e9144b469f1efc53e84a710df5dbc");
        }
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            BizApiException bizApiException = new BizApiException(throwable, 1003);
            httpException.code();
            bizApiException.setShowMessage("服务器异常，请稍后重试");
            return bizApiException;
        } else if (throwable instanceof ServerException) {
            ServerException serverException = (ServerException) throwable;
            BizApiException bizApiException2 = new BizApiException(serverException, serverException.getErrorCode());
            // Codes 1006, 1007 and 2015 replace the server's message with one fixed text; every
            // other code uses getErrorMsg as the message to show.
            if (serverException.code == 1006 || serverException.code == 1007 || serverException.code == 2015) {
                bizApiException2.setShowMessage("请拨打商服电话");
                return bizApiException2;
            }
            bizApiException2.setShowMessage(serverException.getErrorMsg());
            return bizApiException2;
        } else if ((throwable instanceof JsonParseException) || (throwable instanceof JSONException) || (throwable instanceof ParseException)) {
            BizApiException bizApiException3 = new BizApiException(throwable, 1001);
            bizApiException3.setShowMessage("数据解析错误");
            return bizApiException3;
        } else if ((throwable instanceof ConnectException) || (throwable instanceof SocketException) || (throwable instanceof UnknownHostException)) {
            BizApiException bizApiException4 = new BizApiException(throwable, 1002);
            bizApiException4.setShowMessage("网络连接失败，请检查设置");
            return bizApiException4;
        } else if (throwable instanceof SocketTimeoutException) {
            BizApiException bizApiException5 = new BizApiException(throwable, 1004);
            bizApiException5.setShowMessage("网络请求超时，请稍后重试");
            return bizApiException5;
        } else if (throwable instanceof SSLHandshakeException) {
            BizApiException bizApiException6 = new BizApiException(throwable, 1005);
            bizApiException6.setShowMessage("网络连接失败，请检查系统日期、时间是否正确");
            return bizApiException6;
        } else {
            // A null throwable also lands here, since instanceof is false for null, giving code
            // 1000 with a null cause.
            BizApiException bizApiException7 = new BizApiException(throwable, 1000);
            bizApiException7.setShowMessage("登录失败，请退出应用，重新登录");
            return bizApiException7;
        }
    }
}
