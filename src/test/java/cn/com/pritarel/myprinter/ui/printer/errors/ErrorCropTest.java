/*
 * Robolectric tests with native graphics for the two crop screens. They cover colour filters,
 * rotation and the eraser on the camera crop, and the album path through
 * PrinterErrorImgCropActivity back to the edit screen. photo writes a 300×400 page, red on top and
 * black below. openCrop starts PtCameraCropActivity on that page with DO_TYPE 5001 and waits until
 * the image is loaded. blackDots moves the crop rect to a full-width band and counts black dots in
 * the cropped result. press waits out the tap throttle, then waits for the filter's dialog to
 * close. printTo moves on to the edit screen.
 */
package cn.com.pritarel.myprinter.ui.printer.errors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import cn.com.pritarel.myprinter.Host;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.util.FileUtil;
import cn.com.pritarel.myprinter.widget.printeredit.crop.CropImage;
import cn.com.pritarel.myprinter.widget.printeredit.crop.CropImageView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ErrorCropTest {

    @Before
    public void setUp() {
        Host.answerPrintCheck(true);
    }

    // a 300 x 400 page: red ink on the top half, black ink on the bottom half
    private static File photo(File dir, String name) {
        Bitmap page = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.RED);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        // Rows 200 to 400 are painted black across the full width. Rows 0 to 200 stay red.
        new Canvas(page).drawRect(0, 200, 300, 400, black);
        File file = new File(dir, name);
        BitmapUtils.saveBitmap(page, file.getPath());
        return file;
    }

    private PtCameraCropActivity openCrop(File photo) throws Exception {
        PtCameraCropActivity crop = Host.start(PtCameraCropActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PtCameraCropActivity.class)
                        .putExtra("imgPath", photo.getPath()).putExtra("DO_TYPE", 5001));
        // The whole-image rect is null until the picture has loaded.
        Host.until(() -> crop.binding.cropImageView.getWholeImageRect() != null);
        return crop;
    }

    private static int blackDots(CropImageView view, int top, int bottom) {
        // This leaves the crop rect moved, so any later crop starts from the last band measured.
        view.setCropRect(new Rect(0, top, 300, bottom));
        return Host.blackDots(view.getCroppedImage());
    }

    // a filter button (taps on one button count 300 ms apart), then the filtered picture back
    private static void press(View button) {
        Host.idle(300);
        button.performClick();
        // A dialog shows while the filter runs. It closing means the filtered picture is in place.
        Host.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void colourFiltersTurnOnlyTheirInkIntoPaper() throws Exception {
        PtCameraCropActivity crop = openCrop(photo(RuntimeEnvironment.getApplication().getCacheDir(), "page.png"));
        CropImageView view = crop.binding.cropImageView;
        // Without a filter, red counts as black: more than half of the top band's 300 × 200 =
        // 60000 dots.
        int redAsBlack = blackDots(view, 0, 200);
        assertTrue(redAsBlack > 300 * 200 / 2);
        // The colour button opens the panel holding the filter buttons.
        crop.findViewById(R.id.iv_pt_camera_crop_color).performClick();
        assertEquals(View.VISIBLE, crop.binding.colorPanel.getVisibility());

        // The blue filter leaves red ink untouched, so the count stays the same.
        press(crop.binding.blueButton);
        assertEquals(redAsBlack, blackDots(view, 0, 200));
        // The red filter turns red into paper and keeps the black half, all 60000 dots of it.
        press(crop.binding.redButton);
        assertEquals(0, blackDots(view, 0, 200));
        assertEquals(300 * 200, blackDots(view, 200, 400));
        // A second press on red turns the filter off again.
        press(crop.binding.redButton);
        assertEquals(redAsBlack, blackDots(view, 0, 200));
        // The all filter, like red, clears the red ink and keeps the black.
        press(crop.binding.allButton);
        assertEquals(0, blackDots(view, 0, 200));
        assertEquals(300 * 200, blackDots(view, 200, 400));
    }

    private static Bitmap shownOn(PrinterFtErrorEditActivity edit) {
        return ((BitmapDrawable) edit.binding.errorImage.getDrawable()).getBitmap();
    }

    private PrinterFtErrorEditActivity printTo(PtCameraCropActivity crop) throws Exception {
        crop.findViewById(R.id.pt_cam_crop_edit_bottom_print).performClick();
        Host.until(() -> shadowOf(crop).peekNextStartedActivity() != null);
        PrinterFtErrorEditActivity edit = Host.next(crop, PrinterFtErrorEditActivity.class);
        Host.idle(200);
        return edit;
    }

    @Test
    public void rotatedCropGoesToTheEditScreenAndTheCameraShotIsDeleted() throws Exception {
        // The file is named like the camera's Le_ shots and placed in the image folder. This
        // screen deletes such a file once the crop moves on.
        File shot = photo(new File(FileUtil.getImageDir()), "Le_1.png");
        PtCameraCropActivity crop = openCrop(shot);
        crop.findViewById(R.id.iv_pt_camera_crop_rotate).performClick();
        // Rotation swaps the bounds to 400×300.
        assertEquals(new Rect(0, 0, 400, 300), crop.binding.cropImageView.getWholeImageRect());

        PrinterFtErrorEditActivity edit = printTo(crop);
        assertFalse(shot.exists());
        Bitmap shown = shownOn(edit);
        // the middle of the page turned clockwise: black (the bottom) on the left, red on the right
        assertEquals(240, shown.getHeight());
        // At (60, 120), on the left, the black lower half of the page now shows.
        assertEquals(Color.BLACK, shown.getPixel(60, 120));
        // The rightmost 80 columns, from x 240 on, are not all black, since the red top half lies
        // there.
        assertTrue(Host.blackDots(Bitmap.createBitmap(shown, 240, 0, 80, 240)) < 80 * 240);
    }

    @Test
    public void eraserStrokesWhitenTheCropBeforeItGoesOn() throws Exception {
        PtCameraCropActivity crop = openCrop(photo(RuntimeEnvironment.getApplication().getCacheDir(), "page.png"));
        // The eraser button shows the drawing pad over the crop.
        crop.findViewById(R.id.pt_cam_crop_edit_bottom_eraser).performClick();
        View pad = crop.binding.paintView;
        Host.until(() -> pad.getVisibility() == View.VISIBLE);
        // idle(10) lets the pad lay out, so its height is known before the stroke.
        Host.idle(10);
        // Three quarters down the pad falls in the black lower half.
        float y = pad.getHeight() * 3 / 4f;
        // One drag runs from the left edge to the right edge at the same height, taking 40 ms.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, pad.getWidth(), y, 0));
        crop.findViewById(R.id.pt_cam_crop_edit_top_done).performClick();
        assertEquals(View.GONE, pad.getVisibility());

        // the default crop is 150 x 200 with black ink in its lower half
        Bitmap erased = crop.binding.cropImageView.getCroppedImage();
        assertEquals(new Rect(0, 0, 150, 200), crop.binding.cropImageView.getCropRect());
        // The point (75, 150) sits on the erased line in the black half, so it reads white.
        assertEquals(Color.WHITE, erased.getPixel(75, 150));
        // The lower half of the crop is no longer all black.
        assertTrue(Host.blackDots(Bitmap.createBitmap(erased, 0, 100, 150, 100)) < 150 * 100);
        // The erased line stays white once the crop reaches the edit screen, at (160, 320) in its
        // picture.
        assertEquals(Color.WHITE, shownOn(printTo(crop)).getPixel(160, 320));
    }

    @Test
    public void pickedPictureIsCroppedOnItsOwnScreenForTheEditScreen() throws Exception {
        File page = photo(RuntimeEnvironment.getApplication().getCacheDir(), "page.png");
        // The doPickPic extra makes the edit screen ask the album for a picture straight away.
        PrinterFtErrorEditActivity edit = Host.start(PrinterFtErrorEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrinterFtErrorEditActivity.class)
                        .putExtra("errorName", "Math").putExtra("doPickPic", true));
        Intent album = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(page)));
        // After the album result, the edit screen starts the crop screen for a result.
        Intent cropIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        PrinterErrorImgCropActivity crop = Host.start(PrinterErrorImgCropActivity.class, cropIntent);
        Host.until(() -> crop.binding.cropImageView.getWholeImageRect() != null);

        // Turning right changes the 300×400 page into a 400-wide picture, as the saved result
        // shows.
        crop.findViewById(R.id.printer_error_crop_rotate_right).performClick();
        crop.findViewById(R.id.printer_error_crop_done_tv).performClick();
        Host.until(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        CropImage.ActivityResult result = CropImage.getActivityResult(shadowOf(crop).getResultIntent());
        assertEquals(400, android.graphics.BitmapFactory.decodeFile(result.getUri().getPath()).getWidth());
        // Robolectric does not route results between activities itself, so the crop result is
        // handed back to the edit screen by hand.
        shadowOf(edit).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        Host.idle(10);
        // The edit screen shows the turned crop 240 high, as in the camera-crop rotation test.
        assertEquals(240, shownOn(edit).getHeight());
    }
}
