/*
 * Holds the EditText and ImageView of the activity_printer_error_edit layout under its
 * LinearLayout root, so an activity can read the typed note and set the picture through fields.
 * inflate builds the view tree and defers to bind, which resolves the note field first and the
 * image second. The first that cannot be found aborts binding with a NullPointerException carrying
 * its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;

/**
 * A new mistake: its picture and a note.
 */
public final class ErrorEditActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText moreContent;

    @NonNull
    public final ImageView errorImage;

    private ErrorEditActivityBinding(@NonNull LinearLayout rootView, @NonNull EditText moreContent, @NonNull ImageView errorImage) {
        this.rootView = rootView;
        this.moreContent = moreContent;
        this.errorImage = errorImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ErrorEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ErrorEditActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached so the call returns the layout's own root, which bind
        // needs, rather than the parent; attaching with true would make inflate return parent
        // instead.
        View root = inflater.inflate(R.layout.activity_printer_error_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ErrorEditActivityBinding bind(@NonNull View rootView) {
        // Keeps the ID of the lookup in progress; if the note field is found but the image is not,
        // the exception names printer_error_edit_img.
        int id;
        missingId: {
            id = R.id.printer_error_edit_more_et;
            EditText moreContent = ViewBindings.findChildViewById(rootView, id);
            if (moreContent == null) {
                break missingId;
            }
            id = R.id.printer_error_edit_img;
            ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
            if (errorImage == null) {
                break missingId;
            }
            // Only reached once both children are found. The cast fails with ClassCastException if
            // the layout's root is not a LinearLayout.
            return new ErrorEditActivityBinding((LinearLayout) rootView, moreContent, errorImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
