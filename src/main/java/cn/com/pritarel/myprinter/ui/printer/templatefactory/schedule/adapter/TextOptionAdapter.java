/*
 * Lists strings and draws at most one of them highlighted, in the primary colour at 15sp with fake
 * bold, while the rest are drawn black at 14sp. A row is highlighted only when its position equals
 * highlightIndex and selectedIndex equals checkedIndex. checkedIndex is the value selectedIndex
 * had at the last click that reached a listener. After selectedIndex changes, the highlight
 * disappears at the next bind. It returns only once a click copies the new value or once
 * selectedIndex is set back. None of the setters refreshes the list, so the caller has to rebind
 * the rows itself.
 */
package cn.com.pritarel.myprinter.ui.printer.templatefactory.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseRecyclerAdapter;

import app.binding.TextItemBinding;

public class TextOptionAdapter extends BaseRecyclerAdapter<TextItemBinding,String ,TextOptionAdapter.TextViewHolder> {

    private OnTextItemClickListener listener;
    private int selectedIndex = 0;
    /**
     * -1 matches no position, so nothing is highlighted until setHighlightIndex is called.
     */
    private int highlightIndex = -1;
    /**
     * Starts equal to selectedIndex (both 0), so the highlight condition can hold before any
     * click.
     */
    private int checkedIndex = 0;

    @Override
    protected TextItemBinding inflateBinding(ViewGroup parent) {
        return TextItemBinding.inflate(LayoutInflater.from(parent.getContext()),parent,false);
    }

    @Override
    protected TextViewHolder createViewHolder(ViewGroup parent) {
        return new TextViewHolder(inflateBinding(parent),listener);
    }

    public void setSelectedIndex(int selectedIndex){
        this.selectedIndex = selectedIndex;
    }

    public void setListener(OnTextItemClickListener listener){
        this.listener = listener;
    }

    public void setHighlightIndex(int index){
        this.highlightIndex = index;
    }

    class TextViewHolder extends BaseViewHolder<TextItemBinding,String>{

        OnTextItemClickListener listener;
        public TextViewHolder(TextItemBinding binding,OnTextItemClickListener listener) {
            super(binding);
            this.listener = listener;
        }

        @Override
        protected void bind(int position, String item) {
            Context context = binding.b.getContext();
            // Example: with selectedIndex 2, checkedIndex 2 and highlightIndex 3, row 3 is
            // highlighted. Setting selectedIndex to 1 turns the highlight off at the next bind,
            // until a click copies 1 into checkedIndex.
            if (selectedIndex == checkedIndex && position == highlightIndex) {
                binding.b.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryBefore));
                // setTextSize(float) uses sp units. Each branch resets colour, size and bold
                // because holders are recycled.
                binding.b.setTextSize(15);
                binding.b.getPaint().setFakeBoldText(true);
            } else {
                binding.b.setTextColor(ContextCompat.getColor(context, R.color.black));
                binding.b.setTextSize(14);
                binding.b.getPaint().setFakeBoldText(false);
            }
            binding.b.setText(item);
            itemView.setOnClickListener(v -> {
                onItemClick(position,item,v);
            });
        }

        private void onItemClick(int position,String item,View v){
            if (listener != null){
                // Updated only when a listener is set, and before the listener runs, so any rebind
                // the listener triggers already sees the new value.
                checkedIndex = selectedIndex;
                listener.onClick(v,position,item);
            }
        }
    }

    public interface OnTextItemClickListener{
        void onClick(View view,int position,String item);
    }
}
