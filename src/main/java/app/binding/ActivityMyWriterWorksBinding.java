/*
 * Holds typed references to the views of the activity_my_writer_works layout, whose root is a
 * FrameLayout. Either inflate overload builds the tree and passes its root to bind. bind looks up
 * a TextView, an AutoLoadRecyclerView and a TitleBar by ID and either returns a binding with all
 * three set or throws, naming the first ID it could not find.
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
import cn.com.pritarel.myprinter.widget.AutoLoadRecyclerView;

import com.hjq.bar.TitleBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 布局：{@link FrameLayout}
 */
public final class ActivityMyWriterWorksBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot; the public view fields below are final and
     * are set once by the private constructor, which only bind calls.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvMyWriterWorksNothing;

    @NonNull
    public final AutoLoadRecyclerView recyclerViewMyWriterWorks;

    @NonNull
    public final TitleBar titleBar;

    private ActivityMyWriterWorksBinding(@NonNull FrameLayout rootView,
            @NonNull TextView tvMyWriterWorksNothing,
            @NonNull AutoLoadRecyclerView recyclerViewMyWriterWorks,
            @NonNull TitleBar titleBar) {
        this.rootView = rootView;
        this.tvMyWriterWorksNothing = tvMyWriterWorksNothing;
        this.recyclerViewMyWriterWorks = recyclerViewMyWriterWorks;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMyWriterWorksBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its ID in id before searching, so a null result breaks out with id
        // naming that view. Because the lookups run in this order, if both the text view and the
        // title bar are absent, only the text view's ID is reported.
        missingId: {
            id = R.id.my_writer_works_nothing_tv;
            TextView tvMyWriterWorksNothing = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMyWriterWorksNothing == null) {
                break missingId;
            }

            id = R.id.my_writer_works_recycler_view;
            AutoLoadRecyclerView recyclerViewMyWriterWorks = (AutoLoadRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewMyWriterWorks == null) {
                break missingId;
            }

            id = R.id.titleBar;
            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the root is not a FrameLayout, even though
            // all three children were found.
            return new ActivityMyWriterWorksBinding((FrameLayout) rootView, tvMyWriterWorksNothing, recyclerViewMyWriterWorks, titleBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityMyWriterWorksBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMyWriterWorksBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so parent only supplies layout parameters, then adds
        // the root by hand; a null parent with attachToParent true throws NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.activity_my_writer_works, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
