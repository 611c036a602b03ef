/*
 * A thin GridLayoutManager subclass whose two constructors pass span count, and optionally
 * orientation and reverse order, straight to GridLayoutManager without adding behaviour.
 */
package cn.com.pritarel.myprinter.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager of the app's picture and colour grids.
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public CustomGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
