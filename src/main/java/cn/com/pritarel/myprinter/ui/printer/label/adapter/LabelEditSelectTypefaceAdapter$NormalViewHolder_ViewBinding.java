/*
 * Binds the default-typeface label of one typeface row into a
 * LabelEditSelectTypefaceAdapter.NormalViewHolder by resource id and clears it on unbind, which
 * throws if called twice.
 */
package cn.com.pritarel.myprinter.ui.printer.label.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pritarel.myprinter.R;

public class LabelEditSelectTypefaceAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  private LabelEditSelectTypefaceAdapter.NormalViewHolder target;

  @UiThread
  public LabelEditSelectTypefaceAdapter$NormalViewHolder_ViewBinding(LabelEditSelectTypefaceAdapter.NormalViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout has no view with this id or that view is not a TextView.
    target.tvTypefaceDefault = Utils.findRequiredViewAsType(source, R.id.tv_label_edit_typeface_default, "field 'tvTypefaceDefault'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelEditSelectTypefaceAdapter.NormalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTypefaceDefault = null;
  }
}
