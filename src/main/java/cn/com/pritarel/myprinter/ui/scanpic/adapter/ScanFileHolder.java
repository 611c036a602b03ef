/*
 * Holds a document row's views: its root, which receives the click and long-click listeners, and
 * the icon, name, time and size views, each looked up once when the holder is created.
 */
package cn.com.pritarel.myprinter.ui.scanpic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.R;

class ScanFileHolder extends RecyclerView.ViewHolder{
    View rootView;

    ImageView picture;
    TextView name;
    TextView time;
    TextView size;

    public ScanFileHolder(View itemView) {
        super(itemView);
        rootView = itemView;

        picture = rootView.findViewById(R.id.iv_scan_file_pic);
        name = rootView.findViewById(R.id.tv_scan_file_name);
        time = rootView.findViewById(R.id.tv_scan_file_time);
        size = rootView.findViewById(R.id.tv_scan_file_size);
    }
}
