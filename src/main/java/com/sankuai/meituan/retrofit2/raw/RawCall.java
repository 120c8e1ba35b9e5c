/*
 * Defines a request that yields a RawResponse. A Factory creates one call per Request, execute
 * runs it and may throw IOException, and cancel stops it.
 */
package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Request;

import java.io.IOException;

/**
 * @Description 抽象请求
 * <p/>
 */
public interface RawCall {


    interface Factory{
        RawCall newCall(Request request);
    }

    interface SwitchableFactory extends Factory{

    }

    /**
     * 请求执行
     *
     * @return Response
     */
    public RawResponse execute() throws IOException;

    /**
     * 请求取消时调用
     */
    public void cancel();
}
