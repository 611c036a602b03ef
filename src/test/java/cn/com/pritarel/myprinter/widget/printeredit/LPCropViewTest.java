/*
 * Checks that the crop view cuts the picture to a shape image and keeps only the picture pixels
 * that lie under that shape. The result is sized to the shape, and areas the picture does not
 * cover come out transparent. The view is laid out at 300 × 300, and it is given an adjust
 * ImageView before any picture is set.
 */
package cn.com.pritarel.myprinter.widget.printeredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import cn.com.pritarel.myprinter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LPCropViewTest {

    private LPCropView cropView;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cropView = new LPCropView(app, null);
        cropView.setAdjustImageView(new ImageView(app));
        cropView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        cropView.layout(0, 0, 300, 300);
    }

    @Test
    public void theCropKeepsThePictureInsideTheShapeOnly() {
        Bitmap red = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // With no picture set, the view gives no crop at all, so the null result is the expected
        // state, not an error.
        assertNull(cropView.getCropBitmap());
        cropView.setImageBitmap(red);
        cropView.setSharpePicture(R.mipmap.icon_lp360_crop_rb20);

        // At 80% of 300 px the result is 240 px wide. Its centre pixel, (120, 120), lies inside
        // the shape over the red picture.
        Bitmap crop = cropView.getCropBitmap();
        // The 96 px shape takes 80% of the 300 px view; its clear corner stays clear.
        assertEquals(240, crop.getWidth());
        assertEquals(Color.RED, crop.getPixel(120, 120));
        // The shape's corner is clear, so the crop is transparent there even though the picture
        // underneath is opaque red.
        assertEquals(0, Color.alpha(crop.getPixel(0, 0)));

        // Moved away from under the shape, nothing of the picture is left in it.
        cropView.moveHorizontal(300);
        assertEquals(0, Color.alpha(cropView.getCropBitmap().getPixel(120, 120)));
    }
}
