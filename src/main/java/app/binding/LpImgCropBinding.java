/*
 * Inflates or binds the activity_lp_img_crop layout and exposes a RadioGroup, an LPCropView and an
 * ImageView beneath its LinearLayout root. bind resolves the three ids in order and constructs the
 * binding only if all are present; the first absent id becomes a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.printeredit.LPCropView;

/**
 * Binds activity_lp_img_crop: the picture under the crop shape and the shape choices.
 */
public final class LpImgCropBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RadioGroup rgSharpe;

    @NonNull
    public final LPCropView cropView;

    @NonNull
    public final ImageView adjustImageView;

    /**
     * Private; bind is the only caller and passes only non-null views.
     */
    private LpImgCropBinding(@NonNull LinearLayout rootView,
            @NonNull RadioGroup rgSharpe,
            @NonNull LPCropView cropView,
            @NonNull ImageView adjustImageView) {
        this.rootView = rootView;
        this.rgSharpe = rgSharpe;
        this.cropView = cropView;
        this.adjustImageView = adjustImageView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LpImgCropBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LpImgCropBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Unattached inflation keeps the LinearLayout root as the returned view; the parent only
        // shapes its LayoutParams.
        View root = inflater.inflate(R.layout.activity_lp_img_crop, parent, false);
        // parent must be non-null when attaching, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LpImgCropBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rg_lp_img_crop_sharpe;
            // Each lookup's target type comes from the local's declared type; a mismatched view
            // throws ClassCastException instead of taking the missing-id path.
            RadioGroup rgSharpe = ViewBindings.findChildViewById(rootView, id);
            if (rgSharpe == null) {
                break missingId;
            }

            id = R.id.lp_img_crop_view;
            LPCropView cropView = ViewBindings.findChildViewById(rootView, id);
            if (cropView == null) {
                break missingId;
            }

            id = R.id.iv_lp_img_crop_adjust;
            ImageView adjustImageView = ViewBindings.findChildViewById(rootView, id);
            if (adjustImageView == null) {
                break missingId;
            }

            // The LinearLayout cast waits until here, so a ViewGroup root of another type that
            // holds all three ids fails with ClassCastException.
            return new LpImgCropBinding((LinearLayout) rootView, rgSharpe, cropView, adjustImageView);
        }
        // Example: with rg_lp_img_crop_sharpe and lp_img_crop_view present but
        // iv_lp_img_crop_adjust absent, the third lookup breaks out and the message ends in
        // id/iv_lp_img_crop_adjust.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
