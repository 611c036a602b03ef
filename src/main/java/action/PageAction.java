package action;

import android.os.Bundle;

/**
 * The set-up hooks of a page, in the order BaseActivity runs them (BaseFragment runs the same four):
 * initView, initListeners, initParams, initData.
 */
public interface PageAction {

    /**
     * Sets up the views once the binding is the content.
     */
    void initView();

    /**
     * Wires click and change listeners, right after initView.
     */
    void initListeners();

    /**
     * Reads the intent extras on a first start, or the saved state on a re-creation.
     */
    void initParams(Bundle savedInstanceState);

    /**
     * Loads the page's data, last.
     */
    void initData();

    /**
     * Id of the page's TitleBar view, or 0 when it has none.
     */
    int getTitleBarId();
}
