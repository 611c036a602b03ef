/*
 * Gives typed access to the root LinearLayout of a layout with no bound child views, through
 * inflate, which builds and optionally attaches the tree, or bind, which wraps an existing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.com.pritarel.myprinter.R;

public final class HorizontalFixedTextBinding implements ViewBinding {

  @NonNull
  private final LinearLayout root;

  private HorizontalFixedTextBinding(@NonNull LinearLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static HorizontalFixedTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalFixedTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_horizontal_fixed_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalFixedTextBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only guard against a null root; the cast below
    // throws ClassCastException if the root is not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HorizontalFixedTextBinding((LinearLayout) rootView);
  }
}
