/*
 * Robolectric tests for the saved-drafts list. saveDraft builds a label in the editor by clicking
 * component buttons and saves it through the save dialog. One test reopens a draft and compares
 * its elements with the saved editor view by view. The other swipes a row away and checks that the
 * draft and its element rows leave the database. Drafts are listed newest first, which the swipe
 * test relies on.
 */
package cn.com.pritarel.myprinter.ui.printer.label.activity;

import static cn.com.pritarel.myprinter.Host.click;
import static cn.com.pritarel.myprinter.Host.idle;
import static cn.com.pritarel.myprinter.Host.start;
import static cn.com.pritarel.myprinter.ui.printer.label.LabelScreens.editor;
import static cn.com.pritarel.myprinter.ui.printer.label.LabelScreens.newLabel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.LabelElement;
import cn.com.pritarel.myprinter.dao.DbOperations;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.widget.label.LabelBarCodeView;
import cn.com.pritarel.myprinter.widget.label.LabelDragViewGroup;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelDraftsActivityTest {

    /** Designs a label with the given elements and saves it as a draft, as the editor does. */
    private static LabelDragViewGroup saveDraft(String name, int... componentIds) {
        // Every draft starts from the same new 56 × 30 mm gap label with only its name changed.
        LabelEditActivity editor = editor(newLabel(Constant.LabelPaperType.gap).putExtra("label_create_name", name));
        for (int id : componentIds) {
            click(editor.findViewById(id));
        }
        // Save Draft opens a dialog, and its save button writes the draft.
        click(editor.binding.tvSaveDraft);
        click(getLatestDialog().findViewById(R.id.tv_label_edit_save));
        // The saved editor's canvas is returned so its children can be compared with the reopened
        // draft.
        return editor.findViewById(R.id.label_drag_view);
    }

    private static LabelDraftsActivity openDrafts() {
        return start(LabelDraftsActivity.class, new Intent(RuntimeEnvironment.getApplication(), LabelDraftsActivity.class));
    }

    @Test
    public void openedDraftIsRestoredElementForElement() {
        LabelDragViewGroup saved = saveDraft("Jam", R.id.ll_label_edit_component_text, R.id.ll_label_edit_component_bar_code, R.id.ll_label_edit_component_shape);
        LabelDraftsActivity drafts = openDrafts();
        RecyclerView list = drafts.findViewById(R.id.rv_label_drafts);
        View row = list.getChildAt(0);
        assertEquals("Jam", ((TextView) row.findViewById(R.id.tv_label_history_name)).getText().toString());
        // The row shows the size as width*height in mm.
        assertEquals("56*30mm", ((TextView) row.findViewById(R.id.tv_label_history_size)).getText().toString());
        click(row);

        // The intent the row starts goes to a fresh editor, which restores the draft from the
        // database.
        LabelEditActivity reopened = editor(shadowOf(drafts).getNextStartedActivity());
        LabelDragViewGroup restored = reopened.findViewById(R.id.label_drag_view);
        assertEquals(saved.getChildCount(), restored.getChildCount());
        // Starts at 1: element views begin at child index 1 of the canvas, as the editor tests
        // also show.
        for (int i = 1; i < saved.getChildCount(); i++) {
            View before = saved.getChildAt(i), after = restored.getChildAt(i);
            assertEquals(before.getClass(), after.getClass());
            assertEquals(before.getLeft(), after.getLeft());
            assertEquals(before.getTop(), after.getTop());
            assertEquals(before.getWidth(), after.getWidth());
            assertEquals(before.getHeight(), after.getHeight());
        }
        // The bar code keeps its default content 123456 through the save and reopen.
        assertEquals("123456", ((LabelBarCodeView) restored.getChildAt(2)).getContent());
        assertEquals("Jam", reopened.binding.tvLabelName.getText().toString());
    }

    @Test
    public void swipedDraftIsDeletedWithItsElements() {
        saveDraft("Tea", R.id.ll_label_edit_component_text);
        saveDraft("Salt", R.id.ll_label_edit_component_text, R.id.ll_label_edit_component_line);
        LabelDraftsActivity drafts = openDrafts();
        RecyclerView list = drafts.findViewById(R.id.rv_label_drafts);
        View row = list.getChildAt(0);
        // Salt, saved last, is the top row.
        assertEquals("Salt", ((TextView) row.findViewById(R.id.tv_label_history_name)).getText().toString());
        // The first loaded draft is Salt, the top row, and its id is kept so its element rows can
        // be checked after the delete.
        long salt = DbOperations.loadAllLabelDraftInfos().get(0).getId();

        long now = SystemClock.uptimeMillis();
        // The swipe runs along the row's vertical middle.
        float y = row.getTop() + row.getHeight() / 2f;
        // Down at x = 10, ten moves each a tenth of the list width further right at 10 ms steps,
        // then up at the right edge.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, 10 + step * list.getWidth() / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 110, MotionEvent.ACTION_UP, list.getWidth(), y, 0));
        // Two seconds lets the swipe animation and the delete complete.
        idle(2000);

        List<LabelElement> left = DbOperations.loadAllLabelDraftInfos();
        assertEquals(1, left.size());
        assertEquals("Tea", left.get(0).getName());
        // Deleting the draft also removes its element attribute rows.
        assertTrue(DbOperations.findLabelDraftViewAttrsByDraftId(salt).isEmpty());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
