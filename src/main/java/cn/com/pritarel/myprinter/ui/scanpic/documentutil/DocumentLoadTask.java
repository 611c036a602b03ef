/*
 * Collects document files off the main thread for one list screen, chosen by showType. QQ and
 * WeChat read a fixed folder under external storage, through DocumentFile when scan mode is SAF
 * and the folder has a URI, otherwise by walking java.io.File. Every other type queries the media
 * store. Each found document carries its storage path and a content URI to read it by. The
 * combined list is sorted newest first by modification time, then split into tabs and handed to
 * the callback on the main thread.
 */
package cn.com.pritarel.myprinter.ui.scanpic.documentutil;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.documentfile.provider.DocumentFile;

import cn.com.pritarel.myprinter.bean.VsonDocument;
import cn.com.pritarel.myprinter.commons.base.AppSettings;
import cn.com.pritarel.myprinter.ui.AppContext;
import cn.com.pritarel.myprinter.ui.scanpic.ScanFilesActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Finds the documents for one list screen off the main thread: the whole device through the media
 * store, or the QQ / WeChat download folder by path or through its folder grant (scan mode "SAF").
 * The result is grouped by tab: 0 all, 1 Word, 2 text, 3 PDF, 4 PowerPoint, newest first.
 */
public class DocumentLoadTask extends AsyncTask<Void, Void, Map<Integer, List<VsonDocument>>> {

    /**
     * Extension to MIME type; only these six extensions are picked up when walking folders.
     */
    private static final Map<String, String> MIME_TYPES = new HashMap<>();
    /**
     * MIME type to tab 1 to 4; tab 0 has no entry, since every document goes into it.
     */
    private static final Map<String, Integer> GROUPS = new HashMap<>();

    static {
        type("doc", "application/msword", 1);
        type("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", 1);
        type("txt", "text/plain", 2);
        type("pdf", "application/pdf", 3);
        type("ppt", "application/vnd.ms-powerpoint", 4);
        type("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation", 4);
    }

    private final ScanFilesActivity.SHOW_TYPE showType;
    private final DocumentLoadCallback<VsonDocument> callback;

    public DocumentLoadTask(ScanFilesActivity.SHOW_TYPE showType, DocumentLoadCallback<VsonDocument> callback) {
        this.showType = showType;
        this.callback = callback;
    }

    /**
     * Fills both maps at once, so each registered MIME type has a tab.
     */
    private static void type(String extension, String mimeType, int group) {
        MIME_TYPES.put(extension, mimeType);
        GROUPS.put(mimeType, group);
    }

    public static VsonDocument createDocument(String path, Long dateAdded, Long dateModified, String name,
                                              long size, String mimeType) {
        // The factory takes path, dates, name, size, MIME type, while the constructor wants path,
        // name, dates, MIME type, size, so the argument order changes here.
        return new VsonDocument(path, name, dateAdded, dateModified, mimeType, size);
    }

    @Override
    protected Map<Integer, List<VsonDocument>> doInBackground(Void... voids) {
        Context context = AppContext.getInstance();
        List<VsonDocument> documents = new ArrayList<>();
        if (showType == ScanFilesActivity.SHOW_TYPE.QQ || showType == ScanFilesActivity.SHOW_TYPE.WECHAT) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + (showType == ScanFilesActivity.SHOW_TYPE.QQ ? StorageAccessHelper.QQ_DIR : StorageAccessHelper.WECHAT_DIR);
            Uri folder = StorageAccessHelper.documentUri(context, path);
            // The grant is used only when SAF mode is on and a folder URI exists; otherwise the
            // plain path is walked.
            if (AppSettings.isUseSafMode(context) && folder != null) {
                addDocuments(DocumentFile.fromTreeUri(context, folder), path, documents);
            } else {
                addFiles(new File(path), documents);
            }
        } else {
            addMediaStoreDocuments(context, documents);
        }
        // Descending by dateModified, so a document modified at 2000 comes before one at 1000.
        documents.sort((a, b) -> Long.compare(b.getDateModified(), a.getDateModified()));
        Map<Integer, List<VsonDocument>> groups = new HashMap<>();
        // All five tabs exist even when empty, so the callback can read any of them.
        for (int group = 0; group <= 4; group++) {
            groups.put(group, new ArrayList<>());
        }
        for (VsonDocument document : documents) {
            groups.get(0).add(document);
            // GROUPS.get finds a tab for every document: folder walks keep only MIME types from
            // MIME_TYPES, and the media store query asks only for GROUPS keys.
            groups.get(GROUPS.get(document.getMimeType())).add(document);
        }
        return groups;
    }

    @Override
    protected void onPostExecute(Map<Integer, List<VsonDocument>> groups) {
        // AsyncTask runs this on the main thread.
        callback.onLoaded(groups);
    }

    private static String mimeTypeOf(String name) {
        // The extension is the text after the last dot, lowercased, so "Report.PDF" gives "pdf".
        // With no dot, lastIndexOf is -1 and the whole name is looked up, so "README" finds
        // nothing and returns null.
        return MIME_TYPES.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
    }

    private void addFiles(File folder, List<VsonDocument> documents) {
        File[] files = folder.listFiles();
        // listFiles gives null when the folder cannot be listed, and that folder is then skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String mimeType = mimeTypeOf(file.getName());
            // Subfolders are walked whatever their name; only files need a known extension.
            if (file.isDirectory()) {
                addFiles(file, documents);
            } else if (mimeType != null) {
                // Only lastModified is available from a File, so it serves as both dates.
                VsonDocument document = createDocument(file.getAbsolutePath(), file.lastModified(),
                        file.lastModified(), file.getName(), file.length(), mimeType);
                document.setContentUri(Uri.fromFile(file).toString());
                documents.add(document);
            }
        }
    }

    /**
     * The path of each document is its place on the storage, and its content URI the one to read
     * it by.
     */
    private void addDocuments(DocumentFile folder, String path, List<VsonDocument> documents) {
        for (DocumentFile file : folder.listFiles()) {
            String name = file.getName();
            // A file without a name gets no MIME type and is left out.
            String mimeType = name == null ? null : mimeTypeOf(name);
            if (file.isDirectory()) {
                addDocuments(file, path + "/" + name, documents);
            } else if (mimeType != null) {
                VsonDocument document = createDocument(path + "/" + name, file.lastModified(),
                        file.lastModified(), name, file.length(), mimeType);
                document.setContentUri(file.getUri().toString());
                documents.add(document);
            }
        }
    }

    private void addMediaStoreDocuments(Context context, List<VsonDocument> documents) {
        Uri uri = MediaStore.Files.getContentUri("external");
        // Cursor column indexes below follow this order: 0 id, 1 path, 2 name, 3 added, 4
        // modified, 5 size, 6 MIME type.
        String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.MIME_TYPE};
        String[] mimeTypes = GROUPS.keySet().toArray(new String[0]);
        // The six placeholders match the six MIME types registered in the static block, filled in
        // the order of GROUPS' key set.
        String selection = MediaStore.Files.FileColumns.MIME_TYPE + " IN (?,?,?,?,?,?)";
        // try-with-resources closes the cursor, and a null cursor skips the loop.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, mimeTypes, null)) {
            // Cancellation is checked before each row, so a cancelled task stops reading the
            // cursor early.
            while (cursor != null && cursor.moveToNext() && !isCancelled()) {
                // The media store keeps its dates in seconds.
                VsonDocument document = createDocument(cursor.getString(1), cursor.getLong(3) * 1000,
                        cursor.getLong(4) * 1000, cursor.getString(2), cursor.getLong(5), cursor.getString(6));
                // The content URI is the files collection URI with the row's _ID appended.
                document.setContentUri(ContentUris.withAppendedId(uri, cursor.getLong(0)).toString());
                documents.add(document);
            }
        }
    }

    public interface DocumentLoadCallback<T> {
        void onLoaded(Map<Integer, List<T>> result);
    }
}
