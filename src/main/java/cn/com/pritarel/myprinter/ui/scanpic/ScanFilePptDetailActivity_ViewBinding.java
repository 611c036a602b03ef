/*
 * Binds the PPT detail activity's views into its fields by id: container, PDF view, print check
 * box, print total text, two radio groups, setting text, font area and setting layout. It also
 * routes clicks on five controls, the left and right arrows, small and large font buttons and the
 * third setting, to onTestClick. The constructor performs every lookup and fails with the quoted
 * description if an id is missing or holds a view of another class. unbind empties the fields,
 * removes the five listeners and throws if it was already called.
 */
package cn.com.pritarel.myprinter.ui.scanpic;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.VsonPdfView;

public class ScanFilePptDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this fills; set to null in unbind, which is what makes a second unbind
   * throw.
   */
  private ScanFilePptDetailActivity target;

  /**
   * Each click view is stored only so that unbind can later take its listener off.
   */
  private View leftView;

  private View rightView;

  /**
   * The font buttons are kept for the same reason as the arrow views.
   */
  private View fontSmallView;

  private View fontLargeView;

  private View setting3View;

  @UiThread
  public ScanFilePptDetailActivity_ViewBinding(ScanFilePptDetailActivity target) {
    // Searches the decor view, so setContentView must have run before this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanFilePptDetailActivity_ViewBinding(final ScanFilePptDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Lookups run in order and stop at the first missing or mistyped id, leaving the fields before
    // it already assigned.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.container_ppt_detail, "field 'flContainer'", FrameLayout.class);
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView_ppt_detail, "field 'pdfView'", VsonPdfView.class);
    target.checkBoxPrint = Utils.findRequiredViewAsType(source, R.id.cb_scan_file_detail_ppt_detail, "field 'checkBoxPrint'", CheckBox.class);
    target.tvBottomPrintTotal = Utils.findRequiredViewAsType(source, R.id.tv_scan_file_detail_print_total_ppt_detail, "field 'tvBottomPrintTotal'", TextView.class);
    target.bottomFunRg = Utils.findRequiredViewAsType(source, R.id.rgs_scan_file_detail_ppt_detail, "field 'bottomFunRg'", RadioGroup.class);
    target.bottomFunSettingRg = Utils.findRequiredViewAsType(source, R.id.rgs_scan_file_detail_setting_ppt_detail, "field 'bottomFunSettingRg'", RadioGroup.class);
    target.bottomFunSetting3Tv = Utils.findRequiredViewAsType(source, R.id.tv_scan_file_detail_setting3_ppt_detail, "field 'bottomFunSetting3Tv'", TextView.class);
    // The font area is bound as a RelativeLayout, so the view at this id must be that class or the
    // cast fails.
    target.bottomFunFontLayout = Utils.findRequiredViewAsType(source, R.id.rl_scan_file_detail_font_ppt_detail, "field 'bottomFunFontLayout'", RelativeLayout.class);
    target.bottomFunSettingLayout = Utils.findRequiredViewAsType(source, R.id.ll_scan_file_detail_setting_ppt_detail, "field 'bottomFunSettingLayout'", LinearLayout.class);
    // All five click targets share onTestClick, so that method decides what to do from the view id
    // it receives.
    view = Utils.findRequiredView(source, R.id.iv_scan_file_detail_left_ppt_detail, "method 'onTestClick'");
    leftView = view;
    // Each listener is debounced, so a tap arriving before the previous one has been released on
    // the main thread is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
         target.onTestClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan_file_detail_right_ppt_detail, "method 'onTestClick'");
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
         target.onTestClick(p0);
      }
    });
    // The small and large font buttons reach the same onTestClick as the arrows, so that method
    // has to branch on id to tell them apart.
    view = Utils.findRequiredView(source, R.id.bt_scan_file_detail_font_small_ppt_detail, "method 'onTestClick'");
    fontSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
         target.onTestClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_scan_file_detail_font_large_ppt_detail, "method 'onTestClick'");
    fontLargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
         target.onTestClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_scan_file_detail_setting3_ppt_detail, "method 'onTestClick'");
    setting3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
         target.onTestClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanFilePptDetailActivity target = this.target;
    // target is read into a local and then nulled, so the fields below can still be cleared while
    // any later unbind fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContainer = null;
    target.pdfView = null;
    target.checkBoxPrint = null;
    target.tvBottomPrintTotal = null;
    target.bottomFunRg = null;
    target.bottomFunSettingRg = null;
    target.bottomFunSetting3Tv = null;
    target.bottomFunFontLayout = null;
    target.bottomFunSettingLayout = null;

    // Listeners are detached before each reference is dropped, so the views no longer hold
    // callbacks into the activity.
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    fontSmallView.setOnClickListener(null);
    fontSmallView = null;
    fontLargeView.setOnClickListener(null);
    fontLargeView = null;
    setting3View.setOnClickListener(null);
    setting3View = null;
  }
}
