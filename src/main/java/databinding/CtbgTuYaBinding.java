/*
 * Wraps the activity_ctbg_tuya view tree: a sketch view, two image views and a radio group, each
 * found by id under a LinearLayout root. Both inflate overloads inflate unattached, optionally add
 * the root to the parent, and pass it to bind. bind returns a binding only after all four lookups
 * succeed; otherwise it throws, naming the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.drawpadview.PrinterEditSketchView;

/**
 * The doodle screen: the canvas, the eraser and undo buttons and the pen/marker choice.
 */
public final class CtbgTuYaBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final PrinterEditSketchView drawCanvas;

    @NonNull
    public final ImageView eraserImage;

    @NonNull
    public final ImageView undoButton;

    @NonNull
    public final RadioGroup strokeTypeGroup;

    private CtbgTuYaBinding(@NonNull LinearLayout rootView, @NonNull PrinterEditSketchView drawCanvas, @NonNull ImageView eraserImage, @NonNull ImageView undoButton, @NonNull RadioGroup strokeTypeGroup) {
        this.rootView = rootView;
        this.drawCanvas = drawCanvas;
        this.eraserImage = eraserImage;
        this.undoButton = undoButton;
        this.strokeTypeGroup = strokeTypeGroup;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CtbgTuYaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CtbgTuYaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attaching off; with attachToParent true, parent must be non-null for the
        // addView below.
        View root = inflater.inflate(R.layout.activity_ctbg_tuya, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CtbgTuYaBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run canvas, eraser, undo, radio group. A null from any of them breaks out with
        // id still holding that view's identifier, so a layout lacking print_tuya_undo_image
        // yields a message ending in id/print_tuya_undo_image.
        missingId: {
            id = R.id.print_tuya_canvas;
            PrinterEditSketchView drawCanvas = ViewBindings.findChildViewById(rootView, id);
            if (drawCanvas == null) {
                break missingId;
            }
            id = R.id.print_tuya_eraser_img;
            ImageView eraserImage = ViewBindings.findChildViewById(rootView, id);
            if (eraserImage == null) {
                break missingId;
            }
            id = R.id.print_tuya_undo_image;
            ImageView undoButton = ViewBindings.findChildViewById(rootView, id);
            if (undoButton == null) {
                break missingId;
            }
            id = R.id.print_tuya_rg;
            RadioGroup strokeTypeGroup = ViewBindings.findChildViewById(rootView, id);
            if (strokeTypeGroup == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a LinearLayout. Views are passed in the
            // constructor's order; eraserImage and undoButton share a type, so swapping them would
            // still compile.
            return new CtbgTuYaBinding((LinearLayout) rootView, drawCanvas, eraserImage, undoButton, strokeTypeGroup);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
