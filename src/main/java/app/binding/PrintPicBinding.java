/*
 * Holds the views of activity_print_pic: a LinearLayout root, a FrameLayout and an ImageView. Both
 * inflate methods route to bind, which looks up the two children by ID and returns a binding only
 * when both are present. Otherwise it throws NullPointerException carrying the resource name of
 * the absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;

/**
 * Binds activity_print_pic: the preview of the dithered print image in its paper frame.
 */
public final class PrintPicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to print_preview_layout. Its declared class must match the layout, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout previewLayout;

  @NonNull
  public final ImageView previewImage;

  private PrintPicBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout previewLayout,
      @NonNull ImageView previewImage) {
    this.rootView = rootView;
    this.previewLayout = previewLayout;
    this.previewImage = previewImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrintPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrintPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout root and not parent. With attachToParent true, the
    // root is added to parent by hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_print_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintPicBinding bind(@NonNull View rootView) {
    int id;
    // The layout is looked up before the image. If both were absent, the message would name
    // print_preview_layout, because the block is left at the first null.
    missingId: {
      id = R.id.print_preview_layout;
      FrameLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.print_preview_img;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      return new PrintPicBinding((LinearLayout) rootView, previewLayout, previewImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
