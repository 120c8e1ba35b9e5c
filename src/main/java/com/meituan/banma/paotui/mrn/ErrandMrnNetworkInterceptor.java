/*
 * Appends a shared set of common parameters to the body of outgoing form requests sent through the
 * MRN network layer. The one interceptor from getInterceptors passes each request through
 * addCommonParams, then urlRewrite, which returns its input unchanged, before the chain proceeds.
 * A FormBody is copied field by field. Other bodies declared as url-encoded are decoded from their
 * serialized text. Both then get the parameters from addBasicParam, and any other request goes out
 * unchanged.
 */
package com.meituan.banma.paotui.mrn;

import android.support.annotation.Keep;

import com.meituan.android.mrn.module.MRNRequestInterceptor;
import com.meituan.banma.paotui.net.model.BasicParamsModel;
import com.sankuai.meituan.retrofit2.FormBody;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.MediaType;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * 跑腿网络请求拦截器，用于添加网络请求固参。
 */
@Keep
public class ErrandMrnNetworkInterceptor implements MRNRequestInterceptor {

    public static final String FORM_URL_ENCODED = "application/x-www-form-urlencoded";

    @Override
    public List<Interceptor> getInterceptors() {
        // Common parameters are added before the URL step, and the rebuilt request is what the
        // chain sends on.
        return Collections.<Interceptor>singletonList(chain -> chain.proceed(urlRewrite(addCommonParams(chain.request()))));
    }

    public static Request urlRewrite(Request request) {
        // 域名这里不需要进行替换
        return request;
    }

    public static Request addCommonParams(Request request) throws IOException {
        String contentTypeHeader = request.header("Content-Type");
        RequestBody originalBody = request.body();
        if (originalBody == null) {
            return request;
        }
        // The explicit Content-Type header wins; the body's own type is used only when the header
        // is absent.
        if (contentTypeHeader == null && originalBody.contentType() != null) {
            contentTypeHeader = String.valueOf(originalBody.contentType());
        }
        MediaType contentType = contentTypeHeader == null ? null : MediaType.parse(contentTypeHeader);
        // A FormBody is matched first, so its declared content type is never consulted.
        if (originalBody instanceof FormBody) {
            FormBody formBody = (FormBody) originalBody;
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            for (int i = 0; i < formBody.size(); i++) {
                formBodyBuilder.add(formBody.name(i), formBody.value(i));
            }
            addBasicParam(formBodyBuilder);
            FormBody newFormBody = formBodyBuilder.build();
            return request.newBuilder().body(newFormBody).build();
        } else if (contentType != null && FORM_URL_ENCODED.equals(contentType.type() + "/" + contentType.subtype())) {
            Charset charset = contentType.charset() == null ? StandardCharsets.UTF_8 : contentType.charset();
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // The whole body is buffered in memory to get its raw encoded text.
            originalBody.writeTo(os);
            List<NameValuePair> builder = URLEncodedUtils.parse(os.toString(charset.name()), charset);
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            for (int i = 0; i < builder.size(); i++) {
                NameValuePair pair = builder.get(i);
                // Pairs lacking a name or value are dropped rather than re-added.
                if (pair.getName() != null && pair.getValue() != null) {
                    formBodyBuilder.add(pair.getName(), pair.getValue());
                }
            }
            // Common parameters land after the request's own fields.
            addBasicParam(formBodyBuilder);
            return request.newBuilder().body(formBodyBuilder.build()).build();
        }
        return request;
    }

    public static void addBasicParam(FormBody.Builder builder) {
        Map<String, Object> commonParams = BasicParamsModel.buildCommonParams();
        for (Map.Entry<String, Object> entry : commonParams.entrySet()) {
            // Entries with a null key or value are skipped; others are stringified, so 3 becomes
            // "3".
            if (entry.getValue() != null && entry.getKey() != null) {
                builder.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }
}
