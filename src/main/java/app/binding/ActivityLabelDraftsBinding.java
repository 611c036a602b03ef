/*
 * Binds activity_label_drafts to its two required views, a RecyclerView and a TextView; bind fails
 * with NullPointerException naming whichever is missing first, the list being checked before the
 * text.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;

/**
 * Label drafts screen.
 */
public final class ActivityLabelDraftsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvDrafts;

    @NonNull
    public final TextView tvEmpty;

    /**
     * Only bind calls this, after both lookups returned non-null views.
     */
    private ActivityLabelDraftsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvDrafts, @NonNull TextView tvEmpty) {
        this.rootView = rootView;
        this.rvDrafts = rvDrafts;
        this.tvEmpty = tvEmpty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLabelDraftsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLabelDraftsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching; with attachToParent true the root is then appended to
        // parent, which must not be null.
        View root = inflater.inflate(R.layout.activity_label_drafts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLabelDraftsBinding bind(@NonNull View rootView) {
        int id;
        // If the list is missing, its id is reported and the text is never looked up; the text's
        // id is reported only when the list was found.
        missingId: {
            id = R.id.rv_label_drafts;
            RecyclerView rvDrafts = ViewBindings.findChildViewById(rootView, id);
            if (rvDrafts == null) {
                break missingId;
            }
            id = R.id.tv_label_drafts_empty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }
            // Throws ClassCastException if the top view of the tree is not a LinearLayout.
            return new ActivityLabelDraftsBinding((LinearLayout) rootView, rvDrafts, tvEmpty);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
