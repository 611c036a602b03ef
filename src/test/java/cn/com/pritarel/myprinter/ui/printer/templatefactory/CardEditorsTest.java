/*
 * Robolectric tests that drive the visiting-card and replace-card editors through their preview
 * button and compare the preview pictures they save. The preview helper clicks the button, checks
 * that the preview page is started, and decodes the file named by the "print_preview_pic_path"
 * extra. The field helper takes a blank picture first, then changes one field at a time and undoes
 * it, so each comparison is against the same blank card. The visiting-card test also walks the
 * QR-code path: a dialog item, an album result, then a crop result whose output file the test
 * writes itself. Native graphics mode lets drawn bitmaps carry real pixels for sameAs.
 */
package cn.com.pritarel.myprinter.ui.printer.templatefactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.print.PreviewPageActivity;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.replacecard.ReplaceCardEditActivity;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.visitingcard.VisitingCardEditActivity;
import cn.com.pritarel.myprinter.util.BitmapUtils;

/** Each card editor's preview picture shows every field typed, in each of its three styles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardEditorsTest {

    private static Bitmap preview(BaseActivity<?> editor, View previewButton) {
        previewButton.performClick();
        // getNextStartedActivity removes the intent it returns, so each click is matched with its
        // own started preview.
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(PreviewPageActivity.class.getName(), started.getComponent().getClassName());
        return BitmapFactory.decodeFile(started.getStringExtra("print_preview_pic_path"));
    }

    /** Each field the editor shows changes, on its own, the picture from the blank card's. */
    private static void assertEachFieldShows(BaseActivity<?> editor, View previewButton,
                                             TextView... fields) {
        Bitmap blank = preview(editor, previewButton);
        for (TextView field : fields) {
            // A hidden field is skipped rather than failed, so one list of fields serves every
            // style; for example, the position field in the first visiting-card style is skipped.
            if (!field.isShown()) {
                continue;
            }
            // A CompoundButton is also a TextView, so check boxes are ticked instead of being
            // given text.
            if (field instanceof CompoundButton) {
                ((CompoundButton) field).setChecked(true);
            } else {
                field.setText("Wq8");
            }
            // The failure message is the view's resource entry name, so a failing run names the
            // field that left the picture unchanged.
            assertFalse(editor.getResources().getResourceEntryName(field.getId()),
                    preview(editor, previewButton).sameAs(blank));
            // The field is reset before the next one is tried, so only one change is ever measured
            // against the blank picture.
            if (field instanceof CompoundButton) {
                ((CompoundButton) field).setChecked(false);
            } else {
                field.setText("");
            }
        }
    }

    @Test
    public void visitingCardPictureHoldsTheTypedFieldsAndThePickedQrCode() throws Exception {
        // Styles 0 to 2 each get a freshly built editor, chosen by the "visiting_card_style"
        // extra.
        for (int style = 0; style < 3; style++) {
            VisitingCardEditActivity card = Robolectric.buildActivity(VisitingCardEditActivity.class,
                    new Intent().putExtra("visiting_card_style", style)).setup().get();
            // The first style's card has no position, so its editor asks for none.
            assertEquals(style != 0, card.binding.etPosition.isShown());
            assertEachFieldShows(card, card.binding.btnPrintPreview, card.binding.etName, card.binding.etPosition,
                    card.binding.etCompany, card.binding.etPhone, card.binding.etUrl, card.binding.etEmail,
                    card.binding.etAddress);
        }

        // A new style-0 editor starts with no typed text, so the only difference from its blank
        // picture can come from the QR slot.
        VisitingCardEditActivity card = Robolectric.buildActivity(VisitingCardEditActivity.class,
                new Intent().putExtra("visiting_card_style", 0)).setup().get();
        Bitmap blank = preview(card, card.binding.btnPrintPreview);
        // The album picture goes through the square crop, and the crop lands in the QR slot.
        card.binding.ivQrCode.performClick();
        // Clicks the dialog's second item, which leads to the activity started for result below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity shadow = shadowOf(card);
        Intent album = shadow.getNextStartedActivityForResult().intent;
        // A 40 by 40 picture is saved to the cache and returned as the album result's data URI.
        File picked = new File(card.getCacheDir(), "picked.png");
        BitmapUtils.saveBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), picked.getPath());
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The editor answers the album result by starting a uCrop activity; the test writes a
        // black square to that activity's OutputUri extra.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        Bitmap black = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        BitmapUtils.saveBitmap(black, output.getPath());
        // The result intent carries the crop intent's own extras back, so the output URI the
        // editor gave is present in the reply.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtras(crop));

        assertFalse(preview(card, card.binding.btnPrintPreview).sameAs(blank));
    }

    @Test
    public void replaceCardPictureHoldsTheTypedFieldsAndTheTickedBoxes() {
        // Each of styles 0 to 2 is built from the "replace_card_style" extra; the two check boxes
        // in the list get ticked instead of typed.
        for (int style = 0; style < 3; style++) {
            ReplaceCardEditActivity card = Robolectric.buildActivity(ReplaceCardEditActivity.class,
                    new Intent().putExtra("replace_card_style", style)).setup().get();
            assertEachFieldShows(card, card.binding.btnPreview, card.binding.etTaobaoId, card.binding.etOrderNumber,
                    card.binding.etName, card.binding.etContact, card.binding.cbReturn, card.binding.cbReplace,
                    card.binding.etReplaceReason, card.binding.etAddress);
        }
    }
}
