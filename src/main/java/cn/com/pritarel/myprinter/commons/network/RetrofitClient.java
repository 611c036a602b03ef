package cn.com.pritarel.myprinter.commons.network;

import cn.com.pritarel.myprinter.ui.Constant;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import log.Logger;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services for the app's server. The base url is read from
 * Constant.BASE_URL on every call, so a changed setting applies to the next service.
 */
public class RetrofitClient {

    /**
     * Sends the device headers and rejects answers whose retCode is not 0. An https server must
     * present the certificate MainActivity.loadCertificate put in CertificateConstants.
     */
    public static <T> T createService(Class<T> service) {
        return create(service, new DeviceInfoInterceptor(), false);
    }

    /**
     * For the certificate query after a certificate failure: system trust, no retCode check, and
     * a failed connection is retried.
     */
    public static <T> T createRetryService(Class<T> service) {
        return create(service, new JsonResponseInterceptor(), true);
    }

    private static <T> T create(Class<T> service, Interceptor interceptor, boolean retry) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .retryOnConnectionFailure(retry)
                .connectTimeout(Constant.DEFAULT_TIMEOUT_LONG, TimeUnit.MILLISECONDS)
                .readTimeout(Constant.DEFAULT_TIMEOUT_LONG, TimeUnit.MILLISECONDS);
        if (!retry && Constant.BASE_URL.startsWith("https")) {
            trustCertificate(builder);
        }
        return new Retrofit.Builder()
                .baseUrl(Constant.BASE_URL)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    /**
     * Same slot choice as MainActivity.loadCertificate. A certificate that does not parse leaves
     * the system trust in place, so the handshake fails and the certificate is queried again.
     */
    private static void trustCertificate(OkHttpClient.Builder builder) {
        String pem = Constant.BASE_URL.contains("26082") ? CertificateConstants.certificateBody : CertificateConstants.secondaryCertificateBody;
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry("server", CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.UTF_8))));
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            X509TrustManager trustManager = (X509TrustManager) factory.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        } catch (Exception e) {
            Logger.error("trustCertificate--->" + e);
        }
    }
}
