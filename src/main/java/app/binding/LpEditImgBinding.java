/*
 * Inflates or binds the activity_lp_edit_img layout and exposes its LinearLayout root, an
 * LPEditView, four LinearLayout panels, a SeekBar, a TextView and one plain View. bind casts the
 * root first, then resolves eight child ids in order, and builds the binding only when all of them
 * are found. The first missing id is reported by name through a NullPointerException. The root is
 * held twice, privately as rootView and publicly as rootLayout, and both refer to the view passed
 * to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.printeredit.LPEditView;

/**
 * Binds activity_lp_edit_img: the picture editor's canvas over its opacity, text, edit and
 * function bars.
 */
public final class LpEditImgBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView, made public so callers need not go through getRoot.
     */
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Typed as LPEditView; the lookup throws ClassCastException if the view under lp_edit_img_view
     * is of another class.
     */
    @NonNull
    public final LPEditView editView;

    @NonNull
    public final LinearLayout alphaLayout;

    @NonNull
    public final LinearLayout textToolsLayout;

    @NonNull
    public final LinearLayout functionLayout;

    @NonNull
    public final LinearLayout editToolsLayout;

    @NonNull
    public final SeekBar alphaSeekBar;

    @NonNull
    public final TextView alphaText;

    /**
     * Typed as a plain View, so a view of any class carrying v_lp_edit_img_popup_anchor satisfies
     * the lookup.
     */
    @NonNull
    public final View popupAnchor;

    /**
     * Only bind calls this, after checking that every view is non-null.
     */
    private LpEditImgBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout rootLayout,
            @NonNull LPEditView editView,
            @NonNull LinearLayout alphaLayout,
            @NonNull LinearLayout textToolsLayout,
            @NonNull LinearLayout functionLayout,
            @NonNull LinearLayout editToolsLayout,
            @NonNull SeekBar alphaSeekBar,
            @NonNull TextView alphaText,
            @NonNull View popupAnchor) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.editView = editView;
        this.alphaLayout = alphaLayout;
        this.textToolsLayout = textToolsLayout;
        this.functionLayout = functionLayout;
        this.editToolsLayout = editToolsLayout;
        this.alphaSeekBar = alphaSeekBar;
        this.alphaText = alphaText;
        this.popupAnchor = popupAnchor;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and leaves the root detached.
     */
    @NonNull
    public static LpEditImgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LpEditImgBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as the layout root, which bind then casts to
        // LinearLayout.
        View root = inflater.inflate(R.layout.activity_lp_edit_img, parent, false);
        // A null parent with attachToParent true makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LpEditImgBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast comes first, so a root that is not a LinearLayout throws ClassCastException
            // before any lookup and never produces the missing-id message.
            LinearLayout rootLayout = (LinearLayout) rootView;

            id = R.id.lp_edit_img_view;
            // findChildViewById searches below the root, not the root itself, so this id must
            // belong to a descendant.
            LPEditView editView = ViewBindings.findChildViewById(rootView, id);
            if (editView == null) {
                break missingId;
            }

            id = R.id.ll_lp_edit_img_alpha;
            LinearLayout alphaLayout = ViewBindings.findChildViewById(rootView, id);
            if (alphaLayout == null) {
                break missingId;
            }

            id = R.id.ll_lp_edit_img_text_tools;
            LinearLayout textToolsLayout = ViewBindings.findChildViewById(rootView, id);
            if (textToolsLayout == null) {
                break missingId;
            }

            id = R.id.ll_lp_edit_img_functions;
            LinearLayout functionLayout = ViewBindings.findChildViewById(rootView, id);
            if (functionLayout == null) {
                break missingId;
            }

            id = R.id.ll_lp_edit_img_edit_tools;
            LinearLayout editToolsLayout = ViewBindings.findChildViewById(rootView, id);
            if (editToolsLayout == null) {
                break missingId;
            }

            id = R.id.sb_lp_edit_img_alpha;
            SeekBar alphaSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (alphaSeekBar == null) {
                break missingId;
            }

            id = R.id.tv_lp_edit_img_alpha;
            TextView alphaText = ViewBindings.findChildViewById(rootView, id);
            if (alphaText == null) {
                break missingId;
            }

            id = R.id.v_lp_edit_img_popup_anchor;
            View popupAnchor = ViewBindings.findChildViewById(rootView, id);
            if (popupAnchor == null) {
                break missingId;
            }

            // Reached only after all eight lookups succeed; the earlier cast already guarantees
            // that this second cast of the same root succeeds.
            return new LpEditImgBinding((LinearLayout) rootView, rootLayout, editView, alphaLayout, textToolsLayout, functionLayout, editToolsLayout, alphaSeekBar, alphaText, popupAnchor);
        }
        // Example: if ll_lp_edit_img_text_tools is missing, the editor view and alpha layout are
        // found first and id then holds the text tools id, so the message ends in
        // id/ll_lp_edit_img_text_tools; the five later ids are not checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
