/*
 * Binds the activity_set_printer_type layout: a LinearLayout root with a TitleBar and two parallel
 * groups of views, one "label" and one "normal". Each group has a RelativeLayout, two ImageViews
 * and a TextView. inflate builds the tree and passes its root to bind. bind resolves the nine ids
 * in a fixed order and constructs the binding, or throws naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;

import com.hjq.bar.TitleBar;

public final class SetPrinterTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView labelImage;

  @NonNull
  public final ImageView labelGoImage;

  @NonNull
  public final ImageView normalImage;

  @NonNull
  public final ImageView normalGoImage;

  /**
   * Bound to rl_set_printer_type_label. labelLayout and normalLayout are the containers holding
   * each group's images and text.
   */
  @NonNull
  public final RelativeLayout labelLayout;

  @NonNull
  public final RelativeLayout normalLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView normalText;

  /**
   * Only bind calls this, after all nine lookups have returned non-null views.
   */
  private SetPrinterTypeBinding(@NonNull LinearLayout root, @NonNull ImageView labelImage,
      @NonNull ImageView labelGoImage, @NonNull ImageView normalImage,
      @NonNull ImageView normalGoImage, @NonNull RelativeLayout labelLayout,
      @NonNull RelativeLayout normalLayout, @NonNull TitleBar titleBar,
      @NonNull TextView labelText, @NonNull TextView normalText) {
    this.root = root;
    this.labelImage = labelImage;
    this.labelGoImage = labelGoImage;
    this.normalImage = normalImage;
    this.normalGoImage = normalGoImage;
    this.labelLayout = labelLayout;
    this.normalLayout = normalLayout;
    this.titleBar = titleBar;
    this.labelText = labelText;
    this.normalText = normalText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SetPrinterTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetPrinterTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params. The root is added to it only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_set_printer_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetPrinterTypeBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with its id for the error message.
    missingId: {
      // The order here is all four ImageViews, then both RelativeLayouts, then the TitleBar, then
      // both TextViews. So if rl_set_printer_type_normal and tv_set_printer_type_label are both
      // missing, the former is reported.
      id = R.id.iv_set_printer_type_label;
      ImageView labelImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (labelImage == null) {
        break missingId;
      }

      id = R.id.iv_set_printer_type_label_go;
      ImageView labelGoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (labelGoImage == null) {
        break missingId;
      }

      id = R.id.iv_set_printer_type_normal;
      ImageView normalImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (normalImage == null) {
        break missingId;
      }

      id = R.id.iv_set_printer_type_normal_go;
      ImageView normalGoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (normalGoImage == null) {
        break missingId;
      }

      id = R.id.rl_set_printer_type_label;
      RelativeLayout labelLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (labelLayout == null) {
        break missingId;
      }

      id = R.id.rl_set_printer_type_normal;
      RelativeLayout normalLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (normalLayout == null) {
        break missingId;
      }

      // Uses the same titleBar id as the other screens' bindings. Lookups are scoped to this
      // rootView, so the shared name does not clash across layouts.
      id = R.id.titleBar;
      TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_set_printer_type_label;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.tv_set_printer_type_normal;
      TextView normalText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (normalText == null) {
        break missingId;
      }

      // All references are resolved here. The root cast requires the layout's top element to be a
      // LinearLayout.
      return new SetPrinterTypeBinding((LinearLayout) rootView, labelImage, labelGoImage,
          normalImage, normalGoImage, labelLayout, normalLayout, titleBar, labelText, normalText);
    }
    // id still holds the id of the lookup that returned null, which becomes the readable name in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
