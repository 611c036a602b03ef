/*
 * Wraps the activity_main view tree in typed fields. Both inflate overloads build the tree
 * unattached, may then add it to a parent, and end in bind. bind finds the included bottom bar and
 * binds it with its own binding class. If the bar is missing, bind throws before any binding
 * exists, so the fields are never null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;

/**
 * Binds activity_main: the fragment container above the included bottom bar.
 */
public final class ActivityMainBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MainBottomBarBinding bottomBar;

  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull MainBottomBarBinding bottomBar) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a given parent only supplies layout params.
    // Attaching is done below only when asked, and that addView call needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id = R.id.bottom_bar;
    View bottomBar = ViewBindings.findChildViewById(rootView, id);
    if (bottomBar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a LinearLayout for this cast to hold. The bar is bound from its own root,
    // so its tab group and caption are searched inside it.
    return new ActivityMainBinding((LinearLayout) rootView, MainBottomBarBinding.bind(bottomBar));
  }
}
