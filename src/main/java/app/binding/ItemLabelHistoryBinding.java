/*
 * Wraps one inflated drafts-list row so callers reach its preview image and five text views
 * through typed fields instead of repeated lookups. Either inflate overload loads
 * R.layout.item_label_history and hands the root to bind, which resolves the six children in a
 * fixed order and either builds the instance or throws naming the first absent id. Every field is
 * assigned once, so a binding stays tied to the one row view it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;

/**
 * One saved label draft in the drafts list.
 */
public final class ItemLabelHistoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivPreview;

    @NonNull
    public final TextView tvCategory;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvSize;

    @NonNull
    public final TextView tvPaperType;

    @NonNull
    public final TextView tvTime;

    private ItemLabelHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPreview, @NonNull TextView tvCategory, @NonNull TextView tvName, @NonNull TextView tvSize, @NonNull TextView tvPaperType, @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.ivPreview = ivPreview;
        this.tvCategory = tvCategory;
        this.tvName = tvName;
        this.tvSize = tvSize;
        this.tvPaperType = tvPaperType;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLabelHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater builds no LayoutParams for the row, so its layout_
        // attributes from the resource are dropped until whatever container adds it assigns its
        // own.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLabelHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so LayoutParams match its type, but attachToRoot stays false so the
        // inflater returns the row itself; attaching happens below instead. attachToParent true
        // requires a non-null parent, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.item_label_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLabelHistoryBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each lookup, so a break out of this block leaves it holding the
        // id that was not found, and the code after the block reports exactly that one.
        missingId: {
            id = R.id.iv_label_history_preview;
            ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
            if (ivPreview == null) {
                break missingId;
            }
            id = R.id.tv_label_history_category;
            TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
            if (tvCategory == null) {
                break missingId;
            }
            id = R.id.tv_label_history_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            id = R.id.tv_label_history_size;
            TextView tvSize = ViewBindings.findChildViewById(rootView, id);
            if (tvSize == null) {
                break missingId;
            }
            id = R.id.tv_label_history_paper_type;
            TextView tvPaperType = ViewBindings.findChildViewById(rootView, id);
            if (tvPaperType == null) {
                break missingId;
            }
            id = R.id.tv_label_history_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }
            return new ItemLabelHistoryBinding((LinearLayout) rootView, ivPreview, tvCategory, tvName, tvSize, tvPaperType, tvTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
