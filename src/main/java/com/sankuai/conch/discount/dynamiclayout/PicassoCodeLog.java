/*
 * Builds one message string from the script name, error text and extra info for either a Picasso
 * network failure or a render failure, and passes it with the caller's class to NovaCodeLog.b.
 */
package com.sankuai.conch.discount.dynamiclayout;

import com.dianping.codelog.NovaCodeLog;

public class PicassoCodeLog {
    public static void logRequestError(Class clz, String jsName, String errorMsg, String extraInfo){
        NovaCodeLog.b(clz, "Picasso请求JS网络错误，js名称：" + jsName + "，错误信息：" + errorMsg + "，其他说明信息：" + extraInfo);
    }

    public static void logRenderError(Class clz, String jsName, String errorMsg, String extraInfo){
        NovaCodeLog.b(clz, "Picasso渲染错误，js名称：" + jsName + "，错误信息：" + errorMsg + "，其他说明信息：" + extraInfo);
    }
}
