/*
 * Gives the drawing page typed access to four views of the activity_flip_draw layout: the pad, the
 * eraser image, the undo view and the radio group. inflate creates the tree and delegates to bind,
 * which checks each id in order and throws NullPointerException for the first one absent, so a
 * returned binding never holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.drawpadview.DrawPadView;

/**
 * Binding for activity_flip_draw: drawing over a picture.
 */
public final class ActivityDrawBinding implements ViewBinding {
    /**
     * The LinearLayout at the top of the inflated tree; the four views below all sit beneath it.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final DrawPadView drawPadView;

    @NonNull
    public final ImageView drawEraserImg;

    @NonNull
    public final TextView drawUndoImage;

    @NonNull
    public final RadioGroup drawFunGroup;

    private ActivityDrawBinding(@NonNull LinearLayout root,
            @NonNull DrawPadView drawPadView,
            @NonNull ImageView drawEraserImg,
            @NonNull TextView drawUndoImage,
            @NonNull RadioGroup drawFunGroup) {
        this.root = root;
        this.drawPadView = drawPadView;
        this.drawEraserImg = drawEraserImg;
        this.drawUndoImage = drawUndoImage;
        this.drawFunGroup = drawFunGroup;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityDrawBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDrawBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so that only the parent's layout params apply; a
        // non-null parent is required when attachToParent is true, because the root is then added
        // to it by hand.
        View root = inflater.inflate(R.layout.activity_flip_draw, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDrawBinding bind(@NonNull View root) {
        int id;
        // A break skips the constructor and falls through to the throw with id left at the view
        // that was not found, e.g. draw_undo_image when only that view is absent.
        missingId: {
            id = R.id.draw_pad_view;
            DrawPadView drawPadView = ViewBindings.findChildViewById(root, id);
            if (drawPadView == null) {
                break missingId;
            }

            id = R.id.draw_eraser_img;
            ImageView drawEraserImg = ViewBindings.findChildViewById(root, id);
            if (drawEraserImg == null) {
                break missingId;
            }

            id = R.id.draw_undo_image;
            TextView drawUndoImage = ViewBindings.findChildViewById(root, id);
            if (drawUndoImage == null) {
                break missingId;
            }

            id = R.id.draw_fun_group;
            RadioGroup drawFunGroup = ViewBindings.findChildViewById(root, id);
            if (drawFunGroup == null) {
                break missingId;
            }

            // Reached only after all four lookups succeed; the root must really be a LinearLayout
            // or the cast throws.
            return new ActivityDrawBinding((LinearLayout) root, drawPadView, drawEraserImg,
                    drawUndoImage, drawFunGroup);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
