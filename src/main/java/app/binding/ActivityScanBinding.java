/*
 * Holds the two required views of the activity_scan layout under a RelativeLayout root: a
 * ZXingView scanner and an ImageView. inflate creates the layout and passes it to bind. bind finds
 * both views in order and throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

/**
 * Binds activity_scan: the QR code scanner view and the flashlight button.
 */
public final class ActivityScanBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ZXingView scanView;

  @NonNull
  public final ImageView flashlightButton;

  private ActivityScanBinding(@NonNull RelativeLayout rootView, @NonNull ZXingView scanView,
      @NonNull ImageView flashlightButton) {
    this.rootView = rootView;
    this.scanView = scanView;
    this.flashlightButton = flashlightButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the layout root itself reaches bind, and attaching is done by
    // addView only when asked. A null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The scanner is checked first, so it is the one reported if both views are missing.
      id = R.id.zbarview;
      ZXingView scanView = ViewBindings.findChildViewById(rootView, id);
      if (scanView == null) {
        break missingId;
      }

      id = R.id.scan_flash_iv;
      ImageView flashlightButton = ViewBindings.findChildViewById(rootView, id);
      if (flashlightButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ActivityScanBinding((RelativeLayout) rootView, scanView, flashlightButton);
    }
    // Converts the id left by the failed step into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
