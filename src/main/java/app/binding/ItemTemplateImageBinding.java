/*
 * Binds the image-style template item: a FrameLayout root and the one ImageView found under
 * iv_template_image. Both inflate overloads end in bind, so a view built either way, or handed in
 * from elsewhere, is checked the same way.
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
 * One template shown as an image.
 */
public final class ItemTemplateImageBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivTemplateImage;

    private ItemTemplateImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivTemplateImage) {
        this.rootView = rootView;
        this.ivTemplateImage = ivTemplateImage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTemplateImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTemplateImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here; when attachToParent is true the root is added with addView
        // afterwards, which needs parent to be non-null.
        View root = inflater.inflate(R.layout.item_template_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTemplateImageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_template_image;
            // The lookup covers the root's descendants, not the root itself, so the ImageView must
            // sit below the FrameLayout; the assignment throws ClassCastException if the view
            // under this id is not an ImageView.
            ImageView ivTemplateImage = ViewBindings.findChildViewById(rootView, id);
            if (ivTemplateImage == null) {
                break missingId;
            }
            return new ItemTemplateImageBinding((FrameLayout) rootView, ivTemplateImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
