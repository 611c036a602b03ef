/*
 * Gives typed access to the views of the activity_printer_function_error layout: a RecyclerView
 * and a TextView under a LinearLayout root. Both inflate overloads end in bind. bind finds each
 * child by ID, checks it and builds the single immutable holder, and getRoot then hands back the
 * root to whoever shows the layout. If either child is absent, bind throws a NullPointerException
 * naming the missing resource instead of returning a half-filled object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;

/**
 * The mistakes of one subject: a two-column grid and the hint shown when there are none.
 */
public final class ErrorActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView emptyHint;

    /**
     * Private, so every instance comes from bind after each view has been found.
     */
    private ErrorActivityBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull TextView emptyHint) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.emptyHint = emptyHint;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ErrorActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ErrorActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater give the root layout parameters from the
        // parent without attaching it. Attaching happens below, so a true flag needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_printer_function_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ErrorActivityBinding bind(@NonNull View rootView) {
        // Holds the ID being tried, and break leaves it at the failed one. With the list present
        // but the hint gone, the message names printer_function_error_hint.
        int id;
        missingId: {
            id = R.id.printer_function_error_rv;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.printer_function_error_hint;
            TextView emptyHint = ViewBindings.findChildViewById(rootView, id);
            if (emptyHint == null) {
                break missingId;
            }
            // Only reached once both children are found. The cast throws ClassCastException if the
            // layout root is not a LinearLayout.
            return new ErrorActivityBinding((LinearLayout) rootView, recyclerView, emptyHint);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
