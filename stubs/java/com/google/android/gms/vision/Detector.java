// Stand-in for Google Play services' vision detector (with CameraSource and BarcodeDetector): the
// device's camera and Google's decoder are not here. A code held up to a started CameraSource
// reaches the detector's processor as it would from a camera frame.
package com.google.android.gms.vision;

import android.util.SparseArray;

/**
 * Concrete here; in Play services Detector is abstract, with detect(Frame).
 */
public class Detector<T> {
    private Processor<T> processor;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    void receive(SparseArray<T> items) {
        if (processor != null) {
            processor.receiveDetections(new Detections<>(items));
        }
    }

    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> items;

        Detections(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }
}
