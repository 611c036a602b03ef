/*
 * Callbacks through which FileDownloader and ProgressResponseBody report a download's start,
 * progress, completion and failure.
 */
package cn.com.pritarel.myprinter.commons.download;

public interface DownloadListener {

    void onStart();

    void onProgress(int progress);

    void onFinish();

    void onError(String message);
}
