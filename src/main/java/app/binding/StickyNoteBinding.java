/*
 * Gives the sticky note screen typed access to its views. inflate creates the activity_sticky_note
 * tree, and bind resolves six children by id; one of them is an included layout that is turned
 * into its own nested binding. Lookups run in a fixed order inside a labeled block, and the first
 * id not found ends the search and becomes the exception message, so a partly filled binding is
 * never built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;

/**
 * Sticky note editor. Field names are the ones the editor reads: c the text, d the tools, e back,
 * f preview, g the title bar, h the note.
 */
public final class StickyNoteBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final EditText c;

    @NonNull
    public final LayoutStickyNoteToolBarBinding d;

    @NonNull
    public final ImageView e;

    @NonNull
    public final ImageView f;

    @NonNull
    public final LinearLayout g;

    @NonNull
    public final LinearLayout h;

    private StickyNoteBinding(@NonNull FrameLayout rootView, @NonNull EditText c, @NonNull LayoutStickyNoteToolBarBinding d, @NonNull ImageView e, @NonNull ImageView f, @NonNull LinearLayout g, @NonNull LinearLayout h) {
        this.rootView = rootView;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StickyNoteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StickyNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching, and the explicit addView attaches instead; when
        // attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.activity_sticky_note, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StickyNoteBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id in id before searching, so a break leaves id naming exactly the
        // view that was not found. For example, if et_sticky_note_content is found but
        // include_sticky_note_tool_bar is not, the message names the include.
        missingId: {
            id = R.id.et_sticky_note_content;
            EditText c = ViewBindings.findChildViewById(rootView, id);
            if (c == null) {
                break missingId;
            }
            id = R.id.include_sticky_note_tool_bar;
            View dView = ViewBindings.findChildViewById(rootView, id);
            if (dView == null) {
                break missingId;
            }
            // The include is bound at this point, so any failure in the nested bind surfaces
            // before the remaining four ids are looked up.
            LayoutStickyNoteToolBarBinding d = LayoutStickyNoteToolBarBinding.bind(dView);
            id = R.id.iv_sticky_note_back;
            ImageView e = ViewBindings.findChildViewById(rootView, id);
            if (e == null) {
                break missingId;
            }
            id = R.id.iv_sticky_note_preview;
            ImageView f = ViewBindings.findChildViewById(rootView, id);
            if (f == null) {
                break missingId;
            }
            id = R.id.ll_sticky_note_title;
            LinearLayout g = ViewBindings.findChildViewById(rootView, id);
            if (g == null) {
                break missingId;
            }
            id = R.id.ll_sticky_note_content;
            LinearLayout h = ViewBindings.findChildViewById(rootView, id);
            if (h == null) {
                break missingId;
            }
            // Reached only when all six lookups succeed; the cast throws ClassCastException if the
            // layout's top view is not a FrameLayout.
            return new StickyNoteBinding((FrameLayout) rootView, c, d, e, f, g, h);
        }
        // Reached only through a break; getResourceName turns the stored numeric id into its
        // package:id/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
