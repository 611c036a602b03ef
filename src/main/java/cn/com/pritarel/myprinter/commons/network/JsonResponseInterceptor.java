/*
 * OkHttp interceptor that passes requests through unchanged and guards the responses. Transport
 * failures and HTTP 404 or 502 become NetworkException, and the body must parse as a JSON value
 * that is neither null nor an array. Unlike DeviceInfoInterceptor, it adds no headers and never
 * reads a retCode.
 */
package cn.com.pritarel.myprinter.commons.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class JsonResponseInterceptor implements Interceptor {

    private Request lastRequest;
    private Gson gson;

    public JsonResponseInterceptor() {
        this.gson = new Gson();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        lastRequest = request;
        Response response ;
        try{
            response = chain.proceed(request);
        }catch (SocketTimeoutException e){
            throw new NetworkException(404,"网络异常超时");
        }catch (UnknownHostException e){
            throw new NetworkException(404,"网络Host异常");
        }catch (SSLHandshakeException e){
            // A certificate failure is reported as 404 here, so ActivityObserver shows a toast for
            // it.
            throw new NetworkException(404,"证书错误");
        }

        if(response.code()==404){
            response.close();
            throw new NetworkException(404,"网络异常");
        }
        if(response.code()==502){
            response.close();
            throw new NetworkException(502,"网络异常");
        }

        String bodyString = response.body().string();
        MediaType contentType = response.body().contentType();
        JsonElement element;
        // A parse error becomes a plain IOException, so ActivityObserver does not pass it to
        // onNetworkError.
        try {
            element = gson.fromJson(bodyString,JsonElement.class);
        } catch (JsonParseException e) {
            throw new IOException("数据异常", e);
        }
        if (element == null || element.isJsonNull()){
            throw new NetworkException(600,"请求超时");
        }

        if (element != null && element.isJsonArray()) {
            throw new NetworkException(600,"数据异常");
        }

        // string() consumed the original body, so a new one is built from the same text and
        // content type.
        ResponseBody responseBody = ResponseBody.create(contentType,bodyString);

        return response.newBuilder().body(responseBody).build();
    }

}
