package cn.com.pritarel.myprinter.ui.draw;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.pritarel.myprinter.Host;
import cn.com.pritarel.myprinter.util.BitmapUtils;

/** What the drawing screens' tests share: the events the screens post and made pictures. */
@RunWith(RobolectricTestRunner.class)
public abstract class DrawScreens {

    protected final Application app = RuntimeEnvironment.getApplication();
    /** Every event the screens post, in order. */
    protected final Host.Events events = Host.events();

    /** A white w x h picture with a black rectangle, written as PNG. */
    protected File picture(String name, int w, int h, int left, int top, int right, int bottom) {
        int[] pixels = new int[w * h];
        for (int k = 0; k < pixels.length; k++) {
            int x = k % w, y = k / w;
            pixels[k] = x >= left && x < right && y >= top && y < bottom ? Color.BLACK : Color.WHITE;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        File file = new File(app.getCacheDir(), name);
        BitmapUtils.saveBitmap(bitmap, file.getPath());
        return file;
    }
}
