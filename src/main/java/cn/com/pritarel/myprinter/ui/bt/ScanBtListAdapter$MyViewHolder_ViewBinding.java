/*
 * Fills a list row holder's info TextView from its item view, and clears it again on unbind. The
 * holder supplies its own item view as the root, so no decor-view constructor exists.
 */
package cn.com.pritarel.myprinter.ui.bt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pritarel.myprinter.R;

public class ScanBtListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ScanBtListAdapter.MyViewHolder target;

  @UiThread
  public ScanBtListAdapter$MyViewHolder_ViewBinding(ScanBtListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tvScanInfo = Utils.findRequiredViewAsType(source, R.id.tv_scan_into, "field 'tvScanInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanBtListAdapter.MyViewHolder target = this.target;
    // Throws if unbind is called twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvScanInfo = null;
  }
}
