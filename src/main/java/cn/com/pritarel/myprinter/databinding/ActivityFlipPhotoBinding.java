/*
 * Binds the activity_flip_photo layout: its LinearLayout root plus the FlipImageView and TextView
 * found by id. Both inflate overloads inflate without attaching, add the root to the parent only
 * when asked, then hand it to bind. bind looks up each child in turn and throws, naming the first
 * id that is absent.
 */
package cn.com.pritarel.myprinter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.ui.draw.FlipImageView;

/**
 * Binding for activity_flip_photo: the picture and its pencil sketch.
 */
public final class ActivityFlipPhotoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final FlipImageView photoView;

    @NonNull
    public final TextView flipButton;

    private ActivityFlipPhotoBinding(@NonNull LinearLayout root,
            @NonNull FlipImageView photoView,
            @NonNull TextView flipButton) {
        this.root = root;
        this.photoView = photoView;
        this.flipButton = flipButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityFlipPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the caller places the returned root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFlipPhotoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated with attachToRoot false and added by hand below; attachToParent true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_flip_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFlipPhotoBinding bind(@NonNull View root) {
        int id;
        // id is set before each lookup, so when a view is missing and the labelled block is left,
        // id still holds that view's id for the message.
        missingId: {
            id = R.id.crop_photo_view;
            FlipImageView photoView = ViewBindings.findChildViewById(root, id);
            if (photoView == null) {
                break missingId;
            }

            id = R.id.crop_flip_image;
            TextView flipButton = ViewBindings.findChildViewById(root, id);
            if (flipButton == null) {
                break missingId;
            }

            // The cast holds only while the layout's root element is a LinearLayout.
            return new ActivityFlipPhotoBinding((LinearLayout) root, photoView, flipButton);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
