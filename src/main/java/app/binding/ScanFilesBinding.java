/*
 * Binds a screen layout to thirteen required child views held in final fields: a title bar, a
 * list, two LinearLayouts, two RadioGroups and seven RadioButtons. inflate creates the tree from
 * the layout resource and always passes it to bind, which can also wrap a tree inflated elsewhere.
 * bind looks up each child by id in a fixed order and stops at the first one missing. It then
 * throws a NullPointerException naming that id, so a returned binding never has a null field. The
 * root must be a LinearLayout, since bind casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;

import com.hjq.bar.TitleBar;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class ScanFilesBinding implements ViewBinding {

  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout llScanFilesQq;

  @NonNull
  public final LinearLayout llScanFilesWechat;

  /**
   * Two numbered button series are bound. The ScanFileMode buttons are numbered 1 and 2, and the
   * ScanFiles buttons 1 to 5; each button has its own id and its own lookup.
   */
  @NonNull
  public final RadioButton rb1ScanFileMode;

  @NonNull
  public final RadioButton rb1ScanFiles;

  @NonNull
  public final RadioButton rb2ScanFileMode;

  @NonNull
  public final RadioButton rb2ScanFiles;

  @NonNull
  public final RadioButton rb3ScanFiles;

  @NonNull
  public final RadioButton rb4ScanFiles;

  @NonNull
  public final RadioButton rb5ScanFiles;

  @NonNull
  public final RecyclerView rcvScanFiles;

  /**
   * The two radio groups are distinct views found under their own ids, rg_scan_file_mode and
   * rgs_scan_files.
   */
  @NonNull
  public final RadioGroup rgScanFileMode;

  @NonNull
  public final RadioGroup rgsScanFiles;

  @NonNull
  public final TitleBar tbScanFiles;

  /**
   * The fourteen parameters follow bind's lookup order. Many share a type, so swapping two of the
   * same type would still compile but store the wrong views.
   */
  private ScanFilesBinding(@NonNull LinearLayout root, @NonNull LinearLayout llScanFilesQq,
      @NonNull LinearLayout llScanFilesWechat, @NonNull RadioButton rb1ScanFileMode,
      @NonNull RadioButton rb1ScanFiles, @NonNull RadioButton rb2ScanFileMode,
      @NonNull RadioButton rb2ScanFiles, @NonNull RadioButton rb3ScanFiles,
      @NonNull RadioButton rb4ScanFiles, @NonNull RadioButton rb5ScanFiles,
      @NonNull RecyclerView rcvScanFiles, @NonNull RadioGroup rgScanFileMode,
      @NonNull RadioGroup rgsScanFiles, @NonNull TitleBar tbScanFiles) {
    this.root = root;
    this.llScanFilesQq = llScanFilesQq;
    this.llScanFilesWechat = llScanFilesWechat;
    this.rb1ScanFileMode = rb1ScanFileMode;
    this.rb1ScanFiles = rb1ScanFiles;
    this.rb2ScanFileMode = rb2ScanFileMode;
    this.rb2ScanFiles = rb2ScanFiles;
    this.rb3ScanFiles = rb3ScanFiles;
    this.rb4ScanFiles = rb4ScanFiles;
    this.rb5ScanFiles = rb5ScanFiles;
    this.rcvScanFiles = rcvScanFiles;
    this.rgScanFileMode = rgScanFileMode;
    this.rgsScanFiles = rgsScanFiles;
    this.tbScanFiles = tbScanFiles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ScanFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanFilesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching. The parent, if given, supplies layout params; addView below
    // attaches only on request and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.activity_scan_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanFilesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in field order, and id is assigned before each, so a break hands the first
    // missing view's id to the error path. For example, if both radio groups are absent, only
    // rg_scan_file_mode is reported.
    missingId: {
      id = R.id.ll_scan_files_qq;
      LinearLayout llScanFilesQq = ViewBindings.findChildViewById(rootView, id);
      if (llScanFilesQq == null) {
        break missingId;
      }

      id = R.id.ll_scan_files_wechat;
      LinearLayout llScanFilesWechat = ViewBindings.findChildViewById(rootView, id);
      if (llScanFilesWechat == null) {
        break missingId;
      }

      id = R.id.rb1_scan_file_mode;
      RadioButton rb1ScanFileMode = ViewBindings.findChildViewById(rootView, id);
      if (rb1ScanFileMode == null) {
        break missingId;
      }

      id = R.id.rb1_scan_files;
      RadioButton rb1ScanFiles = ViewBindings.findChildViewById(rootView, id);
      if (rb1ScanFiles == null) {
        break missingId;
      }

      id = R.id.rb2_scan_file_mode;
      RadioButton rb2ScanFileMode = ViewBindings.findChildViewById(rootView, id);
      if (rb2ScanFileMode == null) {
        break missingId;
      }

      id = R.id.rb2_scan_files;
      RadioButton rb2ScanFiles = ViewBindings.findChildViewById(rootView, id);
      if (rb2ScanFiles == null) {
        break missingId;
      }

      id = R.id.rb3_scan_files;
      RadioButton rb3ScanFiles = ViewBindings.findChildViewById(rootView, id);
      if (rb3ScanFiles == null) {
        break missingId;
      }

      id = R.id.rb4_scan_files;
      RadioButton rb4ScanFiles = ViewBindings.findChildViewById(rootView, id);
      if (rb4ScanFiles == null) {
        break missingId;
      }

      id = R.id.rb5_scan_files;
      RadioButton rb5ScanFiles = ViewBindings.findChildViewById(rootView, id);
      if (rb5ScanFiles == null) {
        break missingId;
      }

      id = R.id.rcv_scan_files;
      RecyclerView rcvScanFiles = ViewBindings.findChildViewById(rootView, id);
      if (rcvScanFiles == null) {
        break missingId;
      }

      id = R.id.rg_scan_file_mode;
      RadioGroup rgScanFileMode = ViewBindings.findChildViewById(rootView, id);
      if (rgScanFileMode == null) {
        break missingId;
      }

      id = R.id.rgs_scan_files;
      RadioGroup rgsScanFiles = ViewBindings.findChildViewById(rootView, id);
      if (rgsScanFiles == null) {
        break missingId;
      }

      id = R.id.tb_scan_files;
      TitleBar tbScanFiles = ViewBindings.findChildViewById(rootView, id);
      if (tbScanFiles == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the root cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new ScanFilesBinding((LinearLayout) rootView, llScanFilesQq, llScanFilesWechat,
          rb1ScanFileMode, rb1ScanFiles, rb2ScanFileMode, rb2ScanFiles, rb3ScanFiles, rb4ScanFiles,
          rb5ScanFiles, rcvScanFiles, rgScanFileMode, rgsScanFiles, tbScanFiles);
    }
    // This local may share the label's name because Java keeps labels and variables in separate
    // namespaces. The resolved resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
