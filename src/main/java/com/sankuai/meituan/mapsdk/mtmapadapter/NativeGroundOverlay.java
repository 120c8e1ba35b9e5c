/*
 * Keeps a native map Image and the SDK GroundOverlayOptions it came from in step, so one ground
 * overlay can be driven through the IGroundOverlay interface. Most setters write the value into
 * options and, when image is non-null, also push it to the native image; most getters read the
 * live image first and fall back to options. The static toImageOptions turns stored options into
 * native ImageOptions, filling a missing width from the bitmap. Transparency is kept as given in
 * options but inverted for the native side.
 */
package com.sankuai.meituan.mapsdk.mtmapadapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.meituan.mtmap.mtsdk.api.model.BitmapDescriptorFactory;
import com.meituan.mtmap.mtsdk.api.model.Image;
import com.meituan.mtmap.mtsdk.api.model.ImageOptions;
import com.sankuai.meituan.mapsdk.maps.interfaces.IGroundOverlay;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

public class NativeGroundOverlay implements IGroundOverlay {

    /**
     * May be null despite the constructor annotation; every method here except the anchor and
     * extra-info ones checks it, so without an image the settings still accumulate in options.
     */
    public Image image;
    public GroundOverlayOptions options;

    public NativeGroundOverlay(@NonNull Image image, @NonNull GroundOverlayOptions options) {
        this.image = image;
        this.options = options;
    }

    @Override
    public void a(BitmapDescriptor image) {
        options.image(image);
        if (this.image != null) {
            this.image.setImage(BitmapDescriptorFactory.fromBitmap(image.getBitmap()));
        }
    }

    @Override
    public BitmapDescriptor a() {
        // Builds a fresh SDK descriptor from the native bitmap on each call rather than returning
        // the one stored in options.
        if (image != null)
            return com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory.fromBitmap(image.getImage().getBitmap());

        return options.getImage();
    }

    @Override
    public void a(LatLng latLng) {
        options.position(latLng);
        if (image != null)
            image.setPosition(ConvertUtils.toMtLatLng(latLng));
    }

    @Override
    public LatLng b() {
        if (image != null)
            return ConvertUtils.toSdkLatLng(image.getPosition());

        // Unlike the other getters, this one does not fall back to options.
        return null;
    }

    @Override
    public void a(float value) {
        // A height of -1 marks width-only sizing, which toImageOptions reads to choose the
        // two-argument position call; a(120.7f) stores width 120, height -1, while the image gets
        // 120.7.
        options.width((int) value);
        options.height(-1);
        if (image != null)
            image.setDimensions(value);
    }

    @Override
    public void a(float width, float height) {
        // The casts truncate, so a(10.9f, 5.5f) stores 10 and 5 in options while the native image
        // keeps the exact values.
        options.width((int) width);
        options.height((int) height);
        if (image != null)
            image.setDimensions(width, height);
    }

    @Override
    public double c() {
        if (image != null)
            return image.getWidth();

        return options.getWidth();
    }

    @Override
    public double d() {
        if (image != null)
            return image.getHeight();

        return options.getHeight();
    }

    @Override
    public void b(float u, float v) {
        // The anchor only reaches the native side when toImageOptions runs.
        options.anchor(u, v);
    }

    @Override
    public float e() {
        return options.getAnchorX();
    }

    @Override
    public float f() {
        return options.getAnchorY();
    }

    @Override
    public void a(LatLngBounds bounds) {
        options.positionFromBounds(bounds);
        if (image != null)
            image.setPositionFromBounds(ConvertUtils.toMtLatLngBounds(bounds));
    }

    @Override
    public LatLngBounds g() {
        if (image != null)
            return ConvertUtils.toSdkLatLngBounds(image.getBounds());

        return options.getBounds();
    }

    /**
     * 选项按原值保存透明度，原生图片保存 1 减去该值。
     */
    @Override
    public void b(float transparency) {
        // The options keep the transparency as given, as toImageOptions expects, and the image
        // keeps the converted value, which h() converts back. Passing 0.25 gives the image 0.75,
        // and both read back as 0.25.
        options.transparency(transparency);
        if (image != null) {
            image.setTransparency(toOpacity(transparency));
        }
    }

    /**
     * 返回透明度：原生图片的值按 1 减去后返回，选项的值原样返回。
     */
    @Override
    public float h() {
        // A native value of 0.75 comes back as 0.25, matching what was set.
        if (image != null)
            return toOpacity(image.getTransparency());

        return options.getTransparency();
    }

    @Override
    public boolean i() {
        if (image != null)
            return image.isVisible();

        return options.isVisible();
    }

    @Override
    public void a(boolean isVisible) {
        options.visible(isVisible);
        if (image != null) {
            image.setVisible(isVisible);
        }
    }

    @Override
    public float j() {
        if (image != null)
            return image.getZIndex();

        return options.getZIndex();
    }

    @Override
    public void c(float zIndex) {
        options.zIndex(zIndex);
        if (image != null) {
            image.setZIndex(zIndex);
        }
    }

    @Override
    public Bundle k() {
        // Extra info lives only in options and never reaches the native image.
        return options.getExtraInfo();
    }

    @Override
    public void a(Bundle bundle) {
        options.extraInfo(bundle);
    }

    @Override
    public void remove() {
        // The field still points to the removed image afterwards.
        if (image != null) {
            image.remove();
        }
    }

    @Override
    public String l() {
        if (image != null)
            return image.getId();

        return null;
    }

    @Override
    public void d(float angle) {
        options.bearing(angle);
        if (image != null)
            image.setBearing(angle);
    }

    @Override
    public float m() {
        if (image != null)
            return image.getBearing();

        return options.getBearing();
    }

    /**
     * Returns null for null input; otherwise it may write the bitmap width back into the passed
     * options.
     */
    public static ImageOptions toImageOptions(GroundOverlayOptions options) {
        if (options == null)
            return null;

        ImageOptions imageOption = new ImageOptions();
        if (options.getImage() != null) {
            Bitmap bitmap = options.getImage().getBitmap();
            imageOption.bitmapDescriptor(BitmapDescriptorFactory.fromBitmap(bitmap));
            // 如果宽度未定义, 那么就默认用图片的宽度
            if (options.getWidth() == -1) {
                options.width(bitmap.getWidth());
            }
        }

        // Without an image, width can still be -1 here.
        if (options.getPosition() != null) {
            com.meituan.mtmap.mtsdk.api.model.LatLng position = ConvertUtils.toMtLatLng(options.getPosition());
            // 如果只设置了宽度，用这个
            if (options.getHeight() == -1) {
                imageOption.position(position, options.getWidth());
            } else {
                imageOption.position(position, options.getWidth(), options.getHeight());
            }
        }

        imageOption.anchor(options.getAnchorX(), options.getAnchorY());

        // Bounds are applied after position and anchor, only when present.
        if (options.getBounds() != null) {
            imageOption.positionFromBounds((ConvertUtils.toMtLatLngBounds(options.getBounds())));
        }

        // Options transparency 0.3 becomes native opacity 0.7.
        imageOption.setOpacity(toOpacity(options.getTransparency()));

        // When no z-index was defined, ImageOptions keeps its own default.
        if (options.iszIndexDefined())
            imageOption.zIndex(options.getZIndex());

        imageOption.visible(options.isVisible());
        imageOption.bearing(options.getBearing());

        return imageOption;
    }

    /**
     * 透明度与不透明度之间的互相转换：1 减去传入值。
     */
    private static float toOpacity(float fValue) {
        // The mapping is its own inverse: 1 - (1 - 0.4) gives back 0.4, up to float rounding.
        return 1.0f - fValue;
    }
}
