/*
 * Downloads a URL through Retrofit and writes the response body to a local file, reporting to one
 * DownloadListener. The constructor builds an OkHttp client whose DownloadInterceptor wraps
 * response bodies, so reading them fires onProgress. download calls onStart, fetches and writes
 * the stream on io threads, then delivers onFinish or onError on the Android main thread.
 * Subscriptions from all instances go into one static CompositeDisposable, which cancelAll clears.
 */
package cn.com.pritarel.myprinter.commons.download;

import android.text.TextUtils;

import api.DownloadApi;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class FileDownloader {


    private static final String TAG = "f";

    /**
     * Size of the copy buffer; each loop in writeToFile reads at most this many bytes.
     */
    private static int BUFFER_SIZE = 8192;

    /**
     * Only the connect timeout is set here; read and write timeouts keep the client's own values.
     */
    private static final int TIMEOUT_SECONDS = 15;

    private DownloadListener listener;

    /**
     * Static, so it is shared by every FileDownloader and cancelAll cancels downloads started by
     * any instance.
     */
    private static CompositeDisposable disposables = new CompositeDisposable();

    private Retrofit retrofit;

    public FileDownloader(String baseUrl, DownloadListener listener) {
        this.listener = listener;

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new DownloadInterceptor(listener))
                .retryOnConnectionFailure(true)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();

        // The RxJava2 adapter lets DownloadApi return an Observable; Retrofit rejects a base URL
        // whose path does not end in '/'.
        retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
    }

    public static void cancelAll() {
        if (disposables != null) {
            // clear disposes every tracked subscription but leaves the set usable for later
            // downloads.
            disposables.clear();
        }
    }

    /**
     * delete local file path
     *
     * @param filePath local file path
     */
    public static void deleteFile(String filePath) {
        // Null or empty paths and missing files are ignored; the result of delete is not checked.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * save download file
     *
     * @param localDirPath path
     * @param in           input stream
     * @throws Exception throw
     */
    private void saveStream(String localDirPath, InputStream in) throws Exception {
        // The argument is used as the full target file path, not as a directory.
        writeToFile(in, localDirPath);
    }

    /**
     * write to file
     *
     * @param in       input stream
     * @param filePath file path
     */
    private void writeToFile(InputStream in, String filePath) {
        File file = new File(filePath);
        // Missing parent directories are created first. If creation fails, the error is thrown
        // and nothing is written.
        if (!file.exists()) {
            File parent = file.getParentFile();
            try {
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException("IOException: " + e.getMessage(), e);
            }
        }

        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so a repeated download overwrites it.
            out = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            // Copies until read returns -1; this loop is what pulls the body through
            // ProgressResponseBody and triggers onProgress.
            while ((len = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // Rethrown, so the stream ends in onError instead of reaching onNext.
            e.printStackTrace();
            throw new RuntimeException("IOException:" + e.getMessage(), e);
        } finally {
            try {
                // Closing the input also closes the network body, and happens even when copying
                // failed.
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Download file from url and store to local path
     *
     * @param downloadUrl       file download url
     * @param localDirPath      store path
     */
    public void download(String downloadUrl, String localDirPath) {
        // Called synchronously on the caller's thread before the request is made.
        listener.onStart();
        retrofit.create(DownloadApi.class)
                .download(downloadUrl)
                .subscribeOn(Schedulers.io())
                .map(ResponseBody::byteStream)
                .observeOn(Schedulers.io())
                .doOnNext((p -> saveStream(localDirPath, p)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InputStream>() {
                    private Disposable disposable;

                    @Override
                    public void onNext(InputStream s) {
                        // Receives the already-closed stream and uses it only as the signal that
                        // the file was written.
                        listener.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.toString());
                        // delete removes the finished subscription from the shared set without
                        // disposing it again.
                        disposables.delete(disposable);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each download's subscription is kept in the shared set until it ends.
                        disposable = d;
                        disposables.addAll(d);
                    }

                    @Override
                    public void onComplete() {
                        disposables.delete(disposable);
                    }
                });
    }
}
