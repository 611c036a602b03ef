/*
 * Shows line-spacing option strings as a recycler list and reports taps to one listener held by
 * the adapter. The adapter keeps the selected index and the listener, and hands the listener to
 * each view holder when the holder is created. A holder created before setListener is called keeps
 * a null listener, so setListener should come before the list is first shown. The "5.0" entry is
 * drawn with its own size, colour and background.
 */
package cn.com.pritarel.myprinter.ui.printer.treasurebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseRecyclerAdapter;

import bindings.LineSpacingItemBinding;

public class LineSpacingAdapter extends BaseRecyclerAdapter<LineSpacingItemBinding, String, LineSpacingAdapter.LineSpacingViewHolder> {

    /**
     * Index of the highlighted row, compared against each row's bind position. It starts at the
     * first row.
     */
    private int selectedPosition = 0;
    private OnItemClickListener listener2;

    public interface OnItemClickListener {
        void onItemClick(View view, int index, String item);
    }

    @Override
    protected LineSpacingItemBinding inflateBinding(ViewGroup parent) {
        return LineSpacingItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
    }

    @Override
    protected LineSpacingViewHolder createViewHolder(ViewGroup parent) {
        // The holder copies listener2 at creation time, so later setListener calls do not reach
        // holders that already exist.
        return new LineSpacingViewHolder(inflateBinding(parent), listener2);
    }

    class LineSpacingViewHolder extends BaseViewHolder<LineSpacingItemBinding, String> {

        OnItemClickListener listener;

        public LineSpacingViewHolder(LineSpacingItemBinding binding, OnItemClickListener listener) {
            super(binding);
            this.listener = listener;
        }

        @Override
        protected void bind(int position, String data) {
            Context context = binding.text.getContext();
            // The "5.0" entry uses 14sp text on a yellow background and turns grey when it is not
            // selected. Every other entry stays black at 16sp.
            if ("5.0".equals(data)){
                binding.text.setTextSize(14f);
                binding.text.setTextColor(ContextCompat.getColor(context, position != selectedPosition ? R.color.color_999999 : R.color.black));
                binding.text.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_edit_text_line_spacing_yellow_bg));
            }else {
                binding.text.setTextSize(16f);
                binding.text.setTextColor(ContextCompat.getColor(context, R.color.black));
                binding.text.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_edit_text_line_spacing_bg));
            }
            // The selected flag is set on every bind, so a recycled view never keeps the state of
            // the row it showed before.
            binding.text.setSelected(position == selectedPosition);
            binding.text.setText(data);
            // 使用 itemView 直接设置点击事件
            itemView.setOnClickListener(v -> dispatchClick(position, data, v));
        }

        private void dispatchClick(int pos, String data, View v) {
            if (listener != null) {
                listener.onItemClick(v, pos, data);
            }

        }

    }

        // 设置外部点击监听器的方法
        public void setListener(OnItemClickListener listener) {
            this.listener2 = listener;
        }



    /**
     * Only stores the index. Rows show the new selection the next time they are bound.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}
