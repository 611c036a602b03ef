/*
 * Tests FlipCropImageActivity cutting a sheet out of a photo, either found by itself or set by
 * four corners the user drags. Both tests open a 240 × 320 photo whose black sheet spans x 40 to
 * 200 and y 40 to 280. Each reads the result as the last Bitmap the screen posts before finishing.
 */
package cn.com.pritarel.myprinter.ui.draw;

import static cn.com.pritarel.myprinter.Host.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.hjq.bar.TitleBar;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.opencv.android.OpenCVLoader;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.com.pritarel.myprinter.R;

public class FlipCropImageActivityTest extends DrawScreens {

    /**
     * Opens a 240 x 320 photo of a 160 x 240 black sheet as the sketch screen does. Robolectric
     * draws no pixels, so the picture's pixels are put into the image view's capture as the
     * screen would show them.
     */
    private FlipCropImageActivity open(boolean auto) throws Exception {
        // the sketch screen, which opens this one, has loaded OpenCV
        OpenCVLoader.initDebug();
        File photo = picture("sheet.png", 240, 320, 40, 40, 200, 280);
        Intent intent = new Intent(app, FlipCropImageActivity.class).putExtra("imageType", 0)
                .putExtra("imagePath", photo.getPath()).putExtra("auto_recognize", auto);
        // Only create runs at first, so the listener can be added once the binding exists but
        // before the first layout, which comes with visible.
        ActivityController<FlipCropImageActivity> controller = Robolectric.buildActivity(FlipCropImageActivity.class, intent).create();
        ImageView view = controller.get().binding.imageView;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself at once, so the pixels are copied only on the first
                // layout.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Bitmap picture = BitmapFactory.decodeFile(photo.getPath());
                int[] pixels = new int[240 * 320];
                picture.getPixels(pixels, 0, 240, 0, 0, 240, 320);
                view.buildDrawingCache();
                // The 240 × 320 pixels go into the cache just built, with a row stride of 240.
                view.getDrawingCache().setPixels(pixels, 0, 240, 0, 0, 240, 320);
            }
        });
        return controller.start().postCreate(null).resume().visible().get();
    }

    @Test
    public void theSheetIsFoundAndCutOutByItself() throws Exception {
        FlipCropImageActivity activity = open(true);
        until(activity::isFinishing);
        Bitmap sheet = events.last(Bitmap.class);
        // The top-left, bottom-right and centre are all black, so the whole cut lies within the
        // sheet.
        for (int[] p : new int[][]{{0, 0}, {sheet.getWidth() - 1, sheet.getHeight() - 1}, {sheet.getWidth() / 2, sheet.getHeight() / 2}}) {
            assertEquals(Color.BLACK, sheet.getPixel(p[0], p[1]));
        }
    }

    @Test
    public void theUsersFourCornersAreStraightenedToARectangle() throws Exception {
        FlipCropImageActivity activity = open(false);
        QuadCropView quad = activity.binding.cropView;
        Map<Integer, PointF> corners = quad.getPoints();
        // The detected corners lie within 3 px of the sheet: left edge at 40, bottom edge at 280.
        assertEquals(40, corners.get(0).x, 3);
        assertEquals(280, corners.get(3).y, 3);
        // the top-left corner dragged to the photo's corner
        float padding = app.getResources().getDimension(R.dimen.scanPadding);
        PointF topLeft = corners.get(0);
        quad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, topLeft.x + padding, topLeft.y + padding, 0));
        quad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, padding, padding, 0));
        quad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, padding, padding, 0));
        ((TitleBar) activity.findViewById(R.id.titleBar)).getRightView().performClick();
        until(activity::isFinishing);
        Bitmap cut = events.last(Bitmap.class);
        // as wide and high as the shorter of the opposite edges
        assertEquals(160, cut.getWidth(), 4);
        assertEquals(240, cut.getHeight(), 4);
        // The moved corner sits on white paper, so the cut's top-left pixel is white.
        assertEquals(Color.WHITE, cut.getPixel(0, 0));
        assertEquals(Color.BLACK, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));
        assertEquals(Color.BLACK, cut.getPixel(cut.getWidth() - 3, cut.getHeight() - 3));
    }
}
