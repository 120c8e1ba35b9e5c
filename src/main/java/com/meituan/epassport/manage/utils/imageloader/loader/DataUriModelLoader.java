/*
 * Routes string image models to a byte source. A model that starts with the PNG base64 data-URI
 * prefix gets a Base64StreamDataFetcher over the text after that prefix. Any other model goes to a
 * wrapped fallback loader. The nested Factory builds one instance with a StreamStringLoader as
 * that fallback, so ordinary string URLs keep their usual loading path. Each method first checks
 * PatchProxy for a redirect under its own id.
 */
package com.meituan.epassport.manage.utils.imageloader.loader;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.load.model.stream.StreamStringLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;

/**
 * 加载base64 data:uri image
 * 原理是：通过判断url是否以“data:image/png;base64” 为前缀，来决定用哪种方式加载图片。
 */
@SuppressWarnings("rawtypes")
public class DataUriModelLoader implements StreamModelLoader<String> {
    /**
     * Receives every model that lacks the PNG data-URI prefix; it is set only through the
     * constructor.
     */
    public ModelLoader<String, InputStream> fallbackLoader;
    public static ChangeQuickRedirect changeQuickRedirect;

    public DataUriModelLoader(ModelLoader<String, InputStream> loader) {
        if (PatchProxy.isSupport(new Object[]{loader}, this, changeQuickRedirect, 13809163)) {
            PatchProxy.accessDispatch(new Object[]{loader}, this,
                    changeQuickRedirect, 13809163);
            return;
        }
        fallbackLoader = loader;
    }



    @Override
    public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{model, width, height}, this, changeQuickRedirect, 8127335)) {
            return (DataFetcher<InputStream>) PatchProxy.accessDispatch(new Object[]{model, width, height}, this,
                    changeQuickRedirect, 8127335);
        }
        // The check is exact and case-sensitive, so a prefix such as "data:image/jpeg;base64," or
        // an upper-case variant is sent to fallbackLoader. A null model throws
        // NullPointerException here.
        if (model.startsWith("data:image/png;base64,")) {
            // 22 is the length of the prefix tested above: "data:" 5, "image/" 6, "png;" 4,
            // "base64," 7. So "data:image/png;base64,AAAA" yields the fetcher payload "AAAA".
            return new Base64StreamDataFetcher(model.substring(22));
        }
        // Width and height are passed through unchanged; this loader ignores them on the base64
        // path.
        return fallbackLoader.getResourceFetcher(model, width, height);
    }

    /**
     * The default factory for {@link DataUriModelLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<String, InputStream> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Factory() {
        }

        @Override
        public ModelLoader<String, InputStream> build(Context context, GenericLoaderFactory factories) {
            if (PatchProxy.isSupport(new Object[]{context, factories}, this, changeQuickRedirect, 14479129)) {
                return (ModelLoader<String, InputStream>) PatchProxy.accessDispatch(
                        new Object[]{context, factories}, this, changeQuickRedirect, 14479129);
            }
            // Each build call wraps a new StreamStringLoader for the given context as the
            // fallback.
            return new DataUriModelLoader(new StreamStringLoader(context));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
