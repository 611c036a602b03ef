/*
 * Runs FileDownloader against a local AppServer and records every listener callback into fields,
 * then waits until the download either finishes or reports an error. One test serves a 50000-byte
 * firmware image and checks the saved bytes and the progress sequence. The other asks for an
 * absent file and checks that the 404 surfaces through onError with no target file created.
 */
package cn.com.pritarel.myprinter.commons.download;

import static cn.com.pritarel.myprinter.Host.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import appserver.AppServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileDownloaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AppServer server;
    /**
     * onProgress appends under this list's lock, while the test reads the list from its own
     * thread.
     */
    private final List<Integer> progress = new ArrayList<>();
    private boolean started;
    private boolean finished;
    private String error;

    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onProgress(int value) {
            synchronized (progress) {
                progress.add(value);
            }
        }

        @Override
        public void onFinish() {
            finished = true;
        }

        @Override
        public void onError(String message) {
            error = message;
        }
    };

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port; url() then gives the base address the
        // downloader is built with.
        server = new AppServer(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void firmwareIsSavedWithProgressUpToHundred() throws Exception {
        byte[] firmware = new byte[50000];
        for (int i = 0; i < firmware.length; i++) {
            // The cast cycles through 256 byte values, so a shifted, truncated or reordered write
            // would not match the source.
            firmware[i] = (byte) i;
        }
        server.addFirmware("9512", 0x1b, "", firmware);
        // The ota subfolder does not exist yet in the fresh temporary folder, so the download has
        // to create it.
        File target = new File(folder.getRoot(), "ota/WP9512_V1b.bin");

        new FileDownloader(server.url(), listener).download(server.url() + "firmware/WP9512_V1b.bin", target.getPath());
        // The download runs asynchronously; until polls until one of the two terminal callbacks
        // has fired.
        until(() -> finished || error != null);

        assertTrue(started);
        assertTrue(finished);
        assertNull(error);
        assertArrayEquals(firmware, Files.readAllBytes(target.toPath()));
        // More than one value shows progress was reported along the way and not only at the end;
        // the values must never fall and must end at 100.
        assertTrue(progress.size() > 1);
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.get(i) >= progress.get(i - 1));
        }
        assertEquals(100, (int) progress.get(progress.size() - 1));
    }

    @Test
    public void missingFileIsReportedAsErrorNotFinish() throws Exception {
        File target = new File(folder.getRoot(), "ota/none.bin");

        new FileDownloader(server.url(), listener).download(server.url() + "firmware/none.bin", target.getPath());
        until(() -> finished || error != null);

        // The HTTP status reaches the error message, and neither onFinish nor a target file should
        // appear.
        assertTrue(error.contains("404"));
        assertFalse(finished);
        assertFalse(target.exists());
    }
}
