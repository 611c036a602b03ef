/*
 * Wraps the activity_printer_error_img_crop view tree: a LinearLayout root holding one crop image
 * view. inflate builds the tree unattached, optionally adds it to the parent, and calls bind. bind
 * looks up the single required child and throws with its resource name if it is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.printeredit.crop.CropImageView;

/**
 * The crop screen of a mistake's picture.
 */
public final class PrinterErrorImgCropBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CropImageView cropImageView;

    private PrinterErrorImgCropBinding(@NonNull LinearLayout rootView, @NonNull CropImageView cropImageView) {
        this.rootView = rootView;
        this.cropImageView = cropImageView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PrinterErrorImgCropBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PrinterErrorImgCropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; addView does so only when asked, and then parent must be
        // non-null.
        View root = inflater.inflate(R.layout.activity_printer_error_img_crop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PrinterErrorImgCropBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.printer_error_crop_civ;
            CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
            if (cropImageView == null) {
                break missingId;
            }
            // With a single lookup, reaching this line means printer_error_crop_civ was found; the
            // root must also be a LinearLayout for the cast to hold.
            return new PrinterErrorImgCropBinding((LinearLayout) rootView, cropImageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
