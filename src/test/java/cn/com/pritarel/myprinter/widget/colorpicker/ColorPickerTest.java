/*
 * Checks that ColorPicker keeps its RGB and HSV seek bars in step. A drag on one set of bars
 * recalculates the other set's values and bar positions, while setting the shown colour from code
 * moves the bars without calling either listener. setUp attaches six fresh bars and appends every
 * colour passed to the changed and selected listeners to two lists, which the tests inspect
 * afterwards.
 */
package cn.com.pritarel.myprinter.widget.colorpicker;

import static cn.com.pritarel.myprinter.Host.drag;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ColorPickerTest {

    private ColorPicker picker;
    private SeekBar red, green, blue, hue, saturation, value;
    /**
     * The tests read only the last entry of these lists, so how many intermediate colours a drag
     * reports is not checked.
     */
    private final List<Integer> changed = new ArrayList<>();
    private final List<Integer> selected = new ArrayList<>();

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        picker = new ColorPicker(context, null);
        red = new SeekBar(context);
        green = new SeekBar(context);
        blue = new SeekBar(context);
        hue = new SeekBar(context);
        saturation = new SeekBar(context);
        value = new SeekBar(context);
        picker.addRedBar(red);
        picker.addGreenBar(green);
        picker.addBlueBar(blue);
        picker.addHueBar(hue);
        picker.addSaturationBar(saturation);
        picker.addValueBar(value);
        picker.setOnColorChangedListener(changed::add);
        picker.setOnColorSelectedListener(selected::add);
    }

    @Test
    public void hsvBarsGiveTheRgbColour() {
        // Starting from black gives each test known bar positions before its drags.
        picker.setmShowNewColor(Color.BLACK);
        // Hue 120 at full saturation and full value is pure green, so red and blue must stay 0
        // while green and its bar reach 255.
        drag(hue, 120);
        drag(saturation, 100);
        drag(value, 100);
        assertEquals(0, picker.getmRValue());
        assertEquals(255, picker.getmGValue());
        assertEquals(0, picker.getmBValue());
        assertEquals(255, green.getProgress());
        assertEquals(Color.GREEN, (int) selected.get(selected.size() - 1));
    }

    @Test
    public void rgbBarsGiveTheHsvValues() {
        picker.setmShowNewColor(Color.BLACK);
        drag(red, 255);
        drag(green, 128);
        // For red 255, green 128 and blue 0, red is the largest channel, so hue is 60 × (128 − 0)
        // / 255 ≈ 30.1, hence the 0.5 tolerance. Saturation and value are both 1 because the
        // smallest channel is 0 and the largest is 255.
        assertEquals(Color.rgb(255, 128, 0), (int) changed.get(changed.size() - 1));
        assertEquals(30f, picker.getmHValue(), 0.5f);
        assertEquals(1f, picker.getmSValue(), 0.001f);
        assertEquals(1f, picker.getmVValue(), 0.001f);
        assertEquals(30, hue.getProgress());
        assertEquals(100, value.getProgress());
    }

    @Test
    public void showingAColourMovesTheBarsWithoutTellingTheListeners() {
        // Blue has hue 240, so both the blue bar and the hue bar must move.
        picker.setmShowNewColor(Color.BLUE);
        assertEquals(255, blue.getProgress());
        assertEquals(240, hue.getProgress());
        // The sum of both list sizes is 0 only if neither listener fired.
        assertEquals(0, changed.size() + selected.size());
    }
}
