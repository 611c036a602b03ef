/*
 * Holds the five required views of the activity_start_print_anim layout under a LinearLayout root:
 * an ImageView, an HourglassView, a nested LinearLayout with an ImageView, and a TextView. inflate
 * builds the layout and hands its root to bind. bind looks up each view in turn and only builds a
 * binding once all five are found. The binding sets no listeners or visibility; it only holds the
 * references.
 */
package app.binding;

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

import com.yzy.library.HourglassView;

/**
 * Binds activity_start_print_anim: the close button, the hourglass shown while preparing, the
 * transfer animation and the status text.
 */
public final class ActivityStartPrintAnimBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final HourglassView hourglassView;

  /**
   * Bound to start_print_top_layout, a LinearLayout inside the root; transferAnimView is looked up
   * separately rather than through it.
   */
  @NonNull
  public final LinearLayout transferLayout;

  @NonNull
  public final ImageView transferAnimView;

  @NonNull
  public final TextView statusText;

  private ActivityStartPrintAnimBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeButton, @NonNull HourglassView hourglassView,
      @NonNull LinearLayout transferLayout, @NonNull ImageView transferAnimView,
      @NonNull TextView statusText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.hourglassView = hourglassView;
    this.transferLayout = transferLayout;
    this.transferAnimView = transferAnimView;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartPrintAnimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartPrintAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind gets the layout root, not the parent. When attaching,
    // addView is called explicitly and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_start_print_anim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartPrintAnimBinding bind(@NonNull View rootView) {
    int id;
    // Lookups break to the throw on the first null, in this order: close button, hourglass,
    // layout, animation image, text. Whichever comes first among missing views is the one named.
    missingId: {
      id = R.id.start_print_img_back;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.start_print_hglv;
      // The generic lookup is cast at this assignment, so a view with this id of another type
      // throws ClassCastException here rather than breaking.
      HourglassView hourglassView = ViewBindings.findChildViewById(rootView, id);
      if (hourglassView == null) {
        break missingId;
      }

      id = R.id.start_print_top_layout;
      LinearLayout transferLayout = ViewBindings.findChildViewById(rootView, id);
      if (transferLayout == null) {
        break missingId;
      }

      id = R.id.start_print_point_img;
      ImageView transferAnimView = ViewBindings.findChildViewById(rootView, id);
      if (transferAnimView == null) {
        break missingId;
      }

      id = R.id.start_print_hint_tv;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout.
      return new ActivityStartPrintAnimBinding((LinearLayout) rootView, closeButton, hourglassView,
          transferLayout, transferAnimView, statusText);
    }
    // id still holds the failed lookup's resource, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
