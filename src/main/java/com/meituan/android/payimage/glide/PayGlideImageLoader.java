/*
 * Fluent image loader built on Glide: each setter stores one option in a public field and returns
 * this, and into or intoTarget then read those fields to build and start a single request.
 * buildRequest picks the source and applies the placeholder, error, circle, size, scaling and
 * memory-cache options. When a bitmap config is set, or when the result goes to a
 * PayBaseImageTarget, the request is switched with asBitmap and applyBitmapOptions sets the
 * options again. Options must be set before into or intoTarget, and because fields are never
 * reset, a reused instance keeps every earlier option.
 */
package com.meituan.android.payimage.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.imageloader.PayBaseImageLoaderInterface;
import com.meituan.android.paybase.imageloader.PayBaseImageTarget;
import com.meituan.android.paybase.utils.ImageTypeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PayGlideImageLoader implements PayBaseImageLoaderInterface {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Adapts a PayBaseImageTarget to Glide's bitmap target: a ready bitmap goes to onLoaded, and a
     * failure goes to onFailed without the exception or error drawable.
     */
    private static class GlideTarget extends SimpleTarget<Bitmap> {
    	public static ChangeQuickRedirect changeQuickRedirect;
        public PayBaseImageTarget target;

        public GlideTarget(PayBaseImageTarget target) {
            if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, false,
                    "3aef03ae5d328a26a0756ce299488c70", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, false,
                        "3aef03ae5d328a26a0756ce299488c70");
                return;
            }
            // intoTarget only creates this wrapper after checking that target is not null, so the
            // callbacks below do not check it again.
            this.target = target;
        }

        @Override
        public void onResourceReady(final Bitmap bitmap,
                final GlideAnimation<? super Bitmap> glideAnimation) {
            if (PatchProxy.isSupport(new Object[]{bitmap, glideAnimation}, this, changeQuickRedirect, false,
                    "152a78b772d33065870357fa88778ede", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{bitmap, glideAnimation}, this, changeQuickRedirect, false,
                        "152a78b772d33065870357fa88778ede");
                return;
            }
            target.onLoaded(bitmap);
        }

        @Override
        public void onLoadFailed(final Exception e, final Drawable errorDrawable) {
            if (PatchProxy.isSupport(new Object[]{e, errorDrawable}, this, changeQuickRedirect, false,
                    "a3f6d1a27702997de7a73af730cc7abc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{e, errorDrawable}, this, changeQuickRedirect, false,
                        "a3f6d1a27702997de7a73af730cc7abc");
                return;
            }
            target.onFailed();
        }
    }

    /**
     * url and resourceId are both possible sources; buildRequest uses resourceId only when url is
     * null or empty.
     */
    public String url;
    public int resourceId;
    /**
     * A zero in placeholderResId or errorResId means no drawable is set for that state.
     */
    public int placeholderResId;
    public int errorResId;
    /**
     * loopCount is read only in into's drawable path, where it is passed to
     * GlideDrawableImageViewTarget; the bitmap paths never read it.
     */
    public int loopCount;
    public boolean circleCrop = false;
    public boolean originalSize = false;
    public int width;
    public int height;
    public boolean centerCrop = false;
    public boolean fitCenter = false;
    public boolean skipMemoryCache = false;
    /**
     * A null config keeps into on the drawable path; ARGB_8888 maps to PREFER_ARGB_8888, and any
     * other config, such as RGB_565 or ALPHA_8, maps to PREFER_RGB_565.
     */
    public Bitmap.Config config;
    public RequestManager requestManager;

    public PayGlideImageLoader(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false,
                "d37098be8643fedadd453e122c802055", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false,
                    "d37098be8643fedadd453e122c802055");
            return;
        }
        // Glide.with binds the request manager to the given context, so loads follow that
        // context's lifecycle.
        requestManager = Glide.with(context);
    }

    @Override
    public PayBaseImageLoaderInterface load(String url) {
        if (PatchProxy.isSupport(new Object[]{url},
                this,
                changeQuickRedirect,
                false,
                "6f41acf98befb0edbc63a1f8c91ae061",
                4611686018427387904L)) {
            return (PayBaseImageLoaderInterface) PatchProxy.accessDispatch(
                    new Object[]{url},
                    this,
                    changeQuickRedirect,
                    false,
                    "6f41acf98befb0edbc63a1f8c91ae061");
        }

        // load rewrites the url through ImageTypeUtils.getResizedImageUrl, while loadRaw stores
        // the url unchanged.
        this.url = ImageTypeUtils.getResizedImageUrl(url);
        return this;
    }

    @Override
    public PayBaseImageLoaderInterface loadRaw(String url) {
        this.url = url;
        return this;
    }

    @Override
    public PayBaseImageLoaderInterface loadResource(int id) {
        this.resourceId = id;
        return this;
    }

    @Override
    public PayBaseImageLoaderInterface placeholder(int id) {
        this.placeholderResId = id;
        return this;
    }

    @Override
    public PayBaseImageLoaderInterface error(int id) {
        this.errorResId = id;
        return this;
    }

    @Override
    public PayBaseImageLoaderInterface into(
            ImageView imageView) {
        if (PatchProxy.isSupport(new Object[]{imageView}, this, changeQuickRedirect, false,
                "52b057ce07d56df5098f004d16ad9a83", 4611686018427387904L)) {
            return (PayBaseImageLoaderInterface) PatchProxy
                    .accessDispatch(new Object[]{imageView},
                            this,
                            changeQuickRedirect,
                            false,
                            "52b057ce07d56df5098f004d16ad9a83");
        }
        if (imageView != null) {
            // Clearing first cancels any load still bound to this view, so an older request cannot
            // overwrite the new image.
            Glide.clear(imageView);
            DrawableTypeRequest drawableTypeRequest = buildRequest();
            if (drawableTypeRequest != null) {
                if (config != null) {
                    // Only ARGB_8888 keeps the full-colour format here; any other non-null config
                    // takes the else branch.
                    if (config.equals(Bitmap.Config.ARGB_8888)) {
                        applyBitmapOptions(drawableTypeRequest.asBitmap())
                                .format(DecodeFormat.PREFER_ARGB_8888).into(imageView);
                    } else {
                        applyBitmapOptions(drawableTypeRequest.asBitmap())
                                .format(DecodeFormat.PREFER_RGB_565).into(imageView);
                    }
                } else {
                    // With no config, the drawable request is kept so that animated images can
                    // play for loopCount loops.
                    drawableTypeRequest
                            .into(new GlideDrawableImageViewTarget(imageView, loopCount));
                }
            }
        }
        return this;
    }

    @Override
    public PayBaseImageLoaderInterface intoTarget(final PayBaseImageTarget target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, false,
                "eee399c37bf188fc88703f55a94619ee", 4611686018427387904L)) {
            return (PayBaseImageLoaderInterface) PatchProxy
                    .accessDispatch(new Object[]{target}, this, changeQuickRedirect, false,
                            "eee399c37bf188fc88703f55a94619ee");
        }
        // Unlike into, nothing is cleared because there is no view; a null target makes the call
        // do nothing and still returns this.
        if (target != null) {
            DrawableTypeRequest drawableTypeRequest = buildRequest();
            if (drawableTypeRequest != null) {
                if (config != null) {
                    if (config.equals(Bitmap.Config.ARGB_8888)) {
                        applyBitmapOptions(drawableTypeRequest.asBitmap())
                                .format(DecodeFormat.PREFER_ARGB_8888)
                                .into(new GlideTarget(target));
                    } else {
                        applyBitmapOptions(drawableTypeRequest.asBitmap())
                                .format(DecodeFormat.PREFER_RGB_565).into(new GlideTarget(target));
                    }
                } else {
                    // A callback target always receives a Bitmap, so asBitmap is used even without
                    // a config, and in that case no decode format is forced.
                    applyBitmapOptions(drawableTypeRequest.asBitmap()).into(new GlideTarget(target));
                }
            }
        }
        return this;
    }

    @Override
    public PayBaseImageLoaderInterface setLoopCount(int loopCount) {
        this.loopCount = loopCount;
        return this;
    }

    @Override
    public PayBaseImageLoaderInterface circle() {
        // The circle's side will equal the source's shorter side, because the transformation
        // ignores the requested size.
        this.circleCrop = true;
        return this;
    }

    @Override
    public PayBaseImageLoaderInterface useOriginalSize() {
        this.originalSize = true;
        return this;
    }

    @Override
    public PayBaseImageLoaderInterface resize(int width, int height) {
        // Values are stored as given; the request builders ignore them unless both are above zero.
        this.width = width;
        this.height = height;
        return this;
    }

    @Override
    public PayBaseImageLoaderInterface useFitCenter() {
        this.fitCenter = true;
        return this;
    }

    @Override
    public PayBaseImageLoaderInterface disableMemoryCache() {
        this.skipMemoryCache = true;
        return this;
    }

    @Override
    public PayBaseImageLoaderInterface bitmapConfig(Bitmap.Config config) {
        this.config = config;
        return this;
    }

    private DrawableTypeRequest buildRequest() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "44185662ceca85d9fe4095dfbf08a1f6", 4611686018427387904L)) {
            return (DrawableTypeRequest) PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, "44185662ceca85d9fe4095dfbf08a1f6");
        }
        DrawableTypeRequest request;
        // Source order: a non-empty url wins over a non-zero resourceId, and with neither set an
        // empty string is loaded.
        if (!TextUtils.isEmpty(url)) {
            request = requestManager.load(url);
        } else if (resourceId != 0) {
            request = requestManager.load(Integer.valueOf(resourceId));
        } else {
            request = requestManager.load("");
        }
        if (placeholderResId != 0) {
            request.placeholder(placeholderResId);
        }
        if (errorResId != 0) {
            request.error(errorResId);
        }
        if (circleCrop) {
            // The transformation is created with the application context from PayBaseConfig, not
            // the context passed to this loader.
            request.transform(new BitmapTransformation[]{new PayGlideCircleTransformation(
                    PayBaseConfig.getInstance().getApplicationContext())});
        }
        if (originalSize) {
            // Integer.MIN_VALUE 表示按原图尺寸加载
            request.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
        // Both sides must be positive. Because this override runs after the original-size one,
        // useOriginalSize combined with resize(100, 80) ends up requesting 100x80.
        if (width > 0 && height > 0) {
            request.override(width, height);
        }
        if (centerCrop) {
            request.centerCrop();
        }
        if (fitCenter) {
            request.fitCenter();
        }
        // skipMemoryCache(true) keeps this load out of Glide's memory cache; disk caching is left
        // as it is.
        if (skipMemoryCache) {
            request.skipMemoryCache(true);
        }
        return request;
    }

    /**
     * Sets on a bitmap request the placeholder, error, circle, size and scaling options that
     * buildRequest set on the drawable request, so the asBitmap paths in into and intoTarget carry
     * them.
     */
    private BitmapTypeRequest applyBitmapOptions(BitmapTypeRequest request) {
        if (placeholderResId != 0) {
            request.placeholder(placeholderResId);
        }
        if (errorResId != 0) {
            request.error(errorResId);
        }
        if (circleCrop) {
            request.transform(new BitmapTransformation[]{new PayGlideCircleTransformation(
                    PayBaseConfig.getInstance().getApplicationContext())});
        }
        if (originalSize) {
            // This is the same original-size request as in buildRequest, and a positive resize
            // below replaces it.
            request.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
        if (width > 0 && height > 0) {
            request.override(width, height);
        }
        if (centerCrop) {
            request.centerCrop();
        }
        if (fitCenter) {
            request.fitCenter();
        }
        return request;
    }

}
