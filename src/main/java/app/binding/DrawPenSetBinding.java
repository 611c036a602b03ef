/*
 * Holds the four required views of the activity_draw_pen_set layout under a LinearLayout root: a
 * TextView, a PenPreviewView and two SeekBars. inflate builds the layout and hands its root to
 * bind. bind resolves each view in order and throws a NullPointerException naming the first
 * missing id. The binding wires no listeners between the bars and the preview; it only holds the
 * references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.drawpadview.PenPreviewView;

/**
 * Binding for activity_draw_pen_set: pen size and opacity with a preview.
 */
public final class DrawPenSetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView settingText;

    @NonNull
    public final PenPreviewView penPreview;

    /**
     * Bound to draw_pen_set_seekBar_size.
     */
    @NonNull
    public final SeekBar sizeSeekBar;

    /**
     * Bound to draw_pen_set_seekBar_alpha.
     */
    @NonNull
    public final SeekBar alphaSeekBar;

    private DrawPenSetBinding(@NonNull LinearLayout root,
            @NonNull TextView settingText,
            @NonNull PenPreviewView penPreview,
            @NonNull SeekBar sizeSeekBar,
            @NonNull SeekBar alphaSeekBar) {
        this.root = root;
        this.settingText = settingText;
        this.penPreview = penPreview;
        this.sizeSeekBar = sizeSeekBar;
        this.alphaSeekBar = alphaSeekBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DrawPenSetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DrawPenSetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so bind gets the layout root. Attaching is done by addView below
        // and throws NullPointerException when parent is null.
        View root = inflater.inflate(R.layout.activity_draw_pen_set, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DrawPenSetBinding bind(@NonNull View root) {
        int id;
        // Lookup order is text, preview, size bar, alpha bar. The first null breaks out, and its
        // id is the one reported.
        missingId: {
            id = R.id.draw_pen_set_text;
            TextView settingText = ViewBindings.findChildViewById(root, id);
            if (settingText == null) {
                break missingId;
            }

            id = R.id.draw_pen_set_preview;
            // The generic lookup is cast to PenPreviewView at this assignment, so a view of
            // another type under this id throws ClassCastException instead of breaking.
            PenPreviewView penPreview = ViewBindings.findChildViewById(root, id);
            if (penPreview == null) {
                break missingId;
            }

            id = R.id.draw_pen_set_seekBar_size;
            SeekBar sizeSeekBar = ViewBindings.findChildViewById(root, id);
            if (sizeSeekBar == null) {
                break missingId;
            }

            id = R.id.draw_pen_set_seekBar_alpha;
            SeekBar alphaSeekBar = ViewBindings.findChildViewById(root, id);
            if (alphaSeekBar == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new DrawPenSetBinding((LinearLayout) root, settingText, penPreview, sizeSeekBar,
                    alphaSeekBar);
        }
        // Builds the message from the resource name of the id stored at the failed step.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
