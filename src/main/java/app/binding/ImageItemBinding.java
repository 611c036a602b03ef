/*
 * Binds item_image_option, a FrameLayout root with one ImageView child found by the
 * iv_image_option ID. inflate creates the unattached tree and calls bind, which checks the image
 * and builds the holder. A missing image ends in a NullPointerException naming that ID.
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
 * One table frame to pick: b the picture, c its highlight frame (the layout root).
 */
public final class ImageItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView b;

    /**
     * Assigned from the root in bind, so c and getRoot() refer to the same FrameLayout.
     */
    @NonNull
    public final FrameLayout c;

    private ImageItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView b, @NonNull FrameLayout c) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Unattached inflation makes the return value the item's own FrameLayout, which the casts
        // in bind need.
        View root = inflater.inflate(R.layout.item_image_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_image_option;
            ImageView b = ViewBindings.findChildViewById(rootView, id);
            if (b == null) {
                break missingId;
            }
            // There is no lookup for c: the root is cast and reused, so only the image can be
            // missing.
            FrameLayout c = (FrameLayout) rootView;
            return new ImageItemBinding((FrameLayout) rootView, b, c);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
