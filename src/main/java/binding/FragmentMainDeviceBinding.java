/*
 * Inflates or wraps the main device layout and finds its two required child views by id. It keeps
 * them as public fields beside the LinearLayout root. Both inflate paths end in bind, so a layout
 * lacking either id fails at once instead of leaving a null field to be hit later.
 */
package binding;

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
 * Binds fragment_main_device: the connection icon and printer name above the twelve function
 * tiles.
 */
public final class FragmentMainDeviceBinding implements ViewBinding {

    /**
     * The root must be a LinearLayout, because bind casts the passed view; any other root type
     * throws ClassCastException there.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btStateIcon;

    @NonNull
    public final TextView ptTypeText;

    private FragmentMainDeviceBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView btStateIcon,
            @NonNull TextView ptTypeText) {
        this.rootView = rootView;
        this.btStateIcon = btStateIcon;
        this.ptTypeText = ptTypeText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMainDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout params from the XML are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMainDeviceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached even when attaching is wanted, so the parent only
        // supplies layout params. addView then attaches it by hand, and the binding always wraps
        // the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_main_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMainDeviceBinding bind(@NonNull View rootView) {
        // id is set before each lookup so that, after a break, it still names the view that was
        // not found.
        int id;
        missingId: {
            id = R.id.iv_main_device_pt_state;
            ImageView btStateIcon = ViewBindings.findChildViewById(rootView, id);
            if (btStateIcon == null) {
                break missingId;
            }

            id = R.id.tv_main_device_pt_type;
            TextView ptTypeText = ViewBindings.findChildViewById(rootView, id);
            if (ptTypeText == null) {
                break missingId;
            }

            return new FragmentMainDeviceBinding((LinearLayout) rootView, btStateIcon, ptTypeText);
        }
        // The checks run in field order, so only the first missing id is reported. For example, a
        // layout without iv_main_device_pt_state ends here with that id's resource name in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
