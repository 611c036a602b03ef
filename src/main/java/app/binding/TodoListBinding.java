/*
 * Binds the to-do list screen. inflate builds activity_todo_list, and bind resolves back and
 * preview images, a content LinearLayout with head and foot images, a SwipeRecyclerView, and an
 * included input bar that becomes a nested LayoutTodoInputBarBinding. Seven lookups run in a fixed
 * order, and the first that fails names its id in a NullPointerException, so callers get either
 * every field filled or no binding at all.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * To-do list editor: the printed part is contentLayout (head, items, foot).
 */
public final class TodoListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ImageView previewButton;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ImageView headImage;

    /**
     * The generic lookup is assigned straight to a SwipeRecyclerView, so if the view at
     * rv_todo_list is another class, the assignment throws ClassCastException rather than
     * returning null.
     */
    @NonNull
    public final SwipeRecyclerView todoRecycler;

    @NonNull
    public final ImageView footImage;

    @NonNull
    public final LayoutTodoInputBarBinding inputBar;

    private TodoListBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull ImageView previewButton, @NonNull LinearLayout contentLayout, @NonNull ImageView headImage, @NonNull SwipeRecyclerView todoRecycler, @NonNull ImageView footImage, @NonNull LayoutTodoInputBarBinding inputBar) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.previewButton = previewButton;
        this.contentLayout = contentLayout;
        this.headImage = headImage;
        this.todoRecycler = todoRecycler;
        this.footImage = footImage;
        this.inputBar = inputBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TodoListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TodoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false defers attachment to the explicit addView, so the tree is attached once;
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_todo_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TodoListBinding bind(@NonNull View rootView) {
        int id;
        // Each failed check breaks out with id still set to the id just searched. For example, if
        // the first five views are found but iv_todo_list_foot is not, the message names
        // iv_todo_list_foot, and the input bar include is never searched.
        missingId: {
            id = R.id.iv_todo_list_back;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.iv_todo_list_preview;
            ImageView previewButton = ViewBindings.findChildViewById(rootView, id);
            if (previewButton == null) {
                break missingId;
            }
            id = R.id.ll_todo_list_content;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.iv_todo_list_head;
            ImageView headImage = ViewBindings.findChildViewById(rootView, id);
            if (headImage == null) {
                break missingId;
            }
            id = R.id.rv_todo_list;
            SwipeRecyclerView todoRecycler = ViewBindings.findChildViewById(rootView, id);
            if (todoRecycler == null) {
                break missingId;
            }
            id = R.id.iv_todo_list_foot;
            ImageView footImage = ViewBindings.findChildViewById(rootView, id);
            if (footImage == null) {
                break missingId;
            }
            id = R.id.include_todo_input_bar;
            View inputBarView = ViewBindings.findChildViewById(rootView, id);
            if (inputBarView == null) {
                break missingId;
            }
            // The nested bind runs only after the six direct lookups succeed; it is the last step
            // before construction, so a failure inside it comes after every other view was found.
            LayoutTodoInputBarBinding inputBar = LayoutTodoInputBarBinding.bind(inputBarView);
            // The cast throws ClassCastException if the layout's top view is not a LinearLayout.
            return new TodoListBinding((LinearLayout) rootView, backButton, previewButton, contentLayout, headImage, todoRecycler, footImage, inputBar);
        }
        // Reached only by a break; getResourceName gives the package:id/name form of the last id
        // searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
