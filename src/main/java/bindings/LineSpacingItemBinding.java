/*
 * Wraps the line spacing item layout, whose root is itself the only bound view. bind casts the
 * root to TextView and stores it as both rootView and text, with no id lookup and so no
 * missing-view error. A root of another type throws ClassCastException instead.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.com.pritarel.myprinter.R;

/**
 * Binding for item_text_edit_line_spacing, one line spacing choice.
 */
public final class LineSpacingItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * The same object as rootView, so setting its text changes the root itself.
     */
    @NonNull
    public final TextView text;

    private LineSpacingItemBinding(@NonNull TextView rootView,
            @NonNull TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static LineSpacingItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LineSpacingItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand, so the returned binding wraps the TextView root
        // rather than the parent.
        View root = inflater.inflate(R.layout.item_text_edit_line_spacing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LineSpacingItemBinding bind(@NonNull View rootView) {
        return new LineSpacingItemBinding((TextView) rootView, (TextView) rootView);
    }
}
