package picker;

import android.content.Context;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * The app's one-column option picker: Android-PickerView's OptionsPickerBuilder with the settings
 * the label screens use.
 */
public class PickerBuilder {

    private final OptionsPickerBuilder builder;

    public PickerBuilder(Context context, OnOptionsSelectListener listener) {
        builder = new OptionsPickerBuilder(context, listener);
    }

    public PickerBuilder setSelectedIndex(int index) {
        builder.setSelectOptions(index);
        return this;
    }

    public PickerBuilder setTitleText(String title) {
        builder.setTitleText(title);
        return this;
    }

    public PickerBuilder setLineSpacing(float multiplier) {
        builder.setLineSpacingMultiplier(multiplier);
        return this;
    }

    public PickerBuilder setLabels(String label1, String label2, String label3) {
        builder.setLabels(label1, label2, label3);
        return this;
    }

    public PickerBuilder setCyclic(boolean cyclic) {
        builder.setCyclic(cyclic, cyclic, cyclic);
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return builder.build();
    }
}
