package cn.com.pritarel.myprinter.ui.draw;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.customviews.ItemActionListener;

public class ColorPaletteAdapter extends RecyclerView.Adapter<ColorViewHolder> {

    private int[] colors = new int[0];
    private ItemActionListener onItemClickListener;

    private void onItemClicked(final int itemPosition, View v) {
        if (null == onItemClickListener)
            return;
        onItemClickListener.onItemClick(v, itemPosition);
    }

    public int getColor(int position) {
        return colors[position];
    }

    @Override
    public void onBindViewHolder(final ColorViewHolder holder, final int i) {
        holder.colorView.setBackgroundColor(colors[i]);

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

    public void setOnItemClickListener(ItemActionListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
