/*
 * Exercises a text-sticker editing session on the picture editor. Starting a sticker hides the
 * function bar and shows the edit and text tools. Confirming keeps the session's stickers, and
 * cancelling removes them and restores the bars. Step buttons move, turn and zoom only the
 * selected sticker, within scale limits, and only while a session is open. refreshState pulls a
 * sticker back inside the view. The final bitmap covers the picture's area, which a replacement
 * picture overrides until it is cleared.
 */
package cn.com.pritarel.myprinter.widget.printeredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LPEditViewTest {

    private LPEditView editView;
    private View alpha, functions, editTools, textTools;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        editView = new LPEditView(app, null);
        alpha = new LinearLayout(app);
        functions = new LinearLayout(app);
        editTools = new LinearLayout(app);
        textTools = new LinearLayout(app);
        // The two tool bars start hidden, so their visibility after a call shows what the session
        // changed. The function and alpha bars start visible.
        editTools.setVisibility(View.GONE);
        textTools.setVisibility(View.GONE);
        editView.setAddTextLayout(alpha, functions, editTools, textTools);
        layOut(300, 300);
    }

    /**
     * Measures and lays out the editor at an exact size; the tests call it again after changing
     * the picture or before reading sticker positions.
     */
    private void layOut(int width, int height) {
        editView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        editView.layout(0, 0, width, height);
    }

    @Test
    public void aTextSessionSwapsTheFunctionBarForTheTextTools() {
        // One call opens a session and selects the new sticker as the foreground one.
        editView.addTextSticker();

        assertTrue(editView.hasPendingEdit());
        assertTrue(editView.getmForeSticker() instanceof LPStickerTextView);
        assertEquals(View.GONE, functions.getVisibility());
        assertEquals(View.VISIBLE, textTools.getVisibility());
        assertEquals(View.VISIBLE, editTools.getVisibility());
    }

    @Test
    public void cancellingRemovesOnlyTheSessionsStickers() {
        editView.setCanStickerEditAgain(true);
        editView.addTextSticker();
        View kept = editView.getmForeSticker();
        // The first sticker is confirmed and kept. The next two are added in a new session that is
        // then cancelled.
        editView.confirmEdit();
        editView.addTextSticker();
        editView.addTextSticker();

        editView.cancelEdit();

        // Two children remain: the kept sticker at index 1, and one child ahead of it that the
        // session did not add.
        assertEquals(2, editView.getChildCount());
        assertSame(kept, editView.getChildAt(1));
        assertFalse(editView.hasPendingEdit());
        assertNull(editView.getmForeSticker());
        assertEquals(View.VISIBLE, functions.getVisibility());
        assertEquals(View.GONE, textTools.getVisibility());
    }

    @Test
    public void keptStickersStaySelectableOnlyWhenReEditingIsAllowed() {
        editView.addTextSticker();
        View locked = editView.getmForeSticker();
        // The first sticker is confirmed while re-editing is still off. It stays disabled even
        // though the flag is turned on afterwards, so the flag takes effect at each confirm.
        editView.confirmEdit();
        editView.setCanStickerEditAgain(true);
        editView.addTextSticker();
        View open = editView.getmForeSticker();
        editView.confirmEdit();

        assertFalse(locked.isEnabled());
        assertTrue(open.isEnabled());
        assertFalse(locked.isSelected());
    }

    @Test
    public void theStepsMoveTurnAndZoomTheSelectedSticker() {
        editView.addTextSticker();
        View sticker = editView.getmForeSticker();
        // A move step is MOVE_STEP_DP converted to pixels with the display density.
        float step = LPEditView.MOVE_STEP_DP * editView.getResources().getDisplayMetrics().density;
        // Two steps right and one up give translation (2 × step, −step).
        editView.moveRight();
        editView.moveRight();
        editView.moveUp();
        editView.rotateLeft();
        // A left turn gives −ROTATE_STEP, and one zoom-in from the start gives scale ZOOM_STEP.
        editView.zoomIn();

        assertEquals(2 * step, sticker.getTranslationX(), 0.01f);
        assertEquals(-step, sticker.getTranslationY(), 0.01f);
        assertEquals(-LPEditView.ROTATE_STEP, sticker.getRotation(), 0.01f);
        assertEquals(LPEditView.ZOOM_STEP, sticker.getScaleY(), 0.001f);

        // Thirty steps each way reach the limits, so these loops check the clamps at MIN_SCALE and
        // MAX_SCALE.
        for (int i = 0; i < 30; i++) {
            editView.zoomOut();
        }
        assertEquals(LPEditView.MIN_SCALE, sticker.getScaleX(), 0.001f);
        for (int i = 0; i < 30; i++) {
            editView.zoomIn();
        }
        assertEquals(LPEditView.MAX_SCALE, sticker.getScaleX(), 0.001f);
    }

    @Test
    public void nothingMovesOnceTheSessionIsClosed() {
        editView.addTextSticker();
        View sticker = editView.getmForeSticker();
        editView.confirmEdit();
        // After confirmEdit there is no selected sticker for the steps to act on, so position and
        // rotation stay at 0.
        editView.moveDown();
        editView.rotateRight();

        assertEquals(0f, sticker.getTranslationY(), 0f);
        assertEquals(0f, sticker.getRotation(), 0f);
    }

    @Test
    public void refreshingBringsAStickerBackInsideTheView() {
        editView.addTextSticker();
        View sticker = editView.getmForeSticker();
        // The layout pass gives the sticker a real left and width before the centre is computed
        // below.
        layOut(300, 300);
        for (int i = 0; i < 100; i++) {
            editView.moveRight();
        }
        // One hundred steps carry the centre far past the right edge, and the refresh brings it
        // back to exactly x 300, the view's width.
        editView.refreshState();

        assertEquals(300f, sticker.getLeft() + sticker.getWidth() / 2f + sticker.getTranslationX(), 0.01f);
    }

    @Test
    public void theResultIsThePicturesAreaAndTheCropReplacesThePicture() {
        // A 300 × 150 picture in the 300 × 300 view gives a 300 × 150 result, not the whole view.
        editView.setImageBitmap(Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888));
        layOut(300, 300);
        Bitmap result = editView.getFinalBitmap();
        assertEquals(300, result.getWidth());
        assertEquals(150, result.getHeight());

        // A square replacement picture at the view's 300 px width makes the result 300 high.
        // Clearing it with null returns to the first picture's 150.
        editView.setMubanImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        layOut(300, 300);
        assertEquals(300, editView.getFinalBitmap().getHeight());

        editView.setMubanImageBitmap(null);
        layOut(300, 300);
        assertEquals(150, editView.getFinalBitmap().getHeight());
    }
}
