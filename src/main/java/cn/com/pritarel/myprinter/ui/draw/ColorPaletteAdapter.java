/*
 * Shows a fixed palette of 24 colours as RecyclerView swatches and reports taps to one optional
 * ItemActionListener. onBindViewHolder tints each swatch and sends its click through
 * onItemClicked, and the listener looks the colour up with getColor(position).
 */
package cn.com.pritarel.myprinter.ui.draw;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.customviews.ItemActionListener;

public class ColorPaletteAdapter extends RecyclerView.Adapter<ColorViewHolder> {

    /**
     * Palette order sets adapter positions: position 0 is the first entry and getItemCount returns
     * the array length.
     */
    private int[] colors = {
            0xFF000000, 0xFF424242, 0xFF757575, 0xFFBDBDBD, 0xFFFFFFFF, 0xFF795548,
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3,
            0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39,
            0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFF607D8B, 0xFFB71C1C};
    /**
     * Stays null until setOnItemActionListener is called; onItemClicked returns early while it is
     * null, so taps are ignored.
     */
    private ItemActionListener onItemClickListener;

    private void onItemClicked(final int itemPosition, View v) {
        if (null == onItemClickListener)
            return;
        onItemClickListener.onItemClick(v, itemPosition);
    }

    /**
     * No bounds check: positions outside 0 to 23 throw ArrayIndexOutOfBoundsException.
     */
    public int getColor(int position) {
        return colors[position];
    }

    @Override
    public void onBindViewHolder(final ColorViewHolder holder, final int i) {
        holder.colorView.setBackgroundColor(colors[i]);

        // The lambda captures the bind-time position; this holds because the palette never
        // changes.
        holder.container.setOnClickListener(v -> {
            onItemClicked(i, v);
        });
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_color_add_normal, viewGroup, false);
        return new ColorViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    public void setOnItemActionListener(ItemActionListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
