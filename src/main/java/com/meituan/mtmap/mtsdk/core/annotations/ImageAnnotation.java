/*
 * Places a bitmap on the map as a raster layer, either at a LatLng with a width and height or
 * stretched over a LatLngBounds, rotated by a bearing around an anchor point. The constructor
 * checks the options, fills the size, bearing and anchor fields, hands the bitmap to the layer's
 * ImageSource, and then sets the position or bounds. Every geometry setter stores its value and
 * calls updateCoordinates. That method turns the current fields into rotated corners, pushes them
 * to the source and asks the render engine for an update. Setting position clears bounds and the
 * reverse, and every setter does nothing once the annotation is destroyed.
 */
package com.meituan.mtmap.mtsdk.core.annotations;

import android.text.TextUtils;

import com.meituan.mtmap.mtsdk.api.model.BitmapDescriptor;
import com.meituan.mtmap.mtsdk.api.model.ImageOptions;
import com.meituan.mtmap.mtsdk.api.model.LatLng;
import com.meituan.mtmap.mtsdk.api.model.LatLngBounds;
import com.meituan.mtmap.mtsdk.core.interfaces.IImage;
import com.meituan.mtmap.mtsdk.core.utils.CommonUtils;
import com.meituan.mtmap.rendersdk.style.layer.PropertyFactory;
import com.meituan.mtmap.rendersdk.style.source.ImageSource;

public class ImageAnnotation extends AbstractRasterLayer implements IImage {
    /**
     * After construction exactly one of bounds and position is non-null, because each setter nulls
     * the other.
     */
    public LatLngBounds bounds;
    public LatLng position;
    public BitmapDescriptor image;
    public float width;
    public float height;
    public float bearing;
    public float anchorU;
    public float anchorV;

    public ImageAnnotation(AnnotationContext context, ImageOptions options) {
        super(context);

        // The checks run in order and only the first failure is reported. A non-empty message
        // becomes an IllegalArgumentException. A width of zero passes.
        String errorMessage = "";
        if (null == options) {
            errorMessage = "options == null";
        } else if (null == options.getBitmapDescriptor()) {
            errorMessage = "BitmapDescriptor == null";
        } else if (null == options.getPosition() && null == options.getLatLngBounds()) {
            errorMessage = "image's position is null";
        } else if (options.getWidth() < 0) {
            errorMessage = "image's width < 0";
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            throw new IllegalArgumentException(errorMessage);
        }

        image = options.getBitmapDescriptor();
        width = options.getWidth();
        height = options.getHeight();
        // A negative height means it is derived from the bitmap's proportions. For example, a
        // bitmap 100 wide and 200 high with width 50 gives height 100.
        if (height < 0) {
            height = computeHeight(image, width);
        }
        bearing = CommonUtils.wrapDegrees(options.getBearing());
        anchorU = CommonUtils.clampUnitRange(options.getAnchorU());
        anchorV = CommonUtils.clampUnitRange(options.getAnchorV());

        ((ImageSource) source).setImage(image.toRender());

        // Size, bearing and anchors must already be set here, because both setPositionFromBounds
        // and setPosition run updateCoordinates. When options carry both bounds and a position,
        // the bounds are used.
        if (null != options.getLatLngBounds()) {
            setPositionFromBounds(options.getLatLngBounds());
        } else {
            setPosition(options.getPosition());
        }
        setZIndex(options.getzIndex());
        setOpacity(options.getOpacity());
        setVisible(options.isVisible());
    }

    /**
     * Scales width by the bitmap's height-to-width ratio, the same formula that
     * setDimensions(float) uses.
     */
    private static float computeHeight(BitmapDescriptor image, float width) {
        return image.getHeight() / image.getWidth() * width;
    }

    @Override
    public float getBearing() {
        return bearing;
    }

    @Override
    public void setBearing(float bearing) {
        if (isDestroyed()) {
            return;
        }

        this.bearing = CommonUtils.wrapDegrees(bearing);

        updateCoordinates();
    }

    @Override
    public LatLngBounds getBounds() {
        return bounds;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public void setPosition(LatLng position) {
        if (isDestroyed()) {
            return;
        }

        // A null position is ignored, so the previous placement and coordinates stay as they were.
        if (null != position) {
            this.position = position;

            // With bounds cleared, updateCoordinates builds the corners around position from width
            // and height.
            bounds = null;

            updateCoordinates();
        }

    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public void setDimensions(float width) {
        if (isDestroyed()) {
            return;
        }

        this.width = width;
        // Height follows the bitmap's proportions, as in computeHeight.
        this.height = image.getHeight() / image.getWidth() * width;
        updateCoordinates();
    }

    @Override
    public void setDimensions(float width, float height) {
        if (isDestroyed()) {
            return;
        }

        this.width = width;
        this.height = height;
        updateCoordinates();
    }

    @Override
    public void setPositionFromBounds(LatLngBounds bounds) {
        if (isDestroyed()) {
            return;
        }


        if (null != bounds) {
            this.bounds = bounds;

            // With position cleared, updateCoordinates uses these bounds directly and ignores
            // width and height.
            position = null;

            updateCoordinates();
        }

    }

    @Override
    public void setAnchor(float u, float v) {
        if (isDestroyed()) {
            return;
        }

        anchorU = CommonUtils.clampUnitRange(u);
        anchorV = CommonUtils.clampUnitRange(v);

        updateCoordinates();
    }

    @Override
    public float getAnchorU() {
        return anchorU;
    }

    @Override
    public float getAnchorV() {
        return anchorV;
    }

    @Override
    public BitmapDescriptor getImage() {
        return image;
    }

    @Override
    public void setImage(BitmapDescriptor image) {
        if (isDestroyed()) {
            return;
        }

        // The render call is skipped when the new descriptor is null or equal to the current one.
        // Width, height and coordinates are not recalculated here.
        if (null != image && !image.equals(this.image)) {
            ((ImageSource) source).setImage(image.toRender());
            this.image = image;
        }
    }

    @Override
    public float getOpacity() {
        return opacity;
    }

    @Override
    public void setOpacity(float opacity) {
        if (isDestroyed()) {
            return;
        }

        super.setOpacity(opacity);
        // Passes the field stored by the superclass, not the argument, as the raster layer's
        // opacity property.
        layerManager.setLayerProperty(layerId, PropertyFactory.rasterOpacity(this.opacity));
    }

    // Recomputes the rotated corner coordinates and pushes them to the image source.
    private void updateCoordinates() {
        LatLng[] cornersToDraw;
        // Bounds take priority. Otherwise a width-by-height box is built around position before it
        // is rotated by bearing about the anchor.
        if (null != bounds) {
            cornersToDraw = AnnotationHelper.getRotatedCorners(bounds, bearing, anchorU, anchorV);
        } else {
            LatLngBounds untranslatedBounds = AnnotationHelper.createBoundsAround(position, width, height);
            cornersToDraw = AnnotationHelper.getRotatedCorners(untranslatedBounds, bearing, anchorU, anchorV);
        }

        com.meituan.mtmap.rendersdk.LatLng[] coordinates = new com.meituan.mtmap.rendersdk.LatLng[cornersToDraw.length];
        for (int i = 0; i < cornersToDraw.length; i++) {
            coordinates[i] = cornersToDraw[i].toRender();
        }
        ((ImageSource) source).setCoord(coordinates);

        // Requests a redraw so the corners just set on the source are shown.
        context.getRenderEngine().requireUpdate();
    }

}
