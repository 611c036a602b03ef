/*
 * Binds an item layout whose root LinearLayout contains one required TextView. inflate builds the
 * tree from the layout resource and passes it to bind. bind finds the text view by id or throws a
 * NullPointerException naming the missing id. The root also serves as llContainer, so the binding
 * holds two references to the same LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;

public final class SucaiHeadTipsItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView tvSucaiTitleTips;

  /**
   * Same object as the root: bind assigns the root here rather than looking up a child.
   */
  @NonNull
  public final LinearLayout llContainer;

  private SucaiHeadTipsItemBinding(@NonNull LinearLayout root, @NonNull TextView tvSucaiTitleTips,
      @NonNull LinearLayout llContainer) {
    this.root = root;
    this.tvSucaiTitleTips = tvSucaiTitleTips;
    this.llContainer = llContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SucaiHeadTipsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SucaiHeadTipsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. Attachment happens only via addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sucai_head_tips_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SucaiHeadTipsItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The only lookup is the text view, so reaching the error path means exactly that id is
    // missing.
    missingId: {
      id = R.id.sucai_title_tips_bt;
      TextView tvSucaiTitleTips = ViewBindings.findChildViewById(rootView, id);
      if (tvSucaiTitleTips == null) {
        break missingId;
      }

      // This step cannot fail as a lookup, but the cast throws ClassCastException if the root is
      // not a LinearLayout.
      LinearLayout llContainer = (LinearLayout) rootView;

      return new SucaiHeadTipsItemBinding((LinearLayout) rootView, tvSucaiTitleTips, llContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
