/*
 * Binds the item_label_edit_select_typeface layout: a FrameLayout root holding one TextView.
 * inflate builds the tree and passes it to bind, which resolves that single view by ID or throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.pritarel.myprinter.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 布局：{@link FrameLayout}
 */
public final class ItemLabelEditSelectTypefaceBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvLabelEditTypefaceDefault;

    private ItemLabelEditSelectTypefaceBinding(@NonNull FrameLayout rootView,
            @NonNull TextView tvLabelEditTypefaceDefault) {
        this.rootView = rootView;
        this.tvLabelEditTypefaceDefault = tvLabelEditTypefaceDefault;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLabelEditSelectTypefaceBinding bind(@NonNull View rootView) {
        int id;
        // With only one lookup, the exception after the block can only ever name
        // tv_label_edit_typeface_default.
        missingId: {
            id = R.id.tv_label_edit_typeface_default;
            TextView tvLabelEditTypefaceDefault = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLabelEditTypefaceDefault == null) {
                break missingId;
            }

            // The root must be a FrameLayout or this cast throws ClassCastException.
            return new ItemLabelEditSelectTypefaceBinding((FrameLayout) rootView, tvLabelEditTypefaceDefault);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemLabelEditSelectTypefaceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLabelEditSelectTypefaceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is added to parent by hand only when attachToParent is true, and a null parent
        // then throws NullPointerException.
        View root = inflater.inflate(R.layout.item_label_edit_select_typeface, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
