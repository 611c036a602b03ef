/*
 * Builds a schedule table from a row-based adapter and checks how its cells are laid out and
 * tapped. The table view holds one child group per column, and each group holds that column's
 * cells, one per row. A tap reports the cell's row, column and view. Setting a new adapter
 * rebuilds the table at the new size, with no cells from the old one.
 */
package cn.com.pritarel.myprinter.widget.templatefac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditableScheduleTableViewTest {

    /**
     * Wraps a row array as an adapter. The column count is read from the first row, so the rows
     * must be non-empty and all the same length.
     */
    private static EditableScheduleTableView.TableAdapter table(String[][] rows) {
        return new EditableScheduleTableView.TableAdapter() {
            @Override
            public int getRowCount() {
                return rows.length;
            }

            @Override
            public int getColumnCount() {
                return rows[0].length;
            }

            @Override
            public String[] getColumn(int columnIndex) {
                // Copies one column out of the rows, which is the form the adapter hands to the
                // view.
                String[] column = new String[rows.length];
                for (int i = 0; i < rows.length; i++) {
                    column[i] = rows[i][columnIndex];
                }
                return column;
            }
        };
    }

    /**
     * The view's children are columns and each column's children are rows, so the lookup indexes
     * column first, then row.
     */
    private static TextView cell(EditableScheduleTableView view, int row, int column) {
        return (TextView) ((ViewGroup) view.getChildAt(column)).getChildAt(row);
    }

    @Test
    public void tappedCellReportsItsRowAndColumnAndRebuildKeepsOnlyTheNewSize() {
        EditableScheduleTableView view = new EditableScheduleTableView(RuntimeEnvironment.getApplication(), null);
        List<Object[]> taps = new ArrayList<>();
        view.setOnSelectClickListener((row, column, cell) -> taps.add(new Object[]{row, column, cell}));
        // Three rows of two cells give two column groups of three cells each, and the empty string
        // still gets a cell.
        view.setTableAdapter(table(new String[][]{{"Day", "Class 1"}, {"Mon", ""}, {"Tue", "Math"}}));

        assertEquals(2, view.getChildCount());
        assertEquals(3, ((ViewGroup) view.getChildAt(1)).getChildCount());
        assertEquals("Math", cell(view, 2, 1).getText().toString());
        assertEquals("Tue", cell(view, 2, 0).getText().toString());

        TextView tapped = cell(view, 2, 1);
        tapped.performClick();
        assertEquals(1, taps.size());
        // Tapping the "Math" cell reports row 2 and column 1, counting from 0 with the heading row
        // as row 0, together with the tapped view itself.
        assertEquals(2, taps.get(0)[0]);
        assertEquals(1, taps.get(0)[1]);
        assertSame(tapped, taps.get(0)[2]);

        // A 2 × 3 table replaces the 3 × 2 one. The view then has three columns of two cells, and
        // none of the old third row remains.
        view.setTableAdapter(table(new String[][]{{"Day", "Class 1", "Class 2"}, {"Mon", "Art", ""}}));
        assertEquals(3, view.getChildCount());
        assertEquals(2, ((ViewGroup) view.getChildAt(0)).getChildCount());
        assertEquals("Art", cell(view, 1, 1).getText().toString());
    }
}
