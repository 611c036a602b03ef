/*
 * Inflates or binds the to-do input bar layout and exposes its LinearLayout root, an EditText, two
 * TextViews and an inner LinearLayout. bind resolves the four child ids in order and only then
 * builds the binding, turning the first missing id into a NullPointerException with that id's
 * name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;

/**
 * To-do input bar; actionView holds the counter and the done button.
 */
public final class LayoutTodoInputBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText inputEdit;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView doneButton;

    @NonNull
    public final LinearLayout actionView;

    /**
     * Private; instances come only from bind after all four lookups succeed.
     */
    private LayoutTodoInputBarBinding(@NonNull LinearLayout rootView, @NonNull EditText inputEdit, @NonNull TextView countText, @NonNull TextView doneButton, @NonNull LinearLayout actionView) {
        this.rootView = rootView;
        this.inputEdit = inputEdit;
        this.countText = countText;
        this.doneButton = doneButton;
        this.actionView = actionView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTodoInputBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTodoInputBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that bind gets the LinearLayout root; the parent contributes only
        // LayoutParams.
        View root = inflater.inflate(R.layout.layout_todo_input_bar, parent, false);
        // parent must not be null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTodoInputBarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.et_todo_input;
            // A view with this id that is not an EditText fails the implicit cast with
            // ClassCastException.
            EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
            if (inputEdit == null) {
                break missingId;
            }
            id = R.id.tv_todo_input_count;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }
            id = R.id.tv_todo_input_done;
            TextView doneButton = ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) {
                break missingId;
            }
            // actionView is looked up last; because the search covers every depth, countText and
            // doneButton are found whether or not they sit inside it.
            id = R.id.ll_todo_input_action;
            LinearLayout actionView = ViewBindings.findChildViewById(rootView, id);
            if (actionView == null) {
                break missingId;
            }
            // The root cast happens here, after all four lookups, so a ViewGroup root of another
            // type that still contains the ids fails with ClassCastException rather than with the
            // missing-id message.
            return new LayoutTodoInputBarBinding((LinearLayout) rootView, inputEdit, countText, doneButton, actionView);
        }
        // Example: a layout lacking only tv_todo_input_done fails on the third lookup with a
        // message ending in id/tv_todo_input_done, and ll_todo_input_action is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
