/*
 * Checks the text sticker's paragraph and font controls through its first child, a TextView.
 * Indentation moves in steps of one text size, clamps between zero and MAX_INDENT_STEPS, and is
 * recomputed when the size changes. Bold and italic combine into one typeface style, and
 * strikethrough toggles a single paint flag.
 */
package cn.com.pritarel.myprinter.widget.printeredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CtTextViewTest {

    private CtTextView sticker;
    private TextView text;

    @Before
    public void setUp() {
        sticker = new CtTextView(RuntimeEnvironment.getApplication());
        // The sticker's first child is the TextView whose typeface and paint flags the tests
        // inspect.
        text = (TextView) sticker.getChildAt(0);
    }

    @Test
    public void theIndentGoesInAndOutInStepsOfOneTextSize() {
        float step = sticker.getTextSize();
        sticker.setIndentRight();
        sticker.setIndentRight();
        assertEquals(Math.round(2 * step), sticker.getEtPaddingLeft());

        // The third step left would go below zero, and the padding is expected to stay at 0.
        sticker.setIndentLeft();
        sticker.setIndentLeft();
        sticker.setIndentLeft();
        assertEquals(0, sticker.getEtPaddingLeft());

        // Six steps right from zero are expected to stop at MAX_INDENT_STEPS steps.
        for (int i = 0; i < 6; i++) {
            sticker.setIndentRight();
        }
        assertEquals(Math.round(CtTextView.MAX_INDENT_STEPS * step), sticker.getEtPaddingLeft());
    }

    @Test
    public void theIndentFollowsTheTextSize() {
        sticker.setIndentRight();
        // After one step, changing the size moves the padding to one step of the new size, so the
        // view keeps the step count rather than a pixel amount.
        sticker.setTextSize(40);

        assertEquals(Math.round(sticker.getTextSize()), sticker.getEtPaddingLeft());
    }

    @Test
    public void boldAndItalicCombineAndCancelSeparately() {
        sticker.setFontBold();
        sticker.setFontItalic();
        assertEquals(Typeface.BOLD_ITALIC, text.getTypeface().getStyle());

        sticker.cancelFontBold();
        assertEquals(Typeface.ITALIC, text.getTypeface().getStyle());
        sticker.cancelFontItalic();
        assertEquals(Typeface.NORMAL, text.getTypeface().getStyle());
    }

    @Test
    public void strikethroughLeavesTheOtherPaintFlags() {
        // The flags are saved first so the test can check that cancelling clears only the
        // strikethrough bit and restores every other flag as it was.
        int flags = text.getPaintFlags();
        sticker.setStrikethroughLine();
        assertTrue((text.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        sticker.cancelStrikethroughLine();
        assertEquals(flags, text.getPaintFlags());
    }
}
