/*
 * Binds the layout_visiting_card_template_style_01 layout: a FrameLayout root holding a
 * CircleImageView, an ImageView and seven TextViews. inflate inflates the layout detached,
 * optionally attaches it to the parent and then hands the root to bind. bind looks up the nine ids
 * in a fixed order, civ_logo first and tv_url last, and throws NullPointerException with the
 * resource name of the first id it cannot find. Otherwise all nine views go to the private
 * constructor and are exposed as final public fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class VisitingCardTemplateBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up as a CircleImageView, so the view under civ_logo must be that class or a subclass; a
   * plain ImageView there throws ClassCastException in bind.
   */
  @NonNull
  public final CircleImageView civLogo;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPositon;

  @NonNull
  public final TextView tvUrl;

  /**
   * Private: instances come only from bind, after every lookup has returned non-null.
   */
  private VisitingCardTemplateBinding(@NonNull FrameLayout rootView, @NonNull CircleImageView civLogo,
      @NonNull ImageView ivQrCode, @NonNull TextView tvAddress, @NonNull TextView tvCompany,
      @NonNull TextView tvEmail, @NonNull TextView tvName, @NonNull TextView tvPhone,
      @NonNull TextView tvPositon, @NonNull TextView tvUrl) {
    this.rootView = rootView;
    this.civLogo = civLogo;
    this.ivQrCode = ivQrCode;
    this.tvAddress = tvAddress;
    this.tvCompany = tvCompany;
    this.tvEmail = tvEmail;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvPositon = tvPositon;
    this.tvUrl = tvUrl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VisitingCardTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater creates no layout params for the root, so its layout_
    // attributes take no effect until it is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VisitingCardTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_visiting_card_template_style_01, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VisitingCardTemplateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: a layout lacking both tv_email and tv_url stops at tv_email, the fifth lookup, so
    // the message names tv_email and tv_name onward are never queried.
    missingId: {
      id = R.id.civ_logo;
      CircleImageView civLogo = ViewBindings.findChildViewById(rootView, id);
      if (civLogo == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_company;
      TextView tvCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_positon;
      TextView tvPositon = ViewBindings.findChildViewById(rootView, id);
      if (tvPositon == null) {
        break missingId;
      }

      id = R.id.tv_url;
      TextView tvUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvUrl == null) {
        break missingId;
      }

      // The nine views are passed in the constructor's parameter order; since seven are TextViews,
      // a swapped pair would still compile but fill the wrong fields.
      return new VisitingCardTemplateBinding((FrameLayout) rootView, civLogo, ivQrCode, tvAddress,
          tvCompany, tvEmail, tvName, tvPhone, tvPositon, tvUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
