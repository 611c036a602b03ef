/*
 * Binds the PDF detail activity's container, PDF view, print check box, print total text, two
 * radio groups, setting text and setting layout into its fields by id, and routes clicks on the
 * left, right and third-setting controls to onTestClick. All lookups happen in the constructor and
 * throw with the quoted description when an id is missing from the layout. unbind clears target
 * first, nulls each field, then detaches and drops the three click views, so calling it twice
 * fails.
 */
package cn.com.pritarel.myprinter.ui.scanpic;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.VsonPdfView;

public class ScanFilePdfDetailActivity_ViewBinding implements Unbinder {
  private ScanFilePdfDetailActivity target;

  /**
   * The three click views are held only so that unbind can remove their listeners.
   */
  private View leftView;

  private View rightView;

  private View setting3View;

  @UiThread
  public ScanFilePdfDetailActivity_ViewBinding(ScanFilePdfDetailActivity target) {
    // Uses the decor view as the search root, so the activity's layout must be in place before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanFilePdfDetailActivity_ViewBinding(final ScanFilePdfDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each field lookup also checks the view's type against the given class, so a layout that uses
    // a different widget class for one of these ids fails here rather than later.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.container_pdf_detail, "field 'flContainer'", FrameLayout.class);
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView_pdf_detail, "field 'pdfView'", VsonPdfView.class);
    target.checkBoxPrint = Utils.findRequiredViewAsType(source, R.id.cb_scan_file_detail_pdf_detail, "field 'checkBoxPrint'", CheckBox.class);
    target.tvBottomPrintTotal = Utils.findRequiredViewAsType(source, R.id.tv_scan_file_detail_print_total_pdf_detail, "field 'tvBottomPrintTotal'", TextView.class);
    target.bottomFunRg = Utils.findRequiredViewAsType(source, R.id.rgs_scan_file_detail_pdf_detail, "field 'bottomFunRg'", RadioGroup.class);
    target.bottomFunSettingRg = Utils.findRequiredViewAsType(source, R.id.rgs_scan_file_detail_setting_pdf_detail, "field 'bottomFunSettingRg'", RadioGroup.class);
    target.bottomFunSetting3Tv = Utils.findRequiredViewAsType(source, R.id.tv_scan_file_detail_setting3_pdf_detail, "field 'bottomFunSetting3Tv'", TextView.class);
    target.bottomFunSettingLayout = Utils.findRequiredViewAsType(source, R.id.ll_scan_file_detail_setting_pdf_detail, "field 'bottomFunSettingLayout'", LinearLayout.class);
    // The left, right and third-setting clicks share one handler, which has to tell them apart by
    // view id.
    view = Utils.findRequiredView(source, R.id.iv_scan_file_detail_left_pdf_detail, "method 'onTestClick'");
    leftView = view;
    // Debouncing drops a second click that comes before the first has been let through on the main
    // thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
         target.onTestClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan_file_detail_right_pdf_detail, "method 'onTestClick'");
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
         target.onTestClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_scan_file_detail_setting3_pdf_detail, "method 'onTestClick'");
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
    ScanFilePdfDetailActivity target = this.target;
    // Guards against a second unbind, since target is set to null right after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContainer = null;
    target.pdfView = null;
    target.checkBoxPrint = null;
    target.tvBottomPrintTotal = null;
    target.bottomFunRg = null;
    target.bottomFunSettingRg = null;
    target.bottomFunSetting3Tv = null;
    target.bottomFunSettingLayout = null;

    // Listeners are removed before the references are dropped, so these views stop calling into
    // the activity.
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    setting3View.setOnClickListener(null);
    setting3View = null;
  }
}
