/*
 * Wraps the dialog_select_frame layout, whose root view is itself a RecyclerView. bind performs no
 * child lookups and only casts the root. As a result, getRoot and the public recyclerView field
 * refer to the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.R;

import androidx.viewbinding.ViewBinding;

/**
 * 布局：{@link RecyclerView}
 */
public final class DialogSelectFrameBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private DialogSelectFrameBinding(@NonNull RecyclerView rootView,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSelectFrameBinding bind(@NonNull View rootView) {
        // There is no ID lookup here to fail first, so a null root is rejected explicitly with its
        // own message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is the only view, so the field and the root are the same instance; a
        // non-RecyclerView root throws ClassCastException.
        RecyclerView recyclerView = (RecyclerView) rootView;

        return new DialogSelectFrameBinding((RecyclerView) rootView, recyclerView);
    }

    @NonNull
    public static DialogSelectFrameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSelectFrameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_select_frame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
