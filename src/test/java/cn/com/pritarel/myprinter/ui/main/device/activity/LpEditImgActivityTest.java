/*
 * Robolectric tests run with native graphics against the picture editor, which is started each
 * time on a 60 by 40 red picture passed by path. shown() reads the bitmap in the editor's first
 * child ImageView, so a test can tell when the picture is replaced. The tests add a text sticker,
 * colour it through the colour screen's result, crop the picture and save, answering each dialog
 * and result screen by hand.
 */
package cn.com.pritarel.myprinter.ui.main.device.activity;

import static cn.com.pritarel.myprinter.Host.click;
import static cn.com.pritarel.myprinter.Host.idle;
import static cn.com.pritarel.myprinter.Host.picture;
import static cn.com.pritarel.myprinter.Host.started;
import static cn.com.pritarel.myprinter.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.pritarel.myprinter.Host;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.ui.draw.ColorPaletteAdapter;
import cn.com.pritarel.myprinter.widget.printeredit.LPStickerTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LpEditImgActivityTest {

    private LpEditImgActivity edit;

    @Before
    public void setUp() throws Exception {
        // A red picture with a 60 by 40 size, so that saved or cropped output can be checked by
        // its 1.5 ratio and its corner colour.
        File file = picture("photo.png", 60, 40, Color.RED);
        edit = Host.start(LpEditImgActivity.class, new Intent().putExtra(LpEditImgActivity.IMAGE_SAVE_PATH_EXTRA, file.getPath()));
    }

    private Bitmap shown() {
        // Expects child 0 of the edit view to be an ImageView with a BitmapDrawable; tests compare
        // the returned object to see whether it was replaced.
        return ((BitmapDrawable) ((ImageView) edit.binding.editView.getChildAt(0)).getDrawable()).getBitmap();
    }

    @Test
    public void anEditedPictureWithTextIsSavedToMyWorks() {
        Host.Events events = Host.events();
        click(edit, R.id.rg_functions_3);
        // rg_functions_3 adds a text sticker that becomes the fore sticker, and the sticker's
        // child 0 is the EditText that gets typed into.
        LPStickerTextView text = (LPStickerTextView) edit.binding.editView.getmForeSticker();
        ((EditText) text.getChildAt(0)).setText("Hi");

        click(edit, R.id.iv_le_edit_done);
        // Done asks for confirmation, and the OK button starts the save. The save runs
        // asynchronously, so the test waits for its event.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        until(() -> events.last(String[].class) != null);

        assertEquals("PIC_main.add", events.last(String[].class)[0]);
        Bitmap saved = BitmapFactory.decodeFile(events.last(String[].class)[1]);
        // The saved picture keeps the 1.5 ratio and the red corner, so adding the text neither
        // reshapes the picture nor covers that pixel.
        assertEquals(1.5f, saved.getWidth() / (float) saved.getHeight(), 0.05f);
        assertEquals(Color.RED, saved.getPixel(0, 0));
        // After 1000 ms of idle time, the editor starts the my-drawings screen and finishes.
        idle(1000);
        started(edit, MyDrawWorksActivity.class);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void theColourScreenColoursTheSelectedText() {
        click(edit, R.id.rg_functions_3);
        LPStickerTextView text = (LPStickerTextView) edit.binding.editView.getmForeSticker();
        click(edit, R.id.rb_text_color);
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        // The colour screen receives the sticker's current colour under "currentDrawColor".
        assertEquals(text.getTextColor(), request.intent.getIntExtra("currentDrawColor", 0));

        // The colour screen is started with the same intent. Choosing swatch 3 and pressing OK
        // finishes it with a result.
        LpEditColorHSVActivity colours = Host.start(LpEditColorHSVActivity.class, request.intent);
        androidx.recyclerview.widget.RecyclerView swatches = colours.binding.colorRecyclerView;
        swatches.findViewHolderForAdapterPosition(3).itemView.performClick();
        click(colours, R.id.draw_add_color_hsv_ok);
        assertTrue(colours.isFinishing());

        // The colour screen's result code and intent are fed back to the editor, and the sticker
        // takes the colour at palette position 3.
        shadowOf(edit).receiveResult(request.intent, shadowOf(colours).getResultCode(), shadowOf(colours).getResultIntent());
        assertEquals(((ColorPaletteAdapter) swatches.getAdapter()).getColor(3), text.getTextColor());
    }

    @Test
    public void theCroppedShapeReplacesThePicture() throws Exception {
        Bitmap picture = shown();
        click(edit, R.id.rg_functions_4);
        started(edit, LpImgCropActivity.class);
        // The crop screen is started by hand with an empty intent, after the editor's tap recorded
        // that it started.
        LpImgCropActivity crop = Host.start(LpImgCropActivity.class, new Intent());
        // the picture follows the crop screen by 200 ms
        Thread.sleep(100);
        idle(200);

        click(crop, R.id.iv_lp360_crop_done);
        until(crop::isFinishing);
        // Once the crop screen finishes, a new bitmap replaces the old one, and its corner is
        // transparent because it lies outside the cut shape.
        assertNotSame(picture, shown());
        assertEquals(Color.TRANSPARENT, shown().getPixel(0, 0));
    }
}
