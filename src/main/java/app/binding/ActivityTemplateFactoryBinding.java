/*
 * Binds the activity_template_factory layout: a MagicIndicator and a ViewPager under a
 * LinearLayout root. inflate builds the layout and delegates to bind. bind requires both views and
 * throws a NullPointerException naming the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import cn.com.pritarel.myprinter.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Template factory: the tab titles above the pager of template tabs.
 */
public final class ActivityTemplateFactoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final ViewPager viewPager;

    private ActivityTemplateFactoryBinding(@NonNull LinearLayout rootView, @NonNull MagicIndicator magicIndicator, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.magicIndicator = magicIndicator;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTemplateFactoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTemplateFactoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the layout root that bind expects.
        // Attaching to parent happens below and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_template_factory, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTemplateFactoryBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The indicator is looked up before the pager, so it is the one reported when both are
            // missing.
            id = R.id.mid_template;
            MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
            if (magicIndicator == null) {
                break missingId;
            }
            id = R.id.vp_template;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            // Both lookups succeeded here. The cast throws ClassCastException if the root is not a
            // LinearLayout.
            return new ActivityTemplateFactoryBinding((LinearLayout) rootView, magicIndicator, viewPager);
        }
        // Builds the exception text from the resource name of the id stored at the failing step.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
