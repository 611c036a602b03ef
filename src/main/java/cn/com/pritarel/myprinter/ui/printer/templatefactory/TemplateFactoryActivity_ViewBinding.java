/*
 * Finds the record icon, the MagicIndicator tab strip and the ViewPager of a
 * TemplateFactoryActivity by resource id and stores them in its fields, then nulls them on unbind.
 * The one-argument constructor searches the activity window's decor view, so the content view must
 * already be set.
 */
package cn.com.pritarel.myprinter.ui.printer.templatefactory;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pritarel.myprinter.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TemplateFactoryActivity_ViewBinding implements Unbinder {
  private TemplateFactoryActivity target;

  @UiThread
  public TemplateFactoryActivity_ViewBinding(TemplateFactoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemplateFactoryActivity_ViewBinding(TemplateFactoryActivity target, View source) {
    this.target = target;

    target.ivRecord = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    // Each lookup throws if the id is missing or the view is not of the given class.
    target.midTemplate = Utils.findRequiredViewAsType(source, R.id.mid_template, "field 'midTemplate'", MagicIndicator.class);
    target.vpTemplate = Utils.findRequiredViewAsType(source, R.id.vp_template, "field 'vpTemplate'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateFactoryActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRecord = null;
    target.midTemplate = null;
    target.vpTemplate = null;
  }
}
