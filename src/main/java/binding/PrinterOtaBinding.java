/*
 * Inflates or wraps the printer firmware update layout and resolves seven required child views,
 * two ImageViews and five TextViews, into public final fields. bind checks them in a fixed order
 * and stops at the first id it cannot find. It then throws a NullPointerException with that id's
 * resource name. Only when all seven are present is the binding built around the LinearLayout
 * root, and both inflate overloads end in bind.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;

/**
 * Binds activity_printer_ota: the printer's name, address and firmware version, its connection
 * state (retryView) and the buttons.
 */
public final class PrinterOtaBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * Holds the ImageView found under iv_printer_ota_state.
   */
  @NonNull
  public final ImageView retryView;

  @NonNull
  public final TextView checkView;

  @NonNull
  public final TextView confirmView;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView versionText;

  /**
   * Private, so instances come only from bind, which has already found every argument non-null.
   */
  private PrinterOtaBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton,
      @NonNull ImageView retryView,
      @NonNull TextView checkView,
      @NonNull TextView confirmView,
      @NonNull TextView addressText,
      @NonNull TextView nameText,
      @NonNull TextView versionText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.retryView = retryView;
    this.checkView = checkView;
    this.confirmView = confirmView;
    this.addressText = addressText;
    this.nameText = nameText;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrinterOtaBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no layout params are resolved for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrinterOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and, when attachToParent is true, added afterwards.
    // Either way the returned binding wraps the layout root.
    View root = inflater.inflate(R.layout.activity_printer_ota, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrinterOtaBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the missing view.
    int id;
    missingId: {
      id = R.id.iv_printer_ota_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Lookups follow field order and the block breaks at the first miss. If both this id and
      // tv_printer_ota_name were missing, the message would name iv_printer_ota_state.
      id = R.id.iv_printer_ota_state;
      ImageView retryView = ViewBindings.findChildViewById(rootView, id);
      if (retryView == null) {
        break missingId;
      }

      id = R.id.tv_printer_ota_check;
      TextView checkView = ViewBindings.findChildViewById(rootView, id);
      if (checkView == null) {
        break missingId;
      }

      id = R.id.tv_printer_ota_confirm;
      TextView confirmView = ViewBindings.findChildViewById(rootView, id);
      if (confirmView == null) {
        break missingId;
      }

      id = R.id.tv_printer_ota_address;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.tv_printer_ota_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_printer_ota_version;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; another root type throws
      // ClassCastException here rather than the missing-id error.
      return new PrinterOtaBinding((LinearLayout) rootView, backButton, retryView, checkView, confirmView, addressText, nameText, versionText);
    }
    // Reached only through a break, with id still set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
