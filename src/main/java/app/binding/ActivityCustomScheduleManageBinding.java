/*
 * Binds activity_custom_schedule_manage, whose only required child is one RecyclerView; bind
 * throws rather than return a binding without it, and both inflate methods reach bind after
 * inflating.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;

/**
 * Custom course list.
 */
public final class ActivityCustomScheduleManageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvSchedule;

    private ActivityCustomScheduleManageBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvSchedule) {
        this.rootView = rootView;
        this.rvSchedule = rvSchedule;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCustomScheduleManageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCustomScheduleManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only shapes the root's layout params during inflation; adding
        // the root to it happens in the next step and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_custom_schedule_manage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCustomScheduleManageBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup leaves the block with id still set to rv_schedule, so the thrown message
        // names that view.
        missingId: {
            id = R.id.rv_schedule;
            RecyclerView rvSchedule = ViewBindings.findChildViewById(rootView, id);
            if (rvSchedule == null) {
                break missingId;
            }
            // Casting the root to LinearLayout throws ClassCastException if bind gets a tree whose
            // top view is another class.
            return new ActivityCustomScheduleManageBinding((LinearLayout) rootView, rvSchedule);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
