/*
 * Builds a grid of tappable text cells from a TableAdapter: one vertical column view per adapter
 * column, placed side by side. setTableAdapter rebuilds everything and holds no reference to the
 * adapter. A tap on a cell reports its row, its column and the cell itself, so the caller can
 * change the text in place.
 */
package cn.com.pritarel.myprinter.widget.templatefac;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pritarel.myprinter.R;

/**
 * A table built column by column from its TableAdapter; a tapped cell reports its row, column
 * and view. Row 0 and column 0 are the headers.
 */
public class EditableScheduleTableView extends LinearLayout {

    /**
     * The listener is read when a tap happens, so one set after the table is built still receives
     * taps.
     */
    private OnSelectClickListener listener;

    public EditableScheduleTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    public void setOnSelectClickListener(OnSelectClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces every cell with the adapter's current rows and columns.
     */
    public void setTableAdapter(TableAdapter adapter) {
        removeAllViews();
        // Density converts the 40dp cell height and the 56dp column width to pixels; at density 2
        // they become 80px and 112px.
        float density = getResources().getDisplayMetrics().density;
        for (int column = 0; column < adapter.getColumnCount(); column++) {
            // Each returned array must have at least getRowCount entries, or the lookup for a cell
            // throws.
            String[] texts = adapter.getColumn(column);
            LinearLayout columnView = new LinearLayout(getContext());
            columnView.setOrientation(VERTICAL);
            for (int row = 0; row < adapter.getRowCount(); row++) {
                TextView cell = new TextView(getContext());
                cell.setText(texts[row]);
                cell.setTextColor(Color.BLACK);
                cell.setGravity(Gravity.CENTER);
                cell.setBackgroundResource(R.drawable.table_line_black);
                // The loop counters change on each pass, so each lambda captures fixed copies that
                // keep this cell's own position.
                int cellRow = row;
                int cellColumn = column;
                cell.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onSelectClick(cellRow, cellColumn, cell);
                    }
                });
                columnView.addView(cell, ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density));
            }
            addView(columnView, (int) (56 * density), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public interface OnSelectClickListener {
        void onSelectClick(int row, int column, TextView cell);
    }

    public interface TableAdapter {
        int getRowCount();

        int getColumnCount();

        String[] getColumn(int columnIndex);
    }
}
