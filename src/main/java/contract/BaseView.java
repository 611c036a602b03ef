package contract;

import android.view.View;

/**
 * View state helpers of a page.
 */
public interface BaseView {

    void goneView(View view);

    void visibleView(View view);

    void invisibleView(View view);

    void enableView(View view);

    void disableView(View view);

    void release();
}
