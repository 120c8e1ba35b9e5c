/*
 * Shows the device's position on a QcsMap as a marker and an accuracy circle. setEnabled activates
 * the LocationSource, and each fix goes to updateLocation, which creates the marker and circle
 * from the options that applyStyle builds, moves them, and then lets updateCamera react according
 * to locationMode. In modes 4 to 6, updateCamera also registers this object for orientation sensor
 * events, and onSensorChanged then turns the marker or the camera to the computed heading. The
 * location and sensor paths share lastLatLng, bearing and locationMode, and setLocationMode undoes
 * the old mode's rotation before switching. Every method first checks PatchProxy.isSupport and,
 * when it returns true, hands the call to accessDispatch instead of running its own body.
 */
package com.meituan.qcs.android.map.model;

import android.animation.ValueAnimator;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.view.Surface;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.meituan.qcs.android.map.Logger;
import com.meituan.qcs.android.map.factory.CameraUpdateFactory;
import com.meituan.qcs.android.map.interfaces.Circle;
import com.meituan.qcs.android.map.interfaces.LocationSource;
import com.meituan.qcs.android.map.interfaces.Marker;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomMyLocation implements SensorEventListener {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Duration of the radius tween in milliseconds. It is read from the style only when applyStyle
     * builds fresh CircleOptions, and a value of zero or less makes updateLocation set the radius
     * directly.
     */
    private long animationDuration;
    /**
     * Accuracy of the previous fix, compared with the new fix to decide whether to animate the
     * circle; it is reset to 0 whenever listening stops.
     */
    private float lastAccuracy;
    /**
     * Position of the last fix. setLocationMode and the mode 6 sensor path re-aim the camera here,
     * and both skip that step while it is null.
     */
    private LatLng lastLatLng;
    private Marker marker;
    /**
     * Gate for the whole location path: updateLocation drops every fix while this is false.
     */
    private volatile boolean enabled;
    private Circle circle;
    /**
     * Mode from 0 to 6 that selects what updateCamera and onSensorChanged do. It starts at 0, so
     * setLocationMode(0) on a fresh instance returns early without any reset.
     */
    private int locationMode;
    private ValueAnimator accuracyAnimator;
    /**
     * Last heading applied from the sensor, in degrees within [-180, 180]; a new reading replaces
     * it only when the two differ by 3 or more.
     */
    private float bearing;
    private CircleOptions circleOptions;
    private MarkerOptions markerOptions;
    /**
     * Set by registerSensor and cleared by unregisterSensor. registerSensor does nothing while
     * this is non-null, so the call that updateCamera makes on every fix registers at most once.
     */
    private SensorManager sensorManager;
    /**
     * Time of the last applied sensor reading, used to drop readings that arrive within 100 ms of
     * it.
     */
    private long lastSensorTime;
    private QcsMap map;
    private LocationSource locationSource;
    /**
     * Stored by setEnabled for sensor registration and the display-rotation lookup, and released
     * by clear.
     */
    private Context context;

    public CustomMyLocation(QcsMap map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, patchRedirect, false, "00fae5ac493aaa75b13265f552cf1b8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, patchRedirect, false, "00fae5ac493aaa75b13265f552cf1b8f");
        } else {
            this.map = map;
        }
    }

    /**
     * The mode is switched before the style is applied, so the old mode's marker rotation or
     * camera bearing is undone first. A null style is ignored.
     */
    public void setMyLocationStyle(MyLocationStyle myLocationStyle) {
        if (PatchProxy.isSupport(new Object[]{myLocationStyle}, this, patchRedirect, false, "d38014be8ffa1f7fb2fa03ae0a089df4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{myLocationStyle}, this, patchRedirect, false, "d38014be8ffa1f7fb2fa03ae0a089df4");
            return;
        }
        if (myLocationStyle == null) {
            return;
        }
        setLocationMode(myLocationStyle.getLocationType());
        applyStyle(myLocationStyle);
    }

    /**
     * When a source is replaced while enabled, the old source is deactivated and the new one is
     * activated with a fresh listener. While disabled, the new source is only stored and is
     * activated on the next setEnabled(true).
     */
    public void setLocationSource(LocationSource locationSource) {
        if (PatchProxy.isSupport(new Object[]{locationSource}, this, patchRedirect, false, "116628d1723bd383af13edc722a924e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{locationSource}, this, patchRedirect, false, "116628d1723bd383af13edc722a924e2");
            return;
        }
        if (this.locationSource != null && enabled) {
            this.locationSource.deactivate();
        }
        this.locationSource = locationSource;
        if (enabled) {
            setLocationListening(enabled);
        }
    }

    /**
     * A call with the current flag returns early, so the context is replaced only on a real
     * change. Turning off removes the overlays but keeps the options and the source for the next
     * enable.
     */
    public void setEnabled(boolean enabled, Context context) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0), context}, this, patchRedirect, false, "99184c5714a5d0ade0c2d10340dbea2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0), context}, this, patchRedirect, false, "99184c5714a5d0ade0c2d10340dbea2b");
            return;
        }
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        this.context = context;
        setLocationListening(enabled);
    }

    /**
     * Unlike setEnabled(false), this also drops the options and the source. A new source must
     * therefore be set before fixes arrive again, and the first of those fixes builds a default
     * style.
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "879b27728ef97a28e46a5e4dbab01b5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "879b27728ef97a28e46a5e4dbab01b5c");
            return;
        }
        if (markerOptions != null) {
            markerOptions = null;
        }

        if (marker != null) {
            marker.remove();
            marker = null;
        }

        if (circleOptions != null) {
            circleOptions = null;
        }

        if (circle != null) {
            circle.remove();
            circle = null;
        }

        if (accuracyAnimator != null) {
            accuracyAnimator = null;
        }

        if (locationSource != null) {
            locationSource.deactivate();
            locationSource = null;
        }

        enabled = false;
        lastLatLng = null;
        lastAccuracy = 0;
        bearing = 0;

        unregisterSensor();

        context = null;
    }

    /**
     * Handles each fix from the activated source. The first fix, or the first after the overlays
     * were removed, creates them at the fix with the accuracy as the radius. Later fixes move both
     * overlays and change the radius.
     */
    private void updateLocation(Location location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, patchRedirect, false, "647398e33d0d6587543cf4070de448cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, patchRedirect, false, "647398e33d0d6587543cf4070de448cd");
            return;
        }
        if (!enabled) {
            return;
        }

        if (location == null) {
            return;
        }

        if (map == null) {
            return;
        }

        // A fix that arrives before any style was set builds default options through a plain
        // MyLocationStyle.
        if (markerOptions == null || circleOptions == null) {
            setMyLocationStyle(new MyLocationStyle());
        }

        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Each overlay can be missing on its own, so each is created only if null; the radius is
        // never animated on this branch.
        if (circle == null || marker == null) {
            if (circle == null) {
                circleOptions.setRadius(location.getAccuracy());
                circleOptions.setCenter(latLng);
                circle = map.addCircle(circleOptions);
            }
            if (marker == null) {
                markerOptions.setPosition(latLng);
                marker = map.addMarker(markerOptions);
            }

            // updateCamera runs only after the marker exists, because several modes rotate it.
            updateCamera(location, latLng);
        } else {
            marker.setPosition(latLng);
            circle.setCenter(latLng);

            updateCamera(location, latLng);

            // Example: with animationDuration 500 and the accuracy changing from 20 to 35, the
            // radius tweens to 35 over 500 ms. Any running tween is cancelled first, so only one
            // tween writes to the radius at a time.
            if (animationDuration > 0 && location.getAccuracy() != lastAccuracy) {
                if (accuracyAnimator != null) {
                    accuracyAnimator.cancel();
                }
                // The tween starts from getRadius() rather than lastAccuracy, which keeps it
                // continuous when an earlier tween was cancelled partway through.
                accuracyAnimator = ValueAnimator.ofFloat((float) circle.getRadius(), location.getAccuracy());
                accuracyAnimator.setDuration(animationDuration);
                accuracyAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                accuracyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, "23cade13f791b9fe3f8c2fe8f9d98987", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, "23cade13f791b9fe3f8c2fe8f9d98987");
                            return;
                        }
                        // The circle can be removed by setEnabled(false) or clear while the tween
                        // is still running.
                        if (circle != null) {
                            circle.setRadius(((Float) animation.getAnimatedValue()).floatValue());
                        }
                    }
                });
                accuracyAnimator.start();
            } else if (circle != null) {
                circle.setRadius(location.getAccuracy());
            }
        }
        // Recorded after the update, so the next fix and the sensor path see this position.
        lastLatLng = latLng;
        lastAccuracy = location.getAccuracy();

    }

    /**
     * Mode 0 rotates the marker to the fix bearing and re-centres the camera, 1 only rotates the
     * marker, and 2 does nothing. Mode 3 builds a CameraPosition from the fix, the current zoom, 0
     * and the fix bearing. Modes 4 to 6 make sure the sensor is registered, then re-centre at once
     * (4), leave the camera alone (5) or animate it over 250 ms (6). Any other value only rotates
     * the marker. The method relies on the marker being non-null, which updateLocation ensures.
     */
    private synchronized void updateCamera(Location location, LatLng latLng) {
        if (PatchProxy.isSupport(new Object[]{location, latLng}, this, patchRedirect, false, "65219f449d680cfd9503ae08b66d6f2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{location, latLng}, this, patchRedirect, false, "65219f449d680cfd9503ae08b66d6f2e");
            return;
        }
        switch (locationMode) {
            case 0:
                marker.setRotation(location.getBearing());
                map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                break;
            case 1:
                marker.setRotation(location.getBearing());
                break;
            case 2:
                break;
            case 3:
                map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, map.getZoomLevel(), 0f, location.getBearing())));
                break;
            case 4:
                // registerSensor returns without effect while context is null, so modes 4 to 6
                // only get headings after setEnabled has supplied a context.
                registerSensor(context);
                map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                break;
            case 5:
                registerSensor(context);
                break;
            case 6:
                registerSensor(context);
                map.animateCamera(CameraUpdateFactory.newLatLng(latLng), 250, null);
                break;
            default:
                marker.setRotation(location.getBearing());
                break;
        }
    }

    /**
     * Asking for the current mode again returns early. Otherwise the sensor is unregistered,
     * whatever the outgoing mode left behind is undone, and the new value is stored. The next
     * fix's updateCamera registers the sensor again if the new mode needs it.
     */
    private synchronized void setLocationMode(int locationMode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(locationMode)}, this, patchRedirect, false, "780aa578e0617d8668276d8e114d410e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(locationMode)}, this, patchRedirect, false, "780aa578e0617d8668276d8e114d410e");
            return;
        }
        if (this.locationMode == locationMode) {
            return;
        }

        unregisterSensor();

        // undo the rotation applied by the previous mode
        switch (this.locationMode) {
            case 0:
                if (marker != null) {
                    marker.setRotation(0);
                }
                break;
            case 1:
                if (marker != null) {
                    marker.setRotation(0);
                }
                break;
            case 2:
                break;
            case 3:
                if (map != null && lastLatLng != null) {
                    map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(lastLatLng, map.getZoomLevel(), 0f, 0f)));
                }
                break;
            case 4:
                if (marker != null) {
                    marker.setRotation(0);
                }
                break;
            case 5:
                if (marker != null) {
                    marker.setRotation(0);
                }
                break;
            case 6:
                if (map != null && lastLatLng != null) {
                    map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(lastLatLng, map.getZoomLevel(), 0f, 0f)));
                }
                break;
            default:
                break;
        }

        this.locationMode = locationMode;
    }

    /**
     * Live overlays are restyled in place; otherwise options are built for updateLocation to
     * create the overlays from. The circle sits one z-index below the marker, so a style z-index
     * of 5.0 gives a circle at (int)(5.0 - 1) = 4.
     */
    private void applyStyle(MyLocationStyle myLocationStyle) {
        if (PatchProxy.isSupport(new Object[]{myLocationStyle}, this, patchRedirect, false, "c32d654fe7b9d4b16ab25b3a717643c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{myLocationStyle}, this, patchRedirect, false, "c32d654fe7b9d4b16ab25b3a717643c4");
            return;
        }
        if (marker != null) {
            marker.setAnchor(myLocationStyle.getAnchorU(), myLocationStyle.getAnchorV());
            marker.setIcon(myLocationStyle.getIcon());
            marker.setZIndex(myLocationStyle.getZIndex());
        } else {
            markerOptions = new MarkerOptions().setVisible(true)
                    .setZIndex(myLocationStyle.getZIndex())
                    .setAnchor(myLocationStyle.getAnchorU(), myLocationStyle.getAnchorV())
                    .setIcon(myLocationStyle.getIcon());
        }

        if (circle != null) {
            circle.setStrokeColor(myLocationStyle.getStrokeColor());
            circle.setFillColor(myLocationStyle.getFillColor());
            circle.setStrokeWidth(myLocationStyle.getStrokeWidth());
            circle.setZIndex((int) (myLocationStyle.getZIndex() - 1f));
            circle.setVisible(myLocationStyle.isCircleVisible());
        } else {
            circleOptions = new CircleOptions().setVisible(myLocationStyle.isCircleVisible())
                    .setZIndex((int) (myLocationStyle.getZIndex() - 1f))
                    .setFillColor(myLocationStyle.getFillColor())
                    .setStrokeColor(myLocationStyle.getStrokeColor())
                    .setStrokeWidth(myLocationStyle.getStrokeWidth());
            // Taken only on this branch, so restyling a live circle keeps the earlier duration.
            animationDuration = myLocationStyle.getAnimationDuration();
        }
    }

    /**
     * Turning on gives the source a listener that forwards each fix to updateLocation, and does
     * nothing if there is no source. Turning off removes the overlays, stops the sensor and resets
     * the fix and heading state, but keeps the source and the options.
     */
    private void setLocationListening(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "041d699a5dee0b3f660e52133d352df6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "041d699a5dee0b3f660e52133d352df6");
            return;
        }
        if (enabled) {
            if (locationSource != null) {
                locationSource.activate(new LocationSource.OnLocationChangedListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onLocationChanged(Location location) {
                        if (PatchProxy.isSupport(new Object[]{location}, this, patchRedirect, false, "30d5fe0d815730bb91717a6cbe76b791", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{location}, this, patchRedirect, false, "30d5fe0d815730bb91717a6cbe76b791");
                            return;
                        }
                        updateLocation(location);
                    }
                });
            }
        } else {
            if (marker != null) {
                marker.remove();
                marker = null;
            }
            if (circle != null) {
                circle.remove();
                circle = null;
            }
            if (locationSource != null) {
                locationSource.deactivate();
            }
            unregisterSensor();

            lastLatLng = null;
            lastAccuracy = 0;
            bearing = 0;
        }
    }

    /**
     * Registers this object at the normal rate for the first TYPE_ORIENTATION sensor in the list.
     * With a null context it returns before touching sensorManager, so a later call can try again.
     * Any Throwable is printed and swallowed.
     */
    private void registerSensor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "926069caf82868f9b0d6a4ef03b007c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "926069caf82868f9b0d6a4ef03b007c6");
            return;
        }
        if (context == null) {
            return;
        }

        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

            try {
                if (sensorManager != null) {
                    Sensor sensor = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION).get(0);
                    if (sensor == null) {
                        Logger.log("registerSensor: not support sensor");
                        return;
                    }
                    sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Clearing sensorManager lets a later registerSensor register again.
     */
    private void unregisterSensor() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "188e663c70c00cfccb9af399dc718eee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "188e663c70c00cfccb9af399dc718eee");
            return;
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    /**
     * Applies at most one reading per 100 ms: readings inside that window are dropped, and the
     * window restarts only when a reading is actually applied.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, "616a2718b5873ab8584f69466de55164", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, "616a2718b5873ab8584f69466de55164");
            return;
        }
        try {
            if (System.currentTimeMillis() - lastSensorTime < 100) {
                return;
            }

            // heading corrected by the display rotation, kept within [-180, 180]
            float rotate = (event.values[0] + getDisplayRotation(context)) % 360F;
            // Example: a value of 350 on a display rotated 90 gives (350 + 90) % 360 = 80. A value
            // of 300 on an upright display gives 300, which becomes 300 - 360 = -60.
            if (rotate > 180F) {
                rotate -= 360F;
            } else if (rotate < -180F) {
                rotate += 360F;
            }

            Logger.log("onSensorChanged: " + bearing);

            // Changes under 3 degrees are ignored. Modes 4 and 5 rotate the marker, mode 6 turns
            // the camera at lastLatLng to the negated heading over 100 ms, and other modes only
            // record the heading.
            if (Math.abs(bearing - rotate) >= 3F) {
                bearing = Float.isNaN(rotate) ? 0 : rotate;

                if (locationMode == 4 || locationMode == 5) {
                    if (marker != null) {
                        marker.setRotation(bearing);
                    }
                } else if (locationMode == 6) {
                    if (map != null && lastLatLng != null) {
                        map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(lastLatLng, map.getZoomLevel(), 0f, -bearing)), 100, null);
                    }
                }

                lastSensorTime = System.currentTimeMillis();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    /**
     * Converts the display rotation into degrees to add to the sensor value: 0, 90 and 180, with
     * 270 mapped to -90. A null context, a missing WindowManager, an unlisted value or any
     * Throwable gives 0.
     */
    private static int getDisplayRotation(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "61891a6c0701e9848a7fd437c58c0691", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "61891a6c0701e9848a7fd437c58c0691");
        }
        if (context != null) {
            try {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    switch (wm.getDefaultDisplay().getRotation()) {
                        case Surface.ROTATION_0:
                            return 0;
                        case Surface.ROTATION_90:
                            return 90;
                        case Surface.ROTATION_180:
                            return 180;
                        case Surface.ROTATION_270:
                            return -90;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return 0;
    }
}
