/*
 * Binds the fragment_card_template layout: a NestedScrollView root holding two RecyclerViews. The
 * fragment inflates it through inflate, which hands the unattached root to bind. bind resolves the
 * visiting card list and then the replace card list by ID and builds the holder, or throws a
 * NullPointerException naming whichever ID was not found first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;

/**
 * Cards tab: business card templates above return and exchange card templates.
 */
public final class FragmentCardTemplateBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final RecyclerView visitingCardList;

    @NonNull
    public final RecyclerView replaceCardList;

    private FragmentCardTemplateBinding(@NonNull NestedScrollView rootView, @NonNull RecyclerView visitingCardList, @NonNull RecyclerView replaceCardList) {
        this.rootView = rootView;
        this.visitingCardList = visitingCardList;
        this.replaceCardList = replaceCardList;
    }

    /**
     * Returns the NestedScrollView itself; the covariant return type narrows ViewBinding's View so
     * callers need no cast.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCardTemplateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCardTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Unattached inflation keeps the return value as the scroll view; inflating with attach
        // true would return parent instead and break the cast in bind.
        View root = inflater.inflate(R.layout.fragment_card_template, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCardTemplateBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rv_visiting_card_template;
            RecyclerView visitingCardList = ViewBindings.findChildViewById(rootView, id);
            if (visitingCardList == null) {
                break missingId;
            }
            id = R.id.rv_replace_card_template;
            RecyclerView replaceCardList = ViewBindings.findChildViewById(rootView, id);
            if (replaceCardList == null) {
                break missingId;
            }
            // A root of any class other than NestedScrollView fails this cast with
            // ClassCastException, after both lists were found.
            return new FragmentCardTemplateBinding((NestedScrollView) rootView, visitingCardList, replaceCardList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
