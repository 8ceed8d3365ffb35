// Stands in for GyroscopeObserver of gjiazhe's PanoramaImageView library (not served by the registry):
// adds up the gyroscope's turn rates, kept within maxRotateRadian, and tells each registered
// PanoramaImageView how far the device has turned.
package com.gjiazhe.panoramaimageview;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.LinkedList;

public class GyroscopeObserver implements SensorEventListener {
    private static final float NS2S = 1.0f / 1000000000.0f;

    public SensorManager sensorManager;
    public long lastTimestamp;
    public double rotationX;
    public double rotationY;
    public double maxRotateRadian = Math.PI / 9;
    public LinkedList<PanoramaImageView> panoramaViews = new LinkedList<>();

    void addPanoramaImageView(PanoramaImageView view) {
        if (view != null && !panoramaViews.contains(view)) {
            panoramaViews.addFirst(view);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (lastTimestamp == 0) {
            lastTimestamp = event.timestamp;
            return;
        }
        double dt = (event.timestamp - lastTimestamp) * NS2S;
        lastTimestamp = event.timestamp;
        rotationX = Math.max(-maxRotateRadian, Math.min(maxRotateRadian, rotationX + event.values[0] * dt));
        rotationY = Math.max(-maxRotateRadian, Math.min(maxRotateRadian, rotationY + event.values[1] * dt));
        for (PanoramaImageView view : panoramaViews) {
            view.updateProgress((float) (rotationY / maxRotateRadian));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
