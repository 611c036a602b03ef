/*
 * Checks that toggling vertical mode on the text sticker lays its text out one character per line
 * and that toggling again restores the single line. Line counts come from measuring the sticker
 * and reading its first child, an EditText.
 */
package cn.com.pritarel.myprinter.widget.printeredit;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LPStickerTextViewTest {

    private int lines(LPStickerTextView sticker) {
        // Measures at most 1000 px wide with unlimited height, which is wide enough that
        // horizontal "ABCD" fits on one line.
        sticker.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return ((EditText) sticker.getChildAt(0)).getLineCount();
    }

    @Test
    public void verticalTextStacksOneCharacterPerLineAndSwitchesBack() {
        LPStickerTextView sticker = new LPStickerTextView(RuntimeEnvironment.getApplication());
        ((EditText) sticker.getChildAt(0)).setText("ABCD");
        assertEquals(1, lines(sticker));

        // Four characters give four lines when vertical; the second call turns vertical mode off
        // again.
        sticker.setVertical();
        assertEquals(4, lines(sticker));

        sticker.setVertical();
        assertEquals(1, lines(sticker));
    }
}
