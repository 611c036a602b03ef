/*
 * Wraps an item_text_option row whose whole layout is a single TextView, so bind does no child
 * lookup and has no missing-view error path.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import cn.com.pritarel.myprinter.R;

/**
 * One course name to pick; b is the layout root.
 */
public final class TextItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView b;

    private TextItemBinding(@NonNull TextView rootView, @NonNull TextView b) {
        this.rootView = rootView;
        this.b = b;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static TextItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false plus the explicit addView means the row is attached at most once; attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_text_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextItemBinding bind(@NonNull View rootView) {
        // Both fields come from casting the same root, so b and getRoot() return one object; a
        // root that is not a TextView throws ClassCastException here.
        TextView b = (TextView) rootView;
        return new TextItemBinding((TextView) rootView, b);
    }
}
