/*
 * Supplies a single tab for the scroll indicator, labelled from pt_funcs_title_tv_0 and widened
 * from the measured width of its text. A recycled tab view is reused when one is passed in.
 */
package cn.com.pritarel.myprinter.ui.main.device.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.util.DensityUtils;
import cn.com.pritarel.myprinter.widget.scrollIndicator.ScrollIndicatorAdapter;

public class TopTabAdapter extends ScrollIndicatorAdapter.TabAdapter {
    private final Activity activity;

    public TopTabAdapter(Activity activity) {
        this.activity = activity;
    }


    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public int getIndicatorOffset() {
        return -1;
    }

    @Override
    public View createTabView() {
        return new TextView(activity);
    }

    @Override
    public View getTabView(int position, View convertView, ViewGroup parent) {
        TextView tabView = null;
        // A given convertView is cast to TextView, so the tab_top layout root must be a TextView.
        if (convertView == null) {
            View rootView = activity.getLayoutInflater().inflate(R.layout.tab_top, parent, false);
            tabView = (TextView) rootView;
        }else {
            tabView = (TextView) convertView;
        }

        // Only position 0 is given text, which is enough because getCount returns 1.
        if (position==0){
            tabView.setText(activity.getString(R.string.pt_funcs_title_tv_0));
        }

        //measure text width
        int width =  measureTextWidth(tabView);
        // For example, if the text measures 100 px and 20 dp converts to 40 px, the width becomes
        // 130 + 40 = 170 px.
        tabView.setWidth(((int) (width * 1.3f))
                + DensityUtils.dp2px(activity.getApplicationContext(), 20f));
        return tabView;
    }

    private int measureTextWidth(TextView textView) {
        if(textView == null)return 0;
        Rect rect = new Rect();
        String text = textView.getText().toString();
        Paint fontPaint = textView.getPaint();
        fontPaint.getTextBounds(text, 0, text.length(), rect);
        // left plus width gives the right edge of the glyph bounds, so any left bearing is
        // counted; empty text gives 0.
        return rect.left + rect.width();
    }
}
