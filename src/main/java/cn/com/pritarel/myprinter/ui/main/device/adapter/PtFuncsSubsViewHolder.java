/*
 * Holds a row's root view, title text and index marker, each found once by id so the adapter's
 * binding and selection code can reach them directly.
 */
package cn.com.pritarel.myprinter.ui.main.device.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.R;

class PtFuncsSubsViewHolder extends RecyclerView.ViewHolder {
    View rootView;
    TextView titleText;
    View indexView;

    public PtFuncsSubsViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        titleText = itemView.findViewById(R.id.pt_funcs_ont_title_tips_bt);
        indexView = itemView.findViewById(R.id.pt_funcs_ont_title_tips_index);
    }

}
