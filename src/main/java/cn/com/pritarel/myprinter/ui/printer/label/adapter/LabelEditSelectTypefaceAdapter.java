/*
 * Lists typefaces with a single row layout and marks one row as selected. Each NormalViewHolder
 * shows a default tag for beans of type 0. It sets its row's selected state by comparing its
 * position with selectedPosition and sends taps to the OnTypefaceActionListener stored on the
 * adapter. setSelectedPosition only stores the index, so rows must be bound again for the
 * highlight to move.
 */
package cn.com.pritarel.myprinter.ui.printer.label.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.TypefaceLibBean;
import cn.com.pritarel.myprinter.commons.base.BaseRecyclerAdapter;

public class LabelEditSelectTypefaceAdapter extends BaseRecyclerAdapter {
    private static final int TYPE_NORMAL = 1;
    /**
     * Starts at 0, so the first row shows as selected before setSelectedPosition is called.
     */
    private int selectedPosition = 0;// 记录选中 Item 的位置

    @Override
    protected int getLayoutId() {
        return R.layout.item_label_edit_select_typeface;
    }

    @Override
    protected BaseRecyclerAdapter.BaseViewHolder onCreateHolder(View itemView) {
        // listener is read when the holder is created; setting it afterwards does not reach
        // holders that already exist.
        return new NormalViewHolder(itemView, listener);
    }


    @Override
    public int getItemViewType(int position) {
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    class NormalViewHolder extends BaseRecyclerAdapter.BaseViewHolder<TypefaceLibBean> {
        @BindView(R.id.tv_label_edit_typeface_default)
        TextView tvTypefaceDefault;

        View itemView;
        OnTypefaceActionListener itemClickListener;
        public NormalViewHolder(View itemView, OnTypefaceActionListener clickListener) {
            super(itemView);
            this.itemClickListener = clickListener;
            this.itemView = itemView;
        }

        private void dispatchClick(int position, TypefaceLibBean beanmodel, View clickedView) {
            if (itemClickListener != null) {
                // A tap reports the position and bean captured at the last bind through
                // onItemSelected.
                itemClickListener.onItemSelected(position, beanmodel);
            }
        }

        @Override
        protected void bindData(int position, TypefaceLibBean bean) {
            if (bean.getType() == 0) {
                tvTypefaceDefault.setVisibility(View.VISIBLE);
            } else {
                tvTypefaceDefault.setVisibility(View.GONE);
            }
            // This is true for only the row whose position equals selectedPosition, and it drives
            // any selected-state drawables of the row.
            itemView.setSelected(position == selectedPosition);
            itemView.setOnClickListener((v) -> dispatchClick(position, bean, v));
        }

    }

    // ========================操作接口======================
    private LabelEditSelectTypefaceAdapter.OnTypefaceActionListener listener;

    public interface OnTypefaceActionListener {
        void onItemSelected(int position, TypefaceLibBean bean);

        void onActionClick();
    }


    public void setOnTypefaceActionListener(LabelEditSelectTypefaceAdapter.OnTypefaceActionListener listener) {
        this.listener = listener;
    }


    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

}
