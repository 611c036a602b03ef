package cn.com.pritarel.myprinter.ui.printer.label.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.LabelBean;
import cn.com.pritarel.myprinter.commons.base.BaseRecyclerAdapter;
import cn.com.pritarel.myprinter.util.DateUtil;

import app.binding.ItemLabelHistoryBinding;

/**
 * Lists saved labels. Clicks report the view, the bound position and the LabelBean.
 */
public class LabelHistoryAdapter extends BaseRecyclerAdapter<ItemLabelHistoryBinding, LabelBean, LabelHistoryAdapter.ViewHolder>{

    private OnItemClickListener listener;

    @Override
    protected ItemLabelHistoryBinding inflateBinding(ViewGroup parent) {
        return ItemLabelHistoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent) {
        // The listener is handed over when the holder is created, so holders made before
        // setOnItemClickListener keep the old one.
        return new ViewHolder(inflateBinding(parent), listener);
    }

    /**
     * Out-of-range positions are ignored. Later rows are marked changed so they rebind and their
     * click handlers pick up the shifted positions. For example, removing index 2 of 6 leaves 5
     * items and rebinds positions 2..4.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < getItems().size()) {
            getItems().remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItems().size() - position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, LabelBean bean);
    }

    class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder<ItemLabelHistoryBinding, LabelBean> {


        OnItemClickListener listener;

        public ViewHolder(ItemLabelHistoryBinding binding, OnItemClickListener listener) {
            super(binding);
            this.listener = listener;
        }

        private void dispatchClick(int position, LabelBean bean, View view) {
            if (listener != null) {
                listener.onItemClick(view, position, bean);
            }
        }

        /**
         * Size shows as e.g. "40*30mm" for width 40 and height 30. A paper type of 0 shows
         * continuous, and any other value shows gap.
         */
        @Override
        protected void bind(int position, LabelBean bean) {
            Context context = itemView.getContext();

            //预览图
            binding.ivPreview.setImageBitmap(cn.com.pritarel.myprinter.util.BitmapUtils.decodeBitmap(bean.getPreview()));
            binding.tvCategory.setText(bean.getCategory());
            binding.tvName.setText(bean.getName());
            //标签尺寸
            binding.tvSize.setText(String.format("%s*%smm", bean.getWidth(), bean.getHeight()));
            //走纸方式
            binding.tvPaperType.setText(context.getString(bean.getPaperType() == 0 ?
                    R.string.label_create_paper_type_continuous :
                    R.string.label_create_paper_type_gap));
            //创建/修改时间
            binding.tvTime.setText(DateUtil.format(bean.getTime(), "yyyy-MM-dd HH:mm:ss"));
            // The position is captured at bind time, so it stays correct only while rows are
            // rebound after removals.
            itemView.setOnClickListener(v -> dispatchClick(position, bean, v));
        }
    }
}
