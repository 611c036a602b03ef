/*
 * Shows drawable resources, stored as Integer resource IDs, as images in RecyclerView rows and
 * reports taps. For each row the base adapter calls bind, which loads the drawable through
 * ContextCompat into the row's image view. It then sets a click handler that passes the view and
 * position to the listener given to the holder.
 */
package cn.com.pritarel.myprinter.ui.printer.templatefactory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import cn.com.pritarel.myprinter.commons.base.BaseRecyclerAdapter;

import app.binding.ItemTemplateImageBinding;

public class TemplateImageAdapter
        extends BaseRecyclerAdapter<ItemTemplateImageBinding, Integer, TemplateImageAdapter.ViewHolder> {

    private OnItemClickListener listener;

    @Override
    protected ItemTemplateImageBinding inflateBinding(ViewGroup parent) {
        return ItemTemplateImageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent) {
        // The holder copies the current listener, so set it before the first rows are built; older
        // holders keep whatever was set then.
        return new ViewHolder(inflateBinding(parent), listener);
    }

    public void setOnItemClickListener(TemplateImageAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder<ItemTemplateImageBinding, Integer> {


        OnItemClickListener listener;

        public ViewHolder(ItemTemplateImageBinding binding, TemplateImageAdapter.OnItemClickListener listener) {
            super(binding);
            this.listener = listener;
        }

        private void dispatchClick(int position, View view) {
            if (listener != null) {
                listener.onItemClick(view,position);
            }
        }

        @Override
        protected void bind(int position, Integer bean) {
            Context context = binding.ivTemplateImage.getContext();

            // A null item throws when unboxed into the resource ID.
            binding.ivTemplateImage.setImageDrawable(ContextCompat.getDrawable(context,bean));
            // The position is captured at bind time; the listener is skipped when none was set.
            itemView.setOnClickListener(v -> dispatchClick(position,v));
        }
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }
}
