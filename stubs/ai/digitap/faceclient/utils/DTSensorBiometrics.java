/*
 * Stand-in for the Digitap face/liveness kit's DTSensorBiometrics: follows the device's rotation-vector sensor while a
 * capture runs (start/stop, which BiometricsTask runs off the UI thread) and keeps the latest reading.
 */
package ai.digitap.faceclient.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class DTSensorBiometrics implements SensorEventListener {
    public final SensorManager sensorManager;
    public volatile float[] lastRotation;

    public DTSensorBiometrics(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public synchronized void start() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public synchronized void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        lastRotation = event.values.clone();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
