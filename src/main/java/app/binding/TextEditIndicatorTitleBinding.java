/*
 * Binds the layout_text_edit_indicator_title layout, whose root is itself the title TextView, so
 * no child lookup is done and rootView and title refer to the same object.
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
 * 指示器标题
 * @see R.layout#layout_text_edit_indicator_title
 */
public final class TextEditIndicatorTitleBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView title;

    private TextEditIndicatorTitleBinding(@NonNull TextView rootView, @NonNull TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static TextEditIndicatorTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextEditIndicatorTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_text_edit_indicator_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextEditIndicatorTitleBinding bind(@NonNull View rootView) {
        // There is no id to report here, so a null root is rejected with the parameter name
        // instead of the missing-view message used elsewhere.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Casting the root directly means a layout whose root is not a TextView fails here with a
        // ClassCastException.
        TextView title = (TextView) rootView;

        return new TextEditIndicatorTitleBinding((TextView) rootView, title);
    }
}
