package com.hjq.bar;

/**
 * Stand-in for TitleBar's click listener (com.hjq:titlebar, not served).
 */
public interface OnTitleBarListener {

    void onLeftClick(TitleBar titleBar);

    void onTitleClick(TitleBar titleBar);

    void onRightClick(TitleBar titleBar);
}
