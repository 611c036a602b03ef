/*
 * Binds fragment_template_list, whose root is the RecyclerView itself. bind therefore needs no ID
 * lookup and has no missing-view NullPointerException path like the other bindings.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cn.com.pritarel.myprinter.R;

/**
 * A tab of templates: the list is the layout root.
 */
public final class FragmentTemplateListBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    /**
     * The same object as getRoot(); both fields hold the root.
     */
    @NonNull
    public final RecyclerView templateList;

    private FragmentTemplateListBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView templateList) {
        this.rootView = rootView;
        this.templateList = templateList;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTemplateListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTemplateListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned view is the RecyclerView, not parent.
        View root = inflater.inflate(R.layout.fragment_template_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTemplateListBinding bind(@NonNull View rootView) {
        // Both fields come from the one root cast; a root that is not a RecyclerView throws
        // ClassCastException here, which is how a wrong layout shows up.
        RecyclerView templateList = (RecyclerView) rootView;
        return new FragmentTemplateListBinding((RecyclerView) rootView, templateList);
    }
}
