/*
 * Robolectric tests run with native graphics, so bitmaps can be drawn and read pixel by pixel.
 * They tap the tiles of the main screen's device tab and check which screen each tile starts and
 * with what extras. Picture tiles open a chooser dialog: chooseAlbum picks its second entry, and
 * pickFromAlbum answers album request 6002 with a file made by Host.picture, after which the tile
 * starts its editor or print screen. Printer checks are answered through Host.answerPrintCheck,
 * and a printed picture is handed over in the static PrinterSettings.previewBitmap. The
 * saved-works list is a JSON array of paths in the "FEED_INFO" preference, changed by string-array
 * events posted on the default EventBus.
 */
package cn.com.pritarel.myprinter.ui.main.device;

import static cn.com.pritarel.myprinter.Host.idle;
import static cn.com.pritarel.myprinter.Host.picture;
import static cn.com.pritarel.myprinter.Host.started;
import static cn.com.pritarel.myprinter.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import cn.com.pritarel.myprinter.Host;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.FontData;
import cn.com.pritarel.myprinter.bean.PrintElement;
import cn.com.pritarel.myprinter.commons.base.AppSettings;
import cn.com.pritarel.myprinter.dao.DbOperations;
import cn.com.pritarel.myprinter.ui.AppContext;
import cn.com.pritarel.myprinter.ui.SetPrinterTypeActivity;
import cn.com.pritarel.myprinter.ui.bt.ConnectPrinterActivity;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.draw.FlipPhotoActivity;
import cn.com.pritarel.myprinter.ui.draw.NewCanvasDrawActivity;
import cn.com.pritarel.myprinter.ui.main.MainActivity;
import cn.com.pritarel.myprinter.ui.main.device.activity.CreativeDrawingActivity;
import cn.com.pritarel.myprinter.ui.main.device.activity.LpEditImgActivity;
import cn.com.pritarel.myprinter.ui.main.device.activity.MyDrawWorksActivity;
import cn.com.pritarel.myprinter.ui.main.device.activity.MyPrinterWorksActivity;
import cn.com.pritarel.myprinter.ui.printer.PrinterPrintSetActivity;
import cn.com.pritarel.myprinter.ui.printer.errors.PrinterNewCameraActivity;
import cn.com.pritarel.myprinter.ui.printer.errors.PtCameraCropActivity;
import cn.com.pritarel.myprinter.ui.printer.label.activity.LabelCreateSettingsActivity;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.TemplateFactoryActivity;
import cn.com.pritarel.myprinter.ui.printer.treasurebox.TreasureBoxActivity;
import cn.com.pritarel.myprinter.ui.scanpic.ScanFilesActivity;
import cn.com.pritarel.myprinter.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainDeviceFragmentTest {

    /**
     * A fresh main screen is started before each test, and every helper clicks on it and reads its
     * results.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = Host.startMain();
    }

    private void click(int id) {
        Host.click(main, id);
    }

    /** The picker's "album" entry. */
    private void chooseAlbum() {
        // Takes the most recent alert dialog, so it must be called right after the tap that opened
        // the picker; item index 1 is the second entry.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        // idle() lets the picker's click handler start the album request before pickFromAlbum
        // reads it.
        idle();
    }

    /** The album started for request 6002 answers with the file. */
    private void pickFromAlbum(File file) {
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(6002, request.requestCode);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    private static String feed() {
        // Returns the raw JSON string, so tests compare whole arrays in their stored order.
        return SpUtils.getInstance(AppContext.getInstance()).getString("FEED_INFO");
    }

    @Test
    public void theStateIconConnectsWhenNoPrinterAnswersAndTheTypeButtonAsksForTheType() {
        // With no printer connected, the state icon starts the connect screen and the type label
        // shows the disconnected text.
        click(R.id.iv_main_device_pt_state);
        started(main, ConnectPrinterActivity.class);
        assertEquals(main.getString(R.string.txt_main_device_pt_disconnect),
                ((TextView) main.findViewById(R.id.tv_main_device_pt_type)).getText().toString());

        click(R.id.tv_main_device_pt_type);
        // The type button starts SetPrinterTypeActivity for result with request code 9 and passes
        // the current type 1 under "user_pt_type".
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(9, request.requestCode);
        assertEquals(SetPrinterTypeActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(1, request.intent.getIntExtra("user_pt_type", 0));
    }

    @Test
    public void printingAPictureWithoutAPrinterOpensTheConnectScreen() {
        click(R.id.rl_device_function_1);
        started(main, ConnectPrinterActivity.class);
        // With no printer, the tap goes straight to the connect screen and no picker dialog is
        // shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aPictureFromTheAlbumGoesToThePrintSettings() throws Exception {
        // the connected printer answers the checks in MainActivity's place
        EventBus.getDefault().unregister(main);
        Host.answerPrintCheck(true);
        // A 60 by 40 red picture. The preview must keep its ratio of 60 / 40 = 1.5 and its red
        // top-left pixel, so it may be scaled but not reshaped.
        File file = picture("print.png", 60, 40, Color.RED);

        click(R.id.rl_device_function_1);
        chooseAlbum();
        pickFromAlbum(file);
        // The preview bitmap is set asynchronously, so the test waits for it before checking which
        // screen started.
        until(() -> PrinterSettings.previewBitmap != null);

        started(main, PrinterPrintSetActivity.class);
        assertEquals(Color.RED, PrinterSettings.previewBitmap.getPixel(0, 0));
        assertEquals(1.5f, PrinterSettings.previewBitmap.getWidth() / (float) PrinterSettings.previewBitmap.getHeight(), 0.05f);
    }

    @Test
    public void eachTileOpensItsScreen() {
        // Each row pairs a tile id with the activity its tap should start. started() consumes each
        // intent before the next tap, so the order of the rows is the order in which intents are
        // read.
        Object[][] tiles = {
                {R.id.rl_device_function_2, CreativeDrawingActivity.class},
                {R.id.rl_device_function_11, TreasureBoxActivity.class},
                {R.id.rl_device_function_3, ScanFilesActivity.class},
                {R.id.rl_device_function_4, TemplateFactoryActivity.class},
                {R.id.rl_device_function_8, NewCanvasDrawActivity.class},
                {R.id.rl_device_function_9, MyPrinterWorksActivity.class},
                {R.id.rl_device_function_10, MyDrawWorksActivity.class},
        };
        for (Object[] tile : tiles) {
            click((Integer) tile[0]);
            started(main, (Class<?>) tile[1]);
        }
        // The label tile is checked more closely: besides the class, its intent must carry
        // "label_create_or_settins" set to true and the tile's title string.
        click(R.id.rl_device_function_12);
        Intent label = shadowOf(main).getNextStartedActivity();
        assertEquals(LabelCreateSettingsActivity.class.getName(), label.getComponent().getClassName());
        assertTrue(label.getBooleanExtra("label_create_or_settins", false));
        assertEquals(main.getString(R.string.txt_main_device_pt_fun12_0), label.getStringExtra("title"));
    }

    @Test
    public void theCameraTileWarnsWhenNoSubjectIsLeftAndTheWarningLeadsToTheWorks() {
        // Every stored subject is deleted first, so the camera tile has none left to use.
        for (FontData subject : DbOperations.loadAllSubjects()) {
            DbOperations.deleteObject(subject);
        }
        click(R.id.rl_device_function_5);
        // The tap starts nothing at once; a warning comes first.
        assertNull(shadowOf(main).getNextStartedActivity());

        // After 3000 ms of idle time, the warning leads on to MyPrinterWorksActivity.
        idle(3000);
        started(main, MyPrinterWorksActivity.class);
    }

    @Test
    public void theCameraTileOpensTheCameraOrTheAlbumByTheCameraMode() throws Exception {
        // With one-camera mode on, the tile starts the camera screen directly, with DO_TYPE 5001.
        AppSettings.setOneCameraMode(main, true);
        click(R.id.rl_device_function_5);
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(PrinterNewCameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(5001, camera.getIntExtra("DO_TYPE", 0));

        AppSettings.setOneCameraMode(main, false);
        // With one-camera mode off, the same tile opens the picker instead. The album answer then
        // goes to the crop screen with the picked path, the same DO_TYPE 5001 and the from-album
        // flag set.
        File file = picture("question.png");
        // a second tap inside the tile's throttle window is dropped
        idle(300);
        click(R.id.rl_device_function_5);
        chooseAlbum();
        pickFromAlbum(file);
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(PtCameraCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(file.getPath(), crop.getStringExtra("imgPath"));
        assertEquals(5001, crop.getIntExtra("DO_TYPE", 0));
        assertTrue(crop.getBooleanExtra("DO_TYPE_FROM_ALBUM", false));
    }

    @Test
    public void theEditAndFlipTilesOpenTheirEditorOnThePickedPicture() throws Exception {
        File file = picture("edit.png");
        // The edit tile passes the picked path to LpEditImgActivity under that activity's own
        // path-extra key.
        click(R.id.rl_device_function_6);
        chooseAlbum();
        pickFromAlbum(file);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(LpEditImgActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(file.getPath(), edit.getStringExtra(LpEditImgActivity.IMAGE_SAVE_PATH_EXTRA));

        // The flip tile passes the same path as "imagePath", with imageType 6002, the album
        // request code.
        click(R.id.rl_device_function_7);
        chooseAlbum();
        pickFromAlbum(file);
        Intent flip = shadowOf(main).getNextStartedActivity();
        assertEquals(FlipPhotoActivity.class.getName(), flip.getComponent().getClassName());
        assertEquals(file.getPath(), flip.getStringExtra("imagePath"));
        assertEquals(6002, flip.getIntExtra("imageType", 0));
    }

    @Test
    public void theSavedWorksListFollowsAddRefreshAndDelete() throws Exception {
        File first = picture("first.png");
        File second = picture("second.png");
        // A database record is saved for the first picture so that deleting that picture later can
        // be checked to remove the record as well.
        DbOperations.saveObject(new PrintElement(100, 200, 3, "[]", first.getPath(), 1024));
        // Each event is a two-element array of action and path. After two adds and a refresh of
        // the first path the list reads second, first; refreshing an unknown path, "third", then
        // puts it at the front.
        EventBus.getDefault().post(new String[]{"PIC_main.add", first.getPath()});
        EventBus.getDefault().post(new String[]{"PIC_main.add", second.getPath()});
        EventBus.getDefault().post(new String[]{"PIC_main.refresh", first.getPath()});
        assertEquals("[\"" + second + "\",\"" + first + "\"]", feed());
        EventBus.getDefault().post(new String[]{"PIC_main.refresh", "third"});
        assertEquals("[\"third\",\"" + second + "\",\"" + first + "\"]", feed());

        // The delete takes the path out of the list at once, but the file and its database record
        // go later, so the test waits for both.
        EventBus.getDefault().post(new String[]{"PIC_main.delete", first.getPath()});
        assertEquals("[\"third\",\"" + second + "\"]", feed());
        until(() -> !first.exists() && DbOperations.findDrawByPicName(first.getPath()) == null);
        // Only the deleted picture's file is removed; the other one stays.
        assertTrue(second.exists());
        assertFalse(first.exists());
    }
}
