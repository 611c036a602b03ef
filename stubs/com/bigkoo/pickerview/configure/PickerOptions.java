package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

/**
 * Stand-in for Android-PickerView's PickerOptions (not served): what a builder collects for its
 * picker.
 */
public class PickerOptions {

    public final Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public OnTimeSelectListener timeSelectListener;
    public int layoutRes;
    public CustomListener customListener;
    public String titleText;
    /** One label per wheel: three for options, six (year to second) for time. */
    public String[] labels = new String[6];
    public int option1;
    public int option2;
    /** Which of year, month, day, hour, minute and second a time picker shows. */
    public boolean[] type = {true, true, true, false, false, false};
    public int submitColor = 0xFF057DFF;
    public int cancelColor = 0xFF057DFF;
    public int textColorCenter = 0xFF2A2A2A;
    public int textColorOut = 0xFFA8A8A8;
    public int textSizeContent = 18;
    public float lineSpacingMultiplier = 1.6f;
    public int itemsVisibleCount = 5;
    public boolean isCenterLabel = true;
    public boolean isAlphaGradient;
    /** Whether each options wheel wraps around. */
    public boolean[] cyclic = {false, false, false};

    public PickerOptions(Context context) {
        this.context = context;
    }
}
