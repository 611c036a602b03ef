/*
 * Binds the view_transient_notification layout, a LinearLayout root containing one required
 * TextView; inflate builds it detached and bind finds the text view or throws naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.pritarel.myprinter.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 *
 * @see R.layout#view_transient_notification
 *
 */
public final class TransientNotificationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView message;

    private TransientNotificationBinding(@NonNull LinearLayout rootView, @NonNull TextView message) {
        this.rootView = rootView;
        this.message = message;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TransientNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TransientNotificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the LinearLayout itself reaches bind; adding to parent
        // afterwards requires parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.view_transient_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TransientNotificationBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = android.R.id.message;
            TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            return new TransientNotificationBinding((LinearLayout) rootView, message);
        }
        // Because the id belongs to the platform package, getResourceName here yields
        // android:id/message, giving the message Missing required view with ID:
        // android:id/message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
