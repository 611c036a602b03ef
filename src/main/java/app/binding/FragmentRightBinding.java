/*
 * Gives typed, null-checked access to the views of the fragment_right layout: a LinearLayout root
 * and thirteen descendants, namely one image, two radio buttons with a radio group, seven
 * RelativeLayout rows and two text views. Both inflate overloads end in bind, the only code that
 * builds an instance, so each public field is set once from a lookup that has already succeeded.
 * bind resolves the ids in a fixed order and stops at the first one that is absent. It then throws
 * with that id's resource name instead of returning a partly filled binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.pritarel.myprinter.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * @see R.layout#fragment_right
 *
 */
public final class FragmentRightBinding implements ViewBinding {
    /**
     * Root of the inflated tree, held privately and handed out by getRoot with its concrete
     * LinearLayout type so callers need no cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView portraitImage;

    /**
     * Bound to rb1_funcs_one_camera_mode, while cameraModeRadio2 uses rb2_funcs_one_camera_mode
     * and cameraModeGroup uses rg_funcs_one_camera_mode; each of the three is looked up on its own
     * and all are required.
     */
    @NonNull
    public final RadioButton cameraModeRadio1;

    @NonNull
    public final RadioButton cameraModeRadio2;

    @NonNull
    public final RadioGroup cameraModeGroup;

    @NonNull
    public final RelativeLayout agreementLayout;

    /**
     * Bound to setting_app_ver; titleText is the other TextView and comes from txt_title.
     */
    @NonNull
    public final TextView appVersionText;

    @NonNull
    public final RelativeLayout changeLanguageLayout;

    @NonNull
    public final RelativeLayout commonProblemLayout;

    @NonNull
    public final RelativeLayout instructionLayout;

    @NonNull
    public final RelativeLayout privacyPolicyLayout;

    @NonNull
    public final RelativeLayout reportFailureLayout;

    @NonNull
    public final RelativeLayout unboundPrinterLayout;

    @NonNull
    public final TextView titleText;

    /**
     * Private, so the only caller is bind, which has checked every argument for null before
     * passing it; the constructor just stores the references.
     */
    private FragmentRightBinding(@NonNull LinearLayout rootView, @NonNull ImageView portraitImage,
            @NonNull RadioButton cameraModeRadio1, @NonNull RadioButton cameraModeRadio2,
            @NonNull RadioGroup cameraModeGroup, @NonNull RelativeLayout agreementLayout,
            @NonNull TextView appVersionText, @NonNull RelativeLayout changeLanguageLayout,
            @NonNull RelativeLayout commonProblemLayout,
            @NonNull RelativeLayout instructionLayout,
            @NonNull RelativeLayout privacyPolicyLayout,
            @NonNull RelativeLayout reportFailureLayout,
            @NonNull RelativeLayout unboundPrinterLayout, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.portraitImage = portraitImage;
        this.cameraModeRadio1 = cameraModeRadio1;
        this.cameraModeRadio2 = cameraModeRadio2;
        this.cameraModeGroup = cameraModeGroup;
        this.agreementLayout = agreementLayout;
        this.appVersionText = appVersionText;
        this.changeLanguageLayout = changeLanguageLayout;
        this.commonProblemLayout = commonProblemLayout;
        this.instructionLayout = instructionLayout;
        this.privacyPolicyLayout = privacyPolicyLayout;
        this.reportFailureLayout = reportFailureLayout;
        this.unboundPrinterLayout = unboundPrinterLayout;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the layout_ attributes on the XML root have no parent to build
     * LayoutParams from, and the returned root is not attached anywhere.
     */
    @NonNull
    public static FragmentRightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so LayoutInflater returns the layout's own root, which
        // bind needs, rather than parent; a non-null parent still supplies LayoutParams. Attaching
        // is then done by hand, which requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_right, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRightBinding bind(@NonNull View rootView) {
        // Each lookup first stores its id here, so when a break leaves the block this variable
        // still holds the id that failed.
        int id;
        // The labeled block ends in a return, so the code after it runs only after a break,
        // meaning a required view was not found under rootView.
        missingId: {
            id = R.id.about_portrait_img;
            ImageView portraitImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (portraitImage == null) {
                break missingId;
            }

            id = R.id.rb1_funcs_one_camera_mode;
            RadioButton cameraModeRadio1 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (cameraModeRadio1 == null) {
                break missingId;
            }

            id = R.id.rb2_funcs_one_camera_mode;
            RadioButton cameraModeRadio2 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (cameraModeRadio2 == null) {
                break missingId;
            }

            id = R.id.rg_funcs_one_camera_mode;
            RadioGroup cameraModeGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
            if (cameraModeGroup == null) {
                break missingId;
            }

            id = R.id.setting_agreement_layout;
            RelativeLayout agreementLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (agreementLayout == null) {
                break missingId;
            }

            id = R.id.setting_app_ver;
            TextView appVersionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (appVersionText == null) {
                break missingId;
            }

            id = R.id.setting_change_language_layout;
            RelativeLayout changeLanguageLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (changeLanguageLayout == null) {
                break missingId;
            }

            id = R.id.setting_common_problem_layout;
            RelativeLayout commonProblemLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (commonProblemLayout == null) {
                break missingId;
            }

            id = R.id.setting_instruction_layout;
            RelativeLayout instructionLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (instructionLayout == null) {
                break missingId;
            }

            id = R.id.setting_privacy_policy_layout;
            RelativeLayout privacyPolicyLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyLayout == null) {
                break missingId;
            }

            id = R.id.setting_report_failure_layout;
            RelativeLayout reportFailureLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (reportFailureLayout == null) {
                break missingId;
            }

            id = R.id.setting_unbound_printer_layout;
            RelativeLayout unboundPrinterLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (unboundPrinterLayout == null) {
                break missingId;
            }

            id = R.id.txt_title;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all thirteen lookups pass; a root of
            // another type fails here with a ClassCastException instead of the missing-view
            // message.
            return new FragmentRightBinding((LinearLayout) rootView, portraitImage,
                    cameraModeRadio1, cameraModeRadio2, cameraModeGroup, agreementLayout,
                    appVersionText, changeLanguageLayout, commonProblemLayout, instructionLayout,
                    privacyPolicyLayout, reportFailureLayout, unboundPrinterLayout, titleText);
        }
        // Only the first missing id is reported. For example, if about_portrait_img is found but
        // rb1_funcs_one_camera_mode is not, id holds the latter and getResourceName returns a name
        // of the form package:id/rb1_funcs_one_camera_mode, which becomes the end of the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
