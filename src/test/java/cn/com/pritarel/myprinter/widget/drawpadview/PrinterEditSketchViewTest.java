/*
 * Checks that PrinterEditSketchView edits a picture at the picture's own resolution. Touches on
 * the 120×60 view are mapped onto the 60×30 bitmap, the snapshot keeps the bitmap's size, and undo
 * restores the erased pixels.
 */
package cn.com.pritarel.myprinter.widget.drawpadview;

import static cn.com.pritarel.myprinter.Host.idle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class PrinterEditSketchViewTest {

    @Test
    public void erasingWorksOnThePictureAtItsOwnSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrinterEditSketchView view = new PrinterEditSketchView(activity, null);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(120, 60));
        activity.setContentView(root);
        idle();

        Bitmap picture = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        // On an all-black picture any white pixel can only come from the eraser.
        picture.eraseColor(Color.BLACK);
        view.setEditBitmap(picture);
        view.setStrokeType(DrawPadView.TYPE_PEN_ERASER, false);
        // the view shows the picture twice as large: view y 30 is picture y 15
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 30, 1));
        // The stroke runs from view x 20 to 100 at view y 30, which is picture x 10 to 50 at y 15.
        // Picture pixel (30, 15) lies on it, while (30, 2) is 13 rows away and must stay black.
        view.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 30, 1));

        Bitmap snapshot = view.getFinalCanvasSnapshot();
        assertEquals(60, snapshot.getWidth());
        assertEquals(30, snapshot.getHeight());
        assertEquals(Color.WHITE, snapshot.getPixel(30, 15));
        assertEquals(Color.BLACK, snapshot.getPixel(30, 2));
        view.undo();
        assertEquals(Color.BLACK, view.getFinalCanvasSnapshot().getPixel(30, 15));
    }
}
