/*
 * Binds a screen layout with a title bar, two lists and an empty-state text view, giving callers
 * final fields in place of view lookups. inflate creates the tree from the layout resource and
 * always routes it through bind, which may also be called on a tree inflated elsewhere. bind looks
 * up the four children in a fixed order and throws on the first one missing, so every field of a
 * returned binding is non-null. The root must be a LinearLayout, because bind casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.AutoLoadRecyclerView;

import com.hjq.bar.TitleBar;

public final class PrintCtMaterialBinding implements ViewBinding {

  @NonNull
  private final LinearLayout root;

  /**
   * The field's type is the custom AutoLoadRecyclerView, so the view with this id must be that
   * class or a subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AutoLoadRecyclerView rcvMaterialPics;

  @NonNull
  public final RecyclerView rcvMaterialType;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvMaterialEmpty;

  private PrintCtMaterialBinding(@NonNull LinearLayout root,
      @NonNull AutoLoadRecyclerView rcvMaterialPics, @NonNull RecyclerView rcvMaterialType,
      @NonNull TitleBar titleBar, @NonNull TextView tvMaterialEmpty) {
    this.root = root;
    this.rcvMaterialPics = rcvMaterialPics;
    this.rcvMaterialType = rcvMaterialType;
    this.titleBar = titleBar;
    this.tvMaterialEmpty = tvMaterialEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PrintCtMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrintCtMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. A given parent only supplies layout params, and attaching
    // with a null parent throws NullPointerException in addView.
    View root = inflater.inflate(R.layout.activity_print_ct_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintCtMaterialBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // A break carries the id of the lookup that just failed out to the error path below. Earlier
    // ids are overwritten, so only the first missing view is named.
    missingId: {
      id = R.id.rcv_ct_material_pics;
      AutoLoadRecyclerView rcvMaterialPics = ViewBindings.findChildViewById(rootView, id);
      if (rcvMaterialPics == null) {
        break missingId;
      }

      id = R.id.rcv_ct_material_type;
      RecyclerView rcvMaterialType = ViewBindings.findChildViewById(rootView, id);
      if (rcvMaterialType == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_ct_material_empty;
      TextView tvMaterialEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvMaterialEmpty == null) {
        break missingId;
      }

      return new PrintCtMaterialBinding((LinearLayout) rootView, rcvMaterialPics, rcvMaterialType,
          titleBar, tvMaterialEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
