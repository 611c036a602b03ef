package cn.com.pritarel.myprinter.ui.scanpic;

import android.content.Intent;
import android.view.View;

import cn.com.pritarel.myprinter.R;

/**
 * The album's picture preview outside music mode: pages and picking as in
 * AlbumPreviewMakeMusicActivity, while Done hands the selection back to AlbumActivity (result
 * 101), or with nothing picked the picture that was opened (RESULT_SELECT_DONE).
 */
public class AlbumPreviewActivity extends AlbumPreviewMakeMusicActivity {

    @Override
    protected void onViewClick(View view) {
        if (view.getId() == R.id.album_pre_pre_done_tv) {
            setResult(selectedImages.isEmpty() ? AlbumActivity.RESULT_SELECT_DONE : 101, new Intent());
            finish();
        } else {
            super.onViewClick(view);
        }
    }
}
