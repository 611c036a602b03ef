/*
 * Binds the pop_use_app_declaration_terms layout, a FrameLayout root with seven child views. It
 * holds a bottom LinearLayout, five TextViews and a plain View. Either inflate overload builds the
 * tree and hands it to bind. bind resolves each child by ID in a fixed order and returns a fully
 * populated binding, or throws naming the first absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.pritarel.myprinter.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 布局：{@link FrameLayout}
 */
public final class PopUseAppDeclarationTermsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout llDialogBottomLayout;

    @NonNull
    public final TextView tvCancelUseAppTerms;

    @NonNull
    public final TextView tvConfirmUseAppTerms;

    @NonNull
    public final TextView tvTitleUseAppTerms;

    @NonNull
    public final TextView tvUseAppTermsAgreementPrivacy;

    @NonNull
    public final TextView tvUseAppTermsAgreementService;

    /**
     * Typed as plain View, so bind needs no cast for it and any view class under this ID is
     * accepted.
     */
    @NonNull
    public final View vDialogMessageLine;

    /**
     * Private; only bind calls it. Five parameters are TextViews, so the argument order in bind
     * must match this list exactly.
     */
    private PopUseAppDeclarationTermsBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout llDialogBottomLayout,
            @NonNull TextView tvCancelUseAppTerms,
            @NonNull TextView tvConfirmUseAppTerms,
            @NonNull TextView tvTitleUseAppTerms,
            @NonNull TextView tvUseAppTermsAgreementPrivacy,
            @NonNull TextView tvUseAppTermsAgreementService,
            @NonNull View vDialogMessageLine) {
        this.rootView = rootView;
        this.llDialogBottomLayout = llDialogBottomLayout;
        this.tvCancelUseAppTerms = tvCancelUseAppTerms;
        this.tvConfirmUseAppTerms = tvConfirmUseAppTerms;
        this.tvTitleUseAppTerms = tvTitleUseAppTerms;
        this.tvUseAppTermsAgreementPrivacy = tvUseAppTermsAgreementPrivacy;
        this.tvUseAppTermsAgreementService = tvUseAppTermsAgreementService;
        this.vDialogMessageLine = vDialogMessageLine;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopUseAppDeclarationTermsBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search and left unchanged on a break, so the thrown message names
        // the first missing view in this order. If the cancel and confirm views are both absent,
        // only tv_cancel_use_app_terms is reported.
        missingId: {
            id = R.id.ll_dialog_bottom_layout;
            LinearLayout llDialogBottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llDialogBottomLayout == null) {
                break missingId;
            }

            id = R.id.tv_cancel_use_app_terms;
            // The five TextView lookups each cast their result, so a view of another class under
            // one of these IDs throws ClassCastException rather than reaching the missing-ID path.
            TextView tvCancelUseAppTerms = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCancelUseAppTerms == null) {
                break missingId;
            }

            id = R.id.tv_confirm_use_app_terms;
            TextView tvConfirmUseAppTerms = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvConfirmUseAppTerms == null) {
                break missingId;
            }

            id = R.id.tv_title_use_app_terms;
            TextView tvTitleUseAppTerms = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitleUseAppTerms == null) {
                break missingId;
            }

            id = R.id.tv_use_app_terms_agreement_privacy;
            TextView tvUseAppTermsAgreementPrivacy = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUseAppTermsAgreementPrivacy == null) {
                break missingId;
            }

            id = R.id.tv_use_app_terms_agreement_service;
            TextView tvUseAppTermsAgreementService = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUseAppTermsAgreementService == null) {
                break missingId;
            }

            id = R.id.v_dialog_message_line;
            // No cast is needed because the field type is View.
            View vDialogMessageLine = ViewBindings.findChildViewById(rootView, id);
            if (vDialogMessageLine == null) {
                break missingId;
            }

            // All seven views were found; the remaining risk is a root that is not a FrameLayout,
            // which fails this cast.
            return new PopUseAppDeclarationTermsBinding((FrameLayout) rootView, llDialogBottomLayout, tvCancelUseAppTerms, tvConfirmUseAppTerms, tvTitleUseAppTerms, tvUseAppTermsAgreementPrivacy, tvUseAppTermsAgreementService, vDialogMessageLine);
        }
        // getResourceName converts the stored numeric ID into its resource name, so the message
        // names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PopUseAppDeclarationTermsBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUseAppDeclarationTermsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root itself; parent only supplies layout parameters. The
        // root is added by hand, and a null parent with attachToParent true throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.pop_use_app_declaration_terms, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
