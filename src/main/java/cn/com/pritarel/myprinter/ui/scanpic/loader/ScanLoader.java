/*
 * Each constructor fixes the query (video store, or image store with an optional PNG filter) and
 * then starts the loader, so the LoaderManager calls onCreateLoader and later onLoadFinished on
 * this object. onLoadFinished rebuilds the whole folder list from the cursor every time and hands
 * it to one of the two abstract callbacks, depending on whether a result was already delivered.
 */
package cn.com.pritarel.myprinter.ui.scanpic.loader;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.com.pritarel.myprinter.bean.AlbumFolderInfo;
import cn.com.pritarel.myprinter.bean.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the device's pictures (or videos) from the media store, newest first, grouped into one
 * folder per directory; a folder's directory field holds its newest file as the cover. The first
 * result goes to onFoldersLoaded, every later one (the media changed) to onFoldersAppended.
 */
public abstract class ScanLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    private final Context context;
    private final Uri uri;
    private final String selection;
    /**
     * Starts false and is set just before the first onFoldersLoaded, so only the first delivery of
     * this instance counts as the initial load.
     */
    private boolean loaded;

    /**
     * Videos.
     */
    public ScanLoader(Context context, LoaderManager loaderManager) {
        this.context = context;
        this.uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        this.selection = null;
        // The fields are set before this call because initLoader can call onCreateLoader, which
        // reads them.
        loaderManager.initLoader(1, null, this);
    }

    /**
     * Pictures, or only PNG pictures.
     */
    public ScanLoader(Context context, boolean pngOnly, LoaderManager loaderManager) {
        this.context = context;
        this.uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        this.selection = pngOnly ? MediaStore.MediaColumns.MIME_TYPE + " = 'image/png'" : null;
        loaderManager.initLoader(0, null, this);
    }

    public abstract void onFoldersLoaded(ArrayList<AlbumFolderInfo> folders);

    public abstract void onFoldersAppended(ArrayList<AlbumFolderInfo> folders);

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only the DATA column is projected, so column 0 in onLoadFinished is the file path.
        return new CursorLoader(context, uri, new String[]{MediaStore.MediaColumns.DATA}, selection, null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Insertion order follows the cursor, which is newest first, so folders are ordered by
        // their newest file, and that first file becomes the cover.
        Map<File, AlbumFolderInfo> folders = new LinkedHashMap<>();
        // A null or empty cursor still ends in a callback with an empty list.
        while (cursor != null && cursor.moveToNext()) {
            File file = new File(cursor.getString(0));
            AlbumFolderInfo folder = folders.get(file.getParentFile());
            if (folder == null) {
                folder = new AlbumFolderInfo(file.getParentFile().getName(), new ArrayList<>());
                folder.setDirectory(file);
                folders.put(file.getParentFile(), folder);
            }
            folder.getImageList().add(new ImageInfo(file, false));
        }
        // Later deliveries carry the complete rebuilt list, not only the changed files.
        if (loaded) {
            onFoldersAppended(new ArrayList<>(folders.values()));
        } else {
            loaded = true;
            onFoldersLoaded(new ArrayList<>(folders.values()));
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
