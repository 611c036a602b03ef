/*
 * Shows saved label drafts as list rows on top of BaseRecyclerAdapter, inflating item_label_draft
 * for each row. Each ViewHolder fills its row from a LabelDraftBean and passes taps to the
 * listener the adapter holds. removeItem drops a draft and tells the list which rows moved. The
 * listener is given to each holder when the holder is created, so setOnItemClickListener must be
 * called before rows are built for them to see it.
 */
package cn.com.pritarel.myprinter.ui.printer.label.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.LabelDraftBean;
import cn.com.pritarel.myprinter.commons.base.BaseRecyclerAdapter;
import cn.com.pritarel.myprinter.util.DateUtil;
import cn.com.pritarel.myprinter.util.BitmapUtils;

public class LabelDraftAdapter extends BaseRecyclerAdapter {

    @Override
    protected int getLayoutId() {
        return R.layout.item_label_draft;
    }

    @Override
    protected BaseRecyclerAdapter.BaseViewHolder onCreateHolder(View itemView) {
        // itemClickListener is read here, at holder creation, so a listener set later does not
        // reach holders that already exist.
        return new ViewHolder(itemView, itemClickListener);
    }

    class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder<LabelDraftBean> {
        @BindView(R.id.iv_label_draft_img)
        ImageView ivLabelDraftImg;
        @BindView(R.id.tv_label_draft_name)
        TextView tvLabelDraftName;
        @BindView(R.id.tv_label_draft_type)
        TextView tvLabelDraftType;
        @BindView(R.id.tv_label_draft_size)
        TextView tvLabelDraftSize;
        @BindView(R.id.tv_label_draft_papertype)
        TextView tvLabelDraftPapertype;
        @BindView(R.id.tv_label_draft_time)
        TextView tvLabelDraftTime;

        View itemView;
        OnItemClickListener itemClickListener;

        public ViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            this.itemView = itemView;
        }

        private void dispatchClick(int position, LabelDraftBean bean, View clickedView) {
            // Taps are ignored when no listener was given.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(clickedView, position, bean);
            }
        }

        @Override
        protected void bindData(int position, LabelDraftBean bean) {
            Context context = itemView.getContext();

            ivLabelDraftImg.setImageBitmap(BitmapUtils.decodeBitmap(bean.getImage()));

            tvLabelDraftName.setText(bean.getName());
            // Types 9512 and 9516 are shown as KP001
            String type = bean.getType();
            if ("9512".equals(type) || "9516".equals(type)) {
                type = "KP001";
            }
            tvLabelDraftType.setText(type);
            // Width and height are printed as given, e.g. width 40 and height 30 give "40*30mm".
            tvLabelDraftSize.setText(String.format("%s*%smm", bean.getWidth(), bean.getHeight()));
            // Paper type 0 shows the continuous-paper string; any other value shows the gap-paper
            // string.
            tvLabelDraftPapertype.setText(context.getString(bean.getPaperType() == 0 ? R.string.label_create_paper_type_continuous : R.string.label_create_paper_type_gap));
            tvLabelDraftTime.setText(DateUtil.format(bean.getTime(),"yyyy-MM-dd HH:mm:ss"));
            // The lambda captures the position passed to this bind, so a tap reports that position
            // until the row is bound again.
            itemView.setOnClickListener((v) -> dispatchClick(position, bean, v));
        }

    }

    // ========================删除草稿======================
    public void removeItem(int position) {
        // Out-of-range positions, including any position on an empty list, are ignored.
        if (position >= 0 && position < getDataList().size()) {
            getDataList().remove(position);
            notifyItemRemoved(position);
            // Rebinding the rows after the removed one refreshes the positions captured by their
            // click lambdas; e.g. removing index 2 of 5 leaves 4 items and rebinds indices 2 and
            // 3.
            notifyItemRangeChanged(position, getDataList().size() - position);
        }
    }
    // ========================点击事件======================
    public interface OnItemClickListener {
        void onItemClick(View view, int position, LabelDraftBean bean);
    }

    private OnItemClickListener itemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


}
