/*
 * Binds the business card editor. inflate creates activity_visiting_card_edit, and bind looks up
 * twelve views in a fixed order: four images, seven EditTexts and one LinearLayout. The first id
 * that cannot be found stops the lookups and is named in a NullPointerException, so the private
 * constructor only ever receives non-null views. No nested bindings are involved; every field
 * comes from a lookup under the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;

/**
 * Business card fields; titleBar is the job title row.
 */
public final class VisitingCardEditBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Named as a button but typed ImageView; it is bound to iv_visiting_card_back, and
     * btnPrintPreview likewise to iv_visiting_card_preview.
     */
    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final ImageView btnPrintPreview;

    @NonNull
    public final ImageView ivQrCode;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final EditText etName;

    /**
     * Looked up by ll_visiting_card_position, while etPosition uses et_visiting_card_position;
     * only the prefixes tell the two ids apart.
     */
    @NonNull
    public final LinearLayout titleBar;

    @NonNull
    public final EditText etPosition;

    @NonNull
    public final EditText etCompany;

    @NonNull
    public final EditText etPhone;

    @NonNull
    public final EditText etUrl;

    @NonNull
    public final EditText etEmail;

    @NonNull
    public final EditText etAddress;

    /**
     * bind passes views positionally in this parameter order, so swapping two arguments of the
     * same type, such as two EditTexts, still compiles but stores the views in the wrong fields.
     */
    private VisitingCardEditBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull ImageView btnPrintPreview, @NonNull ImageView ivQrCode, @NonNull ImageView ivLogo, @NonNull EditText etName, @NonNull LinearLayout titleBar, @NonNull EditText etPosition, @NonNull EditText etCompany, @NonNull EditText etPhone, @NonNull EditText etUrl, @NonNull EditText etEmail, @NonNull EditText etAddress) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnPrintPreview = btnPrintPreview;
        this.ivQrCode = ivQrCode;
        this.ivLogo = ivLogo;
        this.etName = etName;
        this.titleBar = titleBar;
        this.etPosition = etPosition;
        this.etCompany = etCompany;
        this.etPhone = etPhone;
        this.etUrl = etUrl;
        this.etEmail = etEmail;
        this.etAddress = etAddress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VisitingCardEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VisitingCardEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false lets parent shape layout params without attaching; addView then attaches, and a
        // null parent with attachToParent true throws.
        View root = inflater.inflate(R.layout.activity_visiting_card_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VisitingCardEditBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every search, so a break reports exactly the view not found. For
        // example, if everything through et_visiting_card_company is present but
        // et_visiting_card_phone is absent, the message names the phone field, and url, email and
        // address are never searched.
        missingId: {
            id = R.id.iv_visiting_card_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }
            id = R.id.iv_visiting_card_preview;
            ImageView btnPrintPreview = ViewBindings.findChildViewById(rootView, id);
            if (btnPrintPreview == null) {
                break missingId;
            }
            id = R.id.iv_visiting_card_qr_code;
            ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
            if (ivQrCode == null) {
                break missingId;
            }
            id = R.id.iv_visiting_card_logo;
            ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }
            id = R.id.et_visiting_card_name;
            EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }
            id = R.id.ll_visiting_card_position;
            LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            id = R.id.et_visiting_card_position;
            EditText etPosition = ViewBindings.findChildViewById(rootView, id);
            if (etPosition == null) {
                break missingId;
            }
            id = R.id.et_visiting_card_company;
            EditText etCompany = ViewBindings.findChildViewById(rootView, id);
            if (etCompany == null) {
                break missingId;
            }
            id = R.id.et_visiting_card_phone;
            EditText etPhone = ViewBindings.findChildViewById(rootView, id);
            if (etPhone == null) {
                break missingId;
            }
            id = R.id.et_visiting_card_url;
            EditText etUrl = ViewBindings.findChildViewById(rootView, id);
            if (etUrl == null) {
                break missingId;
            }
            id = R.id.et_visiting_card_email;
            EditText etEmail = ViewBindings.findChildViewById(rootView, id);
            if (etEmail == null) {
                break missingId;
            }
            id = R.id.et_visiting_card_address;
            EditText etAddress = ViewBindings.findChildViewById(rootView, id);
            if (etAddress == null) {
                break missingId;
            }
            // Reached only after all twelve lookups succeed; the cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new VisitingCardEditBinding((LinearLayout) rootView, btnBack, btnPrintPreview, ivQrCode, ivLogo, etName, titleBar, etPosition, etCompany, etPhone, etUrl, etEmail, etAddress);
        }
        // getResourceName turns the integer id into the package:id/name text shown in the
        // exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
