/*
 * Tab title for a MagicIndicator navigator, with its text centred. A selected tab gets a solid
 * background in the selected colour with white text. A deselected tab goes back to the normal text
 * colour on a transparent background. The change happens at once, since the scroll callbacks
 * onLeave and onEnter do nothing.
 */
package cn.com.pritarel.myprinter.widget.label;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Tab title whose background takes the selected colour (with white text) while selected.
 */
public class BackgroundTransitionPagerTitleView extends AppCompatTextView implements IPagerTitleView {

    private int normalColor, selectedColor;

    public BackgroundTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        // The colour is also applied at once, so the tab shows it before the first selection
        // callback.
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(Color.WHITE);
        setBackgroundColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
