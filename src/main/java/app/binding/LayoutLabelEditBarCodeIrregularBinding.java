/*
 * Binds the layout_label_edit_bar_code_irregular layout, whose whole content is a single TextView
 * root. No child views are looked up, so the binding exposes nothing beyond getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.pritarel.myprinter.R;

import androidx.viewbinding.ViewBinding;

/**
 * 布局：{@link TextView}
 */
public final class LayoutLabelEditBarCodeIrregularBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private LayoutLabelEditBarCodeIrregularBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLabelEditBarCodeIrregularBinding bind(@NonNull View rootView) {
        // With no ID lookups, a null root is the only missing-view case, and it is reported
        // directly.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a TextView throws ClassCastException here.
        return new LayoutLabelEditBarCodeIrregularBinding((TextView) rootView);
    }

    @NonNull
    public static LayoutLabelEditBarCodeIrregularBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLabelEditBarCodeIrregularBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_label_edit_bar_code_irregular, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
