/*
 * Lists typefaces from TypefaceLibBean items and marks one row as selected. Each bound row shows a
 * default tag when the bean's type is 0. It sets its selected state by comparing its position with
 * the adapter's selectedPosition, which the inner ViewHolder reads directly from the outer
 * adapter. A tap goes to the listener's onItemClick with the position and bean.
 */
package cn.com.pritarel.myprinter.ui.printer.label.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.pritarel.myprinter.bean.TypefaceLibBean;
import cn.com.pritarel.myprinter.commons.base.BaseRecyclerAdapter;

import app.binding.ItemLabelEditSelectTypefaceBinding;

public class TypefaceAdapter extends BaseRecyclerAdapter<ItemLabelEditSelectTypefaceBinding, TypefaceLibBean, TypefaceAdapter.ViewHolder> {

    private static final int TYPE_DEFAULT = 1;
    /**
     * Starts at 0, so the first row shows as selected until setSelectedPosition changes it.
     */
    private int selectedPosition = 0;
    private OnTypefaceListener listener;

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same view type, so all rows share one layout and holders are
        // reused across any position.
        return TYPE_DEFAULT;
    }

    @Override
    protected ItemLabelEditSelectTypefaceBinding inflateBinding(ViewGroup parent) {
        return ItemLabelEditSelectTypefaceBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent) {
        // The listener is handed over at creation time, so set it before rows are created; holders
        // built earlier keep the old one.
        return new ViewHolder(inflateBinding(parent), listener);
    }

    public void setOnTypefaceListener(OnTypefaceListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only stores the index, so rows show the new selection when they are next bound.
        this.selectedPosition = selectedPosition;
    }

    public interface OnTypefaceListener{
        void onClearSelection();
        void onItemClick(int position, TypefaceLibBean bean);
    }

    class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder<ItemLabelEditSelectTypefaceBinding, TypefaceLibBean> {


        OnTypefaceListener listener;

        public ViewHolder(ItemLabelEditSelectTypefaceBinding binding, OnTypefaceListener listener) {
            super(binding);
            this.listener = listener;
        }

        private void dispatchClick(int position, TypefaceLibBean bean, View view) {
            if (listener != null) {
                listener.onItemClick(position, bean);
            }
        }

        @Override
        protected void bind(int position, TypefaceLibBean bean) {

            int typeId = bean.getType();
            // Only type 0 shows the default tag; any other value hides it with GONE, so it takes
            // no space.
            if (typeId == 0) {
                binding.tvLabelEditTypefaceDefault.setVisibility(View.VISIBLE);
            } else {
                binding.tvLabelEditTypefaceDefault.setVisibility(View.GONE);
            }
            itemView.setSelected(position == selectedPosition);
            itemView.setOnClickListener(v -> dispatchClick(position, bean, v));
        }
    }
}
