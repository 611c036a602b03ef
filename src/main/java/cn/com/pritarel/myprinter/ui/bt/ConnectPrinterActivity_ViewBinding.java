/*
 * Finds the connect-printer screen's views under a root view and stores them in the activity's
 * fields. A click on the back image is forwarded to the activity's onViewClick. unbind later nulls
 * those fields and detaches that listener. The one-argument constructor searches the activity
 * window's decor view, so it must run after the content view is set, or the required lookups fail.
 */
package cn.com.pritarel.myprinter.ui.bt;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.pritarel.myprinter.R;

public class ConnectPrinterActivity_ViewBinding implements Unbinder {
  private ConnectPrinterActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's backImg field has been
   * nulled.
   */
  private View backImgView;

  @UiThread
  public ConnectPrinterActivity_ViewBinding(ConnectPrinterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectPrinterActivity_ViewBinding(final ConnectPrinterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.connect_printer_img_back, "field 'backImg' and method 'onViewClick'");
    target.backImg = Utils.castView(view, R.id.connect_printer_img_back, "field 'backImg'", ImageView.class);
    backImgView = view;
    // The debouncing listener drops rapid repeat clicks, so onViewClick is not run twice for one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.failImg = Utils.findRequiredViewAsType(source, R.id.connect_printer_fail_img, "field 'failImg'", ImageView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.connect_printer_top_layout, "field 'topLayout'", LinearLayout.class);
    target.pointImg = Utils.findRequiredViewAsType(source, R.id.connect_printer_point_img, "field 'pointImg'", ImageView.class);
    target.btHintTv = Utils.findRequiredViewAsType(source, R.id.connect_printer_hint_tv, "field 'btHintTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectPrinterActivity target = this.target;
    // Unbinding is one-shot: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.failImg = null;
    target.topLayout = null;
    target.pointImg = null;
    target.btHintTv = null;

    // Removing the listener drops the anonymous listener's hold on the activity, which it captured
    // through the final target parameter.
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
