/*
 * Exposes four views of the activity_printer_error_update layout under a LinearLayout root: an
 * EditText, an ImageView and two TextViews. inflate produces the view tree and hands it to bind.
 * bind resolves the views in a fixed order and constructs the immutable holder only when all four
 * are present. Every field is final and set only from a lookup that passed its null check, so the
 * fields of a built instance are never null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;

/**
 * One stored mistake: subject, time, picture and note.
 */
public final class ErrorUpdateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText printerErrorUpdateOtherEt;

    @NonNull
    public final ImageView printerErrorUpdateImg;

    @NonNull
    public final TextView subjectNameText;

    @NonNull
    public final TextView subjectTimeText;

    /**
     * Arguments are positional and the two TextViews share a type, so swapping subjectNameText and
     * subjectTimeText would compile but bind the wrong views.
     */
    private ErrorUpdateBinding(@NonNull LinearLayout rootView, @NonNull EditText printerErrorUpdateOtherEt, @NonNull ImageView printerErrorUpdateImg, @NonNull TextView subjectNameText, @NonNull TextView subjectTimeText) {
        this.rootView = rootView;
        this.printerErrorUpdateOtherEt = printerErrorUpdateOtherEt;
        this.printerErrorUpdateImg = printerErrorUpdateImg;
        this.subjectNameText = subjectNameText;
        this.subjectTimeText = subjectTimeText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ErrorUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ErrorUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Unattached inflation returns the layout root itself; with attachToParent true, parent
        // must be non-null for the addView below.
        View root = inflater.inflate(R.layout.activity_printer_error_update, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ErrorUpdateBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run note, image, name, time. If both the name and time views are missing, the
        // message reports only printer_error_update_sub_name_tv, because the block is left at the
        // first failure.
        missingId: {
            id = R.id.printer_error_update_other_et;
            EditText printerErrorUpdateOtherEt = ViewBindings.findChildViewById(rootView, id);
            if (printerErrorUpdateOtherEt == null) {
                break missingId;
            }
            id = R.id.printer_error_update_img;
            ImageView printerErrorUpdateImg = ViewBindings.findChildViewById(rootView, id);
            if (printerErrorUpdateImg == null) {
                break missingId;
            }
            id = R.id.printer_error_update_sub_name_tv;
            TextView subjectNameText = ViewBindings.findChildViewById(rootView, id);
            if (subjectNameText == null) {
                break missingId;
            }
            id = R.id.printer_error_update_sub_time_tv;
            TextView subjectTimeText = ViewBindings.findChildViewById(rootView, id);
            if (subjectTimeText == null) {
                break missingId;
            }
            // The root cast comes last, after all four children are confirmed, and throws
            // ClassCastException if the root is not a LinearLayout.
            return new ErrorUpdateBinding((LinearLayout) rootView, printerErrorUpdateOtherEt, printerErrorUpdateImg, subjectNameText, subjectTimeText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
