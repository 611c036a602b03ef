package cn.com.pritarel.myprinter.widget.scrollIndicator;

import android.view.View;
import android.view.ViewGroup;

/**
 * Adapters of a scrolling tab indicator.
 */
public class ScrollIndicatorAdapter {

    /**
     * Supplies the tabs: their number, the indicator's offset and one view per tab.
     */
    public abstract static class TabAdapter {

        public abstract int getCount();

        public abstract int getIndicatorOffset();

        public abstract View createTabView();

        public abstract View getTabView(int position, View convertView, ViewGroup parent);
    }
}
