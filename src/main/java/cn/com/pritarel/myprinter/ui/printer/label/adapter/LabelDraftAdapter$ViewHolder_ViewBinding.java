/*
 * Binds six views of one draft list row into a LabelDraftAdapter.ViewHolder by resource id and
 * nulls them on unbind. There is no window-based constructor, so the caller must pass the row's
 * item view as source.
 */
package cn.com.pritarel.myprinter.ui.printer.label.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pritarel.myprinter.R;

public class LabelDraftAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LabelDraftAdapter.ViewHolder target;

  @UiThread
  public LabelDraftAdapter$ViewHolder_ViewBinding(LabelDraftAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has another type, so the
    // layout and the holder's fields must stay in step.
    target.ivLabelDraftImg = Utils.findRequiredViewAsType(source, R.id.iv_label_draft_img, "field 'ivLabelDraftImg'", ImageView.class);
    target.tvLabelDraftName = Utils.findRequiredViewAsType(source, R.id.tv_label_draft_name, "field 'tvLabelDraftName'", TextView.class);
    target.tvLabelDraftType = Utils.findRequiredViewAsType(source, R.id.tv_label_draft_type, "field 'tvLabelDraftType'", TextView.class);
    target.tvLabelDraftSize = Utils.findRequiredViewAsType(source, R.id.tv_label_draft_size, "field 'tvLabelDraftSize'", TextView.class);
    target.tvLabelDraftPapertype = Utils.findRequiredViewAsType(source, R.id.tv_label_draft_papertype, "field 'tvLabelDraftPapertype'", TextView.class);
    target.tvLabelDraftTime = Utils.findRequiredViewAsType(source, R.id.tv_label_draft_time, "field 'tvLabelDraftTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelDraftAdapter.ViewHolder target = this.target;
    // Throws on a second call; target is cleared before the fields so this binding stops referring
    // to the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLabelDraftImg = null;
    target.tvLabelDraftName = null;
    target.tvLabelDraftType = null;
    target.tvLabelDraftSize = null;
    target.tvLabelDraftPapertype = null;
    target.tvLabelDraftTime = null;
  }
}
