/*
 * Gives typed access to the views of a card template layout: two ImageViews and six TextViews
 * inside a LinearLayout root. inflate builds the tree and hands its root to bind. bind resolves
 * all eight ids in a fixed order and constructs the binding, or throws an exception naming the
 * first id it could not find. Fields are final and are assigned once, so callers fill in the card
 * by writing to these views directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;

/**
 * Binding for layout_replace_card_template_style_01.
 */
public final class LayoutReplaceCardTemplateStyle01Binding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView replaceImage;

  @NonNull
  public final ImageView returnImage;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView contactText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView orderNumberText;

  @NonNull
  public final TextView replaceReasonText;

  @NonNull
  public final TextView taobaoIdText;

  /**
   * Private and called only from bind once all eight lookups have returned non-null views.
   */
  private LayoutReplaceCardTemplateStyle01Binding(@NonNull LinearLayout root, @NonNull ImageView replaceImage,
      @NonNull ImageView returnImage, @NonNull TextView addressText, @NonNull TextView contactText,
      @NonNull TextView nameText, @NonNull TextView orderNumberText,
      @NonNull TextView replaceReasonText, @NonNull TextView taobaoIdText) {
    this.root = root;
    this.replaceImage = replaceImage;
    this.returnImage = returnImage;
    this.addressText = addressText;
    this.contactText = contactText;
    this.nameText = nameText;
    this.orderNumberText = orderNumberText;
    this.replaceReasonText = replaceReasonText;
    this.taobaoIdText = taobaoIdText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutReplaceCardTemplateStyle01Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReplaceCardTemplateStyle01Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params. The root is attached separately, only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_replace_card_template_style_01, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReplaceCardTemplateStyle01Binding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with its id for the error message.
    missingId: {
      // The two image lookups come before the six text lookups. If iv_return and tv_name are both
      // absent, the message names iv_return.
      id = R.id.iv_replace;
      ImageView replaceImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (replaceImage == null) {
        break missingId;
      }

      id = R.id.iv_return;
      ImageView returnImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (returnImage == null) {
        break missingId;
      }

      id = R.id.tv_address;
      // Each cast assumes the layout declares the id on a view of the matching type. A mismatch
      // fails with ClassCastException, not with the missing-view message.
      TextView addressText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView contactText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contactText == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_order_number;
      TextView orderNumberText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (orderNumberText == null) {
        break missingId;
      }

      id = R.id.tv_replace_reason;
      TextView replaceReasonText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (replaceReasonText == null) {
        break missingId;
      }

      id = R.id.tv_taobao_id;
      TextView taobaoIdText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (taobaoIdText == null) {
        break missingId;
      }

      // The root cast requires the template's top element to be a LinearLayout.
      return new LayoutReplaceCardTemplateStyle01Binding((LinearLayout) rootView, replaceImage, returnImage,
          addressText, contactText, nameText, orderNumberText, replaceReasonText, taobaoIdText);
    }
    // id keeps the value of the lookup that returned null, and getResourceName turns it into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
