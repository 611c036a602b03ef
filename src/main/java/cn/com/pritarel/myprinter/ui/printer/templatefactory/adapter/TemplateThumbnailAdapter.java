/*
 * Shows drawable resources, passed as Integer resource IDs, as card template thumbnails in
 * RecyclerView rows. The base adapter builds holders through createViewHolder and calls bind for
 * each row. bind loads the drawable with ContextCompat and routes a tap to the listener with the
 * view and the row position.
 */
package cn.com.pritarel.myprinter.ui.printer.templatefactory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import cn.com.pritarel.myprinter.commons.base.BaseRecyclerAdapter;

import app.binding.ReplaceCardTemplateBinding;

public class TemplateThumbnailAdapter
        extends BaseRecyclerAdapter<ReplaceCardTemplateBinding, Integer, TemplateThumbnailAdapter.ViewHolder> {

    private OnItemClickListener listener;

    @Override
    protected ReplaceCardTemplateBinding inflateBinding(ViewGroup parent) {
        return ReplaceCardTemplateBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent) {
        // The listener reaches a holder only when that holder is created, so register it before
        // the list first lays out rows.
        return new ViewHolder(inflateBinding(parent), listener);
    }

    public void setOnItemClickListener(TemplateThumbnailAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder<ReplaceCardTemplateBinding, Integer> {


        OnItemClickListener listener;

        public ViewHolder(ReplaceCardTemplateBinding binding, OnItemClickListener listener) {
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
            Context context = binding.ivReplaceCardTemplate.getContext();

            // The Integer is unboxed into the resource ID, so a null item throws; an ID that names
            // no drawable throws Resources.NotFoundException.
            binding.ivReplaceCardTemplate.setImageDrawable(ContextCompat.getDrawable(context,bean));
            // The callback receives the position captured at bind time, not the resource ID.
            itemView.setOnClickListener(v -> dispatchClick(position,v));
        }
    }
}
