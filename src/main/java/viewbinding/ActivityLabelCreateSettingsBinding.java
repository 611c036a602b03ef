package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;

/**
 * Label size and paper settings screen.
 */
public final class ActivityLabelCreateSettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView deviceTypeText;

    @NonNull
    public final EditText labelNameInput;

    @NonNull
    public final EditText widthInput;

    @NonNull
    public final EditText heightInput;

    @NonNull
    public final RadioGroup paperTypeGroup;

    @NonNull
    public final LinearLayout gapLayout;

    @NonNull
    public final RadioGroup gapGroup;

    @NonNull
    public final RadioGroup rotateGroup;

    @NonNull
    public final TextView doneButton;

    private ActivityLabelCreateSettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull TextView titleText, @NonNull TextView deviceTypeText, @NonNull EditText labelNameInput, @NonNull EditText widthInput, @NonNull EditText heightInput, @NonNull RadioGroup paperTypeGroup, @NonNull LinearLayout gapLayout, @NonNull RadioGroup gapGroup, @NonNull RadioGroup rotateGroup, @NonNull TextView doneButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.titleText = titleText;
        this.deviceTypeText = deviceTypeText;
        this.labelNameInput = labelNameInput;
        this.widthInput = widthInput;
        this.heightInput = heightInput;
        this.paperTypeGroup = paperTypeGroup;
        this.gapLayout = gapLayout;
        this.gapGroup = gapGroup;
        this.rotateGroup = rotateGroup;
        this.doneButton = doneButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLabelCreateSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLabelCreateSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_label_create_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLabelCreateSettingsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_label_create_back;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.tv_label_create_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.tv_label_create_device_type;
            TextView deviceTypeText = ViewBindings.findChildViewById(rootView, id);
            if (deviceTypeText == null) {
                break missingId;
            }
            id = R.id.et_label_create_name;
            EditText labelNameInput = ViewBindings.findChildViewById(rootView, id);
            if (labelNameInput == null) {
                break missingId;
            }
            id = R.id.et_label_create_width;
            EditText widthInput = ViewBindings.findChildViewById(rootView, id);
            if (widthInput == null) {
                break missingId;
            }
            id = R.id.et_label_create_height;
            EditText heightInput = ViewBindings.findChildViewById(rootView, id);
            if (heightInput == null) {
                break missingId;
            }
            id = R.id.rg_label_create_paper_type;
            RadioGroup paperTypeGroup = ViewBindings.findChildViewById(rootView, id);
            if (paperTypeGroup == null) {
                break missingId;
            }
            id = R.id.ll_label_create_gap;
            LinearLayout gapLayout = ViewBindings.findChildViewById(rootView, id);
            if (gapLayout == null) {
                break missingId;
            }
            id = R.id.rg_label_create_paper_gap;
            RadioGroup gapGroup = ViewBindings.findChildViewById(rootView, id);
            if (gapGroup == null) {
                break missingId;
            }
            id = R.id.rg_label_create_rotate;
            RadioGroup rotateGroup = ViewBindings.findChildViewById(rootView, id);
            if (rotateGroup == null) {
                break missingId;
            }
            id = R.id.tv_label_create_done;
            TextView doneButton = ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) {
                break missingId;
            }
            return new ActivityLabelCreateSettingsBinding((LinearLayout) rootView, backButton, titleText, deviceTypeText, labelNameInput, widthInput, heightInput, paperTypeGroup, gapLayout, gapGroup, rotateGroup, doneButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
