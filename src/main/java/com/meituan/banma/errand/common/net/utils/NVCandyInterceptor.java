/*
 * Rewrites each outgoing request through CandyUtils before it goes on down the chain. The rewrite
 * runs inside an Observable, so it happens only on subscription, and a body-read IOException
 * reaches the subscriber as an Rx error. The request method picks one of three builders: POST and
 * other non-GET methods read the body into memory, while GET sends none. Each builder swaps in the
 * URI that CandyUtils returns and merges the request's own headers over the map handed to
 * CandyUtils.
 */
package com.meituan.banma.errand.common.net.utils;

import android.content.Context;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.common.candy.CandyUtils;
import com.meituan.banma.errand.common.log.CLogUtils;
import com.sankuai.meituan.retrofit2.HttpUrl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;

import okio.Buffer;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Func1;

public class NVCandyInterceptor implements RxInterceptor {

    public Context context;

    public NVCandyInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Response> intercept(final RxChain chain) {
        return createRequestObservable(chain.a()).flatMap(new Func1<Request, Observable<Response>>() {
            @Override
            public Observable<Response> call(Request request) {
                return chain.a(request);
            }
        });
    }

    private Observable<Request> createRequestObservable(final Request request) {
        return Observable.create(new Observable.OnSubscribe<Request>() {
            @Override
            public void call(Subscriber<? super Request> subscriber) {
                try {
                    Request buildRequest;
                    // Methods compare case-insensitively, so "Post" takes the POST path; anything
                    // that is neither POST nor GET, such as PUT or DELETE, goes to
                    // buildOtherRequest.
                    if ("post".equalsIgnoreCase(request.method())) {
                        buildRequest = buildPostRequest(request);
                    } else if ("get".equalsIgnoreCase(request.method())) {
                        buildRequest = buildGetRequest(request);
                    } else {
                        buildRequest = buildOtherRequest(request);
                    }
                    subscriber.onNext(buildRequest);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    CLogUtils.a("NVCandyInterceptor", "读取request body 异常");
                    // Exceptions.propagate wraps the checked IOException in an unchecked one so it
                    // can leave call and Rx can route it to the subscriber's onError.
                    throw Exceptions.propagate(e);
                }
            }
        });
    }

    private Request buildPostRequest(Request request) throws IOException {

        HashMap<String, String> sendHeaders = new HashMap<>();
        HashMap<String, String> extraHeaders = request.headers();
        String userAgent = request.headers().get("User-Agent");
        String contentType = request.headers().get("Content-Type");
        URI uri = null;
        try {
            // A null URL becomes the empty string; if parsing throws, uri stays null and
            // CandyUtils receives null.
            uri = HttpUrl.parse(request.url() != null ? request.url() : "").uri();
        } catch (Exception ignore) {

        }

        // request body
        byte[] data = readRequestBody(request);

        URI candyUri = CandyUtils.candyProcessorPost(context, uri, data, userAgent, contentType, sendHeaders, extraHeaders);


        // putAll runs after CandyUtils, so where both maps hold a key, the request's original
        // value overwrites the one in sendHeaders.
        sendHeaders.putAll(extraHeaders);

        // readRequestBody drained the body stream, so a fresh stream over the same bytes is
        // attached; with no body an empty array is used, so a POST always leaves with a non-null
        // input.
        return request.newBuilder()
                .url(candyUri.toASCIIString()) //candy处理和代理类更改url，其余不改变
                .headers(sendHeaders)
                .input(new ByteArrayInputStream(data == null ? new byte[0] : data)) //requestBody保存在requst的流中
                .build();
    }

    /**
     * Drains the input stream into an okio Buffer and returns all of it as bytes, or null when
     * there is no stream; afterwards the original stream is consumed.
     */
    private static byte[] readRequestBody(Request request) throws IOException {
        if (request.input() == null) {
            return null;
        }
        Buffer bodyBuffer = new Buffer();
        bodyBuffer.readFrom(request.input());
        return bodyBuffer.readByteArray(); //先转为Buffer 再转字节数组
    }

    private Request buildGetRequest(Request request) {
        HashMap<String, String> sendHeaders = new HashMap<>();
        HashMap<String, String> extraHeaders = request.headers();
        String sampleUrl = request.url() != null ? request.url() : "";
        URI uri = null;
        try {
            uri = HttpUrl.parse(sampleUrl).uri();
        } catch (Exception ignore) {

        }
        String userAgent = request.headers().get("User-Agent");
        String contentType = request.headers().get("Content-Type");

        // GET reads no body, and unlike the other builders it passes no request header map to
        // CandyUtils.
        URI candyUri = CandyUtils.candyProcessorGet(context, uri, userAgent, contentType, sendHeaders);


        sendHeaders.putAll(extraHeaders);
        return request.newBuilder()
                .url(candyUri.toASCIIString())
                .headers(sendHeaders)
                .build();
    }

    private Request buildOtherRequest(Request request) throws IOException {
        HashMap<String, String> sendHeaders = new HashMap<>();
        HashMap<String, String> extraHeaders = request.headers();
        String userAgent = request.headers().get("User-Agent");
        String contentType = request.headers().get("Content-Type");
        URI uri = null;
        try {
            // Unlike the POST path, a null URL is not replaced with an empty string; any failure
            // still leaves uri null.
            uri = HttpUrl.parse(request.url()).uri();
        } catch (Exception ignore) {

        }

        // request body
        byte[] data = readRequestBody(request);

        URI candyUri = CandyUtils.candyProcessorOther(context, uri, data, userAgent, contentType, sendHeaders, request.method(), extraHeaders);

        sendHeaders.putAll(extraHeaders);

        Request.Builder builder = request.newBuilder()
                .url(candyUri.toASCIIString())
                .headers(sendHeaders);

        // No new stream is attached when the request had no body.
        if (data != null) {
            builder.input(new ByteArrayInputStream(data));
        }
        return builder.build();
    }
}
