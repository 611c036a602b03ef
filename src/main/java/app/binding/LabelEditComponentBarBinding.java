/*
 * Binds a bar layout whose root LinearLayout holds two required child LinearLayouts, found by id
 * in bind and stored in final fields. inflate builds the tree from the layout resource and passes
 * it to bind; bind can also take a tree inflated elsewhere. If either child is missing, bind
 * throws a NullPointerException naming its id, so a returned binding has every field set.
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

public final class LabelEditComponentBarBinding implements ViewBinding {

  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout llBarRecover;

  @NonNull
  public final LinearLayout llBarRevoke;

  /**
   * This is not a separate child: bind assigns the root itself here, so this field and getRoot
   * return the same object.
   */
  @NonNull
  public final LinearLayout llBarContainer;

  private LabelEditComponentBarBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout llBarRecover, @NonNull LinearLayout llBarRevoke,
      @NonNull LinearLayout llBarContainer) {
    this.root = root;
    this.llBarRecover = llBarRecover;
    this.llBarRevoke = llBarRevoke;
    this.llBarContainer = llBarContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LabelEditComponentBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LabelEditComponentBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below rather than to the inflater, so a null parent with
    // attachToParent true fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.layout_label_edit_component_bar_revoke_recover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LabelEditComponentBarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so a break carries the missing view's id. The recover view is
    // checked before the revoke view, so if both are missing only the recover id is reported.
    missingId: {
      id = R.id.ll_label_edit_component_bar_recover;
      LinearLayout llBarRecover = ViewBindings.findChildViewById(rootView, id);
      if (llBarRecover == null) {
        break missingId;
      }

      id = R.id.ll_label_edit_component_bar_revoke;
      LinearLayout llBarRevoke = ViewBindings.findChildViewById(rootView, id);
      if (llBarRevoke == null) {
        break missingId;
      }

      // The container needs no lookup and cannot be missing; it is the root cast to LinearLayout,
      // which throws ClassCastException for any other root type.
      LinearLayout llBarContainer = (LinearLayout) rootView;

      return new LabelEditComponentBarBinding((LinearLayout) rootView, llBarRecover, llBarRevoke,
          llBarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
