/*
 * Binds activity_flip_crop: a LinearLayout root containing a FrameLayout, an ImageView and a
 * QuadCropView found by ID. inflate delegates to bind, which resolves the frame, the image and the
 * crop view in that order. It fails with a NullPointerException naming the first one absent. The
 * private field root is what getRoot returns, while the public rootView is a child found by the
 * flip_crop_root ID, so code wanting the whole screen must call getRoot().
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.ui.draw.QuadCropView;

/**
 * Binding for activity_flip_crop. rootView is the frame holding the picture and the crop
 * corners, not the root.
 */
public final class FlipCropActivityBinding implements ViewBinding {
    /**
     * The outer LinearLayout, the one view here not looked up by ID; it is the view passed to
     * bind.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final QuadCropView cropView;

    private FlipCropActivityBinding(@NonNull LinearLayout root,
            @NonNull FrameLayout rootView,
            @NonNull ImageView imageView,
            @NonNull QuadCropView cropView) {
        this.root = root;
        this.rootView = rootView;
        this.imageView = imageView;
        this.cropView = cropView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FlipCropActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FlipCropActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned view is the layout's LinearLayout, which bind casts;
        // attaching, when asked, is done by hand below.
        View root = inflater.inflate(R.layout.activity_flip_crop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FlipCropActivityBinding bind(@NonNull View root) {
        int id;
        missingId: {
            id = R.id.flip_crop_root;
            // The generic lookup is cast to FrameLayout at this assignment, so a view of another
            // class with this ID throws ClassCastException instead of taking the missing-view
            // path.
            FrameLayout rootView = ViewBindings.findChildViewById(root, id);
            if (rootView == null) {
                break missingId;
            }

            id = R.id.flip_crop_image;
            ImageView imageView = ViewBindings.findChildViewById(root, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.flip_crop_view;
            QuadCropView cropView = ViewBindings.findChildViewById(root, id);
            if (cropView == null) {
                break missingId;
            }

            // The outer view is cast only after all three children are found, so a wrong root type
            // surfaces as ClassCastException rather than as the missing-ID message.
            return new FlipCropActivityBinding((LinearLayout) root, rootView, imageView, cropView);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
