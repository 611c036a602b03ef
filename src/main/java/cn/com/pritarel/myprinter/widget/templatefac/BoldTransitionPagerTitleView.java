/*
 * Tab title for a paged indicator that also makes its text bold while selected and plain
 * otherwise. Each change first calls the base class and then sets the text colour explicitly.
 */
package cn.com.pritarel.myprinter.widget.templatefac;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Tab title in the selected colour and bold while selected, in the normal colour otherwise.
 */
public class BoldTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    public BoldTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTextColor(getSelectedColor());
        // Fake bold works on any font, with no bold typeface needed.
        getPaint().setFakeBoldText(true);
        // The bold flag is set on the paint directly and not through a TextView setter, so this
        // invalidate makes the next draw use it.
        invalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTextColor(getNormalColor());
        getPaint().setFakeBoldText(false);
        invalidate();
    }
}
