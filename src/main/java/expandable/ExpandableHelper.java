/*
 * Tracks an expandable view's expanded flag and an id hint, and tells an enclosing
 * CoordinatorLayout when the flag changes so dependent views update. State goes out and comes back
 * through a Bundle with saveState and restoreState.
 */
package expandable;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.expandable.ExpandableWidget;

public final class ExpandableHelper {

  private boolean expanded = false;
  @IdRes
  private int expandedComponentIdHint = 0;

  @NonNull
  private final View view;

  public ExpandableHelper(ExpandableWidget expandableComponent) {
    // The widget must itself be a View, or this cast throws ClassCastException.
    view = (View) expandableComponent;
  }

  // Notifies the enclosing CoordinatorLayout of the changed state.
  private void notifyParent() {
    ViewParent parent = view.getParent();
    if (parent instanceof CoordinatorLayout) {
      final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) parent;
      coordinatorLayout.dispatchDependentViewsChanged(view);
    }
  }

  @IdRes
  public int getExpandedComponentIdHint() {
    return expandedComponentIdHint;
  }

  public boolean isExpanded() {
    return expanded;
  }

  public void restoreState(@NonNull Bundle bundle) {
    expanded = bundle.getBoolean("expanded", false);
    expandedComponentIdHint = bundle.getInt("expandedComponentIdHint", 0);
    // Only a restored expanded state is dispatched to the parent, and a restored collapsed state
    // sends nothing.
    if (expanded) {
      notifyParent();
    }
  }

  @NonNull
  public Bundle saveState() {
    Bundle bundle = new Bundle();
    bundle.putBoolean("expanded", expanded);
    bundle.putInt("expandedComponentIdHint", expandedComponentIdHint);
    return bundle;
  }

  public boolean setExpanded(boolean expanded) {
    // Returns true and notifies only on a real change; setting the current value again does
    // nothing and returns false.
    if (this.expanded != expanded) {
      this.expanded = expanded;
      notifyParent();
      return true;
    }

    return false;
  }

  public void setExpandedComponentIdHint(@IdRes int expandedComponentIdHint) {
    this.expandedComponentIdHint = expandedComponentIdHint;
  }
}
