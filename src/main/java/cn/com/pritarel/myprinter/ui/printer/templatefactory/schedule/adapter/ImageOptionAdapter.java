/*
 * Shows a list of drawable resource ids as images and reports taps to an optional listener. The
 * item whose position equals selectedIndex gets an orange-line background on the c view; every
 * other item has that background cleared. The listener is copied into each view holder when the
 * holder is created, so setListener must be called before the list first creates holders, or later
 * taps will not reach it. selectedIndex is only read during bind, so after setSelectedIndex the
 * caller has to refresh the rows for the change to appear.
 */
package cn.com.pritarel.myprinter.ui.printer.templatefactory.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseRecyclerAdapter;

import app.binding.ImageItemBinding;

public class ImageOptionAdapter extends BaseRecyclerAdapter<ImageItemBinding,Integer ,ImageOptionAdapter.ImageViewHolder> {

    private OnImageClickListener listener;
    /**
     * Defaults to 0, so the first image is drawn as selected until the caller sets another index.
     */
    private int selectedIndex = 0;

    @Override
    protected ImageItemBinding inflateBinding(ViewGroup parent) {
        return ImageItemBinding.inflate(LayoutInflater.from(parent.getContext()),parent,false);
    }

    @Override
    protected ImageViewHolder createViewHolder(ViewGroup parent) {
        return new ImageViewHolder(inflateBinding(parent),listener);
    }

    public void setListener(OnImageClickListener listener){
        this.listener = listener;
    }

    public void setSelectedIndex(int index){
        this.selectedIndex = index;
    }

    class ImageViewHolder extends BaseViewHolder<ImageItemBinding,Integer>{

        OnImageClickListener listener;

        public ImageViewHolder(ImageItemBinding binding,OnImageClickListener listener) {
            super(binding);
            this.listener = listener;
        }

        @Override
        protected void bind(int position, Integer item) {
            Context context = itemView.getContext();
            // Both branches set the background because holders are recycled, and a reused holder
            // may still carry the highlight from another position.
            if (position == selectedIndex){
                binding.c.setBackground(ContextCompat.getDrawable(context, R.drawable.table_line_orange));
            }else{
                binding.c.setBackground(null);
            }
            // The item itself is the drawable resource id, resolved with the item view's context.
            binding.b.setImageDrawable(ContextCompat.getDrawable(context,item));
            // The lambda captures the position and item at bind time; those values are what the
            // listener receives.
            itemView.setOnClickListener(v ->{
                onItemClick(position,item,v);
            });
        }

        private void onItemClick(int position,Integer image,View v){
            if (listener != null){
                listener.onClick(v,position,image);
            }
        }
    }

    public interface OnImageClickListener{
        void onClick(View view,int position,Integer image);
    }
}
