package cn.com.pritarel.myprinter.ui.scanpic.documentutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

/**
 * Folder grants through the storage access framework for the QQ and WeChat download folders,
 * which apps cannot read by path from Android 11 on.
 */
public class StorageAccessHelper {

    public static final String QQ_DIR = "Android/data/com.tencent.mobileqq/Tencent/QQfile_recv";
    public static final String WECHAT_DIR = "Android/data/com.tencent.mm/MicroMsg/Download";
    private static final String AUTHORITY = "com.android.externalstorage.documents";

    public static void requestQqDirAccess(Activity activity, int requestCode) {
        requestDirAccess(activity, QQ_DIR, requestCode);
    }

    public static void requestWechatDirAccess(Activity activity, int requestCode) {
        requestDirAccess(activity, WECHAT_DIR, requestCode);
    }

    /**
     * Opens the folder picker at dir; the chosen folder comes back in onActivityResult.
     */
    private static void requestDirAccess(Activity activity, String dir, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,
                DocumentsContract.buildDocumentUri(AUTHORITY, "primary:" + dir));
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean hasPathAccess(Context context, String path) {
        return documentUri(context, path) != null;
    }

    /**
     * The document of path (a folder on the primary storage) inside a folder grant the app kept,
     * or null when no kept grant covers it.
     */
    public static Uri documentUri(Context context, String path) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        String documentId = "primary:" + (path.startsWith(root) ? path.substring(root.length()) : path);
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            Uri tree = permission.getUri();
            String treeId = DocumentsContract.getTreeDocumentId(tree);
            if (permission.isReadPermission()
                    && (documentId.equals(treeId) || documentId.startsWith(treeId + "/"))) {
                return DocumentsContract.buildDocumentUriUsingTree(tree, documentId);
            }
        }
        return null;
    }
}
