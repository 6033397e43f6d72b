/*
 * Turns accelerometer events into two optional callbacks: a shake notice and a coarse
 * screen-orientation request. start() registers with the system sensor service and stop()
 * unregisters. Between them, each event runs the shake check at most once per 80 ms and the
 * orientation check at most once per second, each only while its listener is set. The last
 * reported orientation decides which tilt angles count as a change.
 */
package com.huawei.odin.plugable.livevideo.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class GravityListener implements SensorEventListener {
    public static final int ORIENTATION_UNKNOWN = -1;

    private static final int UPTATE_INTERVAL_TIME = 80;
    private static final int SPEED_SHRESHOLD = 400;
    private static final int UPTATE_ORI_INTERVAL_TIME = 1000;
    private static final int DATA_X = 0;
    private static final int DATA_Y = 1;
    private static final int DATA_Z = 2;
    private static final float RAD_TO_DEG = (float) (180 / Math.PI);

    private Context context;
    private SensorManager sensorManager;
    private Sensor sensor;

    private OnShakeListener onShakeListener;
    private OnOrientationChangedListener onOrientationChangedListener;

    /**
     * Last orientation handed to the listener; starts at portrait and selects the angle windows
     * used in onSensorChanged.
     */
    private int oldScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private long lastUpdateTime;
    private long lastOritationUpdateTime;
    private float lastX;
    private float lastY;
    private float lastZ;

    public GravityListener(Context context) {
        this.context = context;
    }

    /**
     * Looks up the service and accelerometer once and reuses them; if either is missing nothing is
     * registered and no callbacks arrive.
     */
    public void start() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }

        if (sensorManager == null || sensor != null) {
            // do nothing
        } else {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        if (sensorManager != null && sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void setOnOrientationChangedListener(OnOrientationChangedListener changedListener) {
        onOrientationChangedListener = changedListener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // shake
        long currentUpdateTime = System.currentTimeMillis();
        // On the first event lastUpdateTime is zero, so the interval is the whole epoch time and
        // the speed comes out near zero rather than firing on the jump from the zeroed last values
        // to gravity.
        long timeInterval = currentUpdateTime - lastUpdateTime;

        if (onShakeListener != null && timeInterval > UPTATE_INTERVAL_TIME) {
            lastUpdateTime = currentUpdateTime;
            float x = sensorEvent.values[DATA_X];
            float y = sensorEvent.values[DATA_Y];
            float z = sensorEvent.values[DATA_Z];
            float deltaX = x - lastX;
            float deltaY = y - lastY;
            float deltaZ = z - lastZ;

            lastX = x;
            lastY = y;
            lastZ = z;

            // Change of the acceleration vector per millisecond, scaled by 10000: a change of
            // length 4 over 90 ms gives about 444 and fires, while 3.5 over 90 ms gives about 389
            // and does not.
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
            if (speed >= SPEED_SHRESHOLD) {
                onShakeListener.onShake();
            }
        }

        // orientation

        long oriTimeInterval = currentUpdateTime - lastOritationUpdateTime;
        if (onOrientationChangedListener != null && oriTimeInterval > UPTATE_ORI_INTERVAL_TIME) {
            lastOritationUpdateTime = currentUpdateTime;

            float[] values = sensorEvent.values;
            float x = -values[DATA_X];
            float y = -values[DATA_Y];
            float z = -values[DATA_Z];

            int tempOrientation = GravityListener.ORIENTATION_UNKNOWN;
            // When the squared in-plane part is at least a quarter of z squared the device is
            // tilted enough to read an angle; lying nearly flat leaves ORIENTATION_UNKNOWN, which
            // matches no window below.
            float magnitude = x * x + y * y;
            if (magnitude * 4 >= z * z) {
                float angle = (float) Math.atan2(-y, x) * RAD_TO_DEG;
                // Readings (0, 9.8, 0) negate to x 0, y -9.8, atan2 gives 90 and the result is 0;
                // readings with x 9.8 give 180, then 90 - 180 = -90, normalized to 270; x -9.8
                // gives 90.
                tempOrientation = 90 - Math.round(angle);
                while (tempOrientation >= 360) {
                    tempOrientation -= 360;
                }
                while (tempOrientation < 0) {
                    tempOrientation += 360;
                }
            }

            Integer finalOrientation = null;
            // From portrait, only the open windows 60..120 and 240..300 switch, so tilts between
            // them keep portrait.
            if (oldScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                if (tempOrientation > 60 && tempOrientation < 120) {
                    finalOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if (tempOrientation > 240 && tempOrientation < 300) {
                    finalOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
            } else {
                if ((tempOrientation > 330 && tempOrientation < 360)
                        || (tempOrientation > 0 && tempOrientation < 30)) {
                    finalOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if (tempOrientation > 60 && tempOrientation < 120) {
                    finalOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if (tempOrientation > 240 && tempOrientation < 300) {
                    finalOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
            }

            // Fires whenever an angle lands in a window, so the same orientation can be reported
            // again about once a second.
            if (finalOrientation != null) {
                oldScreenOrientation = finalOrientation;

                onOrientationChangedListener.onOrientationChanged(finalOrientation);
            }
        }

    }

    public interface OnShakeListener {
        void onShake();
    }

    public interface OnOrientationChangedListener {
        void onOrientationChanged(int orientation);
    }
}
