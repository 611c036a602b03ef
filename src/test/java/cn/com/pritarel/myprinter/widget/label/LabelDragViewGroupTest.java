/*
 * Exercises LabelDragViewGroup inside a LabelEditActivity opened on a new gap-paper label.
 * Elements are added by clicking component buttons, then dragged, resized, turned, locked, undone
 * and redone, saved as draft records and restored into a freshly opened editor. Touches go
 * straight to dispatchTouchEvent through touch, drag and resize, each followed by idle, so sizes
 * and positions are read after the group applies them. open must run first wherever add or touch
 * is used, since both read the activity and label fields. The last test builds a LabelDateTextView
 * alone to check how its date and time formats combine.
 */
package cn.com.pritarel.myprinter.widget.label;

import static cn.com.pritarel.myprinter.Host.click;
import static cn.com.pritarel.myprinter.Host.idle;
import static cn.com.pritarel.myprinter.Host.until;
import static cn.com.pritarel.myprinter.ui.printer.label.LabelScreens.editor;
import static cn.com.pritarel.myprinter.ui.printer.label.LabelScreens.newLabel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.SyncRecord;
import cn.com.pritarel.myprinter.bean.TypefaceLibBean;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.ui.printer.label.activity.LabelEditActivity;
import cn.com.pritarel.myprinter.util.BarQRCodeEncoderUtils;
import cn.com.pritarel.myprinter.util.DensityUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelDragViewGroupTest {

    /**
     * Both fields are replaced by every call to open; the draft test keeps the first label in a
     * local before opening again.
     */
    private LabelEditActivity activity;
    private LabelDragViewGroup label;

    private LabelDragViewGroup open() {
        activity = editor(newLabel(Constant.LabelPaperType.gap));
        label = activity.findViewById(R.id.label_drag_view);
        return label;
    }

    /**
     * The test expects a click on a component button to add an element and make it the group's
     * edit child, which is what add returns.
     */
    private LabelEditViewGroup add(int componentId) {
        click(activity.findViewById(componentId));
        return label.getEditChildView();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and x and y are taken in the group's own
        // coordinates, the same space as getLeft and getRight of its children.
        label.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    /** Drags from (x, y) by (dx, dy) and lets go. */
    private void drag(float x, float y, float dx, float dy) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** Drags the resize handle in the bottom-right corner of an unturned element. */
    private void resize(View view, float dx, float dy) {
        // Five pixels inside the corner, in the same coordinates touch sends, so the press lands
        // on the handle rather than the element's edge.
        drag(view.getRight() - 5, view.getBottom() - 5, dx, dy);
    }

    @Test
    public void resizeFollowsEachElementsMode() {
        open();
        LabelEditViewGroup shape = add(R.id.ll_label_edit_component_shape);
        int width = shape.getWidth(), height = shape.getHeight();
        resize(shape, 30, 20);
        assertEquals(width + 30, shape.getWidth());
        assertEquals(height + 20, shape.getHeight());
        // never below 35dp
        resize(shape, -500, -500);
        // dp2px uses the activity's density, so the 35 dp floor is checked in pixels for whatever
        // density the test runs at.
        assertEquals(DensityUtils.dp2px(activity, 35), shape.getWidth());
        assertEquals(DensityUtils.dp2px(activity, 35), shape.getHeight());

        LabelEditViewGroup line = add(R.id.ll_label_edit_component_line);
        width = line.getWidth();
        height = line.getHeight();
        // A line only lengthens: the 40 px downward part of the drag must leave its height
        // unchanged.
        resize(line, 40, 40);
        assertEquals(width + 40, line.getWidth());
        assertEquals(height, line.getHeight());

        LabelImageView image = new LabelImageView(activity);
        image.setLayoutParams(new FrameLayout.LayoutParams(200, 100));
        // The image enters at its layout params of 200×100, a 2:1 ratio.
        label.addViewToCenter(image);
        idle();
        width = image.getWidth();
        height = image.getHeight();
        resize(image, 60, -30);
        assertEquals(width + 60, image.getWidth());
        // The image keeps its ratio and follows only the horizontal part of the drag, ignoring the
        // −30. For example, at 200×100 a width of 260 gives a height of round(260 / 200 × 100) =
        // 130.
        assertEquals(Math.round((width + 60f) / width * height), image.getHeight());
    }

    @Test
    public void turnedElementIsHitAndResizedWithinItsTurnedBounds() {
        open();
        LabelEditViewGroup barcode = add(R.id.ll_label_edit_component_bar_code);
        // Each click on llRotate turns the edit child a further quarter; the first click gives 90.
        click(activity.binding.editBar.llRotate);
        assertEquals(90f, barcode.getRotation(), 0f);
        // Clearing the edit state makes the hit tests below start with no element selected.
        label.clearEditState();

        // getLeft and the other bounds still describe the unturned box. Rotation happens about its
        // centre, so after the quarter turn the element spans h across and w down around (cx, cy).
        float cx = (barcode.getLeft() + barcode.getRight()) / 2f, cy = (barcode.getTop() + barcode.getBottom()) / 2f;
        int w = barcode.getWidth(), h = barcode.getHeight();
        // inside the element as drawn before the turn, outside it now
        touch(MotionEvent.ACTION_DOWN, cx - w / 2f + 15, cy);
        touch(MotionEvent.ACTION_UP, cx - w / 2f + 15, cy);
        // This press is 15 px inside the old left edge but outside the turned element, so nothing
        // may be selected.
        assertNull(label.getEditChildView());
        // Here the press is 15 px inside the turned element's bottom edge, which must select it.
        touch(MotionEvent.ACTION_DOWN, cx, cy + w / 2f - 15);
        touch(MotionEvent.ACTION_UP, cx, cy + w / 2f - 15);
        assertSame(barcode, label.getEditChildView());

        // turned a quarter, the handle sits bottom-left: a drag down widens the element, a drag left heightens it
        drag(cx - h / 2f + 5, cy + w / 2f - 5, -10, 30);
        // The drag started 5 px inside the turned corner at (cx − h/2, cy + w/2). The dy of 30
        // becomes 30 more width and the dx of −10 becomes 10 more height.
        assertEquals(w + 30, barcode.getWidth());
        assertEquals(h + 10, barcode.getHeight());

        // turned half, the handle sits top-left and a drag up and left grows the element both ways
        click(activity.binding.editBar.llRotate);
        // Centre and size are read again because the quarter-turn resize changed them.
        cx = (barcode.getLeft() + barcode.getRight()) / 2f;
        cy = (barcode.getTop() + barcode.getBottom()) / 2f;
        w = barcode.getWidth();
        h = barcode.getHeight();
        // At a half turn the handle is at (cx − w/2, cy − h/2), and both negative offsets must
        // grow the element.
        drag(cx - w / 2f + 5, cy - h / 2f + 5, -20, -10);
        assertEquals(w + 20, barcode.getWidth());
        assertEquals(h + 10, barcode.getHeight());

        // turned three quarters, the handle sits top-right: a drag up widens, a drag right heightens
        click(activity.binding.editBar.llRotate);
        cx = (barcode.getLeft() + barcode.getRight()) / 2f;
        cy = (barcode.getTop() + barcode.getBottom()) / 2f;
        w = barcode.getWidth();
        h = barcode.getHeight();
        // At three quarters the handle is at (cx + h/2, cy − w/2). The dy of −30 becomes 30 more
        // width and the dx of 10 becomes 10 more height.
        drag(cx + h / 2f - 5, cy - w / 2f + 5, 10, -30);
        assertEquals(w + 30, barcode.getWidth());
        assertEquals(h + 10, barcode.getHeight());
    }

    @Test
    public void lockedElementKeepsItsPlaceSizeAndTurn() {
        open();
        LabelEditViewGroup shape = add(R.id.ll_label_edit_component_shape);
        // llLock toggles the lock on the edit child; the second click near the end of the test
        // unlocks it.
        click(activity.binding.editBar.llLock);
        View background = label.getChildAt(0);
        // Position is taken relative to the background, child 0, because panning the whole label
        // moves both together; only a change in this difference means the shape itself moved.
        int left = shape.getLeft() - background.getLeft(), width = shape.getWidth();
        // a drag that starts on a locked element pans the whole label instead
        resize(shape, 30, 30);
        drag((shape.getLeft() + shape.getRight()) / 2f, (shape.getTop() + shape.getBottom()) / 2f, 25, 0);
        // Rotation and alignment are called directly on the group, without the edit bar, and must
        // still leave the locked shape unturned and in place.
        label.setEditChildViewRotation();
        label.setEditChildViewAlign(Gravity.START);
        assertEquals(left, shape.getLeft() - background.getLeft());
        assertEquals(width, shape.getWidth());
        assertEquals(0f, shape.getRotation(), 0f);

        click(activity.binding.editBar.llLock);
        label.setEditChildViewAlign(Gravity.START);
        // Once unlocked, START alignment must bring the shape's content, found by adding its left
        // margin to its left, flush with the background's left edge.
        assertEquals(background.getLeft(), shape.getLeft() + shape.getContentViewMarginParams().leftMargin);
    }

    @Test
    public void undoAndRedoWalkBackAndForthThroughTheSteps() {
        open();
        // A fresh label has no steps, so revoke must return false.
        assertFalse(label.revoke());
        LabelEditViewGroup text = add(R.id.ll_label_edit_component_text);
        LabelEditViewGroup line = add(R.id.ll_label_edit_component_line);
        // The removal is recorded as a step too, giving three steps: add text, add line, remove
        // text. The two undos below bring the text back and take the line away.
        label.removeView(text);
        assertTrue(label.revoke());
        assertTrue(label.revoke());
        // Index 0 is the background, so the first element sits at 1.
        assertEquals(1, label.indexOfChild(text));
        assertEquals(-1, label.indexOfChild(line));
        assertTrue(label.recover());
        assertTrue(label.recover());
        assertEquals(-1, label.indexOfChild(text));
        assertEquals(1, label.indexOfChild(line));
        // Both undone steps have been redone, so a third recover has nothing left.
        assertFalse(label.recover());

        // deleting the text again leaves nothing to redo, and undo brings it back once
        assertTrue(label.revoke());
        // A new step made after an undo empties the redo side, so recover fails right after.
        label.removeView(text);
        assertFalse(label.recover());
        assertTrue(label.revoke());
        // The text comes back at index 2, behind the line, not at index 1 where the first undo put
        // it.
        assertEquals(2, label.indexOfChild(text));
    }

    @Test
    public void draftRestoresEveryElementTypeWithItsSettings() {
        // Every element type gets non-default settings, so a setting that the draft drops shows up
        // as a mismatch after restore.
        open();
        LabelTextView text = (LabelTextView) add(R.id.ll_label_edit_component_text);
        text.setText("Chili");
        text.setTextBold(true);
        text.setTextUnderline(true);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(20);
        text.setLineSpacing(1.5f);
        text.setLetterSpacing(0.2f);
        // The typeface is given by a font file name and is compared below by name only.
        text.setTypeface(new TypefaceLibBean("DejaVuSerif.ttf", 1));
        text.setIsLock(true);
        LabelBarCodeView barcode = (LabelBarCodeView) add(R.id.ll_label_edit_component_bar_code);
        barcode.setContent("LBL-7");
        barcode.setBarcodeFormat(BarcodeFormat.CODE_39);
        barcode.setBarCodeStyle(BarQRCodeEncoderUtils.BarCodeStyle.top);
        LabelQrCodeView qr = (LabelQrCodeView) add(R.id.ll_label_edit_component_qr_code);
        qr.setContent("qr-42");
        qr.setBarcodeFormat(BarcodeFormat.AZTEC);
        LabelShapeView shape = (LabelShapeView) add(R.id.ll_label_edit_component_shape);
        shape.setShapeStyle(LabelShapeView.ShapeStyle.oval);
        shape.setLineStyle(LabelLineStyle.dotted);
        shape.setLineWidth(5);
        // Rotation and a downward nudge apply to the edit child, the shape just added, so one
        // restored element is both moved and turned.
        label.setEditChildViewRotation();
        label.adjustEditChildViewPosition(LabelDragViewGroup.AdjustDirection.down);
        LabelSolidDottedLineView line = (LabelSolidDottedLineView) add(R.id.ll_label_edit_component_line);
        line.setLineStyle(LabelLineStyle.dotted);
        line.setLineWidth(7);
        LabelDateTextView date = (LabelDateTextView) add(R.id.ll_label_edit_component_date);
        date.setDate(new Date(1700000000000L));
        date.setDateFormat("yyyy/MM/dd");
        date.setTimeFormat("HH:mm");
        date.setTextItalic(true);
        LabelSerialNumberTextView serial = (LabelSerialNumberTextView) add(R.id.ll_label_edit_component_serial_number);
        serial.setPrefix("A-");
        serial.setSuffix("-Z");
        serial.setStartingValue(5);
        serial.setIncrementValue(2);
        serial.showSerialNumber(0);
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF202020);
        LabelImageView image = new LabelImageView(activity);
        image.setBitmapShow(picture, picture);
        image.setBitmapClarity(90);
        image.setAdjustOrientation(LabelEditViewGroup.AdjustOrientation.free);
        image.setLayoutParams(new FrameLayout.LayoutParams(120, 60));
        label.addViewToCenter(image);
        idle();

        List<SyncRecord> records = label.saveLabelToDraft(7);
        // Kept here because open replaces the label field.
        LabelDragViewGroup saved = label;
        LabelDragViewGroup restored = open();
        restored.restoreFromDraft(records);
        // Waits until the restored group has as many children as the saved one before comparing,
        // in case restoring finishes after restoreFromDraft returns.
        until(() -> restored.getChildCount() == saved.getChildCount());

        // Starts at 1 to skip the background. Children are compared by index, which requires
        // restore to keep the saved order.
        for (int i = 1; i < saved.getChildCount(); i++) {
            LabelEditViewGroup before = (LabelEditViewGroup) saved.getChildAt(i), after = (LabelEditViewGroup) restored.getChildAt(i);
            assertEquals(before.getClass(), after.getClass());
            assertEquals(before.getLeft(), after.getLeft());
            assertEquals(before.getTop(), after.getTop());
            assertEquals(before.getWidth(), after.getWidth());
            assertEquals(before.getRotation(), after.getRotation(), 0f);
            assertEquals(before.getIsLock(), after.getIsLock());
            if (before instanceof LabelTextView) {
                LabelTextView a = (LabelTextView) before, b = (LabelTextView) after;
                assertEquals(a.getText(), b.getText());
                assertEquals(a.getIsBold(), b.getIsBold());
                assertEquals(a.getIsItalic(), b.getIsItalic());
                assertEquals(a.getIsUnderline(), b.getIsUnderline());
                assertEquals(a.getGravity(), b.getGravity());
                assertEquals(a.getTextSize(), b.getTextSize(), 0f);
                assertEquals(a.getLineSpacing(), b.getLineSpacing(), 0f);
                assertEquals(a.getLetterSpacing(), b.getLetterSpacing(), 0f);
                // String.valueOf turns a missing typeface into the text null on either side, so
                // null and non-null compare without throwing.
                assertEquals(String.valueOf(a.getTypeface() == null ? null : a.getTypeface().getName()),
                        String.valueOf(b.getTypeface() == null ? null : b.getTypeface().getName()));
            }
        }
        // Indexes 2 to 8 follow the order the elements were added, after the text at 1.
        LabelBarCodeView barcode2 = (LabelBarCodeView) restored.getChildAt(2);
        assertEquals("LBL-7", barcode2.getContent());
        assertEquals(BarcodeFormat.CODE_39, barcode2.getBarcodeFormat());
        assertEquals(BarQRCodeEncoderUtils.BarCodeStyle.top, barcode2.getBarCodeStyle());
        LabelQrCodeView qr2 = (LabelQrCodeView) restored.getChildAt(3);
        assertEquals("qr-42", qr2.getContent());
        assertEquals(BarcodeFormat.AZTEC, qr2.getBarcodeFormat());
        LabelShapeView shape2 = (LabelShapeView) restored.getChildAt(4);
        assertEquals(LabelShapeView.ShapeStyle.oval, shape2.getShapeStyle());
        assertEquals(LabelLineStyle.dotted, shape2.getLineStyle());
        assertEquals(5, shape2.getLineWidth());
        LabelSolidDottedLineView line2 = (LabelSolidDottedLineView) restored.getChildAt(5);
        assertEquals(LabelLineStyle.dotted, line2.getLineStyle());
        assertEquals(7, line2.getLineWidth());
        LabelDateTextView date2 = (LabelDateTextView) restored.getChildAt(6);
        assertEquals("yyyy/MM/dd", date2.getDateFormat());
        assertEquals("HH:mm", date2.getTimeFormat());
        LabelSerialNumberTextView serial2 = (LabelSerialNumberTextView) restored.getChildAt(7);
        assertEquals("A-", serial2.getPrefix());
        assertEquals("-Z", serial2.getSuffix());
        assertEquals(5, serial2.getStartingValue());
        assertEquals(2, serial2.getIncrementValue());
        LabelImageView image2 = (LabelImageView) restored.getChildAt(8);
        // sameAs compares size, config and every pixel, so the picture must come back exactly, not
        // just at the same size.
        assertTrue(picture.sameAs(image2.getBitmap()));
        assertEquals(90, image2.getBitmapClarity());
        assertEquals(LabelEditViewGroup.AdjustOrientation.free, image2.getAdjustOrientation());
    }

    @Test
    public void dateShowsOnlyThePartsWithAFormat() {
        LabelDateTextView view = new LabelDateTextView(RuntimeEnvironment.getApplication());
        // With no date and no formats the text is empty.
        assertEquals("", view.getText());
        // The deprecated Date constructor counts years from 1900 and months from 0, which is why
        // month argument 2 prints as 03.
        view.setDate(new Date(2024 - 1900, 2, 5, 7, 8, 9));
        view.setDateFormat("dd.MM.yyyy");
        assertEquals("05.03.2024", view.getText());
        view.setTimeFormat("HH:mm:ss");
        // When both formats are set, the date and time parts are joined by a single space.
        assertEquals("05.03.2024 07:08:09", view.getText());
        view.setDateFormat("None");
        // The date format None turns the date part off and leaves the time alone, with no leading
        // space.
        assertEquals("07:08:09", view.getText());
    }
}
