/*
 * Looks up six views of the draft detail screen by resource id and stores them in fields of a
 * PrinterDraftDetailActivity, then clears them when unbind is called. The one-argument constructor
 * searches the activity window's decor view, so the content view must already be set; the
 * two-argument one searches any root view you pass.
 */
package cn.com.pritarel.myprinter.ui.printer.label.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pritarel.myprinter.R;

public class PrinterDraftDetailActivity_ViewBinding implements Unbinder {
  private PrinterDraftDetailActivity target;

  @UiThread
  public PrinterDraftDetailActivity_ViewBinding(PrinterDraftDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrinterDraftDetailActivity_ViewBinding(PrinterDraftDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not in source or the view has another class; the
    // quoted field name only appears in that error message.
    target.ivLabelDraftDetail = Utils.findRequiredViewAsType(source, R.id.iv_label_draft_detail, "field 'ivLabelDraftDetail'", ImageView.class);
    target.tvLabelDraftDetailName = Utils.findRequiredViewAsType(source, R.id.tv_label_draft_name1, "field 'tvLabelDraftDetailName'", TextView.class);
    target.tvLabelDraftDetailSize = Utils.findRequiredViewAsType(source, R.id.tv_label_draft_size1, "field 'tvLabelDraftDetailSize'", TextView.class);
    target.tvLabelDraftDetailType = Utils.findRequiredViewAsType(source, R.id.tv_label_draft_type1, "field 'tvLabelDraftDetailType'", TextView.class);
    target.tvLabelDraftDetailDirection = Utils.findRequiredViewAsType(source, R.id.tv_label_draft_direction1, "field 'tvLabelDraftDetailDirection'", TextView.class);
    target.tvLabelDraftDetailPaperType = Utils.findRequiredViewAsType(source, R.id.tv_label_draft_paper_type1, "field 'tvLabelDraftDetailPaperType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrinterDraftDetailActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding must be released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLabelDraftDetail = null;
    target.tvLabelDraftDetailName = null;
    target.tvLabelDraftDetailSize = null;
    target.tvLabelDraftDetailType = null;
    target.tvLabelDraftDetailDirection = null;
    target.tvLabelDraftDetailPaperType = null;
  }
}
