/*
 * Tests the picture detail screen, run by Robolectric with native graphics so that real pixels can
 * be read. setUp writes two 60×40 pictures, one red and one blue. open() starts the screen with
 * both paths, the page to show and whether the title layout is shown, and the title reads
 * page/count. The tests cover deleting a picture together with its record, its file and its
 * saved-works entry, and replay from a stored record. They also cover editing, sharing, saving to
 * the gallery and printing with and without a ready printer.
 */
package cn.com.pritarel.myprinter.ui.main;

import static cn.com.pritarel.myprinter.Host.click;
import static cn.com.pritarel.myprinter.Host.idle;
import static cn.com.pritarel.myprinter.Host.picture;
import static cn.com.pritarel.myprinter.Host.started;
import static cn.com.pritarel.myprinter.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import cn.com.pritarel.myprinter.Host;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.PrintElement;
import cn.com.pritarel.myprinter.dao.DbOperations;
import cn.com.pritarel.myprinter.ui.AppContext;
import cn.com.pritarel.myprinter.ui.bt.ConnectPrinterActivity;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.draw.FlipDrawActivity;
import cn.com.pritarel.myprinter.ui.draw.PlayDrawActivity;
import cn.com.pritarel.myprinter.ui.printer.PrinterPrintSetActivity;
import cn.com.pritarel.myprinter.util.SpUtils;
import cn.com.pritarel.myprinter.widget.customviews.ShareResultDialog;
import cn.com.pritarel.myprinter.widget.drawpadview.DrawPerPen;

import com.SuperKotlin.pictureviewer.PhotoView;
import com.alibaba.fastjson.JSON;
import com.hjq.bar.TitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomePicDetailActivityTest {

    private File first;
    private File second;

    @Before
    public void setUp() throws Exception {
        first = picture("first.png", 60, 40, Color.RED);
        second = picture("second.png", 60, 40, Color.BLUE);
    }

    /** As My drawings opens a picture. */
    private HomePicDetailActivity open(int position, boolean menu) {
        // Index 0 is the red first picture and index 1 is the blue second one.
        ArrayList<String> paths = new ArrayList<>(List.of(first.getPath(), second.getPath()));
        return Host.start(HomePicDetailActivity.class, new Intent().putStringArrayListExtra("imgStrs", paths)
                .putExtra("clickPosition", position).putExtra("showTitleLayout", menu));
    }

    private static String title(HomePicDetailActivity detail) {
        return detail.binding.titleBar.getTitleView().getText().toString();
    }

    @Test
    public void deletingRemovesThePictureItsRecordItsFileAndItsEntryInMyWorks() {
        // the device tab keeps the saved-works list and deletes the file
        Host.startMain();
        // FEED_INFO holds a JSON list of both paths. After the second picture is deleted it must
        // hold only the first.
        SpUtils.getInstance(AppContext.getInstance()).put("FEED_INFO", JSON.toJSONString(List.of(first.getPath(), second.getPath())));
        // Gives the second picture a record so that deleting it can be checked to remove the
        // record.
        DbOperations.saveObject(new PrintElement(100, 200, 1, "[]", second.getPath(), 1024));
        HomePicDetailActivity detail = open(1, true);
        assertEquals("2/2", title(detail));

        click(detail, R.id.show_delete_image);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        // With one picture left, the title drops to "1/1".
        assertEquals("1/1", title(detail));
        assertNull(DbOperations.findDrawByPicName(second.getPath()));
        assertEquals(JSON.toJSONString(List.of(first.getPath())), SpUtils.getInstance(AppContext.getInstance()).getString("FEED_INFO"));
        // The file is removed asynchronously, so the test waits for it to disappear.
        until(() -> !second.exists());

        // Deleting the last remaining picture finishes the screen.
        click(detail, R.id.show_delete_image);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void replayOpensThePlayerWithTheDrawingsSizeAndPens() {
        List<DrawPerPen> pens = List.of(new DrawPerPen(1, 3, 10, Color.BLACK, "1,1,100,0;5,5,100,10", 1024));
        // Values 300, 400 and 2048 in the record reappear as the width, height and pen-mode extras
        // of the player intent.
        DbOperations.saveObject(new PrintElement(300, 400, 1, JSON.toJSONString(pens), first.getPath(), 2048));
        HomePicDetailActivity detail = open(0, true);
        click(detail, R.id.show_draw_play_image);
        until(() -> shadowOf(detail).peekNextStartedActivity() != null);

        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayDrawActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(300, play.getIntExtra(PlayDrawActivity.EXTRA_DRAW_WIDTH, 0));
        assertEquals(400, play.getIntExtra(PlayDrawActivity.EXTRA_DRAW_HEIGHT, 0));
        assertEquals(2048, play.getIntExtra(PlayDrawActivity.EXTRA_DRAW_PEN_MODE, 0));
    }

    @Test
    public void aPictureWithoutARecordHasNothingToReplay() throws Exception {
        // No record is saved for the second picture here, so replay has nothing to load.
        HomePicDetailActivity detail = open(1, true);
        click(detail, R.id.show_draw_play_image);
        // A real sleep plus a long idle give background work the chance to start a screen; none
        // must be started.
        Thread.sleep(200);
        idle(2000);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void editOpensTheDrawingEditorOnThePicture() {
        HomePicDetailActivity detail = open(1, true);
        click(detail, R.id.show_draw_edit_image);
        until(detail::isFinishing);

        Intent flip = shadowOf(detail).getNextStartedActivity();
        assertEquals(FlipDrawActivity.class.getName(), flip.getComponent().getClassName());
        // The editor receives the path as a Uri in EXTRA_STREAM.
        assertEquals(Uri.parse(second.getPath()), flip.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareOffersThePictureToOtherApps() {
        HomePicDetailActivity detail = open(0, true);
        click(detail, R.id.show_share_image);

        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND whose stream is a content Uri named after the file,
        // with read permission granted.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        assertEquals(first.getName(), shared.getLastPathSegment());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Showing the share result dialog with an empty text must not start any screen.
        new ShareResultDialog(detail, "", null).show();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void theMoreMenuSavesThePictureToTheGallery() {
        // Opened without the title layout; the title bar's right view opens a popup menu instead.
        HomePicDetailActivity detail = open(0, false);
        detail.binding.titleBar.getRightView().performClick();
        idle();
        PopupWindow menu = shadowOf(AppContext.getInstance()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.shopic_detail_ok_tv).performClick();
        until(() -> !menu.isShowing());

        // Saving performs exactly one insert, into the external images table of MediaStore.
        assertEquals(1, shadowOf(detail.getContentResolver()).getInsertStatements().size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(detail.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    @Test
    public void printingHandsTheShownPictureToThePrintSettingsOrTheConnectScreen() {
        HomePicDetailActivity detail = open(1, true);
        // the shown page's picture, found as the app finds it
        TitleBar bar = detail.getTitleBar();
        until(() -> ((PhotoView) bar.getTag(bar.getId() + 1)).getImageDrawable() != null);

        Host.answerPrintCheck(true);
        click(detail, R.id.show_share_print);
        started(detail, PrinterPrintSetActivity.class);
        // The preview's first pixel is blue, which shows that the shown page, the second picture,
        // was printed.
        assertEquals(Color.BLUE, PrinterSettings.previewBitmap.getPixel(0, 0));

        // Lets 3000 ms pass between the two print taps.
        idle(3000);
        // When the print check fails, the tap leads to the connect screen instead.
        Host.answerPrintCheck(false);
        click(detail, R.id.show_share_print);
        started(detail, ConnectPrinterActivity.class);
    }
}
