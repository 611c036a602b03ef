/*
 * Lists IdNameItem entries by their name and forwards taps on the b view to an optional listener,
 * together with the row's position and item. On the last row the d view is hidden, and on every
 * other row it is shown. removeItem drops a row from the backing data and then rebinds every row
 * from that position to the end, so the row that has just become last also has its d view hidden.
 * As in the other adapters, the listener is copied into each holder when the holder is created, so
 * setListener has to come first.
 */
package cn.com.pritarel.myprinter.ui.printer.templatefactory.schedule.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.pritarel.myprinter.bean.IdNameItem;
import cn.com.pritarel.myprinter.commons.base.BaseRecyclerAdapter;

import app.binding.ScheduleItemBinding;

public class ScheduleItemAdapter extends BaseRecyclerAdapter<ScheduleItemBinding, IdNameItem,ScheduleItemAdapter.ScheduleItemViewHolder> {

    private OnScheduleItemClickListener listener;

    @Override
    protected ScheduleItemBinding inflateBinding(ViewGroup parent) {
        return ScheduleItemBinding.inflate(LayoutInflater.from(parent.getContext()),parent,false);
    }

    @Override
    protected ScheduleItemViewHolder createViewHolder(ViewGroup parent) {
        return new ScheduleItemViewHolder(inflateBinding(parent),listener);
    }

    public void removeItem(int position) {
        // Positions outside the current data are ignored, including any position at all when the
        // list is empty.
        if (position >= 0 && position < getData().size()) {
            getData().remove(position);
            // Example: removing position 2 of 5 items leaves 4, and the range update then covers 4
            // - 2 = 2 rows, positions 2 and 3.
            notifyItemRemoved(position);
            // 刷新剩余项，避免分割线位置问题
            notifyItemRangeChanged(position, getData().size() - position);
        }
    }

    public void setListener(OnScheduleItemClickListener listener){
        this.listener = listener;
    }


    class ScheduleItemViewHolder extends BaseViewHolder<ScheduleItemBinding, IdNameItem>{

        OnScheduleItemClickListener listener;

        public ScheduleItemViewHolder(ScheduleItemBinding binding,OnScheduleItemClickListener listener) {
            super(binding);
            this.listener = listener;
        }

        @Override
        protected void bind(int position, IdNameItem item) {
            // getItemCount() is read at bind time, so only the final row hides d; this relies on
            // removeItem rebinding the row that moves into the last place.
            if (position == getItemCount() - 1){
                binding.d.setVisibility(View.GONE);
            }else{
                binding.d.setVisibility(View.VISIBLE);
            }
            binding.c.setText(item.name);
            binding.b.setOnClickListener(v -> {
                onItemClick(position,item,v);
            });
        }

        private void onItemClick(int position,IdNameItem s,View v){
            if (listener != null) {
                listener.onClick(v,position,s);
            }
        }
    }

    public interface OnScheduleItemClickListener{
        void onClick(View view,int position,IdNameItem item);
    }
}
