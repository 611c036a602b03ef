/*
 * Holds six required views of the activity_connect_printer layout under a LinearLayout root: three
 * ImageViews, a LinearLayout, a FrameLayout and a TextView. inflate builds the layout and passes
 * its root to bind. bind checks each id in sequence and creates the binding only when all are
 * found. Field names differ from their ids; the field comments give the id each one is bound to.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;

/**
 * Binds activity_connect_printer: the printer image over the scanning animation, the hint, and
 * the result row whose image retries.
 */
public final class ConnectPrinterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDevice;

  /**
   * Bound to connect_printer_point_img.
   */
  @NonNull
  public final ImageView ivScanning;

  /**
   * Bound to connect_printer_result_layout and looked up before deviceLayout.
   */
  @NonNull
  public final LinearLayout resultLayout;

  /**
   * Bound to connect_printer_top_layout.
   */
  @NonNull
  public final FrameLayout deviceLayout;

  /**
   * Bound to connect_printer_fail_img.
   */
  @NonNull
  public final ImageView retryView;

  @NonNull
  public final TextView tvHint;

  private ConnectPrinterBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDevice,
      @NonNull ImageView ivScanning, @NonNull LinearLayout resultLayout,
      @NonNull FrameLayout deviceLayout, @NonNull ImageView retryView, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.ivDevice = ivDevice;
    this.ivScanning = ivScanning;
    this.resultLayout = resultLayout;
    this.deviceLayout = deviceLayout;
    this.retryView = retryView;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectPrinterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind receives the layout root. The explicit addView below attaches
    // it only on request, and fails if parent is null.
    View root = inflater.inflate(R.layout.activity_connect_printer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectPrinterBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order, which decides the reported id when several are missing: device image, point
    // image, result layout, top layout, fail image, hint text.
    missingId: {
      id = R.id.connect_printer_device_img;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.connect_printer_point_img;
      ImageView ivScanning = ViewBindings.findChildViewById(rootView, id);
      if (ivScanning == null) {
        break missingId;
      }

      id = R.id.connect_printer_result_layout;
      LinearLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.connect_printer_top_layout;
      FrameLayout deviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceLayout == null) {
        break missingId;
      }

      id = R.id.connect_printer_fail_img;
      ImageView retryView = ViewBindings.findChildViewById(rootView, id);
      if (retryView == null) {
        break missingId;
      }

      id = R.id.connect_printer_hint_tv;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // Reached only with all six views found. Throws ClassCastException if the root is not a
      // LinearLayout.
      return new ConnectPrinterBinding((LinearLayout) rootView, ivDevice, ivScanning, resultLayout,
          deviceLayout, retryView, tvHint);
    }
    // Reports the resource name of the id from the step that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
