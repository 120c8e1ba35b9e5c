/*
 * Watches the default light sensor once and calls `onDark` when a reading is at or below a fixed
 * threshold. Registration is skipped when `Config.lightSensorEnabled` is false or the device has
 * no light sensor. Each registered listener removes itself after the first dark reading or after
 * 21 bright readings, so it reports darkness at most once.
 */
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.google.zxing.client.android.Config;

import java.lang.ref.WeakReference;

/**
 * 亮度感应器探测 并报告是否需要补光
 * 当暗的时候回调 onDark
 */
public final class LigthSensorManager {

    public interface LigthListener {

        void onDark();
    }

    /**
     * Only readings strictly greater than this count as bright; a reading of exactly 10.0 triggers
     * `onDark`.
     */
    private static float lightThreshold = 10.0f;

    public static void register(Context context, LigthListener listener) {

        if (!Config.lightSensorEnabled) {
            return;
        }

        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (lightSensor != null) {
            sensorManager.registerListener(new LigthSensorListener(sensorManager, listener), lightSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private static class LigthSensorListener implements SensorEventListener {


        private int count;
        /**
         * Held weakly, so if the listener has already been collected the dark reading is dropped
         * without a callback.
         */
        private WeakReference<LigthListener> listenerRef;
        SensorManager sensorManager;

        private LigthSensorListener(SensorManager sensorManager, LigthListener listener) {
            listenerRef = new WeakReference<>(listener);
            this.sensorManager = sensorManager;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {

            if (Float.compare(event.values[0], lightThreshold) > 0) {
                ++count;
                // Stops after the 21st bright reading without ever calling `onDark`.
                if (count > 20) {
                    sensorManager.unregisterListener(this);
                }
            } else {
                // Unregisters before notifying, so a burst of dark readings produces a single
                // `onDark`.
                sensorManager.unregisterListener(this);
                LigthListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onDark();
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }
}
