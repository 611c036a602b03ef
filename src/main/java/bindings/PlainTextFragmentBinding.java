/*
 * Inflates or wraps the plain text page and resolves its single EditText under a ScrollView root.
 * bind either returns a binding holding the EditText or throws a NullPointerException naming
 * et_plain_text. Both inflate overloads go through it.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;

/**
 * Binding for fragment_plain_text, the plain text page of the treasure box.
 */
public final class PlainTextFragmentBinding implements ViewBinding {
    /**
     * A ScrollView root; bind's cast throws ClassCastException for any other root type.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final EditText editText;

    private PlainTextFragmentBinding(@NonNull ScrollView rootView,
            @NonNull EditText editText) {
        this.rootView = rootView;
        this.editText = editText;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static PlainTextFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlainTextFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching happens below, so the binding's
        // root stays the ScrollView.
        View root = inflater.inflate(R.layout.fragment_plain_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlainTextFragmentBinding bind(@NonNull View rootView) {
        // Set before the lookup so the error path can name the id.
        int id;
        missingId: {
            id = R.id.et_plain_text;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            return new PlainTextFragmentBinding((ScrollView) rootView, editText);
        }
        // Only et_plain_text can reach here, since it is the single lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
