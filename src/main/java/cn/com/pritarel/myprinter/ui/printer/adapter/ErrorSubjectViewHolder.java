/*
 * Holds the three views of one error-subject row, looked up by id once when the row is inflated so
 * that binding avoids repeated lookups; rootView is the whole row and takes the click listener.
 */
package cn.com.pritarel.myprinter.ui.printer.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.customviews.AllYuanJiaoImageView;

class ErrorSubjectViewHolder extends RecyclerView.ViewHolder{

    View rootView;
    AllYuanJiaoImageView picImage;
    TextView nameTimeText;
    TextView moreText;

    public ErrorSubjectViewHolder(View view){
        super(view);
        this.rootView = view;
        this.picImage = view.findViewById(R.id.errors_sub_pic);
        this.nameTimeText = view.findViewById(R.id.errors_sub_name_time_tv);
        this.moreText = view.findViewById(R.id.errors_sub_more_tv);
    }
}
