/*
 * A ContentProvider registered under the MediaStore authority, so the app's media queries in tests
 * are answered from files written to external storage. Each id is a file's 1-based position in a
 * static list; add hands back a URI with that id, and query, getType and openFile resolve the same
 * ids. query returns rows newest first, filtered either by one id or by image versus other files
 * plus optional MIME types. install clears the list and registers the provider, so it must run
 * before add in each test.
 */
package cn.com.pritarel.myprinter.ui.scanpic;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The phone's media store for the tests: the files added here, on the device storage, answered
 * by id, path, name, dates, size and MIME type, and opened by their content URI.
 */
public class DeviceMedia extends ContentProvider {

    /**
     * Order here defines the ids (index + 1); entries are dropped only by install, so ids stay
     * stable within a test.
     */
    private static final List<File> FILES = new ArrayList<>();
    /**
     * An added file must end in one of these extensions, because query calls startsWith on the
     * type looked up here.
     */
    private static final Map<String, String> TYPES = Map.of("doc", "application/msword",
            "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "txt", "text/plain", "pdf", "application/pdf", "ppt", "application/vnd.ms-powerpoint",
            "pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "xls", "application/vnd.ms-excel", "png", "image/png", "jpg", "image/jpeg");

    /** An empty media store in place of the device's. */
    public static void install() {
        FILES.clear();
        // setupContentProvider registers this provider for the authority, so resolver calls
        // against MediaStore reach it.
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    /** Writes the file at path under the storage, last changed at second, and gives its URI. */
    public static Uri add(String path, byte[] bytes, long second) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        // The time is kept in milliseconds, so 1001 becomes 1001000, and query divides it back to
        // 1001 for date columns.
        file.setLastModified(second * 1000);
        FILES.add(file);
        // FILES.size() right after the add equals the new file's index + 1, the same id that query
        // reports.
        return ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), FILES.size());
    }

    private static String typeOf(File file) {
        // The extension is what follows the last dot, so "a.png" gives "png"; a name without a dot
        // is used whole.
        return TYPES.get(file.getName().substring(file.getName().lastIndexOf('.') + 1));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // An "images" segment limits the answer to image types; a numeric last segment asks for
        // one file by id.
        boolean images = uri.getPathSegments().contains("images");
        boolean one = uri.getLastPathSegment().matches("\\d+");
        List<File> files = new ArrayList<>(FILES);
        // A sorted copy gives newest-first rows while FILES keeps the insertion order the ids
        // depend on.
        files.sort(Comparator.comparing(File::lastModified).reversed());
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File file : files) {
            int id = FILES.indexOf(file) + 1;
            String type = typeOf(file);
            // The ternary binds looser than ||, so a by-id query keeps only that id, while a list
            // query drops files of the wrong kind or, when args are given, whose type is not among
            // them; for example, a files URI with args {"application/pdf"} returns only PDFs.
            if (one ? id != ContentUris.parseId(uri) : images != type.startsWith("image/")
                    || args != null && !Arrays.asList(args).contains(type)) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++) {
                // Any requested column not matched here, such as a date column, gets the change
                // time in seconds.
                row[i] = switch (projection[i]) {
                    case MediaStore.MediaColumns._ID -> id;
                    case MediaStore.MediaColumns.DATA -> file.getPath();
                    case MediaStore.MediaColumns.DISPLAY_NAME -> file.getName();
                    case MediaStore.MediaColumns.SIZE -> file.length();
                    case MediaStore.MediaColumns.MIME_TYPE -> type;
                    default -> file.lastModified() / 1000;
                };
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // The id is turned back into a list index by subtracting one, so id 1 is the first file
        // added.
        return typeOf(FILES.get((int) ContentUris.parseId(uri) - 1));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        // Files are always opened read-only, whatever mode the caller asks for.
        return ParcelFileDescriptor.open(FILES.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /**
     * Writes are not kept: insert gives null, and delete and update report zero rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
