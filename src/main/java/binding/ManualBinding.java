/*
 * Inflates or wraps the manual layout and looks up the back button and the VsonPdfView by id. If
 * either is absent it throws a NullPointerException naming the first absent id. The root is cast
 * to LinearLayout, and both inflate overloads route through bind.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.VsonPdfView;

/**
 * Binds activity_manual: the back button and the PDF view the manual is shown in (read as
 * titleBar by ManualActivity).
 */
public final class ManualBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * Holds the VsonPdfView found under pdf_view_manual.
   */
  @NonNull
  public final VsonPdfView titleBar;

  private ManualBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton,
      @NonNull VsonPdfView titleBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps the parent's layout params while still
    // returning the inflated root itself.
    View root = inflater.inflate(R.layout.activity_manual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManualBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the error path below reports whichever id was last tried.
    int id;
    missingId: {
      id = R.id.iv_manual_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.pdf_view_manual;
      VsonPdfView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ManualBinding((LinearLayout) rootView, backButton, titleBar);
    }
    // getResourceName turns the int id into its full "package:id/entry" form, for example ending
    // in id/iv_manual_back, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
