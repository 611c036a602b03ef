/*
 * Robolectric tests for the label editor, started with the extras LabelScreens.newLabel builds.
 * After each open the canvas view is kept in a field, and helpers click by id, send touches
 * straight to the canvas and read texts. Tests add elements from the component bar and edit them
 * through the edit bar and picker dialogs. They save drafts to the database. They also drive the
 * print, scan, material, photo and settings flows by feeding results and EventBus posts back into
 * the editor. Element views start at child index 1 of the canvas.
 */
package cn.com.pritarel.myprinter.ui.printer.label.activity;

import static cn.com.pritarel.myprinter.Host.click;
import static cn.com.pritarel.myprinter.Host.idle;
import static cn.com.pritarel.myprinter.Host.start;
import static cn.com.pritarel.myprinter.Host.until;
import static cn.com.pritarel.myprinter.ui.printer.label.LabelScreens.editor;
import static cn.com.pritarel.myprinter.ui.printer.label.LabelScreens.newLabel;
import static cn.com.pritarel.myprinter.ui.printer.label.LabelScreens.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import app.binding.LayoutLabelEditComponentBarBinding;
import cn.com.pritarel.myprinter.Host;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.LabelElement;
import cn.com.pritarel.myprinter.dao.DbOperations;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.ui.bt.ConnectPrinterActivity;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.bt.ScanActivity;
import cn.com.pritarel.myprinter.ui.main.device.activity.CtMaterialActivity;
import cn.com.pritarel.myprinter.ui.printer.PrinterPrintSetActivity;
import cn.com.pritarel.myprinter.util.BarQRCodeEncoderUtils;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.util.DensityUtils;
import cn.com.pritarel.myprinter.widget.label.LabelBarCodeView;
import cn.com.pritarel.myprinter.widget.label.LabelDateTextView;
import cn.com.pritarel.myprinter.widget.label.LabelDragViewGroup;
import cn.com.pritarel.myprinter.widget.label.LabelEditViewGroup;
import cn.com.pritarel.myprinter.widget.label.LabelImageView;
import cn.com.pritarel.myprinter.widget.label.LabelQrCodeView;
import cn.com.pritarel.myprinter.widget.label.LabelSerialNumberTextView;
import cn.com.pritarel.myprinter.widget.label.LabelShapeView;
import cn.com.pritarel.myprinter.widget.label.LabelSolidDottedLineView;
import cn.com.pritarel.myprinter.widget.label.LabelTextView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelEditActivityTest {

    private LabelEditActivity activity;
    private LabelDragViewGroup label;
    /**
     * Set up with the test instance, before any screen starts, so the editor's posts during the
     * test can be checked with contains.
     */
    private final Host.Events posted = Host.events();

    /**
     * Every test calls this first; label stays null until then.
     */
    private void open(Intent intent) {
        activity = editor(intent);
        label = activity.findViewById(R.id.label_drag_view);
    }

    private void tap(int id) {
        click(activity, id);
    }

    private LayoutLabelEditComponentBarBinding bar() {
        return activity.binding.componentBar;
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event goes straight to the canvas at canvas coordinates, and the idle lets it be
        // handled before the next event.
        label.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    private void tapOn(View child) {
        // Down and up at the centre of the child's bounds is how the canvas selects an element.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void componentBarAddsEachElementSelected() {
        open(newLabel(Constant.LabelPaperType.gap));
        View[] buttons = {bar().llText, bar().llBarCode, bar().llQrCode, bar().llShape, bar().llLine, bar().llDate, bar().llSerialNumber};
        Class<?>[] types = {LabelTextView.class, LabelBarCodeView.class, LabelQrCodeView.class, LabelShapeView.class,
                LabelSolidDottedLineView.class, LabelDateTextView.class, LabelSerialNumberTextView.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each button adds one element and makes it the edited one, so after click i the new
            // child sits at i + 1.
            click(buttons[i]);
            assertSame(label.getChildAt(i + 1), label.getEditChildView());
            assertEquals(types[i], label.getEditChildView().getClass());
        }
        assertEquals(View.VISIBLE, activity.binding.editBar.layoutEditBar.getVisibility());
        // A new bar code starts with 123456, and a new date shows today's date in yyyy-MM-dd.
        assertEquals("123456", ((LabelBarCodeView) label.getChildAt(2)).getContent());
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        assertEquals(today, ((LabelDateTextView) label.getChildAt(6)).getText());
    }

    @Test
    public void codesTakeTypedContentAndThePickedEncoding() {
        open(newLabel(Constant.LabelPaperType.gap));
        click(bar().llQrCode);
        // Opens the content dialog for the selected QR element.
        tap(R.id.tv_label_edit_code_content);
        ((EditText) getLatestDialog().findViewById(R.id.et_label_input_content)).setText(" https://example.com/42 ");
        // Spaces around the typed content are trimmed on confirm.
        click(getLatestDialog().findViewById(R.id.tv_label_input_confirm));
        tap(R.id.tv_label_edit_code_encoding);
        // Index 2 of the QR encoding picker is DATA_MATRIX.
        pick(2);
        LabelQrCodeView qr = (LabelQrCodeView) label.getEditChildView();
        assertEquals("https://example.com/42", qr.getContent());
        assertEquals(BarcodeFormat.DATA_MATRIX, qr.getBarcodeFormat());

        click(bar().llBarCode);
        tap(R.id.tv_label_edit_code_encoding);
        // Index 4 of the bar code encoding picker is EAN_13. That sets the bottom text style and
        // disables the top option.
        pick(4);
        LabelBarCodeView barcode = (LabelBarCodeView) label.getEditChildView();
        assertEquals(BarcodeFormat.EAN_13, barcode.getBarcodeFormat());
        assertEquals(BarQRCodeEncoderUtils.BarCodeStyle.bottom, barcode.getBarCodeStyle());
        assertFalse(activity.findViewById(R.id.rb_component_bar_barcode_style_top).isEnabled());
    }

    @Test
    public void dateElementLeavesOutThePartsSetToNone() {
        open(newLabel(Constant.LabelPaperType.gap));
        click(bar().llDate);
        LabelDateTextView date = (LabelDateTextView) label.getEditChildView();
        // The element's own date is kept so expected texts format the same instant.
        Date when = date.getDate();
        tap(R.id.tv_label_edit_time_format);
        // Time format 1 is HH:mm:ss and date format 5 is None, so only the time is shown.
        pick(1);
        tap(R.id.tv_label_edit_date_format);
        pick(5);
        assertEquals(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(when), date.getText());
        assertEquals("None", text(activity, R.id.tv_label_edit_date));

        tap(R.id.tv_label_edit_time_format);
        // Time format 3 is None too, which leaves the element's text empty.
        pick(3);
        assertEquals("", date.getText());
        assertEquals("None", text(activity, R.id.tv_label_edit_time));

        // picking a time brings the first time format back
        tap(R.id.tv_label_edit_time);
        pick(0);
        assertEquals("HH:mm", date.getTimeFormat());
        assertEquals(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date.getDate()), date.getText());
    }

    @Test
    public void editBarMovesRotatesCopiesAndLocksTheTappedElement() {
        open(newLabel(Constant.LabelPaperType.gap));
        click(bar().llShape);
        LabelEditViewGroup shape = label.getEditChildView();
        // Adding the line makes it the edited element; tapping the shape selects the shape again.
        click(bar().llLine);
        tapOn(shape);
        assertSame(shape, label.getEditChildView());

        int left = shape.getLeft();
        tap(R.id.iv_label_edit_move_right);
        // One move step shifts the element by 1.5 dp converted to pixels.
        assertEquals(left + DensityUtils.dp2px(activity, 1.5f), shape.getLeft());
        click(activity.binding.editBar.llRotate);
        // One rotate step turns the element 90 degrees.
        assertEquals(90f, shape.getRotation(), 0f);

        click(activity.binding.editBar.llCopy);
        LabelEditViewGroup copy = label.getEditChildView();
        // Four children: child 0, shape, line and the copy. The copy keeps the rotation and is
        // placed at a different left edge.
        assertEquals(4, label.getChildCount());
        assertTrue(copy instanceof LabelShapeView);
        assertEquals(90f, copy.getRotation(), 0f);
        assertNotEquals(shape.getLeft(), copy.getLeft());

        click(activity.binding.editBar.llLock);
        assertTrue(copy.getIsLock());
        left = copy.getLeft();
        // Once locked, move and rotate leave both position and rotation as they were.
        tap(R.id.iv_label_edit_move_right);
        click(activity.binding.editBar.llRotate);
        assertEquals(left, copy.getLeft());
        assertEquals(90f, copy.getRotation(), 0f);
    }

    @Test
    public void undoAndRedoTakeBackAddsAndDeletes() {
        open(newLabel(Constant.LabelPaperType.gap));
        click(bar().llText);
        click(bar().llBarCode);
        click(activity.binding.editBar.llDelete);
        // Deleting the edited bar code leaves child 0 and the text.
        assertEquals(2, label.getChildCount());
        // Undo puts the deleted bar code back at its index. Two more undos take back both adds,
        // and redo brings the text back.
        click(activity.binding.actionBar.llBarRevoke);
        assertTrue(label.getChildAt(2) instanceof LabelBarCodeView);
        click(activity.binding.actionBar.llBarRevoke);
        click(activity.binding.actionBar.llBarRevoke);
        assertEquals(1, label.getChildCount());
        click(activity.binding.actionBar.llBarRecover);
        assertTrue(label.getChildAt(1) instanceof LabelTextView);
    }

    @Test
    public void saveKeepsTheDraftAndSaveAsCopiesIt() {
        open(newLabel(Constant.LabelPaperType.gap));
        click(bar().llText);
        click(bar().llBarCode);
        click(activity.binding.tvSaveDraft);
        // Save As is hidden on the first save, while this label has no draft yet.
        assertEquals(View.GONE, getLatestDialog().findViewById(R.id.tv_label_edit_save_as).getVisibility());
        click(getLatestDialog().findViewById(R.id.tv_label_edit_save));

        List<LabelElement> drafts = DbOperations.loadAllLabelDraftInfos();
        assertEquals(1, drafts.size());
        LabelElement draft = drafts.get(0);
        assertEquals("Spices", draft.getName());
        // The draft row stores the device code as content, the size in x and y, and the paper
        // type's value in width.
        assertEquals("9512", draft.getContent());
        assertEquals(56, draft.getX());
        assertEquals(30, draft.getY());
        assertEquals(Constant.LabelPaperType.gap.getValue(), draft.getWidth());
        // One attribute row per canvas child, child 0 included: two elements give 3.
        assertEquals(3, DbOperations.findLabelDraftViewAttrsByDraftId(draft.getId()).size());

        click(bar().llShape);
        click(activity.binding.tvSaveDraft);
        click(getLatestDialog().findViewById(R.id.tv_label_edit_save));
        // Saving again updates the same draft rather than adding one, now with 4 rows.
        assertEquals(1, DbOperations.loadAllLabelDraftInfos().size());
        assertEquals(4, DbOperations.findLabelDraftViewAttrsByDraftId(draft.getId()).size());

        click(activity.binding.tvSaveDraft);
        click(getLatestDialog().findViewById(R.id.tv_label_edit_save_as));
        ((EditText) getLatestDialog().findViewById(R.id.et_save_as_content)).setText("Spices 2");
        click(getLatestDialog().findViewById(R.id.tv_save_as_confirm));
        drafts = DbOperations.loadAllLabelDraftInfos();
        assertEquals(2, drafts.size());
        // List order is not relied on; the copy is whichever draft has the other id.
        LabelElement copy = drafts.get(0).getId().equals(draft.getId()) ? drafts.get(1) : drafts.get(0);
        assertEquals("Spices 2", copy.getName());
        // Save As gives the new draft its own copy of all 4 attribute rows.
        assertEquals(4, DbOperations.findLabelDraftViewAttrsByDraftId(copy.getId()).size());
    }

    @Test
    public void printHandsTheRenderedLabelToThePrintSettings() {
        open(newLabel(Constant.LabelPaperType.continuous));
        click(bar().llText);
        // Print renders the label into a 576-pixel-wide preview and posts the print check. The OK
        // reply then opens the print settings.
        click(activity.binding.tvPrint);
        assertTrue(posted.contains("VSON_BLE_DO_PRINT_CHECK"));
        assertEquals(576, PrinterSettings.previewBitmap.getWidth());

        // The reply is posted as the string array the editor listens for.
        EventBus.getDefault().post(new String[]{"VSON_BLE_DO_PRINT_CHECK_OK"});
        idle();
        assertEquals(PrinterPrintSetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gapLabelWithoutItsPrinterGoesToTheConnectScreen() {
        open(newLabel(Constant.LabelPaperType.gap));
        click(bar().llText);
        click(activity.binding.tvPrint);
        // With gap paper, the same OK reply starts the connect screen instead of the print
        // settings.
        EventBus.getDefault().post(new String[]{"VSON_BLE_DO_PRINT_CHECK_OK"});
        idle();
        assertEquals(ConnectPrinterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachPrintedCopyGetsItsOwnSerialNumber() {
        open(newLabel(Constant.LabelPaperType.continuous));
        click(bar().llSerialNumber);
        LabelSerialNumberTextView serial = (LabelSerialNumberTextView) label.getEditChildView();
        ((EditText) activity.findViewById(R.id.et_label_edit_starting_value)).setText("7");
        ((EditText) activity.findViewById(R.id.et_label_edit_increment_value)).setText("3");
        click(activity.binding.tvPrint);
        // Printing a label with a serial number marks the printer settings dirty.
        assertTrue(PrinterSettings.dirty);

        // the print screen asks for copy 3: 7 + 2 × 3
        EventBus.getDefault().post(new String[]{"create_serial_number_bitmap", "3"});
        idle();
        // The editor writes the requested copy's picture to SERIAL_NUMBER_PIC_PATH and then shows
        // the starting value 7 again. Rendering index 2 by hand gives 13, which must match that
        // picture.
        Bitmap third = BitmapFactory.decodeFile(Constant.SERIAL_NUMBER_PIC_PATH);
        assertEquals("7", serial.getText());
        serial.showSerialNumber(2);
        assertEquals("13", serial.getText());
        assertTrue(third.sameAs(label.saveLabelToBitmap()));

        EventBus.getDefault().post(new String[]{"create_serial_number_bitmap", "1"});
        idle();
        // Asking for copy 1 makes the editor post refresh_serial_number_final_bitmap.
        assertTrue(posted.contains("refresh_serial_number_final_bitmap"));
    }

    @Test
    public void scannedCodeIsAddedInTheChosenForm() {
        open(newLabel(Constant.LabelPaperType.gap));
        click(bar().llScan);
        // The scan screen is started for a result, and the test returns the scanned text itself.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("label_edit_scan_result", "6901234567892"));
        idle();

        View tabs = getLatestDialog().findViewById(R.id.smb_result_type);
        long now = SystemClock.uptimeMillis();
        // A touch-up near the right end of the type switch selects the QR form that the check
        // below expects.
        tabs.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, tabs.getWidth() * 5 / 6f, 1, 0));
        click(getLatestDialog().findViewById(R.id.tv_result_confirm));
        // The scanned content becomes the first element, at child 1.
        LabelQrCodeView qr = (LabelQrCodeView) label.getChildAt(1);
        assertEquals("6901234567892", qr.getContent());
    }

    @Test
    public void materialPictureBecomesAnImageElement() {
        open(newLabel(Constant.LabelPaperType.gap));
        click(bar().llMaterial);
        assertEquals(CtMaterialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The material choice comes back as a posted event holding the asset URI. The image
        // element appears later, hence the wait.
        EventBus.getDefault().post(new String[]{CtMaterialActivity.MATERIAL_PIC_EVENT, "file:///android_asset/material/01_animals/cat.png"});
        until(() -> label.getChildCount() == 2);
        assertTrue(((LabelImageView) label.getChildAt(1)).getBitmap().getWidth() > 0);
    }

    @Test
    public void photoIsCroppedCompressedAndAdded() throws Exception {
        open(newLabel(Constant.LabelPaperType.gap));
        click(bar().llImage);
        // Item 1 of the image source dialog starts the content picker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());

        // A 300 × 200 solid-colour PNG in the cache directory is returned as the picked file.
        File photo = new File(activity.getCacheDir(), "photo.png");
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF336699);
        BitmapUtils.saveBitmap(picture, photo.getPath());
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // The picked photo goes to uCrop. The crop screen is run and confirmed, and its result
        // code and intent are fed back to the editor.
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        UCropActivity cropper = start(UCropActivity.class, crop.intent);
        click(Host.find(cropper.getWindow().getDecorView(), cropper.getString(android.R.string.ok)));
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The image element is added after the crop result is handled, so the test waits for it.
        until(() -> label.getChildCount() == 2);
        assertTrue(label.getChildAt(1) instanceof LabelImageView);
    }

    @Test
    public void settingsScreenChangesTheLabelSize() {
        open(newLabel(Constant.LabelPaperType.gap));
        click(activity.binding.ivSettings);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        // The flag is false here, so the settings screen returns a result instead of starting a
        // new editor.
        assertFalse(settings.intent.getBooleanExtra("label_create_or_settins", true));

        LabelCreateSettingsActivity screen = start(LabelCreateSettingsActivity.class, settings.intent);
        click(screen.findViewById(R.id.et_label_create_height));
        // Height picker index 4 gives 40 mm.
        pick(4);
        click(screen.findViewById(R.id.tv_label_create_done));
        assertTrue(screen.isFinishing());
        shadowOf(activity).receiveResult(settings.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        // The result resizes the open label: the size text becomes 56×40mm and marginDots becomes
        // 40.
        assertEquals("56×40mm", activity.binding.tvLabelSize.getText().toString());
        assertEquals(40, PrinterSettings.marginDots);
    }
}
