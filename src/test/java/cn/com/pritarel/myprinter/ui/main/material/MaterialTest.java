/*
 * Robolectric tests with native graphics for the material pictures. They cover the main screen's
 * material tab, with its category and picture lists, and the detail screen's rotate-and-print,
 * share and edit buttons. openDetail starts the detail screen on a list of pictures at position 1
 * with the bottom bar shown. It returns only once the pager's images have stopped changing, so
 * later taps act on loaded pictures. Host helpers do the clicking, idling, waiting and the checks
 * on started activities.
 */
package cn.com.pritarel.myprinter.ui.main.material;

import static cn.com.pritarel.myprinter.Host.click;
import static cn.com.pritarel.myprinter.Host.idle;
import static cn.com.pritarel.myprinter.Host.item;
import static cn.com.pritarel.myprinter.Host.picture;
import static cn.com.pritarel.myprinter.Host.started;
import static cn.com.pritarel.myprinter.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.Host;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.main.MainActivity;
import cn.com.pritarel.myprinter.ui.main.device.activity.CreativeDrawingActivity;
import cn.com.pritarel.myprinter.ui.printer.PrinterPrintSetActivity;
import cn.com.pritarel.myprinter.util.FileUtil;

import com.SuperKotlin.pictureviewer.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaterialTest {

    /**
     * Asset folder of the first category. The paths the tab passes on are built from this prefix
     * plus a file name.
     */
    private static final String ANIMALS = "file:///android_asset/material/01_animals/";

    private static MaterialPicsDetailActivity openDetail(String... pictures) {
        // putStringArrayListExtra needs an ArrayList, so the varargs are copied into one.
        ArrayList<String> paths = new ArrayList<>(List.of(pictures));
        // Position 1 opens the second picture. With two pictures the title then reads 2/2.
        MaterialPicsDetailActivity detail = Host.start(MaterialPicsDetailActivity.class, new Intent()
                .putStringArrayListExtra(MaterialPicsDetailActivity.EXTRA_SHOW_IMG_TYPE_PIC_STRS_KEY, paths)
                .putExtra(MaterialPicsDetailActivity.EXTRA_SHOW_IMG_TYPE_POSITION_KEY, 1)
                .putExtra(MaterialPicsDetailActivity.EXTRA_SHOW_BOTTOM_LAYOUT_KEY, true));
        // Glide shows a placeholder, then a thumbnail, then the picture: wait until nothing new comes
        Object[] shown = new Object[detail.binding.viewPager.getChildCount()];
        // This is a one-element array because a lambda can only capture effectively final locals,
        // yet it must move the last-change time forward.
        long[] changed = {System.currentTimeMillis()};
        // Each poll compares every page's current drawable, by identity, with the one seen before.
        // Any difference restarts the quiet period.
        until(() -> {
            for (int i = 0; i < shown.length; i++) {
                Object now = ((PhotoView) detail.binding.viewPager.getChildAt(i)).getDrawable();
                if (now != shown[i]) {
                    shown[i] = now;
                    changed[0] = System.currentTimeMillis();
                }
            }
            // Waiting stops after more than 300 ms without a change. For example, a thumbnail
            // swapped in at time 1000 keeps the wait going until some poll after 1300.
            return System.currentTimeMillis() - changed[0] > 300;
        });
        return detail;
    }

    @Test
    public void theMaterialTabShowsEveryPictureThenACategoryAndOpensTheTappedOne() {
        MainActivity main = Host.startMain();
        main.findViewById(R.id.main_material).performClick();
        RecyclerView types = main.findViewById(R.id.material_type_recycler);
        RecyclerView pictures = main.findViewById(R.id.material_pic_recycler);
        // The lists get their adapters after the tab opens, so the counts are read only once an
        // adapter is present.
        until(() -> types.getAdapter() != null);
        // Before a category is chosen, the tab shows 7 categories and all 15 pictures together.
        assertEquals(7, types.getAdapter().getItemCount());
        assertEquals(15, pictures.getAdapter().getItemCount());

        // The second category narrows the picture list to its 3 pictures. idle(100) gives the list
        // time to reload before the count is read.
        click(item(types, 1));
        idle(100);
        assertEquals(3, pictures.getAdapter().getItemCount());
        // Tapping the third picture passes the whole category list plus index 2, not just the one
        // path.
        click(item(pictures, 2));

        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MaterialPicsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(List.of(ANIMALS + "cat.png", ANIMALS + "dog.png", ANIMALS + "fish.png"),
                detail.getStringArrayListExtra(MaterialPicsDetailActivity.EXTRA_SHOW_IMG_TYPE_PIC_STRS_KEY));
        assertEquals(2, detail.getIntExtra(MaterialPicsDetailActivity.EXTRA_SHOW_IMG_TYPE_POSITION_KEY, 0));
        assertTrue(detail.getBooleanExtra(MaterialPicsDetailActivity.EXTRA_SHOW_BOTTOM_LAYOUT_KEY, false));
    }

    @Test
    public void aRotatedMaterialPictureGoesToThePrintSettings() throws Exception {
        // picture(...) supplies a 60×40 landscape file. After the rotate tap, the preview bitmap
        // must be taller than it is wide.
        MaterialPicsDetailActivity detail = openDetail(ANIMALS + "cat.png", picture("wide.png", 60, 40, Color.RED).getPath());
        assertEquals("2/2", detail.binding.titleBar.getTitleView().getText().toString());
        detail.findViewById(R.id.sucai_show_printer_rotate_image).performClick();
        idle();

        // A positive print check lets the print button go straight on to PrinterPrintSetActivity.
        Host.answerPrintCheck(true);
        detail.findViewById(R.id.sucai_show_printer_print_image).performClick();
        idle();
        started(detail, PrinterPrintSetActivity.class);
        assertTrue(PrinterSettings.previewBitmap.getHeight() > PrinterSettings.previewBitmap.getWidth());
    }

    @Test
    public void sharingSavesThePictureAndOffersIt() {
        MaterialPicsDetailActivity detail = openDetail(ANIMALS + "cat.png", ANIMALS + "dog.png");
        detail.findViewById(R.id.sucai_show_printer_share_image).performClick();
        idle();

        // Sharing writes the picture under the fixed name MyPrintershare.png in the image folder.
        File saved = new File(FileUtil.getImageDir(), "MyPrintershare.png");
        assertTrue(BitmapFactory.decodeFile(saved.getPath()).getWidth() > 0);
        // The started intent carries the send intent under EXTRA_INTENT, as a chooser does. The
        // send intent's stream URI must end in the saved file's name.
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(saved.getName(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    @Test
    public void editingPutsThePictureOnTheCreativeDrawingCanvas() {
        MaterialPicsDetailActivity detail = openDetail(ANIMALS + "cat.png", ANIMALS + "dog.png");
        detail.findViewById(R.id.sucai_show_printer_edit_image).performClick();
        started(detail, CreativeDrawingActivity.class);
        // a slow phone: the drawing screen comes up a while after the tap, then covers the detail
        idle(300);
        // Robolectric does not launch started activities itself, so the test creates the drawing
        // screen and then covers the detail screen.
        CreativeDrawingActivity drawing = Host.start(CreativeDrawingActivity.class, new Intent());
        Host.cover(detail);

        idle(100);
        // One sticker on the drawing screen shows that the picture arrived after the detail screen
        // was covered.
        until(() -> drawing.binding.stickerContainer.getChildCount() == 1);
    }
}
