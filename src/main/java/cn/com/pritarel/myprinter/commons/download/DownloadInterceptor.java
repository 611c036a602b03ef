/*
 * Wraps the body of every response passing through the OkHttp chain in a ProgressResponseBody, so
 * reading it reports progress to the listener; the request goes through unchanged.
 */
package cn.com.pritarel.myprinter.commons.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class DownloadInterceptor implements Interceptor {

    private DownloadListener listener;

    public DownloadInterceptor(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), listener)).build();
    }

}
