/*
 * Feeds accelerometer readings one by one into OrientationListener through Robolectric's shadow
 * sensor, and collects every value its callback reports, to check that a report comes only when
 * the way the device is held changes.
 */
package cn.com.pritarel.myprinter.widget.cameranew;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.hardware.Sensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrientationListenerTest {

    @Test
    public void eachChangeOfHoldIsReportedOnce() {
        List<Integer> reported = new ArrayList<>();
        OrientationListener listener = new OrientationListener(reported::add);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Five readings but four expected reports. The first two both put gravity mostly on the y
        // axis, so the second must add nothing. The next three put it on z, on negative x and on
        // negative y.
        float[][] readings = {{0.5f, 9.6f, 1f}, {0.2f, 9.7f, 0.8f}, {0.3f, 1f, 9.7f}, {-9.6f, 0.5f, 1f}, {0f, -9.6f, 1f}};
        for (float[] values : readings) {
            listener.onSensorChanged(SensorEventBuilder.newBuilder(sensor, values).build());
        }
        // portrait, flat, reverse landscape, reverse portrait
        assertEquals(Arrays.asList(1, -1, 8, 9), reported);
    }
}
