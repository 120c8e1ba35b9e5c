/*
 * Sends Picasso request and render timings with a status code to PayBaseConfig.b().reportCommand
 * under two separate command keys, passing zero in the other numeric slots and an empty final
 * string.
 */
package com.sankuai.conch.discount.dynamiclayout;

import com.meituan.android.paybase.config.PayBaseConfig;

/**
 * Picasso技术监控
 */
public class PicassoTechMge {
    /**
     * Picasso请求监控数据上报
     */
    public static void reportRequest(long blueId, int elapsed, int status_code){
        PayBaseConfig.b().reportCommand(blueId, "conch.picasso.request", 0, 0, status_code, 0, 0, elapsed, "");
    }

    /**
     * Picasso渲染监控数据上报
     */
    public static void reportRender(long blueId, int elapsed, int status_code){
        PayBaseConfig.b().reportCommand(blueId, "conch.picasso.render", 0, 0, status_code, 0, 0, elapsed, "");
    }
}
