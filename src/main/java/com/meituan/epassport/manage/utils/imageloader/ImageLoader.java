/*
 * Process-wide entry point for image loading that forwards every builder call to one static
 * ImageAdapter. That adapter is a GlideImageAdapter unless another is assigned before the first
 * getInstance. The holder class creates the single instance lazily on the first getInstance, and
 * the constructor applies the static config at that moment. So adapter and config must be set
 * before then to take effect. Callers chain load, then the setters, then into; because the adapter
 * is static, all callers share one pending request.
 */
package com.meituan.epassport.manage.utils.imageloader;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.manage.utils.imageloader.adapter.GlideImageAdapter;
import com.meituan.epassport.manage.utils.imageloader.adapter.ImageAdapter;
import com.meituan.epassport.manage.utils.imageloader.callback.ImageLoadCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageLoader implements ImageAdapter {

    /**
     * Static and public, so whatever is assigned here receives every call; the constructor creates
     * a default only when this is still null.
     */
    public static ImageAdapter adapter;

    /**
     * Read only in the constructor, where it may still be null; assigning it afterwards does not
     * reach the adapter.
     */
    public static Config config;

    public static ChangeQuickRedirect changeQuickRedirect;

    public ImageLoader loadSource(Object source) {
        if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, 14769980)) {
            return (ImageLoader) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, 14769980);
        }
        // The adapter's own return value is discarded, so the chain continues on this ImageLoader.
        adapter.load(source);
        return this;
    }

    /**
     * Holder idiom: the JVM initializes this class, and so builds the instance, only when
     * getInstance first touches it, and class initialization runs that creation once.
     */
    private static class ImageLoaderHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SuppressLint("StaticFieldLeak")
        public static ImageLoader instance = new ImageLoader();

        public static ImageLoader getInstance() {
            return instance;
        }
    }

    public static ImageLoader getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 8568510)) {
            return (ImageLoader) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 8568510);
        }
        return ImageLoaderHolder.getInstance();
    }

    private ImageLoader() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 13885686)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 13885686);
            return;
        }

        if (adapter == null) {
            adapter = new GlideImageAdapter(EPassportSdkManager.getContext());
        }
        setConfig(config);
    }

    @Override
    public ImageAdapter load(Object source) {
        // Delegates to loadSource so both entry points forward the same way.
        return loadSource(source);
    }

    @Override
    public ImageAdapter setScaleType(ImageView.ScaleType scaleType) {
        if (PatchProxy.isSupport(new Object[]{scaleType}, this, changeQuickRedirect, 15595294)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{scaleType}, this, changeQuickRedirect, 15595294);
        }
        adapter.setScaleType(scaleType);
        return this;
    }

    @Override
    public ImageAdapter setPlaceholder(int placeholder) {
        if (PatchProxy.isSupport(new Object[]{new Integer(placeholder)}, this, changeQuickRedirect, 5877317)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{new Integer(placeholder)}, this, changeQuickRedirect, 5877317);
        }
        adapter.setPlaceholder(placeholder);
        return this;
    }

    @Override
    public ImageAdapter setCallback(ImageLoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 11298081)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 11298081);
        }
        // Unlike the other setters, this returns the adapter's result, so calls chained after it
        // go straight to the adapter instead of through ImageLoader.
        return adapter.setCallback(callback);
    }

    @Override
    public ImageAdapter setConfig(Config config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 4815581)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 4815581);
        }
        // Also returns the adapter's result; the argument is passed as given, and the static
        // config field is left unchanged.
        return adapter.setConfig(config);
    }

    @Override
    public void into(ImageView imageView) {
        if (PatchProxy.isSupport(new Object[]{imageView}, this, changeQuickRedirect, 2835581)) {
            PatchProxy.accessDispatch(new Object[]{imageView}, this, changeQuickRedirect, 2835581);
            return;
        }
        // Ends the chain by handing the target ImageView to the shared adapter, which holds the
        // source and options set earlier.
        adapter.into(imageView);
    }
}
