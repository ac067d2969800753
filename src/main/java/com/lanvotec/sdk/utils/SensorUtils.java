/*
 * Holds one lazily built accelerometer listener, which registers itself when first created and
 * keeps a copy of the latest reading. Static calls register or unregister it and set a foreground
 * flag. Every one of them goes through getInstante, so the first call needs OkApplication.init to
 * have run.
 */
package com.lanvotec.sdk.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.lanvotec.sdk.OkApplication;

/**
 * Listens to the accelerometer while the app is in the foreground.
 */
public class SensorUtils implements SensorEventListener {

    private static SensorUtils instance = null;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private boolean isRegistered = false;
    private boolean isForeground = true;
    private float[] lastValues = null;

    private SensorUtils(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // On a device without an accelerometer this stays null, and register then does nothing.
        if (sensorManager != null) accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        register(this);
    }

    public static synchronized SensorUtils getInstante() {
        if (instance == null) instance = new SensorUtils(OkApplication.get());
        return instance;
    }

    private static void register(SensorUtils utils) {
        if (utils.isRegistered || utils.accelerometer == null) return;
        // The flag takes registerListener's return value, so a refused registration leaves it
        // false and a later register call tries again.
        utils.isRegistered = utils.sensorManager.registerListener(utils, utils.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public static void register() {
        register(getInstante());
    }

    public static void unregister() {
        SensorUtils utils = getInstante();
        // The check skips unregisterListener when nothing is registered, so repeated calls do
        // nothing.
        if (!utils.isRegistered) return;
        utils.sensorManager.unregisterListener(utils);
        utils.isRegistered = false;
    }

    public static void onComeBack() {
        getInstante().isForeground = true;
    }

    public static void onHomeOut() {
        getInstante().isForeground = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The framework may reuse the event's values array, so a copy is kept.
        lastValues = event.values.clone();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
