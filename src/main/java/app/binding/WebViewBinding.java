/*
 * Binds the activity_web_view layout: a LinearLayout root with a ConstraintLayout under
 * llcontainer and three views with the wev_view_title prefix, two ImageViews and a TextView. Both
 * inflate overloads end in bind, which resolves the four ids in order. bind then either builds the
 * binding or throws NullPointerException naming the first id not found.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;

public final class WebViewBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ConstraintLayout, so the assignment in bind fails with ClassCastException if the view
   * under llcontainer is any other class.
   */
  @NonNull
  public final ConstraintLayout llcontainer;

  @NonNull
  public final ImageView wevViewTitleIvBack;

  @NonNull
  public final ImageView wevViewTitleIvRight;

  @NonNull
  public final TextView wevViewTitleTvTitle;

  private WebViewBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout llcontainer,
      @NonNull ImageView wevViewTitleIvBack, @NonNull ImageView wevViewTitleIvRight,
      @NonNull TextView wevViewTitleTvTitle) {
    this.rootView = rootView;
    this.llcontainer = llcontainer;
    this.wevViewTitleIvBack = wevViewTitleIvBack;
    this.wevViewTitleIvRight = wevViewTitleIvRight;
    this.wevViewTitleTvTitle = wevViewTitleTvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null and attachToParent false, so addView is never reached from this overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is this layout's root, which bind then casts
    // to LinearLayout.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.llcontainer;
      ConstraintLayout llcontainer = ViewBindings.findChildViewById(rootView, id);
      if (llcontainer == null) {
        break missingId;
      }

      id = R.id.wev_view_title_iv_back;
      ImageView wevViewTitleIvBack = ViewBindings.findChildViewById(rootView, id);
      if (wevViewTitleIvBack == null) {
        break missingId;
      }

      id = R.id.wev_view_title_iv_right;
      ImageView wevViewTitleIvRight = ViewBindings.findChildViewById(rootView, id);
      if (wevViewTitleIvRight == null) {
        break missingId;
      }

      id = R.id.wev_view_title_tv_title;
      TextView wevViewTitleTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (wevViewTitleTvTitle == null) {
        break missingId;
      }

      return new WebViewBinding((LinearLayout) rootView, llcontainer, wevViewTitleIvBack,
          wevViewTitleIvRight, wevViewTitleTvTitle);
    }
    // Reached only via break, with id holding the last attempted lookup; for example, if
    // wev_view_title_iv_right is absent, id is R.id.wev_view_title_iv_right and
    // wev_view_title_tv_title is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
