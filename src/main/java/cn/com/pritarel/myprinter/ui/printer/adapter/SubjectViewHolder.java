/*
 * Caches the views of one subject grid cell, found by id once per inflated layout: the picture, a
 * title, a count line, and delete and edit icons that SubjectPictureAdapter shows only in edit
 * mode. rootView receives the cell click.
 */
package cn.com.pritarel.myprinter.ui.printer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.R;

class SubjectViewHolder extends RecyclerView.ViewHolder {
    View rootView;
    ImageView picImage;
    ImageView deleteImage;
    ImageView editImage;
    TextView titleText;
    TextView numsText;
    public SubjectViewHolder(View view) {
        super(view);
        this.rootView = view;
        deleteImage = view.findViewById(R.id.item_subject_delete_img);
        editImage = view.findViewById(R.id.item_subject_edit_img);
        picImage = view.findViewById(R.id.item_subject_pic_img);
        titleText = view.findViewById(R.id.item_subject_tv);
        numsText = view.findViewById(R.id.item_subject_nums_tv);
    }
}
