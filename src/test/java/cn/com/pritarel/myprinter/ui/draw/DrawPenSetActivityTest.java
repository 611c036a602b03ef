/*
 * Checks that DrawPenSetActivity posts each changed setting as an int pair exactly once, whether
 * the user leaves by back or by the home key, for a marker with alpha and for a pen without it.
 */
package cn.com.pritarel.myprinter.ui.draw;

import static cn.com.pritarel.myprinter.Host.drag;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DrawPenSetActivityTest extends DrawScreens {

    @Test
    public void eachWayOfLeavingPostsTheSettingsOnce() {
        Intent marker = new Intent(app, DrawPenSetActivity.class).putExtra("penType", true)
                .putExtra("penColor", Color.RED).putExtra("penSize", 30).putExtra("penAlpha", 77);
        // With penType true, the screen opens as a marker with size 30 and alpha 77.
        ActivityController<DrawPenSetActivity> markerSet = Robolectric.buildActivity(DrawPenSetActivity.class, marker).setup();
        drag(markerSet.get().binding.sizeSeekBar, 25);
        drag(markerSet.get().binding.alphaSeekBar, 128);
        markerSet.get().onBackPressed();
        markerSet.pause().stop().destroy();
        // There are exactly two events after the back press and the full teardown, so destroying
        // the screen posts nothing more; alpha comes before size.
        assertEquals(2, events.list.size());
        assertArrayEquals(new int[]{DrawPenSetActivity.EVENT_PEN_ALPHA, 128}, (int[]) events.list.get(0));
        assertArrayEquals(new int[]{DrawPenSetActivity.EVENT_PEN_SIZE, 25}, (int[]) events.list.get(1));

        // a pen has no alpha; leaving by the home key posts its size and closes the screen
        events.list.clear();
        Intent pen = new Intent(app, DrawPenSetActivity.class).putExtra("penColor", Color.RED).putExtra("penSize", 10);
        ActivityController<DrawPenSetActivity> penSet = Robolectric.buildActivity(DrawPenSetActivity.class, pen).setup();
        drag(penSet.get().binding.sizeSeekBar, 14);
        // Pause and stop without any finish call are what leaving by the home key looks like; the
        // screen must finish itself here.
        penSet.pause().stop();
        assertTrue(penSet.get().isFinishing());
        penSet.destroy();
        // One event, size 14, and destroy adds no second one.
        assertEquals(1, events.list.size());
        assertArrayEquals(new int[]{DrawPenSetActivity.EVENT_PEN_SIZE, 14}, (int[]) events.list.get(0));
    }
}
