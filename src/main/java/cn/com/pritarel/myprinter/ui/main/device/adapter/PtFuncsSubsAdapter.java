/*
 * Lists FontData file names and highlights one row: that row gets selectedColor text and a visible
 * index marker, while the others get black text and a hidden marker. Selection is held in two
 * fields. selectedPosition decides the highlight during binding, and selectedView is the row view
 * currently drawn as selected, so a click can unhighlight it directly without a rebind. Clicks go
 * through selectItem, which moves the highlight and tells the ItemActionListener; long clicks are
 * passed to the same listener. setSelectedPosition only clears the current highlight and stores
 * the position, and the new row shows as selected once it is bound again.
 */
package cn.com.pritarel.myprinter.ui.main.device.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.FontData;
import cn.com.pritarel.myprinter.widget.customviews.ItemActionListener;

import java.util.List;

public class PtFuncsSubsAdapter extends RecyclerView.Adapter<PtFuncsSubsViewHolder> {

    private ItemActionListener listener;
    private Activity activity;
    private List<FontData> items;
    /**
     * Text color of the selected row; other rows use opaque black 0xff000000.
     */
    private int selectedColor = 0xff14c8c8;
    /**
     * 当前选中项
     */
    View selectedView;
    /**
     * Starts at 0, so the first row is highlighted on first bind.
     */
    private int selectedPosition;


    public PtFuncsSubsAdapter(Activity activity, List<FontData> fontNames) {
        selectedPosition = 0;
        this.activity = activity;
        this.items = fontNames;
    }

    @Override
    public PtFuncsSubsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.pt_funcs_one_subs_item, parent, false);
        return new PtFuncsSubsViewHolder(view);
    }

    private void selectItem(int position, View view) {
        // A second click on the already highlighted row returns early, so the listener is not
        // called again.
        if (selectedView != null) {
            if (selectedView.equals(view)) {
                return;
            }
        }

        //修改颜色与右侧脚标
        final View indexView = view.findViewById(R.id.pt_funcs_ont_title_tips_index);
        indexView.setVisibility(View.VISIBLE);
        final TextView tv = view.findViewById(R.id.pt_funcs_ont_title_tips_bt);
        tv.setTextColor(selectedColor);

        // The old row is reset after the new one is styled; because the early return above catches
        // the same view, the two are always different views here.
        if (selectedView != null) {
            selectedView.findViewById(R.id.pt_funcs_ont_title_tips_index).setVisibility(View.GONE);
            TextView lasttv = selectedView.findViewById(R.id.pt_funcs_ont_title_tips_bt);
            lasttv.setTextColor(0xff000000);
        }

        if (listener != null) {
            listener.onItemClick(view, position);
        }
        selectedView = view;
        selectedPosition = position;

    }

    @Override
    public void onBindViewHolder(PtFuncsSubsViewHolder holder, int position) {
        TextView subs = holder.titleText;
        String title = items.get(position).getFileName();
        subs.setText(title);

        //第一个选中的时候要处理
        if (position == selectedPosition) {
            //修改颜色与右侧脚标
            holder.indexView.setVisibility(View.VISIBLE);
            holder.titleText.setTextColor(selectedColor);
            selectedView = holder.rootView;
        } else {
            holder.indexView.setVisibility(View.GONE);
            holder.titleText.setTextColor(0xff000000);
            // A recycled view that was selected and is now bound to another position stops being
            // selectedView, so a later click will not reset a row that is no longer highlighted.
            if (holder.rootView.equals(selectedView)) {
                selectedView = null;
            }
        }
        final View.OnClickListener onClickListener = (v -> {
            selectItem(position, v);
        });

        holder.rootView.setOnClickListener(onClickListener);
        holder.rootView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onItemLongClick(v, position);
            }
            // The long press counts as handled only when a listener is set.
            return listener != null;
        });

    }


    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Example: with row 0 highlighted, calling this with 2 resets row 0 and clears selectedView,
     * and row 2 is highlighted only when onBindViewHolder next runs for it.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        if (selectedView != null) {
            selectedView.findViewById(R.id.pt_funcs_ont_title_tips_index).setVisibility(View.GONE);
            TextView lasttv = selectedView.findViewById(R.id.pt_funcs_ont_title_tips_bt);
            lasttv.setTextColor(0xff000000);
            selectedView = null;
        }
    }
}
