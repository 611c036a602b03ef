/*
 * Tests FlipPhotoActivity turning a photo into a pencil sketch, saving it, cropping it and sending
 * it on for drawing. The photo is 120 × 90 with a black square at x 40 to 80 and y 30 to 60. The
 * open helper checks that the automatic crop screen is started first, with the same path. A crop
 * result is fed back as a posted Bitmap, the way FlipCropImageActivity returns one.
 */
package cn.com.pritarel.myprinter.ui.draw;

import static cn.com.pritarel.myprinter.Host.idle;
import static cn.com.pritarel.myprinter.Host.start;
import static cn.com.pritarel.myprinter.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.hjq.bar.TitleBar;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.ui.main.device.activity.MyDrawWorksActivity;

public class FlipPhotoActivityTest extends DrawScreens {

    /** Opens a 120 x 90 photo of a black square as the device screen does after the picker. */
    private FlipPhotoActivity open() throws Exception {
        File photo = picture("photo.png", 120, 90, 40, 30, 80, 60);
        Intent intent = new Intent(app, FlipPhotoActivity.class).putExtra("imageType", 0)
                .putExtra("imagePath", photo.getPath());
        FlipPhotoActivity activity = start(FlipPhotoActivity.class, intent);
        // the automatic crop is offered first
        idle(500);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlipCropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertTrue(crop.getBooleanExtra("auto_recognize", false));
        assertEquals(photo.getPath(), crop.getStringExtra("imagePath"));
        return activity;
    }

    private static Bitmap shown(FlipPhotoActivity activity) {
        return ((BitmapDrawable) activity.binding.photoView.getDrawable()).getBitmap();
    }

    @Test
    public void thePhotoTurnsIntoAPencilSketchThatIsSavedToMyWorks() throws Exception {
        FlipPhotoActivity activity = open();
        activity.findViewById(R.id.crop_flip_image).performClick();
        idle(1000);
        Bitmap sketch = shown(activity);
        // outlines just outside the square's edges, paper everywhere else
        assertEquals(Color.WHITE, sketch.getPixel(60, 45));
        assertEquals(Color.WHITE, sketch.getPixel(10, 10));
        assertEquals(Color.BLACK, sketch.getPixel(37, 45));
        assertEquals(Color.BLACK, sketch.getPixel(60, 27));

        ((TitleBar) activity.findViewById(R.id.titleBar)).getRightView().performClick();
        // Saving posts PIC_main.add with the new file's path.
        String[] saved = events.last(String[].class);
        assertEquals("PIC_main.add", saved[0]);
        Bitmap file = BitmapFactory.decodeFile(saved[1]);
        assertEquals(activity.binding.photoView.getWidth(), file.getWidth());
        // The file is scaled to the view's width, so photo x 37 becomes 37 × width / 120.
        assertEquals(Color.BLACK, file.getPixel(37 * file.getWidth() / 120, file.getHeight() / 2));
        // After 1000 ms the screen opens MyDrawWorksActivity and closes.
        idle(1000);
        assertEquals(MyDrawWorksActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCroppedPhotoIsSketchedAgainAndOpenedForDrawing() throws Exception {
        FlipPhotoActivity activity = open();
        activity.findViewById(R.id.crop_crop_image).performClick();
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlipCropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertFalse(crop.getBooleanExtra("auto_recognize", true));
        // the crop screen's result: the square's left half
        Bitmap cropped = Bitmap.createBitmap(BitmapFactory.decodeFile(crop.getStringExtra("imagePath")), 20, 20, 40, 50);
        EventBus.getDefault().post(cropped);
        idle(1300);
        // The sketch is redone at the cropped width of 40; crop x 17 is photo x 37, the outline
        // left of the square.
        assertEquals(40, shown(activity).getWidth());
        assertEquals(Color.BLACK, shown(activity).getPixel(17, 25));

        activity.findViewById(R.id.crop_edit_image).performClick();
        until(activity::isFinishing);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlipDrawActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, edit.getAction());
        // Here the EXTRA_STREAM Uri's string is a plain file path that decodeFile reads directly.
        String path = ((Uri) edit.getParcelableExtra(Intent.EXTRA_STREAM)).toString();
        assertTrue(path.endsWith("MyPrinteredit.png"));
        assertEquals(40, BitmapFactory.decodeFile(path).getWidth());
    }
}
