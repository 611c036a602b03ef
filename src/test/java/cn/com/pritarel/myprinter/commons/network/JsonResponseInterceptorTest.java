/*
 * Tests JsonResponseInterceptor on a bare OkHttpClient with no Android runtime, against a
 * MockWebServer that answers one queued response per call. A JSON object body passes through
 * untouched. HTTP 404 and 502, and bodies that are empty or a JSON array, are turned into a
 * NetworkException thrown from execute.
 */
package cn.com.pritarel.myprinter.commons.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;

public class JsonResponseInterceptorTest {
    private final MockWebServer server = new MockWebServer();
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new JsonResponseInterceptor()).build();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private Response call(MockResponse answer) throws Exception {
        server.enqueue(answer);
        return client.newCall(new Request.Builder().url(server.url("/api/app/certificate")).build()).execute();
    }

    private int failureCode(MockResponse answer) throws Exception {
        try {
            // close releases the response if the interceptor lets it through, after which fail
            // reports the missing exception.
            call(answer).close();
        } catch (NetworkException e) {
            // For HTTP errors the code is the HTTP status itself, so 404 stays 404 and 502 stays
            // 502.
            return e.retCode;
        }
        fail("no NetworkException");
        return 0;
    }

    @Test
    public void objectBodyIsHandedOnUnchanged() throws Exception {
        // retCode 3 is passed on as well: this interceptor rejects by HTTP status and body shape,
        // not by retCode.
        String body = "{\"retCode\":3,\"result\":{\"text\":\"x\"}}";
        try (Response response = call(new MockResponse().setHeader("Content-Type", "application/json").setBody(body))) {
            assertEquals(body, response.body().string());
            assertEquals("json", response.body().contentType().subtype());
        }
    }

    @Test
    public void notFoundAndBadGatewayBecomeNetworkErrors() throws Exception {
        assertEquals(404, failureCode(new MockResponse().setResponseCode(404).setBody("{}")));
        assertEquals(502, failureCode(new MockResponse().setResponseCode(502).setBody("{}")));
    }

    @Test
    public void emptyOrArrayBodyIsRejected() throws Exception {
        // Both fail with 600, the same code the service tests get for an object missing retCode.
        assertEquals(600, failureCode(new MockResponse().setBody("")));
        assertEquals(600, failureCode(new MockResponse().setBody("[1,2]")));
    }
}
