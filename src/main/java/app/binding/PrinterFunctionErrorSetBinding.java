/*
 * Binds the activity_printer_function_error_set layout, holding its LinearLayout root, a
 * RecyclerView under id printer_f_error_set_review and a TitleBar. Both inflate overloads end in
 * bind, which looks up the two ids in order and throws NullPointerException with the resource name
 * of the first one not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;

import com.hjq.bar.TitleBar;

public final class PrinterFunctionErrorSetBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView errorSetReviewList;

  @NonNull
  public final TitleBar titleBar;

  private PrinterFunctionErrorSetBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView errorSetReviewList, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.errorSetReviewList = errorSetReviewList;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrinterFunctionErrorSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrinterFunctionErrorSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root itself; the parent only lends
    // layout params, and the addView below does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_printer_function_error_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrinterFunctionErrorSetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.printer_f_error_set_review;
      RecyclerView errorSetReviewList = ViewBindings.findChildViewById(rootView, id);
      if (errorSetReviewList == null) {
        break missingId;
      }

      // titleBar uses the same id as the feedback layout; the lookup is scoped to rootView, so
      // only a view inside this layout can match.
      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new PrinterFunctionErrorSetBinding((LinearLayout) rootView, errorSetReviewList,
          titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
