// Stand-in for Google Play services' CameraSource: there is no camera here. While started, a code
// held up through holdUp(...) is decoded by its detector and handed to the detector's processor.
package com.google.android.gms.vision;

import android.content.Context;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraSource {
    private static final List<CameraSource> started = new ArrayList<>();
    private final Detector<?> detector;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    /**
     * This stub only registers the camera for holdUp, whereas Play services' start opens the
     * device camera and feeds frames.
     */
    public CameraSource start(SurfaceHolder holder) throws IOException {
        synchronized (started) {
            started.add(this);
        }
        return this;
    }

    public void stop() {
        synchronized (started) {
            started.remove(this);
        }
    }

    public void release() {
        stop();
    }

    /** Holds a code up to every started camera; returns how many cameras saw it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int holdUp(String code) {
        List<CameraSource> cameras;
        synchronized (started) {
            cameras = new ArrayList<>(started);
        }
        for (CameraSource camera : cameras) {
            if (camera.detector instanceof com.google.android.gms.vision.barcode.BarcodeDetector) {
                SparseArray items = new SparseArray<>();
                items.put(0, com.google.android.gms.vision.barcode.Barcode.decode(code));
                ((Detector) camera.detector).receive(items);
            }
        }
        return cameras.size();
    }

    public static class Builder {
        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            return this;
        }

        public Builder setAutoFocusEnabled(boolean enabled) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }
}
