/*
 * Binds the sized template item, whose CardView root holds a ScaleImageView from the app's own
 * widget package. inflate loads R.layout.item_template_sized and passes the result to bind, which
 * casts the root to CardView and returns the binding, or throws naming iv_template_sized when that
 * child is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.templatefac.ScaleImageView;

/**
 * One template shown in the proportions of its picture.
 */
public final class ItemTemplateSizedBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Typed as ScaleImageView rather than ImageView, so the view under iv_template_sized has to be
     * that class or a subclass; otherwise the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ScaleImageView ivTemplateSized;

    private ItemTemplateSizedBinding(@NonNull CardView rootView, @NonNull ScaleImageView ivTemplateSized) {
        this.rootView = rootView;
        this.ivTemplateSized = ivTemplateSized;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTemplateSizedBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment; the caller adds getRoot() to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTemplateSizedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_template_sized, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTemplateSizedBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_template_sized;
            ScaleImageView ivTemplateSized = ViewBindings.findChildViewById(rootView, id);
            if (ivTemplateSized == null) {
                break missingId;
            }
            return new ItemTemplateSizedBinding((CardView) rootView, ivTemplateSized);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
