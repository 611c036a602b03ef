package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * Stand-in for Android-PickerView's OptionsPickerView (not served): up to three wheels, where each
 * choice of a wheel picks the list of the wheel after it.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView[] wheels = new WheelView[3];
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < wheels.length; i++) {
            final int column = i;
            wheels[i] = addWheel(options.labels[i]);
            wheels[i].setCyclic(options.cyclic[i]);
            wheels[i].setOnItemSelectedListener(index -> onWheelSelected(column));
        }
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    /** Linked lists: options2Items.get(i) is the second wheel when the first shows item i. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wheels[0].setAdapter(new ArrayWheelAdapter<>(options1Items));
        wheels[1].setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wheels[2].setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        setSelectOptions(options.option1, options.option2);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        wheels[0].setCurrentItem(option1);
        fillLinkedWheels(option2);
    }

    private void fillLinkedWheels(int option2) {
        int first = wheels[0].getCurrentItem();
        if (options2Items != null && first < options2Items.size()) {
            wheels[1].setAdapter(new ArrayWheelAdapter<>(options2Items.get(first)));
            wheels[1].setCurrentItem(option2);
        }
        int second = wheels[1].getCurrentItem();
        if (options3Items != null && first < options3Items.size() && second < options3Items.get(first).size()) {
            wheels[2].setAdapter(new ArrayWheelAdapter<>(options3Items.get(first).get(second)));
            wheels[2].setCurrentItem(0);
        }
    }

    private void onWheelSelected(int column) {
        if (column == 0) {
            // Turning the first wheel moves the second and third wheels back to their first item
            // in this stub, whereas Android-PickerView by default keeps the second wheel's
            // position, cut down to fit the new list.
            fillLinkedWheels(0);
        } else if (column == 1) {
            fillLinkedWheels(wheels[1].getCurrentItem());
        }
        if (options.optionsSelectChangeListener != null) {
            options.optionsSelectChangeListener.onOptionsSelectChanged(
                    wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem());
        }
    }

    @Override
    protected void onSubmit(View v) {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(
                    wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem(), v);
        }
        dismiss();
    }
}
