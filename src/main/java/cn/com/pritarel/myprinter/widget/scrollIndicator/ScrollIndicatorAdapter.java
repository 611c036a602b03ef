package cn.com.pritarel.myprinter.widget.scrollIndicator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Fills a row of tabs from a TabAdapter. The tab at the adapter's indicator offset gets the
 * adapter's indicator view below it; an offset below 0 means no indicator.
 */
public class ScrollIndicatorAdapter {

    private ScrollIndicatorAdapter() {
    }

    public static void fill(LinearLayout tabRow, TabAdapter adapter) {
        tabRow.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getTabView(i, null, tabRow);
            if (i == adapter.getIndicatorOffset()) {
                LinearLayout column = new LinearLayout(tabRow.getContext());
                column.setOrientation(LinearLayout.VERTICAL);
                column.addView(tab);
                column.addView(adapter.createTabView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tab = column;
            }
            tabRow.addView(tab);
        }
    }

    public abstract static class TabAdapter {

        public abstract int getCount();

        /**
         * Position of the tab carrying the indicator, or -1 for none.
         */
        public abstract int getIndicatorOffset();

        /**
         * The indicator drawn under the tab at getIndicatorOffset.
         */
        public abstract View createTabView();

        public abstract View getTabView(int position, View convertView, ViewGroup parent);
    }
}
