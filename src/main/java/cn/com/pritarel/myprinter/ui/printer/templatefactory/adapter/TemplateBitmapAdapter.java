/*
 * Shows drawable resources, given as Integer resource IDs, as sticky-note images in RecyclerView
 * rows. Each bind reads the image's pixel dimensions without decoding its pixels and hands them to
 * the image view's setInitSize. It then sets the drawable and routes taps to the listener with the
 * view and position.
 */
package cn.com.pritarel.myprinter.ui.printer.templatefactory.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import cn.com.pritarel.myprinter.commons.base.BaseRecyclerAdapter;

import app.binding.StickyNoteTemplateItemBinding;

public class TemplateBitmapAdapter
        extends BaseRecyclerAdapter<StickyNoteTemplateItemBinding, Integer, TemplateBitmapAdapter.ViewHolder> {

    private OnItemClickListener listener;

    @Override
    protected StickyNoteTemplateItemBinding inflateBinding(ViewGroup parent) {
        return StickyNoteTemplateItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent) {
        // Each holder keeps the listener it was built with, so setOnItemClickListener must be
        // called before rows are created.
        return new ViewHolder(inflateBinding(parent), listener);
    }

    public void setOnItemClickListener(TemplateBitmapAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder<StickyNoteTemplateItemBinding, Integer> {


        OnItemClickListener listener;

        public ViewHolder(StickyNoteTemplateItemBinding binding, OnItemClickListener listener) {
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
            Context context = binding.stickyNoteImage.getContext();
            BitmapFactory.Options options = new BitmapFactory.Options();

            // With inJustDecodeBounds set, decodeResource allocates no bitmap and returns null; it
            // only fills outWidth and outHeight.
            options.inJustDecodeBounds = true;
            // The Integer is unboxed here, so a null item throws. A resource that cannot be
            // decoded as a bitmap leaves outWidth and outHeight at -1.
            BitmapFactory.decodeResource(context.getResources(),bean,options);

            // The size reaches the view before the drawable is set.
            binding.stickyNoteImage.setInitSize(options.outWidth, options.outHeight);

            binding.stickyNoteImage.setImageDrawable(ContextCompat.getDrawable(context,bean));
            // The callback gets the position captured at bind time, not the resource ID.
            itemView.setOnClickListener(v -> dispatchClick(position,v));
        }
    }
}
