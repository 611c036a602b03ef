/*
 * Supplies tab titles to a MagicIndicator CommonNavigator from a list of label strings and reports
 * which title was tapped. The navigator asks getCount for the number of titles and getTitleView
 * for each one. Each view gets gray normal text, a colored selected state and a click lambda
 * holding its index, which forwards to the registered listener.
 */
package cn.com.pritarel.myprinter.ui.printer.label.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.util.DensityUtils;
import cn.com.pritarel.myprinter.widget.label.BackgroundTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class LabelTitleAdapter extends CommonNavigatorAdapter{

    /**
     * Keeps its own copy. setLabels replaces the contents rather than the reference, so the
     * caller's list is never held.
     */
    private List<String> labels = new ArrayList<>();

    private LabelTitleAdapter.OnLabelClickListener clickListener;

    // 标题数量
    @Override
    public int getCount() {
        return labels.size();
    }

    // 不显示指示器
    @Override
    public IPagerIndicator getIndicator(Context context) {
        return null;
    }

    // 创建标题视图
    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        // The pixel value DensityUtils.dp2px returns for 28 is used as both left and right
        // padding, not as a fixed width.
        int titleWidth = DensityUtils.dp2px(context, 28f);
        BackgroundTransitionPagerTitleView titleView = new BackgroundTransitionPagerTitleView(context);

        titleView.setTextSize(12);
        // index must lie in 0..getCount()-1, or labels.get throws.
        titleView.setText(labels.get(index));
        titleView.setNormalColor(Color.GRAY);
        titleView.setSelectedColor(ContextCompat.getColor(context, R.color.colorPrimaryBefore));

        titleView.setPadding(titleWidth,0,titleWidth,0);
        titleView.setOnClickListener(v -> onTitleClick(index, v));

        return titleView;
    }

    private void onTitleClick(int index, View v) {
        // A tap made while no listener is set is dropped.
        if (clickListener != null) clickListener.onItemClick(index);
    }

    public void setLabels(List<String> labelList){
        // A null or empty list is ignored and the earlier titles stay in place.
        if (labelList != null && labelList.size() > 0) {
            this.labels.clear();
            this.labels.addAll(labelList);
        }
    }

    public void setOnItemClickListener(LabelTitleAdapter.OnLabelClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnLabelClickListener{

        void onItemClick(int position);
    }
}
