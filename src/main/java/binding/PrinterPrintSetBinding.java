/*
 * Inflates or wraps the print settings layout and resolves seven required children into public
 * fields. They are two EditTexts, a LinearLayout, a SwitchCompat, two TextViews and a SeekBar.
 * bind tries each id in field order and throws a NullPointerException naming the first one absent,
 * so a returned binding never holds a null view. Its root is cast to LinearLayout, and both
 * inflate overloads pass through bind.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;

/**
 * Binds activity_printer_print_set: copies, print height with its remembered default, and the
 * density seek bar.
 */
public final class PrinterPrintSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An EditText, found under printer_show_print_set_num_tv.
   */
  @NonNull
  public final EditText printNumEdit;

  /**
   * The layout under printer_show_print_set_default_height_layout, bound apart from the switch and
   * text looked up after it.
   */
  @NonNull
  public final LinearLayout defaultHeightLayout;

  @NonNull
  public final SwitchCompat defaultHeightSwitch;

  @NonNull
  public final TextView defaultHeightText;

  @NonNull
  public final EditText heightEdit;

  @NonNull
  public final TextView heightHintText;

  /**
   * The SeekBar found under printer_show_print_set_offset_sb.
   */
  @NonNull
  public final SeekBar offsetSeekBar;

  private PrinterPrintSetBinding(@NonNull LinearLayout rootView, @NonNull EditText printNumEdit,
      @NonNull LinearLayout defaultHeightLayout, @NonNull SwitchCompat defaultHeightSwitch,
      @NonNull TextView defaultHeightText, @NonNull EditText heightEdit,
      @NonNull TextView heightHintText, @NonNull SeekBar offsetSeekBar) {
    this.rootView = rootView;
    this.printNumEdit = printNumEdit;
    this.defaultHeightLayout = defaultHeightLayout;
    this.defaultHeightSwitch = defaultHeightSwitch;
    this.defaultHeightText = defaultHeightText;
    this.heightEdit = heightEdit;
    this.heightHintText = heightHintText;
    this.offsetSeekBar = offsetSeekBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrinterPrintSetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrinterPrintSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand below, so the returned binding always wraps this
    // layout's root.
    View root = inflater.inflate(R.layout.activity_printer_print_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrinterPrintSetBinding bind(@NonNull View rootView) {
    // Set before each lookup so the failure message below can name the id that missed.
    int id;
    missingId: {
      id = R.id.printer_show_print_set_num_tv;
      EditText printNumEdit = ViewBindings.findChildViewById(rootView, id);
      if (printNumEdit == null) {
        break missingId;
      }

      id = R.id.printer_show_print_set_default_height_layout;
      LinearLayout defaultHeightLayout = ViewBindings.findChildViewById(rootView, id);
      if (defaultHeightLayout == null) {
        break missingId;
      }

      id = R.id.printer_show_print_set_default_height_switch;
      // The generic lookup is cast to the declared type at this assignment. A view under this id
      // that is not a SwitchCompat throws ClassCastException instead of taking the missing-id
      // path.
      SwitchCompat defaultHeightSwitch = ViewBindings.findChildViewById(rootView, id);
      if (defaultHeightSwitch == null) {
        break missingId;
      }

      id = R.id.printer_show_print_set_default_height_tv;
      TextView defaultHeightText = ViewBindings.findChildViewById(rootView, id);
      if (defaultHeightText == null) {
        break missingId;
      }

      id = R.id.printer_show_print_set_height_et;
      EditText heightEdit = ViewBindings.findChildViewById(rootView, id);
      if (heightEdit == null) {
        break missingId;
      }

      id = R.id.printer_show_print_set_height_hint_tv;
      TextView heightHintText = ViewBindings.findChildViewById(rootView, id);
      if (heightHintText == null) {
        break missingId;
      }

      id = R.id.printer_show_print_set_offset_sb;
      SeekBar offsetSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (offsetSeekBar == null) {
        break missingId;
      }

      // All seven views are non-null here; the root cast still requires a LinearLayout.
      return new PrinterPrintSetBinding((LinearLayout) rootView, printNumEdit, defaultHeightLayout,
          defaultHeightSwitch, defaultHeightText, heightEdit, heightHintText, offsetSeekBar);
    }
    // Only the first missing id in field order is reported; for example, a missing offset seek bar
    // is named only if the six earlier ids were all found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
