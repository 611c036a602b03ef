package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for Android-PickerView's listener that sets up a picker's own top bar (not served).
 */
public interface CustomListener {

    void customLayout(View v);
}
