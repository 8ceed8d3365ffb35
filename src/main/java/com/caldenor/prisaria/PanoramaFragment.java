/*
 * Full-screen image fragment that shows the bytes held in the static imageBytes either as a
 * gyroscope-driven panorama or as a plain image. onCreateView picks the mode from whether the
 * device reports a gyroscope feature. On the panorama path it builds a GyroscopeObserver, which
 * onResume registers with the sensor manager and onPause unregisters. The bytes must be set before
 * the view is created, and they are cleared when the view is destroyed.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.gjiazhe.panoramaimageview.PanoramaImageView;

import com.gjiazhe.panoramaimageview.GyroscopeObserver;
import app.util5.AppUtils;

import java.util.LinkedList;

public class PanoramaFragment extends Fragment {
    /**
     * Shared by all instances; a caller stores the image here before the fragment is shown.
     */
    public static byte[] imageBytes = null;
    /**
     * Set once in onCreateView. onPause and onResume touch gyroscopeListener only when this is
     * true, because the listener is created only on the panorama path.
     */
    public boolean hasGyroscope;
    public GyroscopeObserver gyroscopeListener;
    public float gyroscopeObservers;
    public float gyroscopeSensitivityX;
    public final int panoramaMode = 1;
    public PanoramaImageView panoramaView;
    public final int staticMode = 2;
    public int currentPage = 0;
    public ImageView staticImageView = null;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.digest_img_full_screen, viewGroup, false);
        if (imageBytes == null) {
            getActivity().finish();
        }
        PackageManager packageManager = getActivity().getPackageManager();
        this.staticImageView = (ImageView) inflate.findViewById(R.id.pivFullScreen);
        this.panoramaView = (PanoramaImageView) inflate.findViewById(R.id.pavFullScreen);
        // The panorama view follows the gyroscope, so it is only used when the device has one
        boolean hasGyroscopeFeature = packageManager.hasSystemFeature("android.hardware.sensor.gyroscope");
        this.hasGyroscope = hasGyroscopeFeature;
        if (hasGyroscopeFeature) {
            enablePanoramaView();
        } else {
            showStaticImage();
        }
        return inflate;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the bytes releases the image once the view is gone, and a later view created
        // without fresh bytes finishes its activity.
        imageBytes = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.hasGyroscope) {
            GyroscopeObserver tracker = this.gyroscopeListener;
            SensorManager sensorManager = tracker.sensorManager;
            if (sensorManager != null) {
                sensorManager.unregisterListener(tracker);
                // Nulling the manager marks the observer as unregistered; onResume checks for this
                // to fetch a new manager.
                tracker.sensorManager = null;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.hasGyroscope) {
            GyroscopeObserver tracker = this.gyroscopeListener;
            Context activity = getActivity();
            if (tracker.sensorManager == null) {
                tracker.sensorManager = (SensorManager) activity.getSystemService("sensor");
            }
            Sensor defaultSensor = tracker.sensorManager.getDefaultSensor(4);
            tracker.sensorManager.registerListener(tracker, defaultSensor, 0);
            // Resetting the timestamp and both rotations makes tracking restart from zero after
            // each resume.
            tracker.lastTimestamp = 0L;
            tracker.rotationX = 0.0d;
            tracker.rotationY = 0.0d;
        }
    }

    public final void enablePanoramaView() {
        this.staticImageView.setVisibility(View.GONE);
        this.panoramaView.setVisibility(View.VISIBLE);
        Context context = this.panoramaView.getContext();
        byte[] bytes = imageBytes;
        PanoramaImageView panoramaImageView = this.panoramaView;
        // Glide needs a context. Without one the image is not loaded, but the observer setup below
        // still runs.
        if (context != null) {
            ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context).asBitmap().load(bytes).fitCenter()).into(panoramaImageView);
        }
        GyroscopeObserver tracker = new GyroscopeObserver();
        tracker.maxRotateRadian = 0.3490658503988659d;
        tracker.panoramaViews = new LinkedList<>();
        this.gyroscopeListener = tracker;
        this.panoramaView.setGyroscopeObserver(tracker);
        // This later value overwrites the limit set when the observer was built, so this is the
        // limit in effect.
        this.gyroscopeListener.maxRotateRadian = 0.4487989505128276d;
        this.panoramaView.setEnablePanoramaMode(true);
        this.panoramaView.setEnableScrollbar(false);
        this.panoramaView.setInvertScrollDirection(false);
        this.panoramaView.setOnTouchListener(new androidx.appcompat.widget.MultiActionTouchListener(this, 2));
    }

    public final void showStaticImage() {
        this.panoramaView.setVisibility(View.GONE);
        this.staticImageView.setVisibility(View.VISIBLE);
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        // Caps the image height at the display height in pixels, as reported by getSize.
        this.staticImageView.setMaxHeight(point.y);
        Matrix matrix = new Matrix();
        this.staticImageView.setScaleType(ImageView.ScaleType.MATRIX);
        matrix.postRotate(1.6843168E7f, 1.6843188E7f, 1.684319E7f);
        this.staticImageView.setImageMatrix(matrix);
        // The bytes are loaded after the MATRIX scale type and the image matrix are set, so the
        // image is drawn through that matrix.
        AppUtils.loadImageBytes(getActivity(), imageBytes, this.staticImageView);
        this.staticImageView.setOnClickListener(new androidx.appcompat.app.d_2(this, 20));
    }
}
