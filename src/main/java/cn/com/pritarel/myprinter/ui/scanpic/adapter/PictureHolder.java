/*
 * Holds an image row's root view, which receives the click listener, and its image view, found
 * once by id so binding skips the lookup.
 */
package cn.com.pritarel.myprinter.ui.scanpic.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.R;

class PictureHolder extends RecyclerView.ViewHolder{
    ImageView picture;
    View rootView;

    public PictureHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        picture = (ImageView) itemView.findViewById(R.id.picture);
    }
}
