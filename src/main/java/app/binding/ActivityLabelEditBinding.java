/*
 * Binds the label editor layout, activity_label_edit, to fourteen directly held views and three
 * nested bindings for included panels. bind looks each one up in a fixed order; a plain view must
 * be found below the root, while each include is first found as a view and then handed to its own
 * binding's bind. Any missing id ends in NullPointerException, so a returned binding has every
 * field set, and getRoot yields the FrameLayout at the top.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.label.LabelDragViewGroup;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Label editor screen; the panels are bound separately by LabelEditLayoutBinding.
 */
public final class ActivityLabelEditBinding implements ViewBinding {
    /**
     * A FrameLayout; bind casts the view it is given to this class, so a tree with another top
     * view fails there.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvLabelName;

    @NonNull
    public final TextView tvLabelSize;

    @NonNull
    public final TextView tvScale;

    @NonNull
    public final LabelDragViewGroup labelDragView;

    @NonNull
    public final LinearLayout layoutToolbar;

    @NonNull
    public final CheckBox cbRuler;

    @NonNull
    public final ImageView ivSettings;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivToolbarToggle;

    @NonNull
    public final ImageView ivCloseEdit;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final TextView tvSaveDraft;

    @NonNull
    public final TextView tvPrint;

    @NonNull
    public final LinearLayout layoutComponentHeader;

    /**
     * Nested bindings rather than views: each holds the binding built from an included layout's
     * root, and that binding owns the lookups of the panel's inner views.
     */
    @NonNull
    public final LayoutLabelEditEditBarBinding editBar;

    @NonNull
    public final LayoutLabelEditComponentBarBinding componentBar;

    @NonNull
    public final LabelEditComponentBarBinding actionBar;

    /**
     * Private; the only caller is bind, after every lookup and nested bind has succeeded.
     */
    private ActivityLabelEditBinding(@NonNull FrameLayout rootView, @NonNull TextView tvLabelName, @NonNull TextView tvLabelSize, @NonNull TextView tvScale, @NonNull LabelDragViewGroup labelDragView, @NonNull LinearLayout layoutToolbar, @NonNull CheckBox cbRuler, @NonNull ImageView ivSettings, @NonNull ImageView ivBack, @NonNull ImageView ivToolbarToggle, @NonNull ImageView ivCloseEdit, @NonNull MagicIndicator magicIndicator, @NonNull TextView tvSaveDraft, @NonNull TextView tvPrint, @NonNull LinearLayout layoutComponentHeader, @NonNull LayoutLabelEditEditBarBinding editBar, @NonNull LayoutLabelEditComponentBarBinding componentBar, @NonNull LabelEditComponentBarBinding actionBar) {
        this.rootView = rootView;
        this.tvLabelName = tvLabelName;
        this.tvLabelSize = tvLabelSize;
        this.tvScale = tvScale;
        this.labelDragView = labelDragView;
        this.layoutToolbar = layoutToolbar;
        this.cbRuler = cbRuler;
        this.ivSettings = ivSettings;
        this.ivBack = ivBack;
        this.ivToolbarToggle = ivToolbarToggle;
        this.ivCloseEdit = ivCloseEdit;
        this.magicIndicator = magicIndicator;
        this.tvSaveDraft = tvSaveDraft;
        this.tvPrint = tvPrint;
        this.layoutComponentHeader = layoutComponentHeader;
        this.editBar = editBar;
        this.componentBar = componentBar;
        this.actionBar = actionBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLabelEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLabelEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent false keeps inflation from adding the root; when true the caller must
        // supply a parent, and the root is appended to it before bind runs.
        View root = inflater.inflate(R.layout.activity_label_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLabelEditBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every lookup, so at a break it names the view that came back
        // null; the label-name view is checked first and the action bar include last.
        missingId: {
            id = R.id.tv_label_edit_name;
            TextView tvLabelName = ViewBindings.findChildViewById(rootView, id);
            if (tvLabelName == null) {
                break missingId;
            }
            id = R.id.tv_label_edit_size;
            TextView tvLabelSize = ViewBindings.findChildViewById(rootView, id);
            if (tvLabelSize == null) {
                break missingId;
            }
            id = R.id.tv_label_edit_scale;
            TextView tvScale = ViewBindings.findChildViewById(rootView, id);
            if (tvScale == null) {
                break missingId;
            }
            id = R.id.label_drag_view;
            LabelDragViewGroup labelDragView = ViewBindings.findChildViewById(rootView, id);
            if (labelDragView == null) {
                break missingId;
            }
            id = R.id.layout_label_edit_toolbar;
            LinearLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
            if (layoutToolbar == null) {
                break missingId;
            }
            id = R.id.cb_label_edit_ruler;
            CheckBox cbRuler = ViewBindings.findChildViewById(rootView, id);
            if (cbRuler == null) {
                break missingId;
            }
            id = R.id.iv_label_edit_settings;
            ImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
            if (ivSettings == null) {
                break missingId;
            }
            id = R.id.iv_label_edit_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.iv_label_edit_toolbar_toggle;
            ImageView ivToolbarToggle = ViewBindings.findChildViewById(rootView, id);
            if (ivToolbarToggle == null) {
                break missingId;
            }
            id = R.id.iv_label_edit_close_edit;
            ImageView ivCloseEdit = ViewBindings.findChildViewById(rootView, id);
            if (ivCloseEdit == null) {
                break missingId;
            }
            id = R.id.mi_label_edit;
            // MagicIndicator comes from an outside library, but its lookup works like the others:
            // matched on id and cast to the field's class, so a view of another class with this id
            // throws ClassCastException.
            MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
            if (magicIndicator == null) {
                break missingId;
            }
            id = R.id.tv_label_edit_save_draft;
            TextView tvSaveDraft = ViewBindings.findChildViewById(rootView, id);
            if (tvSaveDraft == null) {
                break missingId;
            }
            id = R.id.tv_label_edit_print;
            TextView tvPrint = ViewBindings.findChildViewById(rootView, id);
            if (tvPrint == null) {
                break missingId;
            }
            id = R.id.layout_label_edit_component_header;
            LinearLayout layoutComponentHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutComponentHeader == null) {
                break missingId;
            }
            id = R.id.include_label_edit_edit_bar;
            // Only the outer included view is checked here; a missing include root breaks to the
            // shared error path like any other view.
            View editBarView = ViewBindings.findChildViewById(rootView, id);
            if (editBarView == null) {
                break missingId;
            }
            // The nested bind runs at once, before the remaining ids are checked; if it fails, its
            // exception propagates out of this bind, since nothing here catches it, and the later
            // lookups never run.
            LayoutLabelEditEditBarBinding editBar = LayoutLabelEditEditBarBinding.bind(editBarView);
            id = R.id.include_label_edit_component_bar;
            View componentBarView = ViewBindings.findChildViewById(rootView, id);
            if (componentBarView == null) {
                break missingId;
            }
            // Same pattern for the component bar: its binding is built from the included view
            // before the action bar is looked up.
            LayoutLabelEditComponentBarBinding componentBar = LayoutLabelEditComponentBarBinding.bind(componentBarView);
            id = R.id.include_label_edit_action_bar;
            View actionBarView = ViewBindings.findChildViewById(rootView, id);
            if (actionBarView == null) {
                break missingId;
            }
            LabelEditComponentBarBinding actionBar = LabelEditComponentBarBinding.bind(actionBarView);
            // Reached only when all seventeen ids were found; the cast to FrameLayout throws
            // ClassCastException for a root of another class.
            return new ActivityLabelEditBinding((FrameLayout) rootView, tvLabelName, tvLabelSize, tvScale, labelDragView, layoutToolbar, cbRuler, ivSettings, ivBack, ivToolbarToggle, ivCloseEdit, magicIndicator, tvSaveDraft, tvPrint, layoutComponentHeader, editBar, componentBar, actionBar);
        }
        // getResourceName gives the package:id/name of the missing view, e.g. a name ending in
        // id/include_label_edit_action_bar when that include is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
