/*
 * Runs a retrofit Call synchronously for subclasses and reports failures on the way out: JSON
 * parse errors and other exceptions go to the alarm service with the request URL and are rethrown
 * unchanged.
 */
package com.meituan.peisong.paotui.thirdparty.common;

import com.google.gson.JsonParseException;
import com.meituan.peisong.paotui.capture.ReportAlarmService;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import java.io.IOException;

import rx.exceptions.Exceptions;

/**
 * 第三方http请求封装，处理异常
 */
public abstract class AbstractHttp {

    /**
     * 处理Call的执行，监控发生的错误
     */
    public <T> Response<T> executeCall(Call<T> call){
        Response<T> response;
        try {
            response = call.execute();
        }catch (IOException e) {
            // IOException is checked, so it is rethrown unchecked through RxJava without being
            // reported.
            throw Exceptions.propagate(e);
        } catch (JsonParseException e){
            ReportAlarmService.getInstance().report(call.request().url(),"发生了解析错误, " + e.getLocalizedMessage());
            throw e;
        } catch (Exception e) {
            ReportAlarmService.getInstance().report(call.request().url(),e);
            throw e;
        }

        return response;
    }


}
