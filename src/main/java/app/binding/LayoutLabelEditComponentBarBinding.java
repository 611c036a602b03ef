/*
 * Inflates or binds the label editor's component bar layout and gives callers typed references to
 * its root and ten child LinearLayouts. Both inflate overloads end in bind. bind looks each child
 * up by id in a fixed order and builds the binding only when every lookup succeeds. The first
 * missing id ends the lookups and becomes a NullPointerException naming that id. Each instance's
 * fields are final and all point into the one view tree it was bound from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;

/**
 * Bar of the elements that can be added; layoutComponentBar is the root.
 */
public final class LayoutLabelEditComponentBarBinding implements ViewBinding {
    /**
     * Same object as layoutComponentBar; both hold the view passed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Public while rootView is private, so callers can reach the root either here or through
     * getRoot.
     */
    @NonNull
    public final LinearLayout layoutComponentBar;

    @NonNull
    public final LinearLayout llText;

    @NonNull
    public final LinearLayout llMaterial;

    @NonNull
    public final LinearLayout llBarCode;

    @NonNull
    public final LinearLayout llQrCode;

    @NonNull
    public final LinearLayout llShape;

    @NonNull
    public final LinearLayout llImage;

    @NonNull
    public final LinearLayout llScan;

    @NonNull
    public final LinearLayout llDate;

    @NonNull
    public final LinearLayout llLine;

    @NonNull
    public final LinearLayout llSerialNumber;

    /**
     * Private so that instances come only from bind, which has already checked that none of the
     * arguments is null.
     */
    private LayoutLabelEditComponentBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutComponentBar, @NonNull LinearLayout llText, @NonNull LinearLayout llMaterial, @NonNull LinearLayout llBarCode, @NonNull LinearLayout llQrCode, @NonNull LinearLayout llShape, @NonNull LinearLayout llImage, @NonNull LinearLayout llScan, @NonNull LinearLayout llDate, @NonNull LinearLayout llLine, @NonNull LinearLayout llSerialNumber) {
        this.rootView = rootView;
        this.layoutComponentBar = layoutComponentBar;
        this.llText = llText;
        this.llMaterial = llMaterial;
        this.llBarCode = llBarCode;
        this.llQrCode = llQrCode;
        this.llShape = llShape;
        this.llImage = llImage;
        this.llScan = llScan;
        this.llDate = llDate;
        this.llLine = llLine;
        this.llSerialNumber = llSerialNumber;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent and no attaching, so the root gets no LayoutParams
     * from a parent until the caller adds it somewhere.
     */
    @NonNull
    public static LayoutLabelEditComponentBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLabelEditComponentBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflated layout root as the return value, which bind needs; with
        // true the inflater would return the parent instead.
        View root = inflater.inflate(R.layout.layout_label_edit_component_bar, parent, false);
        // parent has to be non-null when attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts an already inflated view as long as it is a LinearLayout with all ten ids somewhere
     * below it.
     */
    @NonNull
    public static LayoutLabelEditComponentBarBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the view that was
        // missing.
        int id;
        missingId: {
            // The cast comes before any lookup, so a root of another type fails with
            // ClassCastException rather than with the missing-id message.
            LinearLayout layoutComponentBar = (LinearLayout) rootView;
            id = R.id.ll_label_edit_component_text;
            // findChildViewById searches the root's descendants, not the root itself; a view found
            // under this id but of another type fails the implicit cast with ClassCastException.
            LinearLayout llText = ViewBindings.findChildViewById(rootView, id);
            if (llText == null) {
                break missingId;
            }
            id = R.id.ll_label_edit_component_material;
            LinearLayout llMaterial = ViewBindings.findChildViewById(rootView, id);
            if (llMaterial == null) {
                break missingId;
            }
            id = R.id.ll_label_edit_component_bar_code;
            LinearLayout llBarCode = ViewBindings.findChildViewById(rootView, id);
            if (llBarCode == null) {
                break missingId;
            }
            id = R.id.ll_label_edit_component_qr_code;
            LinearLayout llQrCode = ViewBindings.findChildViewById(rootView, id);
            if (llQrCode == null) {
                break missingId;
            }
            id = R.id.ll_label_edit_component_shape;
            LinearLayout llShape = ViewBindings.findChildViewById(rootView, id);
            if (llShape == null) {
                break missingId;
            }
            id = R.id.ll_label_edit_component_image;
            LinearLayout llImage = ViewBindings.findChildViewById(rootView, id);
            if (llImage == null) {
                break missingId;
            }
            id = R.id.ll_label_edit_component_scan;
            LinearLayout llScan = ViewBindings.findChildViewById(rootView, id);
            if (llScan == null) {
                break missingId;
            }
            id = R.id.ll_label_edit_component_date;
            LinearLayout llDate = ViewBindings.findChildViewById(rootView, id);
            if (llDate == null) {
                break missingId;
            }
            id = R.id.ll_label_edit_component_line;
            LinearLayout llLine = ViewBindings.findChildViewById(rootView, id);
            if (llLine == null) {
                break missingId;
            }
            id = R.id.ll_label_edit_component_serial_number;
            LinearLayout llSerialNumber = ViewBindings.findChildViewById(rootView, id);
            if (llSerialNumber == null) {
                break missingId;
            }
            // Reached only when all ten lookups returned non-null; the same root object goes in as
            // both rootView and layoutComponentBar.
            return new LayoutLabelEditComponentBarBinding((LinearLayout) rootView, layoutComponentBar, llText, llMaterial, llBarCode, llQrCode, llShape, llImage, llScan, llDate, llLine, llSerialNumber);
        }
        // Example: if only ll_label_edit_component_scan is absent, the six earlier lookups pass
        // and id keeps the scan id, so the message ends in id/ll_label_edit_component_scan; the
        // date, line and serial number ids are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        // The thrown type is NullPointerException even though nothing was dereferenced; only the
        // message tells which view was missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
