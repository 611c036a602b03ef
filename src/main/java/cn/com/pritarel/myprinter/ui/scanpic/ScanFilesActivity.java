/*
 * Lists the documents found by a background load task, one tab per type group, and opens the
 * viewer activity that matches each document's MIME type. initParams sets the show type from the
 * launching intent or the saved state, disables the tabs and starts a DocumentLoadTask; its
 * callback, onDocumentsLoaded, stores the grouped map, enables the tabs and shows group 0. A tab
 * change copies one group into the shared documents list behind the adapter, and a long-click
 * delete removes the file from disk, from that list and from the groups. The SHOW_TYPE.QQ and
 * SHOW_TYPE.WECHAT rows either start a new instance of this activity with that type or open a help
 * page whose result leads to a directory-access request. A granted directory, or a return with
 * REQUEST_RESCAN, cancels the current load and starts a fresh one.
 */
package cn.com.pritarel.myprinter.ui.scanpic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding.ScanFilesBinding;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.VsonDocument;
import cn.com.pritarel.myprinter.commons.base.AppSettings;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.ui.AppContext;
import cn.com.pritarel.myprinter.ui.main.MainActivity;
import cn.com.pritarel.myprinter.ui.main.WebViewActivity;
import cn.com.pritarel.myprinter.ui.scanpic.adapter.ScanFileAdapter;
import cn.com.pritarel.myprinter.ui.scanpic.documentutil.DocumentLoadTask;
import cn.com.pritarel.myprinter.ui.scanpic.documentutil.StorageAccessHelper;
import cn.com.pritarel.myprinter.util.CommonUtils;
import cn.com.pritarel.myprinter.util.FileUtil;
import cn.com.pritarel.myprinter.util.PathUtils;
import cn.com.pritarel.myprinter.util.ThreadUtils;
import cn.com.pritarel.myprinter.widget.customviews.ItemActionListener;
import cn.com.pritarel.myprinter.widget.dialog.MessageDialog;

import com.hjq.bar.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 文档扫描页面
 */
public class ScanFilesActivity extends BaseActivity<ScanFilesBinding> {
  // 返回后重新扫描
  private static final int REQUEST_RESCAN = 9091;
  // QQ目录访问授权
  private static final int REQUEST_OPEN_FILE = 9092;
  // 微信目录访问授权
  private static final int REQUEST_OPEN_DIR = 9093;
  // 请求QQ文件夹权限
  private static final int REQUEST_QQ_PERMISSION = 9094;
  // 请求微信文件夹权限
  private static final int REQUEST_WECHAT_PERMISSION = 9095;
  // 扫描文件模式，选中rb1_scan_file_mode时为true
  private boolean useSafMode = false;
  // 页面显示类型：QQ/微信/全部
  public enum SHOW_TYPE {QQ, WECHAT, ALL}
  /**
   * Built over the same list object as documents, so clearing or filling that list and then
   * notifying the adapter is how the visible rows change.
   */
  private ScanFileAdapter documentAdapter;
  /**
   * Rows on screen: a copy of one group from documentsByType, replaced by showDocumentsForTab and
   * shrunk by the delete dialog. Positions passed to the item listener index into this list.
   */
  private List<VsonDocument> documents;
  /**
   * Groups from the load task, keyed by tab index: 0 holds every document, 1 Word, 2 plain text,
   * 3 PDF and 4 PowerPoint. It stays null until the first load finishes.
   */
  private  Map<Integer, List<VsonDocument>> documentsByType;
  /**
   * The load in progress. Each rescan cancels it and assigns a new instance rather than running
   * the cancelled one again; onDestroy cancels whichever instance is current.
   */
  private DocumentLoadTask documentLoadTask;
  /**
   * One callback shared by every load task, so the first load and every rescan all deliver their
   * result to onDocumentsLoaded.
   */
  private DocumentLoadTask.DocumentLoadCallback<VsonDocument> documentLoadCallback;
  /**
   * Starts as ALL, but initParams overwrites it with the intent extra or the saved value, so it is
   * null if neither holds one; null then takes the same branch as ALL there.
   */
  private SHOW_TYPE showType = SHOW_TYPE.ALL;

  @Override
  public int getTitleBarId() {
    return R.id.tb_scan_files;
  }

  @Override
  public void initView() {
    // Child 0 of the mode group is the SAF option and child 1 the other. They are checked here
    // before the listener is set below, so restoring the saved mode does not write it back.
    if (AppSettings.isUseSafMode(activity)) {
      useSafMode = true;
      RadioButton button = (RadioButton) binding.rgScanFileMode.getChildAt(0);
      button.setChecked(true);
    } else {
      RadioButton button = (RadioButton) binding.rgScanFileMode.getChildAt(1);
      button.setChecked(true);
      useSafMode = false;
    }
    // Every change is saved at once; an id that matches neither mode button leaves useSafMode
    // unchanged but still saves it.
    binding.rgScanFileMode.setOnCheckedChangeListener((group, checkedId) -> {
      if (checkedId == R.id.rb1_scan_file_mode) {
        useSafMode = true;
      } else if (checkedId == R.id.rb2_scan_file_mode) {
        useSafMode = false;
      }
      AppSettings.setUseSafMode(activity, useSafMode);
    });
    // 文档列表区域
    binding.rcvScanFiles.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
    // Created before the adapter so the adapter and the click handlers below share this one list.
    documents = new ArrayList<>();
    documentAdapter = new ScanFileAdapter(activity, documents);
    documentAdapter.setListener(new ItemActionListener() {
      @Override
      public void onItemClick(View view, int position) {
        // A click that arrives while the list is empty is ignored instead of indexing an empty
        // list.
        if (documents.isEmpty()) {
          return;
        }
        VsonDocument document = documents.get(position);
        // From Android 11, a file under Android/data/ is copied through its content URI into the
        // public Documents directory and the document's path is switched to the copy; if
        // copyToFile returns null the original path stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
          // Android11及以上，Android/data目录下的文件先复制后再打开
          if (document.getPath().contains("Android/data/")) {
            Uri uri = Uri.parse(document.getContentUri());
            File outFile =
                FileUtil.copyToFile(uri, Environment.DIRECTORY_DOCUMENTS, document.getTitle(),
                    activityContext);
            if (outFile != null) {
              document.setPath(outFile.getAbsolutePath());
            }
          }
        }
        // openDocument picks the viewer from the MIME type; a type that matches none of its cases
        // opens nothing.
        openDocument(documents.get(position));
      }

      @Override
      public void onItemLongClick(View view, int position) {
        showConfirmDialogWithCancel(getString(R.string.delete) + "?", new MessageDialog.MessageDialogListener() {
          @Override
          public void onCancel(Dialog dialog) {
          }

          @SuppressLint("NotifyDataSetChanged")
          @Override
          public void onConfirm(Dialog dialog) {
            // The file is deleted from disk, removed from the shown list and the adapter
            // refreshed; the type groups are updated afterwards on another thread.
            VsonDocument document = documents.get(position);
            FileUtil.getInstance().delete(new File(document.getPath()));
            documents.remove(document);
            documentAdapter.notifyDataSetChanged();
            ThreadUtils.execute(() -> {
              // Group 0 holds every document, so the removal there is unconditional.
              documentsByType.get(0).remove(document);
              // The MIME type picks the one other group that also holds the document:
              // "application/msword" goes to group 1, "application/pdf" to 3. A type with no case
              // is removed from group 0 only.
              switch (document.getMimeType()) {
                case "application/pdf": {
                  documentsByType.get(3).remove(document);
                  break;
                }
                case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                case "application/msword": {
                  documentsByType.get(1).remove(document);
                  break;
                }
                case "text/plain": {
                  documentsByType.get(2).remove(document);
                  break;
                }
                case "application/vnd.ms-powerpoint":
                case "application/vnd.openxmlformats-officedocument.presentationml.presentation": {
                  documentsByType.get(4).remove(document);
                  break;
                }
              }
            });
          }
        });
      }
    });
    binding.rcvScanFiles.setAdapter(documentAdapter);
  }

  @SuppressLint("CheckResult")
  @Override
  public void initListeners() {
    // Tab choices are mapped to group keys in onTabChanged.
    binding.rgsScanFiles.setOnCheckedChangeListener((group, checkedId) -> {
      onTabChanged(group, checkedId);
    });
    // These rows are made visible only when initParams takes the ALL branch.
    clicksOfId(R.id.ll_scan_files_qq).subscribe(this::onQqClicked);
    clicksOfId(R.id.ll_scan_files_wechat).subscribe(this::onWechatClicked);
  }

  @Override
  public ScanFilesBinding inflateBinding() {
    return ScanFilesBinding.inflate(getLayoutInflater());
  }

  /**
   * 处理外部传入的文件，解析其路径后打开对应的详情页
   *
   * @param intent 传入的Intent，包含需要打开的文件路径数据
   */
  public void handleIncomingIntent(Intent intent) {
    // Handles only ACTION_VIEW or ACTION_SEND that carry a MIME type. The URI comes from the
    // intent data or, if that is null, from EXTRA_STREAM.
    String action = intent.getAction();
    String type = intent.getType();
    if (type != null && (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_SEND.equals(action))) {
      Uri uri = intent.getData();
      if (uri == null) {
        uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
      }
      // An empty or null resolved path stops here with nothing opened.
      String path = PathUtils.getPath(uri);
      if (TextUtils.isEmpty(path)) {
        return;
      }
      File sourceFile = new File(path);
      String name = sourceFile.getName();
      // Rejects an empty name and the directory entries "." and "..", so the name used for the
      // copy and for the extension check is a real file name.
      if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
        return;
      }
      // Under scoped storage the resolved path may not be readable, so the URI is copied and the
      // copy's path is used. If the copy fails, the original path is kept. Name, dates and size
      // still come from the original path.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
        File file =
            FileUtil.copyToFile(uri, Environment.DIRECTORY_DOCUMENTS, name,
                AppContext.getInstance());
        if (file != null) {
          path = file.getAbsolutePath();
        }
      }
      // Only .doc, .docx, .txt and .pdf names go on, compared in lower case: "Report.PDF" passes
      // and "slides.pptx" is ignored.
      if (name.toLowerCase().endsWith(".doc")
          || name.toLowerCase().endsWith(".docx")
          || name.toLowerCase().endsWith(".txt")
          || name.toLowerCase().endsWith(".pdf")) {
        ContentResolver resolver = getContentResolver();
        // The MIME type stored in the document comes from the content resolver for the URI, not
        // from the intent's type; without one nothing is opened.
        String mimType = resolver.getType(uri);
        if (TextUtils.isEmpty(mimType)) {
          return;
        }
        // Both dates are the original file's lastModified, which File reports as 0 if the time
        // cannot be read.
        Long dateAdded = sourceFile.lastModified();
        Long dateModified = sourceFile.lastModified();
        long fileSize = sourceFile.length();
        // File.length is 0 for an empty or unreadable file, so such a file opens nothing.
        if (fileSize != 0) {
          VsonDocument document =
              DocumentLoadTask.createDocument(path, dateAdded, dateModified, name, fileSize,
                  mimType);
          // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new
          // one; 200 ms later the viewer starts and this activity finishes.
          Intent intent1 = new Intent(activity, MainActivity.class);
          intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
          startActivity(intent1);
          getMessageHandler().postDelayed(() -> {
            openDocumentAndFinish(document);
          }, 200);
        }
      }
    }
  }

  @Override
  public void onRightClick(TitleBar titleBar) {
    // Opens the help page in WebViewActivity with a title and a URL chosen by whether the app
    // language is Chinese.
    Bundle bundle = new Bundle();
    bundle.putString("title", getString(R.string.scan_file_help_title));
    String localeString =
        CommonUtils.isChinese(activityContext) ? "https://files.example/MyPrinter/DocumentCommonProblems_cn.html"
            : "https://files.example/MyPrinter/DocumentCommonProblems_en.html";
    bundle.putString("url", localeString);
    startActivityWithBundle(WebViewActivity.class, bundle);
  }

  @Override
  public void initParams(Bundle savedInstanceState) {
    // On first creation the show type is read from the intent, which is also checked for an
    // incoming document; otherwise it comes from the value that onSaveInstanceState stored, so
    // savedInstanceState is expected to be non-null in that branch.
    if (firstCreate) {
      Intent intent = getIntent();
      if (intent != null) {
        showType = (SHOW_TYPE) intent.getSerializableExtra("SHOW_TYPE");
        handleIncomingIntent(getIntent());
      }
    } else {
      showType = (SHOW_TYPE) savedInstanceState.getSerializable("showType");
    }
    // QQ and WECHAT only set their titles; ALL or null shows both shortcut rows, so the shortcuts
    // appear only on the all-documents screen.
    if (showType == SHOW_TYPE.QQ) {
      setTitle(R.string.txt_scan_files_qq);
    } else if (showType == SHOW_TYPE.WECHAT) {
      setTitle(R.string.txt_scan_files_wechat);
    } else {
      binding.llScanFilesQq.setVisibility(View.VISIBLE);
      binding.llScanFilesWechat.setVisibility(View.VISIBLE);
    }
    // Stays disabled until onDocumentsLoaded enables it, when the groups it switches between
    // exist.
    binding.rgsScanFiles.setEnabled(false);
    documentLoadCallback = result -> onDocumentsLoaded(result);
    documentLoadTask = new DocumentLoadTask(showType, documentLoadCallback);
    // Each branch shows the progress dialog and starts the first load; onDocumentsLoaded dismisses
    // the dialog.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      boolean grant = Environment.isExternalStorageManager();
      if (!grant) {
        getPrintHelper().showProgressDialog("...");
        documentLoadTask.execute();
      } else {
        getPrintHelper().showProgressDialog("...");
        documentLoadTask.execute();
      }
    } else {
      getPrintHelper().showProgressDialog("...");
      documentLoadTask.execute();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A child started with REQUEST_RESCAN has returned: the current task is cancelled and a new
    // one with the same show type and callback is started.
    if (REQUEST_RESCAN == requestCode) {
      // 返回后重新扫描
      getPrintHelper().showProgressDialog("...");
      if (documentLoadTask != null) {
        documentLoadTask.cancel(true);
        documentLoadTask = new DocumentLoadTask(showType, documentLoadCallback);
        documentLoadTask.execute();
      }
    } else if (REQUEST_QQ_PERMISSION == requestCode || REQUEST_WECHAT_PERMISSION == requestCode) {
      showConfirmDialogWithCancel(
          (getString(REQUEST_QQ_PERMISSION == requestCode ? R.string.scan_file_qq_permission :
              R.string.scan_file_wechat_permission)) + (REQUEST_QQ_PERMISSION == requestCode ?
              "/sdcard/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv/" :
              "/sdcard/Android/data/com.tencent.mm/MicroMsg/Download/"),
          new MessageDialog.MessageDialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
            }

            @Override
            public void onConfirm(Dialog dialog) {
              if (REQUEST_QQ_PERMISSION == requestCode) {
                StorageAccessHelper.requestQqDirAccess(activity, REQUEST_OPEN_FILE);
              } else {
                StorageAccessHelper.requestWechatDirAccess(activity, REQUEST_OPEN_DIR);
              }
            }
          });
    } else {
      // Only a successful directory grant with a non-null URI persists the permission and reloads;
      // any other result does nothing.
      if (resultCode == Activity.RESULT_OK &&
          (requestCode == REQUEST_OPEN_FILE || requestCode == REQUEST_OPEN_DIR)) {
        Uri directoryUri = data != null ? data.getData() : null;
        if (directoryUri != null) {
          // Keeps only the read and write grant bits from the result flags: flags 0x41 (read plus
          // persistable) & 0x3 give 0x1, read only.
          int flags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION |
              Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          getContentResolver().takePersistableUriPermission(directoryUri, flags);
          getPrintHelper().showProgressDialog("...");
          if (documentLoadTask != null) {
            documentLoadTask.cancel(true);
            documentLoadTask = new DocumentLoadTask(showType, documentLoadCallback);
            documentLoadTask.execute();
          }
        }
      }
    }
  }

  @Override
  protected void onDestroy() {
    // Cancelled so a load still running does not go on working for a destroyed screen;
    // onDocumentsLoaded also checks isFinishing.
    if (documentLoadTask != null) {
      documentLoadTask.cancel(true);
    }
    super.onDestroy();
  }

  @Override
  protected void onSaveInstanceState(@NonNull Bundle outState) {
    // Restored in initParams when the activity is recreated.
    outState.putSerializable("showType", showType);
    super.onSaveInstanceState(outState);
  }

  /**
   * 根据选择的标签页切换显示内容
   */
  private void onTabChanged(RadioGroup group, int checkedId) {
    // The five tab buttons map in order to group keys 0 to 4; any other id changes nothing.
    if (checkedId == R.id.rb1_scan_files) {
      showDocumentsForTab(0);
    } else if (checkedId == R.id.rb2_scan_files) {
      showDocumentsForTab(1);
    } else if (checkedId == R.id.rb3_scan_files) {
      showDocumentsForTab(2);
    } else if (checkedId == R.id.rb4_scan_files) {
      showDocumentsForTab(3);
    } else if (checkedId == R.id.rb5_scan_files) {
      showDocumentsForTab(4);
    }
  }

  /**
   * 点击QQ文件夹，如果没有权限则打开帮助页面
   */
  private void onQqClicked(Object o) throws Exception {
    // Below Android 11 a new ScanFilesActivity opens at once with SHOW_TYPE.QQ. From Android 11
    // that happens only if StorageAccessHelper reports access to QQ_DIR under external storage;
    // otherwise the help page opens with REQUEST_QQ_PERMISSION, so onActivityResult continues the
    // access request.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
      // Android10及以下可以直接访问
      Intent intent = new Intent(activity, ScanFilesActivity.class);
      intent.putExtra("SHOW_TYPE", SHOW_TYPE.QQ);
      activity.startActivity(intent);
    } else {
      if (StorageAccessHelper.hasPathAccess(activityContext,
          Environment.getExternalStorageDirectory() + "/" + StorageAccessHelper.QQ_DIR)) {
        Intent intent = new Intent(activity, ScanFilesActivity.class);
        intent.putExtra("SHOW_TYPE", SHOW_TYPE.QQ);
        activity.startActivity(intent);
      } else {
        openScanHelp(REQUEST_QQ_PERMISSION);
      }
    }
  }

  /**
   * 点击微信文件夹，如果没有权限则打开帮助页面
   */
  private void onWechatClicked(Object o) throws Exception {
    // Same flow as onQqClicked, using WECHAT_DIR, SHOW_TYPE.WECHAT and REQUEST_WECHAT_PERMISSION.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
      // Android10及以下可以直接访问
      Intent intent = new Intent(activity, ScanFilesActivity.class);
      intent.putExtra("SHOW_TYPE", SHOW_TYPE.WECHAT);
      activity.startActivity(intent);
    } else {
      if (StorageAccessHelper.hasPathAccess(activityContext,
          Environment.getExternalStorageDirectory() + "/" + StorageAccessHelper.WECHAT_DIR)) {
        Intent intent = new Intent(activity, ScanFilesActivity.class);
        intent.putExtra("SHOW_TYPE", SHOW_TYPE.WECHAT);
        activity.startActivity(intent);
      } else {
        openScanHelp(REQUEST_WECHAT_PERMISSION);
      }
    }
  }

  /**
   * 根据类型显示文档列表
   */
  private void showDocumentsForTab(int type) {
    // Before the first load finishes the map is null and the list is left untouched.
    if (documentsByType == null) {
      return;
    }
    documents.clear();
    // The size check treats keys as running from 0 without gaps: with a map of three groups, tab 3
    // or 4 shows an empty list.
    if (documentsByType.size() > type) {
      List<VsonDocument> typeDocuments = documentsByType.get(type);
      // A null or empty group leaves the list cleared.
      if (!isListEmpty(typeDocuments)) {
        documents.addAll(typeDocuments);
      }
    }
    // Notified on every path past the null check, so a cleared list shows as empty.
    documentAdapter.notifyDataSetChanged();
  }

  /**
   * 打开扫描文档详情页，根据文件类型跳转至对应的页面
   */
  private void openDocument(VsonDocument document) {
    // A switch on a String throws NullPointerException for null, so getMimeType must be non-null
    // here. Each viewer gets the document under the extra "file_bean".
    switch(document.getMimeType()) {
      case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
      case "application/msword": {
        Intent intent = new Intent(activity, ScanFileWordDetailActivity.class);
        intent.putExtra("file_bean", document);
        activity.startActivity(intent);
        break;
      }
      case "application/vnd.ms-powerpoint":
      case "application/mspowerpoint":
      case "application/vnd.openxmlformats-officedocument.presentationml.presentation": {
        Intent intent = new Intent(activity, ScanFilePptDetailActivity.class);
        intent.putExtra("file_bean", document);
        activity.startActivity(intent);
        break;
      }
      case "text/plain": {
        Intent intent = new Intent(activity, ScanFileTxtDetailActivity.class);
        intent.putExtra("file_bean", document);
        activity.startActivity(intent);
        break;
      }
      case "application/pdf": {
        Intent intent = new Intent(activity, ScanFilePdfDetailActivity.class);
        intent.putExtra("file_bean", document);
        activity.startActivity(intent);
        break;
      }
    }
  }

  /**
   * Used for an incoming document: the viewer starts and this activity finishes at once, so the
   * scan list is not left behind.
   */
  private void openDocumentAndFinish(VsonDocument document) {
    openDocument(document);
    finish();
  }

  /**
   * 文档加载完成后的处理，更新列表显示
   */
  private void onDocumentsLoaded(Map<Integer, List<VsonDocument>> result) {
    // A result that arrives while the activity is finishing is dropped, leaving the map and tab
    // state as they were.
    if (isFinishing()) {
      return;
    }

    if (binding.rgsScanFiles == null) {
      return;
    }
    // Each load replaces the whole map, so rows deleted earlier are not tracked across loads, and
    // group 0 is shown again.
    documentsByType = result;
    binding.rgsScanFiles.setEnabled(true);
    getPrintHelper().dismissLoading();
    showDocumentsForTab(0);
  }

  /**
   * 打开扫描帮助页面，提示用户授权访问QQ或微信文件夹
   *
   * @param requestCode 请求码，用于区分QQ或微信权限请求
   */
  private void openScanHelp(int requestCode) {
    // The help page is started for a result with the given request code, so on return
    // onActivityResult tells the QQ and WECHAT folders apart.
    Bundle bundle = new Bundle();
    bundle.putString("title", getString(R.string.scan_file_help_title));
    String localeString =
        CommonUtils.isChinese(activityContext) ? "https://files.example/iLabel/androidDocumentScanHelp_cn.html"
            : "https://files.example/iLabel/androidDocumentScanHelp_en.html";
    bundle.putString("url", localeString);
    launchActivityForResultWithBundle(WebViewActivity.class, requestCode, bundle);
  }
}
