/*
 * Describes a transport-level HTTP response (url, status code, reason phrase, header list and
 * body) and provides a mutable Builder for assembling one. Builder fields are public, and its
 * setters return the builder so calls can be chained. build validates the code and returns an
 * anonymous view that reads the builder's fields on every call, so changes made to the builder
 * afterwards also show in responses already built. Most Builder methods first ask
 * PatchProxy.isSupport about changeQuickRedirect; when it answers true, the accessDispatch result
 * is returned and the method's own body is skipped.
 */
package com.sankuai.meituan.retrofit2.raw;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Headers;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.util.List;

/**
 * 抽象请求响应
 * <p/>
 * <p/>
 */
public interface RawResponse {
    String url();

    int code();

    String reason();

    @Nullable
    List<Header> headers();

    ResponseBody body();

    public static final class Builder {
        /**
         * Static, so one value is shared by every Builder. Each guarded method below passes it to
         * PatchProxy.isSupport before running its own code.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        public String url;
        public int code;
        public String reason;
        public Headers.Builder headers;
        public ResponseBody body;

        public Builder() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 13969011)) {
                PatchProxy.accessDispatch(args, this, redirect, 13969011);
                return;
            }
            // Starts at -1 so that build rejects a builder whose status code was never set.
            code = -1;
            // Starts as an empty builder so addHeader and removeHeader work without calling
            // setHeaders first.
            headers = new Headers.Builder();
        }

        public Builder(RawResponse other) {
            Object[] args = {other};
            ChangeQuickRedirect redirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 15536534)) {
                PatchProxy.accessDispatch(args, this, redirect, 15536534);
                return;
            }
            code = -1;
            url = other.url();
            code = other.code();
            reason = other.reason();
            body = other.body();
            // A null header list from the source gives an empty builder. Otherwise the source
            // headers are added into a new Headers.Builder owned by this builder.
            if (other.headers() == null) {
                headers = new Headers.Builder();
            } else {
                headers = new Headers.Builder().addAll(other.headers());
            }
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setReason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder setBody(ResponseBody body) {
            this.body = body;
            return this;
        }

        public Builder setHeaders(List<Header> headers) {
            Object[] args = {headers};
            ChangeQuickRedirect redirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 9062828)) {
                return (Builder) PatchProxy.accessDispatch(args, this, redirect, 9062828);
            }
            // Replaces every current header with the given list rather than merging the two.
            this.headers = Headers.of(headers).newBuilder();
            return this;
        }

        public Builder addHeader(String name, String value) {
            Object[] args = {name, value};
            ChangeQuickRedirect redirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 14075347)) {
                return (Builder) PatchProxy.accessDispatch(args, this, redirect, 14075347);
            }
            // Appends rather than replaces, so the same name can be added more than once.
            // removeHeader removes by name through removeAll.
            headers.add(name, value);
            return this;
        }

        public Builder removeHeader(String name) {
            Object[] args = {name};
            ChangeQuickRedirect redirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 659667)) {
                return (Builder) PatchProxy.accessDispatch(args, this, redirect, 659667);
            }
            headers.removeAll(name);
            return this;
        }

        public RawResponse build() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 5025348)) {
                return (RawResponse) PatchProxy.accessDispatch(args, this, redirect, 5025348);
            }
            // Only a negative code fails, and zero passes. For example, a fresh builder still
            // holding -1 throws "code < 0: -1".
            if (code < 0) {
                throw new IllegalStateException("code < 0: " + code);
            }

            return new RawResponse() {
                @Override
                public String url() {
                    return Builder.this.url;
                }

                @Override
                public int code() {
                    return Builder.this.code;
                }

                @Override
                public String reason() {
                    return Builder.this.reason;
                }

                @Nullable
                @Override
                public List<Header> headers() {
                    // Builds a new Headers from the builder on each call, so headers added after
                    // build() appear here.
                    return Builder.this.headers.build().toList();
                }

                @Override
                public ResponseBody body() {
                    return Builder.this.body;
                }
            };
        }
    }
}
