/*
 * Robolectric tests with native graphics that put the orientation text widgets in a wrap-content
 * frame of a bare activity. They check the layout lines in each orientation, a column's size and
 * bold reset after style changes, and dark pixels in both halves of a saved image of the vertical
 * preview.
 */
package cn.com.pritarel.myprinter.widget.treasurebox;

import static cn.com.pritarel.myprinter.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.pritarel.myprinter.util.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrientationTextViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Each call replaces the activity's content with a new frame holding only this view, sized to
     * its content, then idles before returning the view.
     */
    private <T extends View> T shown(T view) {
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        idle();
        return view;
    }

    @Test
    public void verticalTextPutsOneCharacterUnderAnother() {
        OrientationTextView preview = shown(new OrientationTextView(activity));
        preview.setContentText("AB\uD83D\uDE00C");
        preview.setTextOrientation(1);
        idle();
        assertEquals(4, preview.getLayout().getLineCount());
        assertEquals("\uD83D\uDE00", preview.getText().subSequence(
                preview.getLayout().getLineStart(2), preview.getLayout().getLineEnd(2)).toString().trim());

        preview.setTextOrientation(0);
        idle();
        assertEquals(1, preview.getLayout().getLineCount());
    }

    @Test
    public void aColumnTakesTheEditorsStyleAndDropsBoldAgain() {
        OrientationVerticalTextView column = new OrientationVerticalTextView(activity);
        column.setShowTextStyle(40f, Typeface.DEFAULT_BOLD, 60, Typeface.BOLD);
        column.setContentText("WWW");
        shown(column);
        // The column's width is expected to equal the 60 passed to setShowTextStyle, and each of
        // the three letters to take a line of its own.
        assertEquals(60, column.getWidth());
        assertEquals(3, column.getLayout().getLineCount());
        assertTrue(column.getMaxNeedHeight() >= column.getLineHeight());

        column.setCustomTypefaceStyle(Typeface.NORMAL);
        // Both the typeface's bold flag and the paint's fake bold must be off, since either one
        // still draws bold.
        assertFalse(column.getTypeface().isBold() || column.getPaint().isFakeBoldText());
    }

    @Test
    public void savedVerticalPreviewIsATallPngHoldingEachCharacter() {
        OrientationTextView preview = new OrientationTextView(activity);
        preview.setTextColor(Color.BLACK);
        preview.setTextSize(TypedValue.COMPLEX_UNIT_PX, 64);
        preview.setContentText("HI");
        preview.setTextOrientation(1);
        shown(preview);

        String path = BitmapUtils.saveBitmap(activity, BitmapUtils.newImagePath(), BitmapUtils.viewToBitmap(preview));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertTrue(saved.getHeight() > saved.getWidth());
        int half = saved.getHeight() / 2;
        assertTrue(hasInk(saved, 0, half));
        assertTrue(hasInk(saved, half, saved.getHeight()));
    }

    private static boolean hasInk(Bitmap picture, int top, int bottom) {
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                // Only the red channel is read, and black text gives 0 there.
                if (Color.red(picture.getPixel(x, y)) < 128) {
                    return true;
                }
            }
        }
        return false;
    }
}
