/*
 * Wraps an inflated preview screen so callers reach its eight required child views through final
 * fields instead of repeated lookups. A binding is created either by inflate, which builds the
 * view tree from the layout resource and passes it to bind, or by calling bind directly on a tree
 * inflated elsewhere. bind finds each child by id in a fixed order. It either returns a fully
 * populated binding or throws a NullPointerException naming the first id it could not find, so no
 * field is ever null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.ViewPagerFixed;

public final class AlbumPreviewMusicBinding implements ViewBinding {

  /**
   * Root of the tree, exposed through getRoot; it is the same view object that was passed to bind,
   * cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView ivAlbumBack;

  @NonNull
  public final TextView tvDoneNum;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final CheckBox cbOrigin;

  @NonNull
  public final TextView tvSelectedImg;

  @NonNull
  public final ViewPagerFixed viewPager;

  @NonNull
  public final RelativeLayout rlShareTop;

  @NonNull
  public final RelativeLayout rlShareBottom;

  private AlbumPreviewMusicBinding(@NonNull FrameLayout root, @NonNull ImageView ivAlbumBack,
      @NonNull TextView tvDoneNum, @NonNull TextView tvDone, @NonNull CheckBox cbOrigin,
      @NonNull TextView tvSelectedImg, @NonNull ViewPagerFixed viewPager,
      @NonNull RelativeLayout rlShareTop, @NonNull RelativeLayout rlShareBottom) {
    this.root = root;
    this.ivAlbumBack = ivAlbumBack;
    this.tvDoneNum = tvDoneNum;
    this.tvDone = tvDone;
    this.cbOrigin = cbOrigin;
    this.tvSelectedImg = tvSelectedImg;
    this.viewPager = viewPager;
    this.rlShareTop = rlShareTop;
    this.rlShareBottom = rlShareBottom;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static AlbumPreviewMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumPreviewMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. A non-null parent still supplies layout params, and
    // attaching happens only in the addView below, which throws NullPointerException if
    // attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.activity_album_preview_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumPreviewMusicBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is assigned before each lookup, so a break leaves id holding exactly the missing view's
    // id. Because lookups run in field order, only the first missing view is reported when several
    // are absent.
    missingId: {
      id = R.id.album_pre_back;
      ImageView ivAlbumBack = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumBack == null) {
        break missingId;
      }

      id = R.id.album_pre_pre_done_num_tv;
      TextView tvDoneNum = ViewBindings.findChildViewById(rootView, id);
      if (tvDoneNum == null) {
        break missingId;
      }

      id = R.id.album_pre_pre_done_tv;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.album_pre_pre_origion_cb;
      CheckBox cbOrigin = ViewBindings.findChildViewById(rootView, id);
      if (cbOrigin == null) {
        break missingId;
      }

      id = R.id.album_pre_selecte_img;
      TextView tvSelectedImg = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedImg == null) {
        break missingId;
      }

      id = R.id.album_pre_viewPager;
      ViewPagerFixed viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.fl_top_album_pre_share;
      RelativeLayout rlShareTop = ViewBindings.findChildViewById(rootView, id);
      if (rlShareTop == null) {
        break missingId;
      }

      id = R.id.rv_bottom_albumr_pre_share;
      RelativeLayout rlShareBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlShareBottom == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new AlbumPreviewMusicBinding((FrameLayout) rootView, ivAlbumBack, tvDoneNum, tvDone,
          cbOrigin, tvSelectedImg, viewPager, rlShareTop, rlShareBottom);
    }
    // Resolves the numeric id to its resource name for the message, for example a name ending in
    // id/album_pre_back if the first lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
