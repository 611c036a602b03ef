/*
 * Inflates or binds the sticky note tool bar layout, whose root is a FrameLayout, and exposes nine
 * child views as fields b through j. bind looks the nine ids up in field order and builds the
 * binding only when every lookup returns a view. The first missing id becomes a
 * NullPointerException naming it. The root is cast to FrameLayout only at construction.
 * HandWritingView is the only bound type that is not a platform widget.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.templatefac.HandWritingView;

/**
 * Sticky note tools over the note: the handwriting pad, the cursor jog row and the key row. Field
 * names are the ones the editor reads.
 */
public final class LayoutStickyNoteToolBarBinding implements ViewBinding {
    /**
     * Reachable only through getRoot; unlike b to j, it is not one of the looked-up children.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Fields b to j follow the order in which bind resolves their ids, which is also the
     * constructor's argument order.
     */
    @NonNull
    public final LinearLayout b;

    @NonNull
    public final HandWritingView c;

    @NonNull
    public final TextView d;

    @NonNull
    public final TextView e;

    @NonNull
    public final TextView f;

    @NonNull
    public final TextView g;

    @NonNull
    public final TextView h;

    @NonNull
    public final SeekBar i;

    @NonNull
    public final TextView j;

    /**
     * Private; bind is the only caller and passes only non-null views.
     */
    private LayoutStickyNoteToolBarBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout b, @NonNull HandWritingView c, @NonNull TextView d, @NonNull TextView e, @NonNull TextView f, @NonNull TextView g, @NonNull TextView h, @NonNull SeekBar i, @NonNull TextView j) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * No parent and no attaching, so the FrameLayout root comes back detached and without
     * LayoutParams derived from a parent.
     */
    @NonNull
    public static LayoutStickyNoteToolBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutStickyNoteToolBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the FrameLayout root that bind casts, not
        // the parent.
        View root = inflater.inflate(R.layout.layout_sticky_note_tool_bar, parent, false);
        // Requires a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A root that is not a ViewGroup makes the first lookup return null and ends in the missing-id
     * message; a different ViewGroup holding all nine ids passes every lookup and then fails the
     * FrameLayout cast with ClassCastException.
     */
    @NonNull
    public static LayoutStickyNoteToolBarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ll_sticky_note_cursor;
            LinearLayout b = ViewBindings.findChildViewById(rootView, id);
            if (b == null) {
                break missingId;
            }
            id = R.id.hwv_sticky_note;
            // The view under hwv_sticky_note must be a HandWritingView or a subclass; any other
            // class throws ClassCastException at this assignment.
            HandWritingView c = ViewBindings.findChildViewById(rootView, id);
            if (c == null) {
                break missingId;
            }
            id = R.id.tv_sticky_note_backspace;
            TextView d = ViewBindings.findChildViewById(rootView, id);
            if (d == null) {
                break missingId;
            }
            id = R.id.tv_sticky_note_cancel;
            TextView e = ViewBindings.findChildViewById(rootView, id);
            if (e == null) {
                break missingId;
            }
            id = R.id.tv_sticky_note_keyboard;
            TextView f = ViewBindings.findChildViewById(rootView, id);
            if (f == null) {
                break missingId;
            }
            id = R.id.tv_sticky_note_newline;
            TextView g = ViewBindings.findChildViewById(rootView, id);
            if (g == null) {
                break missingId;
            }
            id = R.id.tv_sticky_note_space;
            TextView h = ViewBindings.findChildViewById(rootView, id);
            if (h == null) {
                break missingId;
            }
            id = R.id.sb_sticky_note_cursor;
            SeekBar i = ViewBindings.findChildViewById(rootView, id);
            if (i == null) {
                break missingId;
            }
            id = R.id.tv_sticky_note_done;
            TextView j = ViewBindings.findChildViewById(rootView, id);
            if (j == null) {
                break missingId;
            }
            return new LayoutStickyNoteToolBarBinding((FrameLayout) rootView, b, c, d, e, f, g, h, i, j);
        }
        // Example: if every id up to tv_sticky_note_space resolves but sb_sticky_note_cursor does
        // not, id still holds the SeekBar's id and the message ends in id/sb_sticky_note_cursor;
        // tv_sticky_note_done is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
