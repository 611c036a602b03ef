package cn.com.pritarel.myprinter.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.ui.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pictures from the camera (request 6001) or the album (request 6002). A camera shot is written to
 * Le_*.jpg in FileUtil.getImageDir(); its path is kept in Constant.cachedOutputPath and the Uri given to
 * the camera in Constant.cachedUri.
 */
public class ImagePicker {

    private final Activity activity;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Asks camera or album and opens it.
     */
    public void pick() {
        showSourceDialog(new ImagePickCallback() {
            @Override
            public void onCaptureSelected() {
                pickImage(6001);
            }

            @Override
            public void onPickSelected() {
                pickImage(6002);
            }
        });
    }

    public void showSourceDialog(ImagePickCallback callback) {
        String[] items = {activity.getString(R.string.permission_txt4_camera), activity.getString(R.string.album_popwindow_title)};
        new AlertDialog.Builder(activity).setItems(items, (dialog, which) -> {
            if (which == 0) {
                callback.onCaptureSelected();
            } else {
                callback.onPickSelected();
            }
        }).show();
    }

    /**
     * 6001 opens the camera, any other code the album for one picture.
     */
    public void pickImage(int requestCode) {
        if (requestCode != 6001) {
            openAlbum(activity, false);
            return;
        }
        File file = new File(FileUtil.getImageDir(), "Le_" + System.currentTimeMillis() + ".jpg");
        Constant.cachedOutputPath = file.getAbsolutePath();
        Constant.cachedUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + Constant.FILE_PROVIDER_SUFFIX, file)
                : Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Constant.cachedUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 6001);
    }

    public static void openAlbum(Activity activity, boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        activity.startActivityForResult(intent, 6002);
    }

    /**
     * The camera shot for 6001, the chosen picture for 6002.
     */
    public static Uri getResultUri(int requestCode, Intent data) {
        if (requestCode == 6001) {
            return Uri.fromFile(new File(Constant.cachedOutputPath));
        }
        return data == null ? null : data.getData();
    }

    /**
     * The paths of the pictures chosen in the album, one or several.
     */
    public static List<String> getResultPaths(Intent data) {
        List<String> paths = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                paths.add(PathUtils.getPath(clip.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            paths.add(PathUtils.getPath(data.getData()));
        }
        return paths;
    }

    public interface ImagePickCallback {
        void onCaptureSelected();

        void onPickSelected();
    }
}
