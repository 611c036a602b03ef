/*
 * Tests three drawing views on their own, each built directly and not through its screen:
 * QuadCropView ordering and checking four corners, FlipImageView finishing a flip, and
 * ColorPaletteAdapter binding a colour and reporting a tap.
 */
package cn.com.pritarel.myprinter.ui.draw;

import static cn.com.pritarel.myprinter.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.com.pritarel.myprinter.widget.customviews.ItemActionListener;

/**
 * A plain Application keeps the app's own Application class, and with it its start-up, out of
 * these view tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlipAndPaletteViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void detectedCornersAreOrderedForThePerspectiveCrop() {
        QuadCropView view = new QuadCropView(context, null);
        // corners as a rotated rectangle reports them: bottom-right first, clockwise
        PointF tl = new PointF(12, 8), tr = new PointF(390, 20), br = new PointF(380, 300), bl = new PointF(5, 290);
        // Whatever order the corners come in, map keys 0 to 3 hold top-left, top-right,
        // bottom-left and bottom-right: row by row, not clockwise.
        Map<Integer, PointF> ordered = view.getOrderedPoints(Arrays.asList(br, bl, tl, tr));
        assertEquals(Arrays.asList(tl, tr, bl, br), Arrays.asList(ordered.get(0), ordered.get(1), ordered.get(2), ordered.get(3)));
        assertTrue(view.isValidShape(ordered));
        // Moving the top-right corner to (0, 200), left of the top-left corner and below the top
        // edge, makes the shape invalid.
        ordered.put(1, new PointF(0, 200));
        assertFalse(view.isValidShape(ordered));
    }

    @Test
    public void flipShowsTheSketchAndFreesItsButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlipImageView view = new FlipImageView(activity, null);
        activity.setContentView(view);
        View button = new View(activity);
        // The button is reached through the view's tag and starts out unclickable; the flip must
        // make it clickable.
        button.setClickable(false);
        view.setTag(button);
        Bitmap front = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        view.playFlipAnimation(front, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        idle(1000);
        // After the flip, the view shows the first bitmap passed in.
        assertEquals(front, ((BitmapDrawable) view.getDrawable()).getBitmap());
        assertTrue(button.isClickable());
    }

    @Test
    public void paletteHasColoursAndReportsTheTappedOne() {
        ColorPaletteAdapter adapter = new ColorPaletteAdapter();
        // A one-element array lets the anonymous listener write back; −1 means no tap has arrived.
        int[] tapped = {-1};
        adapter.setOnItemActionListener(new ItemActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                tapped[0] = position;
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        assertTrue(adapter.getItemCount() > 0);
        // The FrameLayout serves only as the parent for inflating the row.
        ColorViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 3);
        holder.container.performClick();
        assertEquals(3, tapped[0]);
        // The bound background is the adapter's own colour for the same position.
        assertEquals(adapter.getColor(3), ((ColorDrawable) holder.colorView.getBackground()).getColor());
    }
}
