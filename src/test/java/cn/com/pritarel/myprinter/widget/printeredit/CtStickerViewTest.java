/*
 * Drives a sticker view with touch events dispatched to its parent canvas. The parent routes each
 * event to the sticker by hit testing, as a real screen would. A drag on the body moves the
 * sticker. The bottom-right handle turns and scales it about its centre, and the top-left handle
 * removes it. Both handles act only in the edit state. Taps are sorted into single and double taps
 * by their spacing in time. The tap clock is the shared field time, which tapAt moves forward
 * between taps.
 */
package cn.com.pritarel.myprinter.widget.printeredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CtStickerViewTest {

    private FrameLayout canvas;
    private CtStickerView sticker;
    private final List<String> taps = new ArrayList<>();
    /**
     * Event time for every synthetic event; touch stamps down time and event time with this value,
     * so only tapAt's offsets separate taps in time.
     */
    private long time;

    // A 200x100 sticker whose centre is at (500, 500) of a 1000x1000 canvas.
    @Before
    public void setUp() {
        // The sticker spans x 400 to 600 and y 450 to 550 inside the canvas, which is what the
        // test coordinates are chosen against.
        canvas = new FrameLayout(RuntimeEnvironment.getApplication());
        sticker = new CtStickerView(RuntimeEnvironment.getApplication());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 100);
        params.leftMargin = 400;
        params.topMargin = 450;
        canvas.addView(sticker, params);
        canvas.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        canvas.layout(0, 0, 1000, 1000);
        // Both listeners log into one list, so a test can check the order in which single and
        // double taps were reported.
        sticker.setOnViewClickListener(s -> taps.add("tap"));
        sticker.setOnViewDoubleClickListener(s -> taps.add("double"));
        time = SystemClock.uptimeMillis();
    }

    /**
     * Sends the event to the canvas rather than the sticker, so coordinates are canvas coordinates
     * and the sticker must be hit tested to receive them.
     */
    private void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        canvas.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Advances the clock by atMs and then sends a down and an up at the same instant; atMs is the
     * gap since the previous tap, not an absolute time.
     */
    private void tapAt(float x, float y, long atMs) {
        time += atMs;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void draggingMovesTheStickerByTheFingersPathAndIsNoTap() {
        // The finger moves by (20, 20) and then (10, 20), so the sticker must end translated by
        // the sum, (30, 40). Because the finger moved, the up is not reported as a tap.
        touch(MotionEvent.ACTION_DOWN, 450, 480);
        touch(MotionEvent.ACTION_MOVE, 470, 500);
        touch(MotionEvent.ACTION_MOVE, 480, 520);
        touch(MotionEvent.ACTION_UP, 480, 520);

        assertEquals(30f, sticker.getTranslationX(), 0.01f);
        assertEquals(40f, sticker.getTranslationY(), 0.01f);
        assertEquals(0, taps.size());
    }

    @Test
    public void theCornerHandleTurnsAndScalesAroundTheCentre() {
        sticker.setEditState(true);
        // The handle's middle is 20 px in from the bottom right corner: (580, 530), 80 right and
        // 30 below the centre. A quarter turn at twice the distance is 60 left and 160 below.
        touch(MotionEvent.ACTION_DOWN, 580, 530);
        touch(MotionEvent.ACTION_MOVE, 440, 660);
        touch(MotionEvent.ACTION_UP, 440, 660);

        // The handle's offset from the centre, (80, 30), has length √7300 ≈ 85.4. The end offset,
        // (−60, 160), has length √29200 ≈ 170.9. Their ratio of 2 gives the scale, and the quarter
        // turn gives 90 degrees. The centre does not move, so translation stays 0.
        assertEquals(90f, sticker.getRotation(), 0.01f);
        assertEquals(2f, sticker.getScaleX(), 0.001f);
        assertEquals(2f, sticker.getScaleY(), 0.001f);
        assertEquals(0f, sticker.getTranslationX(), 0f);
    }

    @Test
    public void scalingStopsAtTheLimits() {
        sticker.setEditState(true);
        touch(MotionEvent.ACTION_DOWN, 580, 530);
        // The finger ends at (880, 330) from the centre, 11 times the handle's starting offset,
        // and the scale is expected to stop at MAX_SCALE.
        touch(MotionEvent.ACTION_MOVE, 580 + 800, 530 + 300);
        assertEquals(CtStickerView.MAX_SCALE, sticker.getScaleX(), 0.001f);
        // Offset (8, 3) is a tenth of the starting offset, and the scale is expected to stop at
        // MIN_SCALE.
        touch(MotionEvent.ACTION_MOVE, 508, 503);
        assertEquals(CtStickerView.MIN_SCALE, sticker.getScaleX(), 0.001f);
    }

    @Test
    public void theCornerOnlyTurnsInTheEditState() {
        // Outside the edit state the same gesture is handled as a drag of the body. The x
        // translation is 440 − 580 = −140 and there is no rotation.
        touch(MotionEvent.ACTION_DOWN, 580, 530);
        touch(MotionEvent.ACTION_MOVE, 440, 660);

        assertEquals(0f, sticker.getRotation(), 0f);
        assertEquals(-140f, sticker.getTranslationX(), 0.01f);
    }

    @Test
    public void theDeleteHandleRemovesTheStickerOnlyInTheEditState() {
        // (420, 470) lies 20 px in from the top-left corner, on the delete handle. Outside the
        // edit state the tap leaves the sticker attached.
        tapAt(420, 470, 0);
        assertSame(canvas, sticker.getParent());

        sticker.setEditState(true);
        // The 1000 ms gap keeps this tap from pairing with the first one; the double-tap test
        // shows the same gap gives a single tap.
        tapAt(420, 470, 1000);
        assertNull(sticker.getParent());
    }

    @Test
    public void aSecondTapSoonAfterIsADoubleTap() {
        // The taps fall at 0, 100, 1100 and 1600 ms. Only the 100 ms gap gives a double; the 1000
        // ms and 500 ms gaps each give a single tap. The second tap is reported only as "double",
        // not also as "tap".
        tapAt(500, 500, 0);
        tapAt(500, 500, 100);
        tapAt(500, 500, 1000);
        tapAt(500, 500, 500);

        assertEquals(List.of("tap", "double", "tap", "tap"), taps);
    }
}
