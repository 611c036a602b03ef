/*
 * Tests of the sticky note editor: typed text, a handwritten stroke, cursor movement with a
 * SeekBar and backspace. The write helper sends one down-move-up stroke to a view, then lets 1000
 * ms pass. After that the text holds a four-character "[12]" tag carrying one ImageSpan. The drag
 * helper turns percentages of a SeekBar's track into touch positions and sends them as one
 * gesture.
 */
package cn.com.pritarel.myprinter.ui.printer.templatefactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import cn.com.pritarel.myprinter.Host;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.print.PreviewPageActivity;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.stickynote.StickyNoteActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickyNoteActivityTest {

    private static StickyNoteActivity open(int style) {
        StickyNoteActivity note = Host.start(StickyNoteActivity.class,
                new Intent().putExtra("sticky_note_style", style));
        return note;
    }

    /** One stroke on the handwriting pad, then the pause that hands it to the note. */
    private static void write(View pad) {
        long t = SystemClock.uptimeMillis();
        // All three events share down time t and are 10 ms apart, going from (100,100) through
        // (200,300) to (250,320).
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 300, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 250, 320, 0));
        Host.idle(1000);
    }

    @Test
    public void typedTextAndHandwritingOnTheStylesBackgroundGoToThePreview() {
        StickyNoteActivity note = open(3);
        // Style index 3 maps to the background resource numbered 04.
        assertEquals(R.mipmap.pic_sticky_note_style_04, shadowOf(note.binding.h.getBackground()).getCreatedFromResId());

        note.binding.c.setText("Hi");
        // The cursor is set after "Hi" so the handwritten tag is inserted at the end, giving
        // "Hi[12]".
        note.binding.c.setSelection(2);
        write(note.binding.d.c);
        Editable text = note.binding.c.getText();
        assertEquals("Hi[12]", text.toString());
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);

        note.binding.f.performClick();
        Intent preview = shadowOf(note).getNextStartedActivity();
        assertEquals(PreviewPageActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(new File(preview.getStringExtra("print_preview_pic_path")).length() > 0);
    }

    @Test
    public void cursorJogAndBackspaceTreatAHandwrittenCharacterAsOne() {
        StickyNoteActivity note = open(0);
        note.binding.c.setText("ab");
        note.binding.c.setSelection(2);
        write(note.binding.d.c);
        note.binding.d.h.performClick();
        // The seven-character text leaves the cursor at 7, after the trailing space, before the
        // drags start.
        assertEquals("ab[12] ", note.binding.c.getText().toString());

        // The first change of a drag sets the baseline; each later one moves a step: left over
        // the space, then over the whole tag, then right over it again.
        drag(note.binding.d.i, 50, 45, 40, 30, 30);
        // In "ab[12] ", index 2 is just before the tag and index 6 just after it.
        assertEquals(2, note.binding.c.getSelectionStart());
        drag(note.binding.d.i, 50, 55, 60, 60);
        assertEquals(6, note.binding.c.getSelectionStart());

        note.binding.d.d.performClick();
        // One press removes all four tag characters at once, leaving the letters and the trailing
        // space.
        assertEquals("ab ", note.binding.c.getText().toString());
    }

    private static void drag(SeekBar bar, int... percents) {
        long t = SystemClock.uptimeMillis();
        // Track width excludes both paddings; for example, a 200-pixel track at 45 percent puts x
        // at the left padding plus 90.
        float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        for (int i = 0; i < percents.length; i++) {
            // The first value is sent as a down event, the last as an up event, and any in between
            // as moves.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == percents.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = bar.getPaddingLeft() + track * percents[i] / 100f;
            // Events go straight to onTouchEvent at the bar's vertical middle, using the same down
            // time for the whole gesture.
            bar.onTouchEvent(MotionEvent.obtain(t, t + i, action, x, bar.getHeight() / 2f, 0));
        }
    }
}
