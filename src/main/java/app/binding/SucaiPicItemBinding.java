/*
 * Binds the item_sucai_pic layout: a CardView root holding an ImageView under iv_work_pic and a
 * TextView under iv_work_pic_bq. inflate inflates the layout detached, attaches it to the parent
 * if asked and passes the root to bind. bind looks up both ids and throws NullPointerException
 * naming the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;

public final class SucaiPicItemBinding implements ViewBinding {

  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivWorkPic;

  @NonNull
  public final TextView ivWorkPicBq;

  private SucaiPicItemBinding(@NonNull CardView rootView, @NonNull ImageView ivWorkPic,
      @NonNull TextView ivWorkPicBq) {
    this.rootView = rootView;
    this.ivWorkPic = ivWorkPic;
    this.ivWorkPicBq = ivWorkPicBq;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SucaiPicItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SucaiPicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the card layout params for that parent without
    // adding it, leaving attachment to attachToParent.
    View root = inflater.inflate(R.layout.item_sucai_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SucaiPicItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_work_pic;
      ImageView ivWorkPic = ViewBindings.findChildViewById(rootView, id);
      if (ivWorkPic == null) {
        break missingId;
      }

      id = R.id.iv_work_pic_bq;
      // The lookup is unchecked, so this assignment throws ClassCastException if the view under
      // iv_work_pic_bq is not a TextView.
      TextView ivWorkPicBq = ViewBindings.findChildViewById(rootView, id);
      if (ivWorkPicBq == null) {
        break missingId;
      }

      return new SucaiPicItemBinding((CardView) rootView, ivWorkPic, ivWorkPicBq);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
