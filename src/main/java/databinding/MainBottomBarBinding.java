/*
 * Wraps the main_bottom_bar view tree, a FrameLayout holding a radio group and a text view. It is
 * either inflated directly or, as ActivityMainBinding does, bound onto an included view that the
 * outer binding has already found. bind returns an instance only when both children exist;
 * otherwise it throws, naming the missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;

/**
 * Binds main_bottom_bar: the tab group (device, material, about) and the first tab's caption.
 */
public final class MainBottomBarBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RadioGroup tabGroup;

  @NonNull
  public final TextView bottomText;

  private MainBottomBarBinding(@NonNull FrameLayout rootView, @NonNull RadioGroup tabGroup,
      @NonNull TextView bottomText) {
    this.rootView = rootView;
    this.tabGroup = tabGroup;
    this.bottomText = bottomText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBottomBarBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after a break, it names the missing view; tab_group is
    // checked before bottom_text.
    missingId: {
      id = R.id.tab_group;
      RadioGroup tabGroup = ViewBindings.findChildViewById(rootView, id);
      if (tabGroup == null) {
        break missingId;
      }

      id = R.id.bottom_text;
      TextView bottomText = ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      // The cast means this layout's root must be a FrameLayout, including when it is reached
      // through the include in activity_main.
      return new MainBottomBarBinding((FrameLayout) rootView, tabGroup, bottomText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
