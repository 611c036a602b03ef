/*
 * Collects the fifteen views of activity_pt_camera_crop that the crop screen works with under a
 * FrameLayout root: a crop view, a sketch view, several panels and bars, two top icons, three
 * TextView buttons, two seek bars and a print icon. Both inflate methods end in bind, which
 * resolves each view by ID in a fixed sequence and builds the binding only when all are present.
 * The first absent view stops the search and is reported by resource name in a
 * NullPointerException. A layout edit that drops or renames any of these IDs therefore fails when
 * the screen binds, not later when a field is used.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.drawpadview.PrinterEditSketchView;
import cn.com.pritarel.myprinter.widget.printeredit.crop.CropImageView;

/**
 * Crop of a captured or picked picture, with the level and colour panels and the eraser editor over it.
 */
public final class PtCameraCropBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Typed as the project's CropImageView. A view of another class under pt_camera_crop_civ makes
     * the assignment in bind throw ClassCastException.
     */
    @NonNull
    public final CropImageView cropImageView;

    /**
     * Bound to pt_camera_crop_paint and typed as PrinterEditSketchView, so the same class check
     * applies as for the crop view.
     */
    @NonNull
    public final PrinterEditSketchView paintView;

    @NonNull
    public final RelativeLayout adjustPanel;

    /**
     * A TextView, bound to pt_camera_crop_hint, despite the field name.
     */
    @NonNull
    public final TextView hintImage;

    /**
     * Bound to pt_cam_crop_bottom_layout. The field name and the ID differ, so match by ID when
     * editing the layout.
     */
    @NonNull
    public final LinearLayout cropTools;

    @NonNull
    public final LinearLayout colorPanel;

    /**
     * Bound to pt_cam_crop_bottom_eraser_layout, not to an ID with edit in it. Search for that ID
     * when tracing this field into the layout.
     */
    @NonNull
    public final RelativeLayout editBottomBar;

    @NonNull
    public final ImageView editTopBack;

    @NonNull
    public final ImageView editTopDone;

    @NonNull
    public final TextView redButton;

    @NonNull
    public final TextView blueButton;

    @NonNull
    public final TextView allButton;

    @NonNull
    public final SeekBar eraserSizeSeekBar;

    /**
     * Bound to pt_cam_crop_bottom_adjust_sb. Its range comes from the layout or the screen code,
     * not from this class.
     */
    @NonNull
    public final SeekBar rotationSeekBar;

    /**
     * Bound to pt_cam_crop_edit_bottom_print.
     */
    @NonNull
    public final ImageView doTypeIcon;

    /**
     * Private: instances come only from bind, which has already checked every argument for null.
     */
    private PtCameraCropBinding(@NonNull FrameLayout rootView, @NonNull CropImageView cropImageView, @NonNull PrinterEditSketchView paintView, @NonNull RelativeLayout adjustPanel, @NonNull TextView hintImage, @NonNull LinearLayout cropTools, @NonNull LinearLayout colorPanel, @NonNull RelativeLayout editBottomBar, @NonNull ImageView editTopBack, @NonNull ImageView editTopDone, @NonNull TextView redButton, @NonNull TextView blueButton, @NonNull TextView allButton, @NonNull SeekBar eraserSizeSeekBar, @NonNull SeekBar rotationSeekBar, @NonNull ImageView doTypeIcon) {
        this.rootView = rootView;
        this.cropImageView = cropImageView;
        this.paintView = paintView;
        this.adjustPanel = adjustPanel;
        this.hintImage = hintImage;
        this.cropTools = cropTools;
        this.colorPanel = colorPanel;
        this.editBottomBar = editBottomBar;
        this.editTopBack = editTopBack;
        this.editTopDone = editTopDone;
        this.redButton = redButton;
        this.blueButton = blueButton;
        this.allButton = allButton;
        this.eraserSizeSeekBar = eraserSizeSeekBar;
        this.rotationSeekBar = rotationSeekBar;
        this.doTypeIcon = doTypeIcon;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PtCameraCropBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PtCameraCropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false returns the inflated root rather than parent. attachToParent true adds it by hand
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_pt_camera_crop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PtCameraCropBinding bind(@NonNull View rootView) {
        int id;
        // Lookups follow field order, from crop view through to print icon, and id is reassigned
        // before each one. If the hint and the colour panel were both absent, the message would
        // name pt_camera_crop_hint, since the hint is checked first and the block is left there.
        missingId: {
            id = R.id.pt_camera_crop_civ;
            CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
            if (cropImageView == null) {
                break missingId;
            }
            id = R.id.pt_camera_crop_paint;
            PrinterEditSketchView paintView = ViewBindings.findChildViewById(rootView, id);
            if (paintView == null) {
                break missingId;
            }
            id = R.id.pt_cam_crop_bottom_adjust_layout;
            RelativeLayout adjustPanel = ViewBindings.findChildViewById(rootView, id);
            if (adjustPanel == null) {
                break missingId;
            }
            id = R.id.pt_camera_crop_hint;
            TextView hintImage = ViewBindings.findChildViewById(rootView, id);
            if (hintImage == null) {
                break missingId;
            }
            id = R.id.pt_cam_crop_bottom_layout;
            LinearLayout cropTools = ViewBindings.findChildViewById(rootView, id);
            if (cropTools == null) {
                break missingId;
            }
            id = R.id.pt_cam_crop_bottom_color_layout;
            LinearLayout colorPanel = ViewBindings.findChildViewById(rootView, id);
            if (colorPanel == null) {
                break missingId;
            }
            id = R.id.pt_cam_crop_bottom_eraser_layout;
            RelativeLayout editBottomBar = ViewBindings.findChildViewById(rootView, id);
            if (editBottomBar == null) {
                break missingId;
            }
            id = R.id.pt_cam_crop_edit_top_back;
            ImageView editTopBack = ViewBindings.findChildViewById(rootView, id);
            if (editTopBack == null) {
                break missingId;
            }
            id = R.id.pt_cam_crop_edit_top_done;
            ImageView editTopDone = ViewBindings.findChildViewById(rootView, id);
            if (editTopDone == null) {
                break missingId;
            }
            id = R.id.pt_cam_crop_bottom_color_red;
            TextView redButton = ViewBindings.findChildViewById(rootView, id);
            if (redButton == null) {
                break missingId;
            }
            id = R.id.pt_cam_crop_bottom_color_blue;
            TextView blueButton = ViewBindings.findChildViewById(rootView, id);
            if (blueButton == null) {
                break missingId;
            }
            id = R.id.pt_cam_crop_bottom_color_all;
            TextView allButton = ViewBindings.findChildViewById(rootView, id);
            if (allButton == null) {
                break missingId;
            }
            id = R.id.pt_cam_crop_bottom_eraser_size_sb;
            SeekBar eraserSizeSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (eraserSizeSeekBar == null) {
                break missingId;
            }
            id = R.id.pt_cam_crop_bottom_adjust_sb;
            SeekBar rotationSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (rotationSeekBar == null) {
                break missingId;
            }
            id = R.id.pt_cam_crop_edit_bottom_print;
            ImageView doTypeIcon = ViewBindings.findChildViewById(rootView, id);
            if (doTypeIcon == null) {
                break missingId;
            }
            // The root cast comes only after all fifteen lookups succeed. A root that is not a
            // FrameLayout throws ClassCastException rather than the missing-view error.
            return new PtCameraCropBinding((FrameLayout) rootView, cropImageView, paintView, adjustPanel, hintImage, cropTools, colorPanel, editBottomBar, editTopBack, editTopDone, redButton, blueButton, allButton, eraserSizeSeekBar, rotationSeekBar, doTypeIcon);
        }
        // getResourceName turns the int ID into its full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
