/*
 * Binds the activity_printer_function_crop_edit layout to typed fields: a FrameLayout root and
 * thirteen descendants, namely seven ImageViews, two SeekBars, two RelativeLayouts, one
 * LinearLayout and one PrinterEditSketchView. The two inflate overloads inflate the layout
 * detached, optionally add it to a parent, and pass the root to bind. bind looks each id up in a
 * fixed order and gives up at the first that is missing. It reports that id's resource name in a
 * NullPointerException, so a returned binding always has all fields non-null.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.drawpadview.PrinterEditSketchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 裁剪编辑
 * @see R.layout#activity_printer_function_crop_edit
 *
 */
public final class PrinterFunctionCropEditBinding implements ViewBinding {
    /**
     * Exposed through getRoot as a FrameLayout; bind's cast requires the layout's outermost
     * element to be a FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RelativeLayout cropBottomAdjustLayout;

    /**
     * Bound to pt_cam_crop_bottom_adjust_sb, the first SeekBar; cropBottomEraserSizeSeekBar is the
     * second, from pt_cam_crop_bottom_eraser_size_sb.
     */
    @NonNull
    public final SeekBar cropBottomAdjustSeekBar;

    @NonNull
    public final RelativeLayout cropBottomEraserLayout;

    @NonNull
    public final SeekBar cropBottomEraserSizeSeekBar;

    @NonNull
    public final ImageView cropBottomEraserUndo;

    @NonNull
    public final LinearLayout cropBottomLayout;

    /**
     * Bound to pt_cam_crop_edit_back, a different id from pt_cam_crop_edit_top_back behind
     * cropEditTopBack; the layout must contain both.
     */
    @NonNull
    public final ImageView cropEditBack;

    @NonNull
    public final ImageView cropEditBottomAdjust;

    @NonNull
    public final ImageView cropEditBottomEraser;

    @NonNull
    public final ImageView cropEditBottomPrint;

    /**
     * The only field of a project-defined view class; bind casts the view found for
     * pt_cam_crop_edit_img to PrinterEditSketchView, so the layout must declare that class or a
     * subclass there.
     */
    @NonNull
    public final PrinterEditSketchView cropEditImg;

    @NonNull
    public final ImageView cropEditTopBack;

    @NonNull
    public final ImageView cropEditTopDone;

    /**
     * Reachable only from bind; arguments arrive in the same order bind looks them up and are
     * stored without further checks.
     */
    private PrinterFunctionCropEditBinding(@NonNull FrameLayout rootView,
            @NonNull RelativeLayout cropBottomAdjustLayout,
            @NonNull SeekBar cropBottomAdjustSeekBar, @NonNull RelativeLayout cropBottomEraserLayout,
            @NonNull SeekBar cropBottomEraserSizeSeekBar, @NonNull ImageView cropBottomEraserUndo,
            @NonNull LinearLayout cropBottomLayout, @NonNull ImageView cropEditBack,
            @NonNull ImageView cropEditBottomAdjust, @NonNull ImageView cropEditBottomEraser,
            @NonNull ImageView cropEditBottomPrint, @NonNull PrinterEditSketchView cropEditImg,
            @NonNull ImageView cropEditTopBack, @NonNull ImageView cropEditTopDone) {
        this.rootView = rootView;
        this.cropBottomAdjustLayout = cropBottomAdjustLayout;
        this.cropBottomAdjustSeekBar = cropBottomAdjustSeekBar;
        this.cropBottomEraserLayout = cropBottomEraserLayout;
        this.cropBottomEraserSizeSeekBar = cropBottomEraserSizeSeekBar;
        this.cropBottomEraserUndo = cropBottomEraserUndo;
        this.cropBottomLayout = cropBottomLayout;
        this.cropEditBack = cropEditBack;
        this.cropEditBottomAdjust = cropEditBottomAdjust;
        this.cropEditBottomEraser = cropEditBottomEraser;
        this.cropEditBottomPrint = cropEditBottomPrint;
        this.cropEditImg = cropEditImg;
        this.cropEditTopBack = cropEditTopBack;
        this.cropEditTopDone = cropEditTopDone;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): the root is returned detached and its layout_
     * attributes are not turned into LayoutParams.
     */
    @NonNull
    public static PrinterFunctionCropEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PrinterFunctionCropEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the return value the layout root. Attaching
        // afterwards with addView gives the same tree position while letting bind receive that
        // root, and it needs parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_printer_function_crop_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PrinterFunctionCropEditBinding bind(@NonNull View rootView) {
        // Set before each lookup so the code after the labeled block knows which id was missing.
        int id;
        missingId: {
            id = R.id.pt_cam_crop_bottom_adjust_layout;
            RelativeLayout cropBottomAdjustLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (cropBottomAdjustLayout == null) {
                break missingId;
            }

            id = R.id.pt_cam_crop_bottom_adjust_sb;
            SeekBar cropBottomAdjustSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
            if (cropBottomAdjustSeekBar == null) {
                break missingId;
            }

            id = R.id.pt_cam_crop_bottom_eraser_layout;
            RelativeLayout cropBottomEraserLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (cropBottomEraserLayout == null) {
                break missingId;
            }

            id = R.id.pt_cam_crop_bottom_eraser_size_sb;
            SeekBar cropBottomEraserSizeSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
            if (cropBottomEraserSizeSeekBar == null) {
                break missingId;
            }

            id = R.id.pt_cam_crop_bottom_eraser_undo;
            ImageView cropBottomEraserUndo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (cropBottomEraserUndo == null) {
                break missingId;
            }

            id = R.id.pt_cam_crop_bottom_layout;
            LinearLayout cropBottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (cropBottomLayout == null) {
                break missingId;
            }

            id = R.id.pt_cam_crop_edit_back;
            ImageView cropEditBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (cropEditBack == null) {
                break missingId;
            }

            id = R.id.pt_cam_crop_edit_bottom_adjust;
            ImageView cropEditBottomAdjust = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (cropEditBottomAdjust == null) {
                break missingId;
            }

            id = R.id.pt_cam_crop_edit_bottom_eraser;
            ImageView cropEditBottomEraser = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (cropEditBottomEraser == null) {
                break missingId;
            }

            id = R.id.pt_cam_crop_edit_bottom_print;
            ImageView cropEditBottomPrint = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (cropEditBottomPrint == null) {
                break missingId;
            }

            id = R.id.pt_cam_crop_edit_img;
            // findChildViewById returns a plain View, so this cast is where a wrong view class for
            // pt_cam_crop_edit_img would surface as a ClassCastException.
            PrinterEditSketchView cropEditImg = (PrinterEditSketchView) ViewBindings.findChildViewById(rootView, id);
            if (cropEditImg == null) {
                break missingId;
            }

            id = R.id.pt_cam_crop_edit_top_back;
            ImageView cropEditTopBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (cropEditTopBack == null) {
                break missingId;
            }

            id = R.id.pt_cam_crop_edit_top_done;
            ImageView cropEditTopDone = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (cropEditTopDone == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups returned non-null; a non-FrameLayout root
            // would fail on this cast.
            return new PrinterFunctionCropEditBinding((FrameLayout) rootView,
                    cropBottomAdjustLayout, cropBottomAdjustSeekBar, cropBottomEraserLayout,
                    cropBottomEraserSizeSeekBar, cropBottomEraserUndo, cropBottomLayout,
                    cropEditBack, cropEditBottomAdjust, cropEditBottomEraser, cropEditBottomPrint,
                    cropEditImg, cropEditTopBack, cropEditTopDone);
        }
        // Traces the first gap only: if the first twelve views exist but pt_cam_crop_edit_top_done
        // does not, id is that value and getResourceName yields
        // package:id/pt_cam_crop_edit_top_done. The message then reads Missing required view with
        // ID: followed by that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
