/*
 * Holds the four required views of the activity_new_canvas_draw layout under a LinearLayout root:
 * a DrawPadView, an ImageView, a TextView and a RadioGroup. inflate builds the layout and passes
 * it to bind. bind finds each view in order and throws a NullPointerException naming the first id
 * it cannot find.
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
 * Binding for activity_new_canvas_draw: the blank-canvas drawing screen.
 */
public final class DrawActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final DrawPadView drawPad;

    @NonNull
    public final ImageView eraserImage;

    /**
     * A TextView bound to c_draw_undo_image; the lookup below requires that type.
     */
    @NonNull
    public final TextView undoImage;

    @NonNull
    public final RadioGroup penGroup;

    private DrawActivityBinding(@NonNull LinearLayout root,
            @NonNull DrawPadView drawPad,
            @NonNull ImageView eraserImage,
            @NonNull TextView undoImage,
            @NonNull RadioGroup penGroup) {
        this.root = root;
        this.drawPad = drawPad;
        this.eraserImage = eraserImage;
        this.undoImage = undoImage;
        this.penGroup = penGroup;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DrawActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DrawActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the layout root, not the parent, reaches bind. When
        // attachToParent is true, a non-null parent is required for addView.
        View root = inflater.inflate(R.layout.activity_new_canvas_draw, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DrawActivityBinding bind(@NonNull View root) {
        int id;
        // Each null lookup breaks to the throw. The order is pad, eraser, undo, pen group, so the
        // first missing one in that order is named.
        missingId: {
            id = R.id.c_draw_pad;
            // The generic result is cast at this assignment, so a view of another type under this
            // id throws ClassCastException instead of breaking.
            DrawPadView drawPad = ViewBindings.findChildViewById(root, id);
            if (drawPad == null) {
                break missingId;
            }

            id = R.id.c_draw_eraser_img;
            ImageView eraserImage = ViewBindings.findChildViewById(root, id);
            if (eraserImage == null) {
                break missingId;
            }

            id = R.id.c_draw_undo_image;
            TextView undoImage = ViewBindings.findChildViewById(root, id);
            if (undoImage == null) {
                break missingId;
            }

            id = R.id.c_draw_pen_group;
            RadioGroup penGroup = ViewBindings.findChildViewById(root, id);
            if (penGroup == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new DrawActivityBinding((LinearLayout) root, drawPad, eraserImage, undoImage,
                    penGroup);
        }
        // Turns the id of the failed step into its resource name for the message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
