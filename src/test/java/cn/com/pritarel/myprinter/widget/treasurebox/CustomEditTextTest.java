/*
 * Tests style spans, wavy underline and indentation on a rich text editor. Each style applies to
 * the selected range, or to the whole text when only a cursor is set. Clearing a style removes it
 * from just that range and leaves other styles in place. The underline check renders the editor to
 * a bitmap and looks for dark pixels under the baseline. Indentation steps by the text size
 * between none and four steps.
 */
package cn.com.pritarel.myprinter.widget.treasurebox;

import static cn.com.pritarel.myprinter.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Layout;
import android.text.style.StyleSpan;
import android.view.ViewGroup;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.util.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomEditTextTest {

    private static CustomEditText editor(String text) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        CustomEditText editor = new CustomEditText(activity, null);
        // Removing the background and padding puts the text at the view's origin, so layout
        // coordinates match pixel positions in the rendered bitmap.
        editor.setBackground(null);
        editor.setPadding(0, 0, 0, 0);
        editor.setTextSize(40);
        editor.setTextColor(Color.BLACK);
        editor.setText(text);
        activity.setContentView(editor, new ViewGroup.LayoutParams(1000, ViewGroup.LayoutParams.WRAP_CONTENT));
        idle();
        return editor;
    }

    /**
     * Joins the text under each StyleSpan of the given style, ending each range with '|'. An empty
     * result means no span of that style is left.
     */
    private static String styled(CustomEditText editor, int style) {
        Editable text = editor.getText();
        StringBuilder ranges = new StringBuilder();
        for (StyleSpan span : text.getSpans(0, text.length(), StyleSpan.class)) {
            if (span.getStyle() == style) {
                ranges.append(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span))).append('|');
            }
        }
        return ranges.toString();
    }

    @Test
    public void boldGoesOnTheSelectedTextAndComesOffPartOfIt() {
        CustomEditText editor = editor("Hello World");
        editor.setSelection(6, 11);
        editor.setFontBold();
        assertEquals("World|", styled(editor, Typeface.BOLD));

        // The selection runs backwards, from 11 to 8, and still covers "rld". Clearing bold there
        // splits the span, leaving bold only on "Wo".
        editor.setSelection(11, 8);
        editor.clearFontBold();
        assertEquals("Wo|", styled(editor, Typeface.BOLD));
        assertEquals(Typeface.NORMAL, editor.getCustomTypefaceStyle());
    }

    @Test
    public void withNothingSelectedAStyleTakesTheWholeTextAndLeavesTheOtherStyles() {
        CustomEditText editor = editor("Hello World");
        editor.setSelection(0, 5);
        editor.setFontBold();
        editor.setFontItalic();
        // A bare cursor at 3 selects nothing, so the next clear acts on the whole text. All italic
        // goes, while the bold span on "Hello" stays.
        editor.setSelection(3);

        editor.clearFontItalic();
        assertEquals("", styled(editor, Typeface.ITALIC));
        assertEquals("Hello|", styled(editor, Typeface.BOLD));

        editor.setFontItalic();
        assertEquals(Typeface.ITALIC, editor.getCustomTypefaceStyle());
        // Italic can show as an italic typeface or as a skewed paint, and either one passes.
        assertTrue(editor.getTypeface().isItalic() || editor.getPaint().getTextSkewX() != 0);
    }

    @Test
    public void anUnderlineIsDrawnUnderTheSelectedWordOnly() {
        CustomEditText editor = editor("Hello World");
        editor.setSelection(6, 11);
        editor.setUnderlineWavy();

        Layout layout = editor.getLayout();
        // The x of character 3 falls inside "Hello", while the midpoint between character 6 and
        // the line's right end falls inside "World".
        int mid = (int) layout.getPrimaryHorizontal(3);
        int world = (int) ((layout.getPrimaryHorizontal(6) + layout.getLineRight(0)) / 2);
        int baseline = layout.getLineBaseline(0);
        Bitmap picture = BitmapUtils.viewToBitmap(editor);
        assertTrue(darkBelow(picture, world, baseline));
        assertFalse(darkBelow(picture, mid, baseline));

        // Clearing the underline with only a cursor at 0 acts on the whole text, so the underline
        // under "World" is gone too.
        editor.setSelection(0);
        editor.clearUnderline();
        assertFalse(darkBelow(BitmapUtils.viewToBitmap(editor), world, baseline));
    }

    @Test
    public void indentStepsStayBetweenNoneAndFour() {
        CustomEditText editor = editor("Hello");
        for (int i = 0; i < 6; i++) {
            editor.setIndentRight();
        }
        // Six steps right stop at four steps of the text size.
        assertEquals(4 * (int) editor.getTextSize(), editor.getPaddingLeft());
        for (int i = 0; i < 6; i++) {
            editor.setIndentLeft();
        }
        assertEquals(0, editor.getPaddingLeft());
    }

    // a dark pixel in the band just under the baseline, near x
    private static boolean darkBelow(Bitmap picture, int x, int baseline) {
        // Scans rows 2 to 19 below the baseline, stopping at the bitmap's height. It checks 21
        // columns centred on x and treats a red channel under 128 as dark. x ± 10 must lie inside
        // the bitmap's width.
        for (int y = baseline + 2; y < Math.min(picture.getHeight(), baseline + 20); y++) {
            for (int dx = -10; dx <= 10; dx++) {
                if (Color.red(picture.getPixel(x + dx, y)) < 128) {
                    return true;
                }
            }
        }
        return false;
    }
}
