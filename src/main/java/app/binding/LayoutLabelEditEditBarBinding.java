/*
 * Inflates or binds the label editor's edit bar layout, giving typed access to its LinearLayout
 * root, a lock ImageView and TextView, and six LinearLayout rows. inflate always routes through
 * bind. bind resolves eight child ids one after another and constructs the binding only if all of
 * them resolve. A missing id stops the chain and surfaces as a NullPointerException carrying that
 * id's resource name. The root is exposed twice, as layoutEditBar and through getRoot, and both
 * return the same view.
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
 * Bar shown while an element is selected; layoutEditBar is the root.
 */
public final class LayoutLabelEditEditBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout layoutEditBar;

    /**
     * The icon and label are bound as their own fields, apart from llLock, so the layout must give
     * each of them its own id.
     */
    @NonNull
    public final ImageView ivLock;

    @NonNull
    public final TextView tvLock;

    @NonNull
    public final LinearLayout llLock;

    @NonNull
    public final LinearLayout llCopy;

    @NonNull
    public final LinearLayout llRotate;

    @NonNull
    public final LinearLayout llRevoke;

    @NonNull
    public final LinearLayout llRecover;

    @NonNull
    public final LinearLayout llDelete;

    /**
     * Callers get instances only through bind, which passes only non-null views.
     */
    private LayoutLabelEditEditBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutEditBar, @NonNull ImageView ivLock, @NonNull TextView tvLock, @NonNull LinearLayout llLock, @NonNull LinearLayout llCopy, @NonNull LinearLayout llRotate, @NonNull LinearLayout llRevoke, @NonNull LinearLayout llRecover, @NonNull LinearLayout llDelete) {
        this.rootView = rootView;
        this.layoutEditBar = layoutEditBar;
        this.ivLock = ivLock;
        this.tvLock = tvLock;
        this.llLock = llLock;
        this.llCopy = llCopy;
        this.llRotate = llRotate;
        this.llRevoke = llRevoke;
        this.llRecover = llRecover;
        this.llDelete = llDelete;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLabelEditEditBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLabelEditEditBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated without attaching so that bind receives the layout root itself; the
        // parent argument only shapes its LayoutParams.
        View root = inflater.inflate(R.layout.layout_label_edit_edit_bar, parent, false);
        // If attachToParent is true and parent is null, addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view that is a LinearLayout or a subclass and contains all eight ids below it.
     */
    @NonNull
    public static LayoutLabelEditEditBarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // layoutEditBar is rootView cast early, so a root of the wrong type fails here with
            // ClassCastException before any id is looked up.
            LinearLayout layoutEditBar = (LinearLayout) rootView;
            id = R.id.iv_label_edit_bar_lock;
            // The ImageView and TextView types come from the declared locals; a view with this id
            // but another type throws ClassCastException at the assignment instead of reaching
            // break.
            ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
            if (ivLock == null) {
                break missingId;
            }
            id = R.id.tv_label_edit_bar_lock;
            TextView tvLock = ViewBindings.findChildViewById(rootView, id);
            if (tvLock == null) {
                break missingId;
            }
            id = R.id.ll_label_edit_bar_lock;
            LinearLayout llLock = ViewBindings.findChildViewById(rootView, id);
            if (llLock == null) {
                break missingId;
            }
            id = R.id.ll_label_edit_bar_copy;
            LinearLayout llCopy = ViewBindings.findChildViewById(rootView, id);
            if (llCopy == null) {
                break missingId;
            }
            id = R.id.ll_label_edit_bar_rotate;
            LinearLayout llRotate = ViewBindings.findChildViewById(rootView, id);
            if (llRotate == null) {
                break missingId;
            }
            id = R.id.ll_label_edit_bar_revoke;
            LinearLayout llRevoke = ViewBindings.findChildViewById(rootView, id);
            if (llRevoke == null) {
                break missingId;
            }
            id = R.id.ll_label_edit_bar_recover;
            LinearLayout llRecover = ViewBindings.findChildViewById(rootView, id);
            if (llRecover == null) {
                break missingId;
            }
            id = R.id.ll_label_edit_bar_delete;
            LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
            if (llDelete == null) {
                break missingId;
            }
            // Reached only if all eight lookups found a view; the same cast root goes in as both
            // rootView and layoutEditBar.
            return new LayoutLabelEditEditBarBinding((LinearLayout) rootView, layoutEditBar, ivLock, tvLock, llLock, llCopy, llRotate, llRevoke, llRecover, llDelete);
        }
        // Example: with iv_label_edit_bar_lock present but tv_label_edit_bar_lock missing, the
        // second lookup breaks out and id still holds the tv id, so the message ends in
        // id/tv_label_edit_bar_lock; the remaining six ids are not checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
