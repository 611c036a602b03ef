/*
 * Tests cropping on a known picture, with checks at pixel level. The crop window is clamped to the
 * picture. Rotation turns the picture and the crop window together, and degrees reduce modulo 360.
 * An asynchronous save writes the cropped pixels and reports the file. A file that cannot be read
 * as an image is reported through the load listener.
 */
package cn.com.pritarel.myprinter.widget.printeredit.crop;

import static cn.com.pritarel.myprinter.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class CropImageViewTest {
    private Activity activity;
    private CropImageView view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new CropImageView(activity, null);
    }

    // 40 x 20, red, with a blue 10 x 5 block in the top right corner
    private static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        canvas.drawRect(30, 0, 40, 5, paint);
        return bitmap;
    }

    @Test
    public void cropWindowCutsTheShownPicture() {
        view.setImageBitmap(picture());
        // The default crop window is the whole picture.
        assertEquals(new Rect(0, 0, 40, 20), view.getCropRect());
        // The requested window sticks out above and to the right, so it is clamped to (20, 0, 40,
        // 10). Pixel (19, 0) of the crop is picture pixel (39, 0), inside the blue block. Pixel
        // (0, 9) is picture pixel (20, 9), which is red.
        view.setCropRect(new Rect(20, -5, 45, 10));
        assertEquals(new Rect(20, 0, 40, 10), view.getCropRect());
        Bitmap cropped = view.getCroppedImage();
        assertEquals(20, cropped.getWidth());
        assertEquals(10, cropped.getHeight());
        assertEquals(Color.BLUE, cropped.getPixel(19, 0));
        assertEquals(Color.RED, cropped.getPixel(0, 9));
    }

    @Test
    public void rotationTurnsPictureAndCropWindowTogether() {
        view.setImageBitmap(picture());
        view.setCropRect(new Rect(20, 0, 40, 10));
        // A clockwise quarter turn maps picture point (x, y) to (20 − y, x). The 40 × 20 picture
        // becomes 20 × 40, and the window corners (20, 0) and (40, 10) become (20, 20) and (10,
        // 40), giving (10, 20, 20, 40).
        view.rotate(90);
        assertEquals(90, view.getRotatedDegrees());
        assertEquals(new Rect(0, 0, 20, 40), view.getWholeImageRect());
        assertEquals(new Rect(10, 20, 20, 40), view.getCropRect());
        Bitmap cropped = view.getCroppedImage();
        // The blue block lands at x 15 to 19 and y 30 to 39 of the turned picture, which is (5..9,
        // 10..19) inside the crop.
        assertEquals(Color.BLUE, cropped.getPixel(9, 19));
        assertEquals(Color.RED, cropped.getPixel(0, 0));

        // 90 − 450 = −360, which reduces to 0 degrees, so the window returns to its unturned
        // place.
        view.rotate(-450);
        assertEquals(0, view.getRotatedDegrees());
        assertEquals(new Rect(20, 0, 40, 10), view.getCropRect());
        // A half turn maps (x, y) to (40 − x, 20 − y). The window (20, 0, 40, 10) becomes (0, 10,
        // 20, 20).
        view.setRotatedDegrees(180);
        assertEquals(new Rect(0, 10, 20, 20), view.getCropRect());
        view.resetRotation();
        assertEquals(new Rect(20, 0, 40, 10), view.getCropRect());
    }

    @Test
    public void savedCropIsWrittenAndReported() throws Exception {
        view.setImageBitmap(picture());
        // The window is exactly the blue block, so the saved file should be a 10 × 5 all-blue
        // image.
        view.setCropRect(new Rect(30, 0, 40, 5));
        File out = new File(activity.getCacheDir(), "crop.png");
        AtomicReference<CropImageView.CropResult> result = new AtomicReference<>();
        view.setOnCropImageCompleteListener(result::set);
        // The result reaches the listener after the asynchronous save, so the assertions follow
        // the until call on it. With RequestSizeOptions.NONE the file is expected at the crop's
        // own size.
        view.saveCroppedImageAsync(Uri.fromFile(out), Bitmap.CompressFormat.PNG, 100, 0, 0, CropImageView.RequestSizeOptions.NONE);
        until(() -> result.get() != null);
        assertNull(result.get().getError());
        assertEquals(Uri.fromFile(out), result.get().getUri());
        Bitmap saved = BitmapFactory.decodeFile(out.getPath());
        assertEquals(10, saved.getWidth());
        assertEquals(5, saved.getHeight());
        assertEquals(Color.BLUE, saved.getPixel(5, 2));
    }

    @Test
    public void unreadableImageIsReportedAsError() throws Exception {
        // The file holds plain text, so decoding it as an image fails.
        File file = new File(activity.getCacheDir(), "not_an_image.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("text".getBytes());
        }
        AtomicReference<Exception> error = new AtomicReference<>();
        view.setOnSetImageUriCompleteListener(error::set);
        view.setImageUriAsync(Uri.fromFile(file));
        until(() -> error.get() != null);
        assertNotNull(error.get());
        // After the failed load the view has no picture, so it reports no whole-image rectangle.
        assertNull(view.getWholeImageRect());
    }
}
