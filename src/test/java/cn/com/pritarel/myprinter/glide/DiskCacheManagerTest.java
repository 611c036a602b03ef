/*
 * Writes a file into Glide's disk cache folder under the app's cache directory, then checks the
 * size text DiskCacheManager reports for it. It then clears all caches and polls until the size
 * reads zero.
 */
package cn.com.pritarel.myprinter.glide;

import static cn.com.pritarel.myprinter.Host.until;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheManagerTest {

    @Test
    public void clearingAllCachesFromTheMainThreadEmptiesTheImageCache() throws Exception {
        // Glide keeps one instance per process, made with an earlier test's application and folders
        Glide.tearDown();
        Application app = RuntimeEnvironment.getApplication();
        // image_manager_disk_cache is Glide's default internal disk cache folder name, and the
        // test expects the manager's size to include this file.
        File folder = new File(app.getCacheDir(), "image_manager_disk_cache");
        folder.mkdirs();
        // 1536 bytes is 1536 / 1024 = 1.5 KB, which is shown with two decimals as "1.50KB".
        Files.write(new File(folder, "picture.0").toPath(), new byte[1536]);
        DiskCacheManager manager = DiskCacheManager.getInstance();
        assertEquals("1.50KB", manager.getCacheSize(app));

        manager.clearAllCache(app);

        // The clear is expected to finish after clearAllCache returns, so the check polls until
        // the size text becomes "0.0B".
        until(() -> "0.0B".equals(manager.getCacheSize(app)));
    }
}
