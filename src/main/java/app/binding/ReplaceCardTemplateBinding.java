/*
 * Binds an item layout whose root is a CardView containing one required ImageView. inflate builds
 * the tree from the layout resource and hands it to bind. bind looks up the image by id and either
 * returns the binding or throws a NullPointerException naming the missing id. The root must be a
 * CardView, because bind casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;

public final class ReplaceCardTemplateBinding implements ViewBinding {

  @NonNull
  private final CardView root;

  @NonNull
  public final ImageView ivReplaceCardTemplate;

  private ReplaceCardTemplateBinding(@NonNull CardView root,
      @NonNull ImageView ivReplaceCardTemplate) {
    this.root = root;
    this.ivReplaceCardTemplate = ivReplaceCardTemplate;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static ReplaceCardTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReplaceCardTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. Attachment happens only through addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_replace_card_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReplaceCardTemplateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // With a single lookup, a break here always means the image view is absent, and id still holds
    // its id for the message.
    missingId: {
      id = R.id.iv_repalce_card_template;
      ImageView ivReplaceCardTemplate = ViewBindings.findChildViewById(rootView, id);
      if (ivReplaceCardTemplate == null) {
        break missingId;
      }

      return new ReplaceCardTemplateBinding((CardView) rootView, ivReplaceCardTemplate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
