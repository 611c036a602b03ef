/*
 * Robolectric tests with native graphics for the camera screen started with DO_TYPE 5001. They
 * cover the preview surface, tap-to-focus, the shutter and its guard against a second shot, losing
 * the preview, the torch, and an album pick through the crop screen to the edit and print-settings
 * screens. setUp answers the print check, grants the camera permission and provides a back camera.
 * openCamera starts the screen. preview hands the view a SurfaceTexture and calls its listener as
 * the system would. tap sends a down and up pair. Camera frames come from
 * ShadowCameraCapture.seen.
 */
package cn.com.pritarel.myprinter.ui.printer.errors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.pritarel.myprinter.Host;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.ShadowCameraCapture;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.printer.PrinterPrintSetActivity;
import cn.com.pritarel.myprinter.util.BitmapUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The camera screen as the device tab opens it (DO_TYPE 5001): its shot and the album's picture
 * reach the crop screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ErrorCameraTest {
    private Application app;

    @Before
    public void setUp() {
        Host.answerPrintCheck(true);
        app = RuntimeEnvironment.getApplication();
        // The permission is granted before any test opens the camera screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Host.backCamera();
    }

    private PrinterNewCameraActivity openCamera() {
        // The 5001 type is carried on into the crop intent, as the album test checks.
        return Host.start(PrinterNewCameraActivity.class,
                new Intent(app, PrinterNewCameraActivity.class).putExtra("DO_TYPE", 5001));
    }

    private static void tap(View view, float x, float y) {
        // Down at time 0 and up 10 ms later at the same point, so the view sees a tap rather than
        // a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void previewOpensOnItsSurfaceATapFocusesThereAndTheShutterSavesTheShotTurned() {
        // the camera sees red on the left, blue on the right
        ShadowCameraCapture.seen = Bitmap.createBitmap(new int[]{Color.RED, Color.BLUE}, 2, 1, Bitmap.Config.ARGB_8888);
        PrinterNewCameraActivity camera = openCamera();
        View focus = camera.binding.focusFrame;
        // The flash button stays hidden unless the package manager reports FEATURE_CAMERA_FLASH.
        assertEquals(View.GONE, camera.binding.flashButton.getVisibility());
        // Before a preview exists, a tap does not show the focus frame.
        tap(camera.binding.cameraView, 120, 200);
        assertEquals(View.INVISIBLE, focus.getVisibility());

        preview(camera);
        // With the preview running, the same tap shows the focus frame.
        tap(camera.binding.cameraView, 120, 200);

        assertEquals(View.VISIBLE, focus.getVisibility());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) focus.getLayoutParams();
        // The frame is centred on the tap through its margins. For example, an 80-dot-wide frame
        // tapped at x 120 gets a left margin of 80.
        assertEquals(120 - focus.getWidth() / 2, params.leftMargin);
        assertEquals(200 - focus.getHeight() / 2, params.topMargin);

        camera.findViewById(R.id.bt_take_pic).performClick();
        Host.until(camera::isFinishing);
        // The crop screen receives the saved shot's path as imgPath.
        File shot = new File(Host.started(camera, PtCameraCropActivity.class).getStringExtra("imgPath"));
        assertTrue(shot.getName().startsWith("Le_") && shot.getName().endsWith(".jpg"));
        Bitmap picture = BitmapFactory.decodeFile(shot.getPath());
        // The landscape frame is saved turned into portrait, with red from the left at the top and
        // blue at the bottom. Sampling at 1/8 and 7/8 of the height keeps clear of the blend
        // between the two.
        assertTrue(picture.getHeight() > picture.getWidth());
        assertEquals(Color.RED, nearest(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 8)));
        assertEquals(Color.BLUE, nearest(picture.getPixel(picture.getWidth() / 2, picture.getHeight() * 7 / 8)));
    }

    private static void preview(PrinterNewCameraActivity camera) {
        // A preview of 320×426 is announced as if the system had made the surface available.
        // idle(10) lets the camera start.
        SurfaceTexture surface = new SurfaceTexture(0);
        camera.binding.cameraView.setSurfaceTexture(surface);
        camera.binding.cameraView.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 320, 426);
        Host.idle(10);
    }

    @Test
    public void aSecondShutterTapWhileTheShotIsSavedTakesNoSecondShot() {
        PrinterNewCameraActivity camera = openCamera();
        preview(camera);

        camera.findViewById(R.id.bt_take_pic).performClick();
        // past the click throttle, while the shot is being saved
        Host.idle(350);
        // The second tap comes after the 350 ms wait. pump(1000) then leaves room for any second
        // save to start a screen.
        camera.findViewById(R.id.bt_take_pic).performClick();
        Host.until(camera::isFinishing);
        Host.pump(1000);

        // Exactly one started activity means the second tap took no picture.
        assertEquals(1, Host.started().size());
    }

    @Test
    public void theCameraClosesWithItsPreviewAndOpensAgainOnTheNextOne() {
        PrinterNewCameraActivity camera = openCamera();
        preview(camera);
        // Destroying the surface closes the camera, so the shutter has nothing to capture.
        camera.binding.cameraView.getSurfaceTextureListener().onSurfaceTextureDestroyed(camera.binding.cameraView.getSurfaceTexture());
        // no preview, no camera: the shutter takes nothing
        camera.findViewById(R.id.bt_take_pic).performClick();
        Host.pump(1000);
        assertFalse(camera.isFinishing());

        // A new surface opens the camera again, and the shutter works as before.
        preview(camera);
        camera.findViewById(R.id.bt_take_pic).performClick();
        Host.until(camera::isFinishing);
        Host.started(camera, PtCameraCropActivity.class);
    }

    private static int nearest(int color) {
        // Reduces a decoded pixel to whichever of red or blue dominates. A tie counts as blue.
        return Color.red(color) > Color.blue(color) ? Color.RED : Color.BLUE;
    }

    @Test
    public void flashButtonSwitchesTheTorchOnAndOff() throws Exception {
        // The flash feature must be set before the screen opens, since the button's visibility is
        // decided then.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        PrinterNewCameraActivity camera = openCamera();
        assertEquals(View.VISIBLE, camera.binding.flashButton.getVisibility());

        camera.binding.flashButton.performClick();
        // The icon resource shows the torch state, on after the first tap.
        assertEquals(R.mipmap.btn_flash_on, shadowOf(camera.binding.flashButton.getDrawable()).getCreatedFromResId());
        // Waiting 300 ms keeps the second tap from being swallowed by the click throttle.
        Host.idle(300);
        camera.binding.flashButton.performClick();
        assertEquals(R.mipmap.btn_flash_off, shadowOf(camera.binding.flashButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pickedPhotoReachesTheEditScreenThroughTheCropAndGoesToPrint() throws Exception {
        // An all-black 300×400 page, saved to the cache folder to be picked from the album.
        Bitmap page = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.BLACK);
        File file = new File(app.getCacheDir(), "page.png");
        BitmapUtils.saveBitmap(page, file.getPath());
        PrinterNewCameraActivity camera = openCamera();

        camera.findViewById(R.id.iv_camera_open_album).performClick();
        // The album request is an ACTION_GET_CONTENT. Its result is fed back with the file's URI.
        Intent album = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(camera).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Picking from the album closes the camera screen and passes the file path, the type and a
        // from-album flag to the crop screen.
        assertTrue(camera.isFinishing());
        Intent cropIntent = Host.started(camera, PtCameraCropActivity.class);
        assertEquals(file.getPath(), cropIntent.getStringExtra("imgPath"));
        assertEquals(5001, cropIntent.getIntExtra("DO_TYPE", 0));
        assertTrue(cropIntent.getBooleanExtra("DO_TYPE_FROM_ALBUM", false));

        PtCameraCropActivity crop = Host.start(PtCameraCropActivity.class, cropIntent);
        // The crop screen loads its picture off the calling thread, so the test waits for the
        // image bounds.
        Host.until(() -> crop.binding.cropImageView.getWholeImageRect() != null);
        crop.findViewById(R.id.pt_cam_crop_edit_bottom_print).performClick();
        Host.until(() -> shadowOf(crop).peekNextStartedActivity() != null);
        PrinterFtErrorEditActivity edit = Host.next(crop, PrinterFtErrorEditActivity.class);
        Host.idle(200);
        assertTrue(crop.isFinishing());
        assertEquals(320, ((BitmapDrawable) edit.binding.errorImage.getDrawable()).getBitmap().getWidth());

        // Back on the edit screen leads on to print settings here, with the picture marked
        // pending.
        Host.back();
        Host.idle(200);
        Host.started(edit, PrinterPrintSetActivity.class);
        assertTrue(PrinterSettings.pending);
        // the default crop (the middle half, 100 dots in from top and bottom) at print width
        assertEquals(576, PrinterSettings.previewBitmap.getWidth());
        // The 150×200 crop scaled to 576 wide keeps its ratio: 576 × 200 / 150 = 768.
        assertEquals(576 * 200 / 150, PrinterSettings.previewBitmap.getHeight());
        assertFalse(Host.blackDots(PrinterSettings.previewBitmap) == 0);
    }
}
