/*
 * Shows drawable resources, given as Integer resource IDs, in RecyclerView rows sized from each
 * image's own dimensions. bind first reads the resource's width and height without allocating
 * pixels and passes them to setInitSize, then sets the drawable. A tap reports the view, the
 * position and the resource ID to the listener.
 */
package cn.com.pritarel.myprinter.ui.printer.templatefactory.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import cn.com.pritarel.myprinter.commons.base.BaseRecyclerAdapter;

import app.binding.ItemTemplateSizedBinding;

public class TemplateSizedAdapter
        extends BaseRecyclerAdapter<ItemTemplateSizedBinding, Integer, TemplateSizedAdapter.ViewHolder> {

    private OnItemClickListener listener;

    @Override
    protected ItemTemplateSizedBinding inflateBinding(ViewGroup parent) {
        return ItemTemplateSizedBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent) {
        // Each holder keeps the listener it was built with, so setOnItemClickListener must be
        // called before rows are created.
        return new ViewHolder(inflateBinding(parent), listener);
    }

    public void setOnItemClickListener(TemplateSizedAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position,Integer drawable);
    }

    class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder<ItemTemplateSizedBinding, Integer> {


        OnItemClickListener listener;

        public ViewHolder(ItemTemplateSizedBinding binding, OnItemClickListener listener) {
            super(binding);
            this.listener = listener;
        }

        private void dispatchClick(int position, Integer bean, View view) {
            if (listener != null) {
                listener.onItemClick(view,position,bean);
            }
        }

        @Override
        protected void bind(int position, Integer bean) {
            Context context = binding.ivTemplateSized.getContext();
            BitmapFactory.Options options = new BitmapFactory.Options();

            // In bounds-only mode decodeResource returns null and only fills outWidth and
            // outHeight.
            options.inJustDecodeBounds = true;
            // A null item throws on unboxing. A resource that is not a decodable bitmap leaves
            // both sizes at -1.
            BitmapFactory.decodeResource(context.getResources(),bean,options);

            binding.ivTemplateSized.setInitSize(options.outWidth, options.outHeight);

            binding.ivTemplateSized.setImageDrawable(ContextCompat.getDrawable(context,bean));
            // Unlike the other template adapters, the callback also carries the resource ID, so
            // callers need no lookup by position.
            itemView.setOnClickListener(v -> dispatchClick(position,bean,v));
        }
    }
}
