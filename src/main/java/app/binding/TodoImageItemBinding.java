package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;

/**
 * One to-do of a style framed by pictures.
 */
public final class TodoImageItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up under the root by ll_todo_item, so it is a separate view from rootView;
     * findChildViewById searches the root's children, not the root itself.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView leftImage;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView textView;

    @NonNull
    public final ImageView rightImage;

    @NonNull
    public final ImageView lineImage;

    private TodoImageItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull ImageView leftImage, @NonNull ImageView iconImage, @NonNull TextView textView, @NonNull ImageView rightImage, @NonNull ImageView lineImage) {
        this.rootView = rootView;
        this.container = container;
        this.leftImage = leftImage;
        this.iconImage = iconImage;
        this.textView = textView;
        this.rightImage = rightImage;
        this.lineImage = lineImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TodoImageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TodoImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching while still using parent for layout params, and
        // addView does the attaching; attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.item_todo_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TodoImageItemBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error code, with id still
        // holding the id searched last. For example, a row lacking iv_todo_item_icon stops after
        // container and leftImage are found, and the message reports iv_todo_item_icon.
        missingId: {
            id = R.id.ll_todo_item;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            id = R.id.iv_todo_item_left;
            ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
            if (leftImage == null) {
                break missingId;
            }
            id = R.id.iv_todo_item_icon;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }
            id = R.id.tv_todo_item;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }
            id = R.id.iv_todo_item_right;
            ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
            if (rightImage == null) {
                break missingId;
            }
            id = R.id.iv_todo_item_line;
            ImageView lineImage = ViewBindings.findChildViewById(rootView, id);
            if (lineImage == null) {
                break missingId;
            }
            // Reached only when all six lookups succeed; the cast throws ClassCastException if the
            // row's top view is not a LinearLayout.
            return new TodoImageItemBinding((LinearLayout) rootView, container, leftImage, iconImage, textView, rightImage, lineImage);
        }
        // getResourceName converts the numeric id into the package:id/name string used in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
