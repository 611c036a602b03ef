/*
 * Inflates or binds the fragment_material layout and exposes its LinearLayout root plus two
 * RecyclerViews. bind finds material_type_recycler first and then material_pic_recycler. It fails
 * with a NullPointerException naming the first of them that is missing.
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
 * Binds fragment_material: the category strip above the material grid.
 */
public final class MaterialFragmentBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView typeRecycler;

    @NonNull
    public final RecyclerView picRecycler;

    private MaterialFragmentBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView typeRecycler,
            @NonNull RecyclerView picRecycler) {
        this.rootView = rootView;
        this.typeRecycler = typeRecycler;
        this.picRecycler = picRecycler;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MaterialFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MaterialFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that bind receives the LinearLayout root; the parent only informs
        // its LayoutParams.
        View root = inflater.inflate(R.layout.fragment_material, parent, false);
        // attachToParent true with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MaterialFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.material_type_recycler;
            // A view carrying this id that is not a RecyclerView throws ClassCastException rather
            // than taking the missing-id path.
            RecyclerView typeRecycler = ViewBindings.findChildViewById(rootView, id);
            if (typeRecycler == null) {
                break missingId;
            }

            id = R.id.material_pic_recycler;
            RecyclerView picRecycler = ViewBindings.findChildViewById(rootView, id);
            if (picRecycler == null) {
                break missingId;
            }

            // The root is cast only here, after both lookups succeed, so a wrong root type shows
            // up as ClassCastException.
            return new MaterialFragmentBinding((LinearLayout) rootView, typeRecycler, picRecycler);
        }
        // Example: if only material_pic_recycler is absent, id still holds its id after the break,
        // so the message ends in id/material_pic_recycler.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
