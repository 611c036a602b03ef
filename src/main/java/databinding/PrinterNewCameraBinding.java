/*
 * Wraps the activity_printer_new_camera view tree: a FrameLayout root with a camera preview view,
 * a focus view and an image view. Both inflate overloads inflate without attaching, optionally add
 * the root to the parent, and delegate to bind. bind looks the three children up in that order and
 * builds the binding only if all are found. No camera or focus behaviour lives here; the binding
 * only hands out the typed views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.cameranew.CameraPreviewView;
import cn.com.pritarel.myprinter.widget.cameranew.FocusView;

/**
 * The camera screen: preview, focus frame and the flash switch.
 */
public final class PrinterNewCameraBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CameraPreviewView cameraView;

    @NonNull
    public final FocusView focusFrame;

    @NonNull
    public final ImageView flashButton;

    private PrinterNewCameraBinding(@NonNull FrameLayout rootView, @NonNull CameraPreviewView cameraView, @NonNull FocusView focusFrame, @NonNull ImageView flashButton) {
        this.rootView = rootView;
        this.cameraView = cameraView;
        this.focusFrame = focusFrame;
        this.flashButton = flashButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PrinterNewCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PrinterNewCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_printer_new_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PrinterNewCameraBinding bind(@NonNull View rootView) {
        int id;
        // Each id is stored before its lookup, and a null result breaks out so the exception names
        // it. A layout without iv_light_switch reports id/iv_light_switch even though the preview
        // and focus views were found.
        missingId: {
            id = R.id.camera_preview_view;
            CameraPreviewView cameraView = ViewBindings.findChildViewById(rootView, id);
            if (cameraView == null) {
                break missingId;
            }
            id = R.id.camera_focus_view;
            FocusView focusFrame = ViewBindings.findChildViewById(rootView, id);
            if (focusFrame == null) {
                break missingId;
            }
            id = R.id.iv_light_switch;
            ImageView flashButton = ViewBindings.findChildViewById(rootView, id);
            if (flashButton == null) {
                break missingId;
            }
            // The root is cast to FrameLayout, so the layout's top element must be one; arguments
            // follow the constructor's order.
            return new PrinterNewCameraBinding((FrameLayout) rootView, cameraView, focusFrame, flashButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
