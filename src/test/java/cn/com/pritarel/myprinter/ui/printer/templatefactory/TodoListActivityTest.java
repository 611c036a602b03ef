/*
 * Drives the to-do editor through its input bar and its swipe list for style 0, which shows text
 * rows, and style 2, which shows picture rows. Items are saved, edited through a tap and deleted
 * from the swipe menu, and the row texts are checked after each step. Preview must then start
 * PreviewPageActivity with a picture file that is not empty. save is the only way items enter the
 * list, and rows reads the list back through the bound view holders.
 */
package cn.com.pritarel.myprinter.ui.printer.templatefactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.com.pritarel.myprinter.Host;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.print.PreviewPageActivity;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.todolist.activity.TodoListActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TodoListActivityTest {

    @Test
    public void itemsAddedEditedAndSwipeDeletedStayInOrderAndGoToThePreview() {
        // The first style lists text rows, the others picture rows.
        for (int style : new int[]{0, 2}) {
            TodoListActivity todo = Host.start(TodoListActivity.class,
                    new Intent().putExtra("list_todo_style", style));
            // The padded " Eggs " is stored as "Eggs" and the empty string adds nothing, so these
            // four inputs give three rows.
            for (String item : new String[]{"Milk", " Eggs ", "", "Bread"}) {
                save(todo, item);
            }
            assertEquals(List.of("Milk", "Eggs", "Bread"), rows(todo));

            // Tapping row 1 loads its text into the input, and the next save replaces that item in
            // place instead of adding a new row.
            tap(row(todo, 1));
            assertEquals("Eggs", todo.binding.inputBar.inputEdit.getText().toString());
            save(todo, "Butter");
            assertEquals(List.of("Milk", "Butter", "Bread"), rows(todo));

            deleteButton(row(todo, 0)).performClick();
            // Idling lets the removal reach the adapter before the rows are read back.
            Host.idle();
            assertEquals(List.of("Butter", "Bread"), rows(todo));
            // The rows below the deleted one still edit their own item.
            tap(row(todo, 1));
            // After Milk is deleted, "Bread" sits at position 1, and saving replaces it, not the
            // item that used to be at that index.
            save(todo, "Jam");
            assertEquals(List.of("Butter", "Jam"), rows(todo));

            todo.binding.previewButton.performClick();
            Intent preview = shadowOf(todo).getNextStartedActivity();
            assertEquals(PreviewPageActivity.class.getName(), preview.getComponent().getClassName());
            // A length above zero shows that the preview picture was really written, not only that
            // its path was passed on.
            assertTrue(new File(preview.getStringExtra("print_preview_pic_path")).length() > 0);
        }
    }

    private static void save(TodoListActivity todo, String text) {
        todo.binding.inputBar.inputEdit.setText(text);
        todo.binding.inputBar.doneButton.performClick();
        // Idling lets the done click's list update finish, so the next row lookup sees it.
        Host.idle();
    }

    private static View row(TodoListActivity todo, int position) {
        // findViewHolderForAdapterPosition gives null for a position with no bound holder, so this
        // helper depends on every row being laid out.
        return todo.binding.todoRecycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> rows(TodoListActivity todo) {
        List<String> texts = new ArrayList<>();
        // The count comes from the adapter, and every position is read through its on-screen row,
        // so the rows text shows what is displayed.
        for (int i = 0; i < todo.binding.todoRecycler.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(todo, i).findViewById(R.id.tv_todo_item)).getText().toString());
        }
        return texts;
    }

    /** A tap on the row's content (the swipe layout around it only holds the menu). */
    private static void tap(View row) {
        ((ViewGroup) row.findViewById(com.yanzhenjie.recyclerview.x.R.id.swipe_content)).getChildAt(0).performClick();
    }

    /** The delete item of the row's right swipe menu. */
    private static View deleteButton(View row) {
        // Child 0 of the right menu is taken as delete; the test's expected rows confirm that it
        // removes the item.
        return ((ViewGroup) row.findViewById(com.yanzhenjie.recyclerview.x.R.id.swipe_right)).getChildAt(0);
    }
}
