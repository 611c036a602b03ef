/*
 * Binds the item_scan_bt layout, a RelativeLayout root with a single required TextView. inflate
 * builds the tree and passes its root to bind. bind either finds tv_scan_into and returns the
 * binding, or throws naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;

public final class ItemScanBtBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView scanIntoText;

  /**
   * Only bind calls this, after the single lookup succeeded.
   */
  private ItemScanBtBinding(@NonNull RelativeLayout root, @NonNull TextView scanIntoText) {
    this.root = root;
    this.scanIntoText = scanIntoText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemScanBtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScanBtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned View is this item's root. It is added to the parent
    // only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.item_scan_bt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScanBtBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with its id for the error message.
    missingId: {
      id = R.id.tv_scan_into;
      TextView scanIntoText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scanIntoText == null) {
        break missingId;
      }

      // The root cast requires the item layout's top element to be a RelativeLayout.
      return new ItemScanBtBinding((RelativeLayout) rootView, scanIntoText);
    }
    // The only id this path can report is tv_scan_into, since that is the only lookup made.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
