package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for Android-PickerView's TimePickerView (not served): wheels for year (1900 to 2100),
 * month, day, hour, minute and second, of which the builder's type shows some.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final WheelView[] wheels = new WheelView[FIELDS.length];
    private final Calendar calendar = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = addWheel(options.labels[i]);
            wheels[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setOnItemSelectedListener(index -> onWheelSelected());
        }
        fillWheels();
    }

    public void setDate(Calendar date) {
        calendar.setTimeInMillis(date.getTimeInMillis());
        fillWheels();
    }

    private int min(int i) {
        return i == 0 ? 1900 : i == 1 || i == 2 ? 1 : 0;
    }

    /** Each wheel lists its field's values, with the calendar's value in the middle. */
    private void fillWheels() {
        for (int i = 0; i < wheels.length; i++) {
            int max = i == 0 ? 2100 : i == 1 ? 12 : calendar.getActualMaximum(FIELDS[i]);
            List<Integer> values = new ArrayList<>();
            for (int value = min(i); value <= max; value++) values.add(value);
            wheels[i].setAdapter(new ArrayWheelAdapter<>(values));
            wheels[i].setCurrentItem(calendar.get(FIELDS[i]) + (i == 1 ? 1 : 0) - min(i));
        }
    }

    private int value(int i) {
        return min(i) + wheels[i].getCurrentItem();
    }

    /** A day past the end of the chosen month becomes its last day. */
    private void onWheelSelected() {
        calendar.clear();
        calendar.set(value(0), value(1) - 1, 1);
        int day = Math.min(value(2), calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(value(0), value(1) - 1, day, value(3), value(4), value(5));
        fillWheels();
    }

    @Override
    protected void onSubmit(View v) {
        if (options.timeSelectListener != null) options.timeSelectListener.onTimeSelect(calendar.getTime(), v);
        dismiss();
    }
}
