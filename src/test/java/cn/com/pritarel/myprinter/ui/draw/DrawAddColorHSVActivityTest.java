/*
 * Opens DrawAddColorHSVActivity with blue, sets a colour on its RGB and then its HSB bars, and
 * checks the colour it posts as EVENT_COLOR_RESULT.
 */
package cn.com.pritarel.myprinter.ui.draw;

import static cn.com.pritarel.myprinter.Host.drag;
import static cn.com.pritarel.myprinter.Host.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;

import cn.com.pritarel.myprinter.R;

public class DrawAddColorHSVActivityTest extends DrawScreens {

    @Test
    public void theColourSetOnTheRgbAndHsbBarsIsReturned() {
        Intent intent = new Intent(app, DrawAddColorHSVActivity.class).putExtra("currentDrawColor", Color.BLUE);
        DrawAddColorHSVActivity activity = start(DrawAddColorHSVActivity.class, intent);
        activity.findViewById(R.id.color_add_showRGB).performClick();
        assertEquals(View.VISIBLE, activity.binding.rgbPanel.getVisibility());
        assertEquals(View.GONE, activity.binding.normalPanel.getVisibility());
        drag(activity.binding.redBar, 255);
        drag(activity.binding.greenBar, 128);
        drag(activity.binding.blueBar, 0);
        // With red 255, green 128 and blue 0, red is largest, so hue = 60 × (128 − 0) / (255 − 0)
        // ≈ 30.1, shown as 30; saturation is (255 − 0) / 255 = 1.
        assertEquals("30", activity.binding.hueText.getText().toString());
        activity.findViewById(R.id.color_add_showHSB).performClick();
        assertEquals(View.VISIBLE, activity.binding.hsbPanel.getVisibility());
        drag(activity.binding.valueBar, 50);
        assertEquals("50", activity.binding.brightnessText.getText().toString());
        activity.findViewById(R.id.draw_add_color_hsv_ok).performClick();
        // The result keeps hue 30 and saturation 1 from the RGB bars and takes brightness 0.5 from
        // the value bar set to 50.
        assertArrayEquals(new int[]{DrawAddColorHSVActivity.EVENT_COLOR_RESULT, Color.HSVToColor(new float[]{30, 1, 0.5f})},
                events.last(int[].class));
    }
}
