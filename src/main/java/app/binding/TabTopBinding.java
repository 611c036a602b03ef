/*
 * Binds the tab_top layout, whose root view is itself a TextView, so there are no children to look
 * up. inflate builds the view and bind wraps it, and getRoot returns that same TextView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import cn.com.pritarel.myprinter.R;

public final class TabTopBinding implements ViewBinding {
  @NonNull
  private final TextView root;

  private TabTopBinding(@NonNull TextView root) {
    this.root = root;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static TabTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the TextView itself is returned. It is attached only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.tab_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabTopBinding bind(@NonNull View rootView) {
    // With no child lookups, a null rootView is the only failure checked here, and it is reported
    // with the parameter's name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the tab_top layout's root to be a TextView; anything else fails with
    // ClassCastException.
    TextView rootView_ = (TextView) rootView;
    return new TabTopBinding(rootView_);
  }
}
