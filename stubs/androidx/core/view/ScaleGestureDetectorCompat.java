// Stand-in for androidx.core's ScaleGestureDetectorCompat, which no registry reachable here serves:
// there only because Zoomage's ZoomageView calls it.
package androidx.core.view;

import android.view.ScaleGestureDetector;

public final class ScaleGestureDetectorCompat {
    public static void setQuickScaleEnabled(ScaleGestureDetector detector, boolean enabled) {
        detector.setQuickScaleEnabled(enabled);
    }
}
