/*
 * Wraps a ResponseBody so that reading its source reports cumulative progress to a
 * DownloadListener. Content type and length pass through, while source() lazily wraps the
 * underlying source once in a counting ForwardingSource and reuses it.
 */
package cn.com.pritarel.myprinter.commons.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private ResponseBody responseBody;

    private DownloadListener listener;

    /**
     * Built on first source() call and reused, so all reads go through one counter.
     */
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, DownloadListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }

        return bufferedSource;
    }

    // Reports the read progress as a percentage of the content length
    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            // Running byte total for this source; it is never reset.
            long totalBytes = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // End of stream returns -1, which is not added to the total.
                totalBytes += bytesRead != -1 ? bytesRead : 0;
                // Skipped when the length is unknown (-1) or zero, which also avoids dividing by
                // zero.
                if (listener != null && bytesRead != -1 && responseBody.contentLength() > 0) {
                    // Multiplies before dividing to keep precision: 500 bytes of 2000 gives
                    // 500*100/2000 = 25.
                    listener.onProgress((int) (totalBytes * 100 / responseBody.contentLength()));
                }
                return bytesRead;
            }
        };
    }
}
