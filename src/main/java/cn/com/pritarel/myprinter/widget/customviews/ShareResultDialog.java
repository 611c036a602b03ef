/*
 * Sends one image file to another app through the system share chooser. The file goes out as a
 * content URI from the app's FileProvider, whose authority is the package name plus
 * Constant.FILE_PROVIDER_SUFFIX, and the receiving app is granted read access to that URI.
 */
package cn.com.pritarel.myprinter.widget.customviews;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import cn.com.pritarel.myprinter.ui.Constant;

import java.io.File;

/**
 * The system's share chooser for one saved picture, under the given title. A missing path shows
 * nothing.
 */
public class ShareResultDialog {

    private final Activity activity;
    private final String title;
    private final String path;

    public ShareResultDialog(Activity activity, String title, String path) {
        this.activity = activity;
        this.title = title;
        this.path = path;
    }

    public void show() {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                activity.getPackageName() + Constant.FILE_PROVIDER_SUFFIX, new File(path)));
        // Without this flag the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
