/*
 * Lays label code elements out at fixed sizes and reads back the bitmap in their content image
 * view. ZXing decodes it to check that the content and the format survive drawing. Other tests
 * check that a wide caption is not clipped at the edges, that refreshCode redraws after a content
 * change, and that content the chosen format cannot encode hides the image and shows the second
 * child instead.
 */
package cn.com.pritarel.myprinter.widget.label;

import static cn.com.pritarel.myprinter.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelCodeViewTest {

    /**
     * Measuring with EXACTLY specs and laying out at the origin gives the view its size without
     * attaching it to a window; idle then runs whatever drawing work was queued.
     */
    private static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        idle();
    }

    /**
     * Copies the ARGB pixels into ZXing's luminance source, binarizes them with HybridBinarizer
     * and decodes with no format hint, so the reported format is whatever was actually drawn.
     * decode throws when nothing is found, which fails the test.
     */
    private static Result decode(LabelEditViewGroup view) throws Exception {
        // The casts require the content view to be an ImageView holding a BitmapDrawable; anything
        // else throws ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) view.contentView).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        return new MultiFormatReader().decode(binary, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
    }

    @Test
    public void barcodeDrawsItsContentInItsFormat() throws Exception {
        LabelBarCodeView view = new LabelBarCodeView(RuntimeEnvironment.getApplication());
        view.setContent("LBL-2024-07");
        view.setBarcodeFormat(BarcodeFormat.CODE_39);
        layOut(view, 700, 220);

        Result result = decode(view);
        assertEquals("LBL-2024-07", result.getText());
        // Checking the decoded format as well as the text shows that setBarcodeFormat was used,
        // and that matching content alone is not enough.
        assertEquals(BarcodeFormat.CODE_39, result.getBarcodeFormat());
    }

    @Test
    public void barcodeTextWiderThanTheElementIsDrawnWhole() throws Exception {
        LabelBarCodeView view = new LabelBarCodeView(RuntimeEnvironment.getApplication());
        view.setContent("4006381333931");
        // Thirteen digits at size 18 on an element only 200 wide is a caption that can outrun the
        // bars.
        view.setTextSize(18);
        layOut(view, 200, 100);

        Bitmap bitmap = ((BitmapDrawable) ((ImageView) view.contentView).getDrawable()).getBitmap();
        // the bars keep a white margin, so ink at either edge is text cut off there
        for (int y = 0; y < bitmap.getHeight(); y++) {
            assertEquals(Color.WHITE, bitmap.getPixel(0, y));
            assertEquals(Color.WHITE, bitmap.getPixel(bitmap.getWidth() - 1, y));
        }
    }

    @Test
    public void barcodeRedrawsAfterContentChange() throws Exception {
        LabelBarCodeView view = new LabelBarCodeView(RuntimeEnvironment.getApplication());
        view.setContent("123456");
        layOut(view, 600, 200);
        view.setContent("987654321");
        // refreshCode is called explicitly after the second setContent, before the new content is
        // decoded.
        view.refreshCode();

        assertEquals("987654321", decode(view).getText());
    }

    @Test
    public void contentTheFormatCannotCarryShowsTheHint() {
        LabelBarCodeView view = new LabelBarCodeView(RuntimeEnvironment.getApplication());
        // EAN-13 encodes digits only, so letters and a space cannot be carried.
        view.setContent("not digits");
        view.setBarcodeFormat(BarcodeFormat.EAN_13);
        layOut(view, 600, 200);

        // assertNotEquals accepts either INVISIBLE or GONE for the hidden image, while the child
        // at index 1 must be visible.
        assertNotEquals(View.VISIBLE, view.contentView.getVisibility());
        assertEquals(View.VISIBLE, view.getChildAt(1).getVisibility());
    }

    @Test
    public void qrCodeDrawsItsContent() throws Exception {
        LabelQrCodeView view = new LabelQrCodeView(RuntimeEnvironment.getApplication());
        // Mixing ASCII with Chinese characters checks that multi-byte text survives QR encoding
        // and decoding unchanged.
        view.setContent("https://example.com/label?id=42 标签");
        layOut(view, 300, 300);

        Result result = decode(view);
        assertEquals("https://example.com/label?id=42 标签", result.getText());
        assertEquals(BarcodeFormat.QR_CODE, result.getBarcodeFormat());
    }

    @Test
    public void dataMatrixFormatIsUsed() throws Exception {
        LabelQrCodeView view = new LabelQrCodeView(RuntimeEnvironment.getApplication());
        view.setContent("SN-0001");
        // DATA_MATRIX is set on the QR element, so this checks that the element draws other 2D
        // formats too.
        view.setBarcodeFormat(BarcodeFormat.DATA_MATRIX);
        layOut(view, 300, 300);

        Result result = decode(view);
        assertEquals("SN-0001", result.getText());
        assertEquals(BarcodeFormat.DATA_MATRIX, result.getBarcodeFormat());
    }
}
