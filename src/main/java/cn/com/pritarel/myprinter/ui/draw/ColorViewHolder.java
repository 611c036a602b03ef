/*
 * Holds one palette item view: the whole row receives clicks, and the color_pic view shows the
 * swatch colour.
 */
package cn.com.pritarel.myprinter.ui.draw;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.R;

class ColorViewHolder extends RecyclerView.ViewHolder {

    View container;
    TextView colorView;

    public ColorViewHolder(View itemView) {
        super(itemView);
        container = itemView;
        colorView = container.findViewById(R.id.color_pic);
    }
}
