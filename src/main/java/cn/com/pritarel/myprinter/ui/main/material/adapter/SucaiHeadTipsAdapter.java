/*
 * Binds an array of tag titles into RecyclerView rows where one row at a time is drawn as
 * selected. onBindViewHolder resets each row to the gray background and black text, then reapplies
 * the blue background and white text to the row at selectedPosition and remembers that row's view.
 * A tap runs selectItem, which clears the remembered view, highlights the tapped one, calls the
 * listener and only then records the new selection. A null title array gives an empty list.
 */
package cn.com.pritarel.myprinter.ui.main.material.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.R;

public class SucaiHeadTipsAdapter extends RecyclerView.Adapter<SucaiHeadTipsAdapter.SucaiHeadTipsViewHolder> {
    /**
     * 标签名称集
     */
    private String[] titles;
    /**
     * 当前选中的tag位置
     */
    private int selectedPosition = 0;
    /**
     * 当前选中的view
     */
    private View selectedView;

    public interface SucaiTipClickListener {
        void onTipSelected(View v, int pos);
    }

    /**
     * 监听器
     */
    private SucaiTipClickListener listener;

    public SucaiHeadTipsAdapter(String[] titles) {
        this.titles = titles;
    }

    @NonNull
    @Override
    public SucaiHeadTipsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sucai_head_tips_item, parent, false);
        return new SucaiHeadTipsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SucaiHeadTipsViewHolder holder, int position) {
        if (titles != null) {
            holder.title.setText(titles[position]);
        }
        // Each row is reset to the unselected look first, because a recycled holder may still
        // carry the highlight from another position.
        holder.root.setBackgroundResource(R.drawable.bg_sucai_tips_gray_bg);
        holder.title.setTextColor(Color.BLACK);
        if (position == selectedPosition) {
            holder.root.setBackgroundResource(R.drawable.bg_sucai_tips_blue_bg);
            holder.title.setTextColor(Color.WHITE);
            // Storing the bound view lets selectItem clear its highlight later without rebinding
            // the list.
            selectedView = holder.root;
            selectedPosition = position;
        }
        // The lambda captures the bind-time position; with titles {"A", "B"}, tapping B calls
        // selectItem(1, ...).
        holder.root.setOnClickListener(
                v -> selectItem(position, holder, v)
        );
    }

    private void selectItem(int position, SucaiHeadTipsViewHolder holder, View v) {
        // Tapping the row that is already highlighted returns early, so the listener is not told
        // twice about the same selection.
        if (selectedView != null && selectedView.equals(v) && position == selectedPosition) {
            return;
        }
        if (selectedView != null) {
            // Only the root view is stored, so the old title is found again through
            // sucai_title_tips_bt to reset its color.
            selectedView.setBackgroundResource(R.drawable.bg_sucai_tips_gray_bg);
            ((TextView) selectedView.findViewById(R.id.sucai_title_tips_bt)).setTextColor(Color.BLACK);
        }
        v.setBackgroundResource(R.drawable.bg_sucai_tips_blue_bg);
        holder.title.setTextColor(Color.WHITE);
        // The listener runs before selectedPosition and selectedView change, so during the
        // callback they still describe the previous selection.
        if (listener != null) {
            listener.onTipSelected(v, position);
        }
        selectedPosition = position;
        selectedView = v;
    }

    public void setListener(SucaiTipClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (titles != null) {
            return titles.length;
        }
        return 0;
    }

    /**
     * Caches the row root and its title TextView so that binding and the click handler need no
     * repeated lookups.
     */
    class SucaiHeadTipsViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView title;

        public SucaiHeadTipsViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            title = itemView.findViewById(R.id.sucai_title_tips_bt);
        }
    }
}
