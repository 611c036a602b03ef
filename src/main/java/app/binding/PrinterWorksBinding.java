/*
 * Exposes only the LinearLayout root of activity_printer_works. bind looks up no child views, so
 * it never reports a missing ID and fails only when the view it receives is not a LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.com.pritarel.myprinter.R;

/**
 * Binds activity_printer_works: a header with back and scan buttons over the works container.
 */
public final class PrinterWorksBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    private PrinterWorksBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PrinterWorksBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PrinterWorksBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the layout root, not parent. Attaching, when asked for,
        // happens in the next step.
        View root = inflater.inflate(R.layout.activity_printer_works, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PrinterWorksBinding bind(@NonNull View rootView) {
        // There is no findChildViewById call here, so any LinearLayout is accepted whatever its
        // children are.
        return new PrinterWorksBinding((LinearLayout) rootView);
    }
}
