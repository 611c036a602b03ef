/*
 * Wraps the fragment_label_9510_settings view tree: three text inputs, three radio groups, a gap
 * layout and a text view, all under a LinearLayout root. inflate builds the tree without attaching
 * it, optionally adds it to the parent, then calls bind. bind checks each id in turn inside a
 * labeled block and constructs the binding only when every view exists; otherwise it throws with
 * the missing id's resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;

/**
 * Label tab of the 9510 label printer.
 */
public final class FragmentLabel9510SettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found under R.id.et_label_9510_name. The binding only exposes the field; it neither reads
     * nor checks the text.
     */
    @NonNull
    public final EditText labelNameInput;

    /**
     * Width and height are separate EditTexts; nothing here parses or limits their text.
     */
    @NonNull
    public final EditText labelWidthInput;

    @NonNull
    public final EditText labelHeightInput;

    @NonNull
    public final RadioGroup paperTypeGroup;

    @NonNull
    public final RadioGroup gapIntervalGroup;

    @NonNull
    public final RadioGroup rotateGroup;

    /**
     * LinearLayout under R.id.ll_label_9510_gap, bound apart from gapIntervalGroup
     * (R.id.rg_label_9510_paper_gap). Both are required even if one is hidden at run time, since
     * visibility does not affect the lookup.
     */
    @NonNull
    public final LinearLayout gapSettingsLayout;

    @NonNull
    public final TextView printerTypeText;

    private FragmentLabel9510SettingsBinding(@NonNull LinearLayout rootView, @NonNull EditText labelNameInput, @NonNull EditText labelWidthInput, @NonNull EditText labelHeightInput, @NonNull RadioGroup paperTypeGroup, @NonNull RadioGroup gapIntervalGroup, @NonNull RadioGroup rotateGroup, @NonNull LinearLayout gapSettingsLayout, @NonNull TextView printerTypeText) {
        this.rootView = rootView;
        this.labelNameInput = labelNameInput;
        this.labelWidthInput = labelWidthInput;
        this.labelHeightInput = labelHeightInput;
        this.paperTypeGroup = paperTypeGroup;
        this.gapIntervalGroup = gapIntervalGroup;
        this.rotateGroup = rotateGroup;
        this.gapSettingsLayout = gapSettingsLayout;
        this.printerTypeText = printerTypeText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLabel9510SettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLabel9510SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_label_9510_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLabel9510SettingsBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run name, width, height, paper type, gap, rotate, gap layout, printer type text.
        // When several are missing, only the first in this order is reported.
        missingId: {
            id = R.id.et_label_9510_name;
            EditText labelNameInput = ViewBindings.findChildViewById(rootView, id);
            if (labelNameInput == null) {
                break missingId;
            }
            id = R.id.et_label_9510_width;
            EditText labelWidthInput = ViewBindings.findChildViewById(rootView, id);
            if (labelWidthInput == null) {
                break missingId;
            }
            id = R.id.et_label_9510_height;
            EditText labelHeightInput = ViewBindings.findChildViewById(rootView, id);
            if (labelHeightInput == null) {
                break missingId;
            }
            id = R.id.rg_label_9510_paper_type;
            RadioGroup paperTypeGroup = ViewBindings.findChildViewById(rootView, id);
            if (paperTypeGroup == null) {
                break missingId;
            }
            id = R.id.rg_label_9510_paper_gap;
            RadioGroup gapIntervalGroup = ViewBindings.findChildViewById(rootView, id);
            if (gapIntervalGroup == null) {
                break missingId;
            }
            id = R.id.rg_label_9510_rotate;
            RadioGroup rotateGroup = ViewBindings.findChildViewById(rootView, id);
            if (rotateGroup == null) {
                break missingId;
            }
            id = R.id.ll_label_9510_gap;
            LinearLayout gapSettingsLayout = ViewBindings.findChildViewById(rootView, id);
            if (gapSettingsLayout == null) {
                break missingId;
            }
            id = R.id.tv_label_9510_pt_type;
            TextView printerTypeText = ViewBindings.findChildViewById(rootView, id);
            if (printerTypeText == null) {
                break missingId;
            }
            // Three EditTexts and three RadioGroups sit side by side in this argument list, so the
            // order must follow the constructor exactly. A swap would still compile and bind the
            // wrong views.
            return new FragmentLabel9510SettingsBinding((LinearLayout) rootView, labelNameInput, labelWidthInput, labelHeightInput, paperTypeGroup, gapIntervalGroup, rotateGroup, gapSettingsLayout, printerTypeText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the package-qualified name from getResourceName; for example, it
        // ends in id/tv_label_9510_pt_type when the printer type text is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
