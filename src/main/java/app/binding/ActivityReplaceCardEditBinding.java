/*
 * Holds typed references to the views of the activity_replace_card_edit layout, rooted at a
 * LinearLayout: two ImageViews, six EditTexts and two CheckBoxes. Callers get an instance from
 * inflate, which builds the layout and hands it to bind, or call bind directly on a tree that is
 * already inflated. bind finds every required view before the private constructor runs, so a
 * returned binding never holds a null field. If a view is not found, bind throws a
 * NullPointerException that names the resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;

/**
 * Return and exchange card fields.
 */
public final class ActivityReplaceCardEditBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot; it is typed as LinearLayout because bind casts the
     * root to that type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final ImageView btnPreview;

    @NonNull
    public final EditText etTaobaoId;

    @NonNull
    public final EditText etOrderNumber;

    @NonNull
    public final EditText etName;

    @NonNull
    public final EditText etContact;

    @NonNull
    public final CheckBox cbReturn;

    @NonNull
    public final CheckBox cbReplace;

    @NonNull
    public final EditText etReplaceReason;

    @NonNull
    public final EditText etAddress;

    private ActivityReplaceCardEditBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull ImageView btnPreview, @NonNull EditText etTaobaoId, @NonNull EditText etOrderNumber, @NonNull EditText etName, @NonNull EditText etContact, @NonNull CheckBox cbReturn, @NonNull CheckBox cbReplace, @NonNull EditText etReplaceReason, @NonNull EditText etAddress) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnPreview = btnPreview;
        this.etTaobaoId = etTaobaoId;
        this.etOrderNumber = etOrderNumber;
        this.etName = etName;
        this.etContact = etContact;
        this.cbReturn = cbReturn;
        this.cbReplace = cbReplace;
        this.etReplaceReason = etReplaceReason;
        this.etAddress = etAddress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflated root's layout_ attributes have no parent to build layout params
     * from.
     */
    @NonNull
    public static ActivityReplaceCardEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReplaceCardEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false even when attaching. The parent then only supplies
        // layout params, and the view is added explicitly below. This way bind receives the layout
        // root rather than the parent that a true flag would return.
        View root = inflater.inflate(R.layout.activity_replace_card_edit, parent, false);
        // Passing true with a null parent throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityReplaceCardEditBinding bind(@NonNull View rootView) {
        // Holds the resource being checked, so after a break it names the first view that was not
        // found.
        int id;
        // Each failed lookup breaks out of this labeled block to the throw below. Lookups run in
        // the listed order, so if several views are missing, only the first one in that order is
        // reported.
        missingId: {
            id = R.id.iv_replace_card_back;
            // findChildViewById searches the descendants of rootView and returns null if rootView
            // is not a ViewGroup or no view has the id.
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }
            id = R.id.iv_replace_card_preview;
            ImageView btnPreview = ViewBindings.findChildViewById(rootView, id);
            if (btnPreview == null) {
                break missingId;
            }
            id = R.id.et_replace_taobao_id;
            EditText etTaobaoId = ViewBindings.findChildViewById(rootView, id);
            if (etTaobaoId == null) {
                break missingId;
            }
            id = R.id.et_replace_order_number;
            EditText etOrderNumber = ViewBindings.findChildViewById(rootView, id);
            if (etOrderNumber == null) {
                break missingId;
            }
            id = R.id.et_replace_name;
            EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }
            id = R.id.et_replace_contact;
            EditText etContact = ViewBindings.findChildViewById(rootView, id);
            if (etContact == null) {
                break missingId;
            }
            id = R.id.cb_replace_return;
            CheckBox cbReturn = ViewBindings.findChildViewById(rootView, id);
            if (cbReturn == null) {
                break missingId;
            }
            id = R.id.cb_replace_replace;
            CheckBox cbReplace = ViewBindings.findChildViewById(rootView, id);
            if (cbReplace == null) {
                break missingId;
            }
            id = R.id.et_replace_reason;
            EditText etReplaceReason = ViewBindings.findChildViewById(rootView, id);
            if (etReplaceReason == null) {
                break missingId;
            }
            id = R.id.et_replace_address;
            EditText etAddress = ViewBindings.findChildViewById(rootView, id);
            if (etAddress == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the given tree's root is not a LinearLayout.
            return new ActivityReplaceCardEditBinding((LinearLayout) rootView, btnBack, btnPreview, etTaobaoId, etOrderNumber, etName, etContact, cbReturn, cbReplace, etReplaceReason, etAddress);
        }
        // getResourceName gives the full package:type/name form, for example a name ending in
        // id/et_replace_address. It throws Resources.NotFoundException if the id is unknown to
        // these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
