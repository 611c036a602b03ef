/*
 * Binds the activity_printer_error_select_sub layout, exposing a String WheelView and a title
 * TextView held under a LinearLayout root. Callers inflate or bind once and then fill the wheel
 * and set the title through the fields. The wheel is resolved before the title, and whichever
 * lookup fails first ends bind with a NullPointerException naming that ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;
import com.zyyoona7.wheel.WheelView;

/**
 * The wheel of subjects (or days) to choose from, under a title.
 */
public final class ErrorSelectSubBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final WheelView<String> subjectWheel;

    @NonNull
    public final TextView titleText;

    private ErrorSelectSubBinding(@NonNull LinearLayout rootView, @NonNull WheelView<String> subjectWheel, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.subjectWheel = subjectWheel;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ErrorSelectSubBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ErrorSelectSubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_printer_error_select_sub, parent, false);
        // attachToParent true adds the root to parent by hand, so parent must not be null in that
        // case.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ErrorSelectSubBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.printer_update_error_select_wheel;
            // The String type argument is erased at runtime, so only the cast to WheelView is
            // checked here; the element type is whatever the caller puts in.
            WheelView<String> subjectWheel = ViewBindings.findChildViewById(rootView, id);
            if (subjectWheel == null) {
                break missingId;
            }
            // Reached only when the wheel exists, so a missing title is reported by its own ID and
            // not the wheel's.
            id = R.id.printer_update_error_select_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            return new ErrorSelectSubBinding((LinearLayout) rootView, subjectWheel, titleText);
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
