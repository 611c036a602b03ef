package com.bigkoo.pickerview.listener;

/**
 * Stand-in for Android-PickerView's listener that hears each change of an options picker's wheels
 * (not served).
 */
public interface OnOptionsSelectChangeListener {

    void onOptionsSelectChanged(int options1, int options2, int options3);
}
