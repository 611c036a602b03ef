/*
 * Builds the app's ApiService through RetrofitClient, pointed at a MockWebServer by swapping
 * Constant.BASE_URL for each test, and queues one JSON answer per call. Helpers turn a queued body
 * into either the result of a successful query or the NetworkException raised for it. The tests
 * use them to check the request headers, the acceptance of code as well as retCode, the 600 code
 * for an empty object, and that the retry service passes any retCode through.
 */
package cn.com.pritarel.myprinter.commons.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.os.Build;

import api.ApiService;

import cn.com.pritarel.myprinter.bean.QueryPrinterVersionBean;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.util.SpUtils;

import io.reactivex.Observable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's service as RetrofitClient builds it, against a server that answers as told. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoInterceptorTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Read when the instance is built, before start replaces it, so stop can restore the real base
     * URL for the tests that follow.
     */
    private final String home = Constant.BASE_URL;

    @Before
    public void start() throws Exception {
        server.start();
        // server.url("/") ends with a slash, which Retrofit requires of a base URL.
        Constant.BASE_URL = server.url("/").toString();
    }

    @After
    public void stop() throws Exception {
        Constant.BASE_URL = home;
        server.shutdown();
    }

    private Observable<DataResponse<QueryPrinterVersionBean>> queryVersion(ApiService service, String body) {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(body));
        // The five arguments appear in this order as serial, model, point, media and version in
        // the query string checked below.
        return service.queryPrinterVersion("5a1b", "9512", "384", "0", "48");
    }

    private QueryPrinterVersionBean answer(String body) {
        // A new service is built for each call; blockingFirst waits for the single answer and
        // returns its result field.
        return queryVersion(RetrofitClient.createService(ApiService.class), body).blockingFirst().getResult();
    }

    private NetworkException failure(String body) {
        try {
            answer(body);
        } catch (RuntimeException e) {
            // blockingFirst rethrows the error wrapped in a RuntimeException, so the
            // NetworkException is read from its cause.
            return (NetworkException) e.getCause();
        }
        // fail always throws, so the return only satisfies the compiler.
        fail("no NetworkException");
        return null;
    }

    @Test
    public void queriesCarryTheDeviceAndAppHeaders() throws Exception {
        // The stored language is expected to come back verbatim as the language header.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).put("language", "de-DE");
        QueryPrinterVersionBean bean = answer("{\"retCode\":0,\"result\":{\"versionCode\":27,\"url\":\"u\",\"describe\":\"d\"}}");

        assertEquals(27, bean.getVersionCode());
        RecordedRequest request = server.takeRequest();
        assertEquals("/api/printer/version?serial=5a1b&model=9512&point=384&media=0&version=48", request.getPath());
        assertEquals("1.0", request.getHeader("apv"));
        assertEquals("de-DE", request.getHeader("language"));
        assertEquals(Build.MODEL, request.getHeader("mpm"));
        assertEquals(Build.MANUFACTURER, request.getHeader("mpb"));
        assertEquals(Build.VERSION.RELEASE, request.getHeader("osv"));
        assertEquals(Constant.SERVER_PORT, request.getHeader("apt"));
    }

    @Test
    public void answersWithCodeAreReadAsRetCode() {
        assertEquals(27, answer("{\"code\":0,\"result\":{\"versionCode\":27,\"url\":\"u\",\"describe\":\"d\"}}").getVersionCode());
        // A non-zero value spelled code instead of retCode still fails, with that number and with
        // the string result as the message.
        NetworkException busy = failure("{\"code\":3,\"result\":\"busy\"}");
        assertEquals(3, busy.retCode);
        assertEquals("busy", busy.errorMessage);
    }

    @Test
    public void nonZeroRetCodeOrEmptyAnswerIsAnError() {
        NetworkException expired = failure("{\"retCode\":2,\"result\":\"expired\"}");
        assertEquals(2, expired.retCode);
        assertEquals("expired", expired.errorMessage);
        // An empty object has no retCode at all and is expected to fail with code 600.
        assertEquals(600, failure("{}").retCode);
    }

    @Test
    public void retryServiceHandsOnAnyRetCodeWithoutDeviceHeaders() throws Exception {
        // The retry service delivers retCode 1 as a normal response instead of failing, and its
        // request carries no apv header.
        DataResponse<QueryPrinterVersionBean> response = queryVersion(RetrofitClient.createRetryService(ApiService.class),
                "{\"retCode\":1,\"result\":null}").blockingFirst();

        assertEquals(1, response.getRetCode());
        assertNull(server.takeRequest().getHeader("apv"));
    }
}
