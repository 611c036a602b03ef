/*
 * Binds the activity_print_ctbg layout: a LinearLayout root holding an AutoLoadRecyclerView and a
 * TitleBar. inflate builds the tree and passes it to bind. bind looks up both children in order
 * and either returns the binding or throws an exception naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.AutoLoadRecyclerView;

import com.hjq.bar.TitleBar;

public final class PrintCtbgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Bound to print_zhuti_recyview. The layout must declare the custom AutoLoadRecyclerView class
   * there for the cast to hold.
   */
  @NonNull
  public final AutoLoadRecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  private PrintCtbgBinding(@NonNull LinearLayout root, @NonNull AutoLoadRecyclerView recyclerView,
      @NonNull TitleBar titleBar) {
    this.root = root;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PrintCtbgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrintCtbgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout root, not the parent, is returned. The root is
    // attached only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_print_ctbg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintCtbgBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with its id for the error message.
    missingId: {
      // The list is looked up before the title bar. If both are missing, only print_zhuti_recyview
      // is reported.
      id = R.id.print_zhuti_recyview;
      AutoLoadRecyclerView recyclerView = (AutoLoadRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The root must be a LinearLayout for the cast.
      return new PrintCtbgBinding((LinearLayout) rootView, recyclerView, titleBar);
    }
    // Turns the id of the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
