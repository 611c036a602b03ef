/*
 * Binds activity_preview_page to a back image, a title text, a rotate text, the preview image and
 * a print text. Inflating leads into bind, which checks the five ids in that order and throws for
 * the first missing one; a returned binding therefore always holds five non-null views under a
 * LinearLayout root.
 */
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
 * Print preview.
 */
public final class ActivityPreviewPageBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind fills it by casting the view it was given.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView btnRotate;

    @NonNull
    public final ImageView ivPreview;

    @NonNull
    public final TextView btnPrint;

    /**
     * Private so instances come only from bind, after each of the five lookups has returned a
     * view.
     */
    private ActivityPreviewPageBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull TextView tvTitle, @NonNull TextView btnRotate, @NonNull ImageView ivPreview, @NonNull TextView btnPrint) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.tvTitle = tvTitle;
        this.btnRotate = btnRotate;
        this.ivPreview = ivPreview;
        this.btnPrint = btnPrint;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPreviewPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPreviewPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true the caller must pass a parent; inflation itself never attaches,
        // and the root is added as the parent's last child afterwards.
        View root = inflater.inflate(R.layout.activity_preview_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPreviewPageBinding bind(@NonNull View rootView) {
        int id;
        // If iv_preview_back is missing the block is left at once with id pointing at it, and the
        // title, rotate, preview and print lookups are skipped.
        missingId: {
            id = R.id.iv_preview_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }
            id = R.id.tv_preview_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tv_preview_rotate;
            TextView btnRotate = ViewBindings.findChildViewById(rootView, id);
            if (btnRotate == null) {
                break missingId;
            }
            id = R.id.iv_preview;
            ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
            if (ivPreview == null) {
                break missingId;
            }
            id = R.id.tv_preview_print;
            TextView btnPrint = ViewBindings.findChildViewById(rootView, id);
            if (btnPrint == null) {
                break missingId;
            }
            // A root that is not a LinearLayout fails here with ClassCastException instead of the
            // missing-view error.
            return new ActivityPreviewPageBinding((LinearLayout) rootView, btnBack, tvTitle, btnRotate, ivPreview, btnPrint);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
