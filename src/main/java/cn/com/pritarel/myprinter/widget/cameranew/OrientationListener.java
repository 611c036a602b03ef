/*
 * Classifies each accelerometer reading by its strongest axis and passes the result to an
 * IntConsumer only when it differs from the last result. The first reading is always passed on.
 */
package cn.com.pritarel.myprinter.widget.cameranew;

import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.function.IntConsumer;

/**
 * Reads the accelerometer and reports how the phone is held, once per change, as an ActivityInfo
 * screen orientation: PORTRAIT (1), REVERSE_PORTRAIT (9), LANDSCAPE (0), REVERSE_LANDSCAPE (8),
 * or UNSPECIFIED (-1) while it lies flat.
 */
public class OrientationListener implements SensorEventListener {
    private final IntConsumer listener;
    private Integer orientation;

    public OrientationListener(IntConsumer listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        int now;
        // Gravity mostly along z means the phone lies flat.
        if (Math.abs(z) > Math.max(Math.abs(x), Math.abs(y))) {
            now = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } else if (Math.abs(y) >= Math.abs(x)) {
            now = y > 0 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        } else {
            now = x > 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }
        // null before the first reading so that it is always reported; the comparison unboxes the
        // Integer.
        if (orientation == null || orientation != now) {
            orientation = now;
            listener.accept(now);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
