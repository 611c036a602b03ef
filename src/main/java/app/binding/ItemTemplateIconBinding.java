/*
 * Wraps the icon-style template item, a FrameLayout root holding one ImageView, so adapters get
 * the image view without a lookup of their own. inflate loads R.layout.item_template_icon and bind
 * finds the single child, throwing with its resource name when it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;

/**
 * One template shown as an icon.
 */
public final class ItemTemplateIconBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivTemplateIcon;

    private ItemTemplateIconBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivTemplateIcon) {
        this.rootView = rootView;
        this.ivTemplateIcon = ivTemplateIcon;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTemplateIconBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTemplateIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_template_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTemplateIconBinding bind(@NonNull View rootView) {
        int id;
        // With one required child the labelled block has a single exit: either the ImageView is
        // found and returned, or control falls to the throw, whose message takes the form "Missing
        // required view with ID: <package>:id/iv_template_icon".
        missingId: {
            id = R.id.iv_template_icon;
            ImageView ivTemplateIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivTemplateIcon == null) {
                break missingId;
            }
            // Fails with ClassCastException if the root handed to bind is not a FrameLayout.
            return new ItemTemplateIconBinding((FrameLayout) rootView, ivTemplateIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
