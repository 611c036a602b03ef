/*
 * Binds item_schedule, a LinearLayout root with two TextViews and one plain View. Both inflate
 * methods route to bind, which finds the three children by ID in order. It returns a binding only
 * when all three exist and otherwise throws NullPointerException naming the first absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;

/**
 * One custom course: b deletes it, c its name, d the line under it.
 */
public final class ScheduleItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Bound to tv_schedule_item_delete, the first ID looked up.
     */
    @NonNull
    public final TextView b;

    /**
     * Bound to tv_schedule_item_name.
     */
    @NonNull
    public final TextView c;

    /**
     * Declared as plain View, so any view class under v_schedule_item_line is accepted without a
     * ClassCastException.
     */
    @NonNull
    public final View d;

    /**
     * Private: only bind builds instances, after checking each child for null.
     */
    private ScheduleItemBinding(@NonNull LinearLayout rootView, @NonNull TextView b, @NonNull TextView c, @NonNull View d) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScheduleItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScheduleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With a parent and attachToParent false, the row takes layout params from parent but is
        // not added to it. With true, it is added here, so parent must be non-null.
        View root = inflater.inflate(R.layout.item_schedule, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScheduleItemBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each of the three lookups. If the name and line views were both
        // absent, the message would name tv_schedule_item_name.
        missingId: {
            id = R.id.tv_schedule_item_delete;
            TextView b = ViewBindings.findChildViewById(rootView, id);
            if (b == null) {
                break missingId;
            }
            id = R.id.tv_schedule_item_name;
            TextView c = ViewBindings.findChildViewById(rootView, id);
            if (c == null) {
                break missingId;
            }
            id = R.id.v_schedule_item_line;
            View d = ViewBindings.findChildViewById(rootView, id);
            if (d == null) {
                break missingId;
            }
            // The root cast comes after the lookups, so a root that is not a LinearLayout throws
            // ClassCastException.
            return new ScheduleItemBinding((LinearLayout) rootView, b, c, d);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
