/*
 * OkHttp interceptor that adds fixed and device-derived headers to each request, then checks the
 * response before passing it on. Transport failures and HTTP 404 or 502 become NetworkException.
 * Otherwise the body is read once as a string, its top-level "code" may be renamed to "retCode",
 * and it is parsed with Gson. The response is rejected when the parsed value is null, an array,
 * carries a nonzero retCode or is an empty object. A new ResponseBody is built from the string,
 * because reading the original consumes it.
 */
package cn.com.pritarel.myprinter.commons.network;

import android.os.Build;

import cn.com.pritarel.myprinter.ui.AppContext;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.util.CommonUtils;
import cn.com.pritarel.myprinter.util.JsonHelper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import codec.StringCodec;

public class DeviceInfoInterceptor implements Interceptor {

    /**
     * Replaced by each intercept call with the request it just built.
     */
    private Request lastRequest;
    private Gson gson;

    public DeviceInfoInterceptor() {
        this.gson = new Gson();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        String manufacturerType = Build.MANUFACTURER;
        String deviceModel = Build.MODEL;
        String deviceSysVersion = Build.VERSION.RELEASE;
        // Manufacturer and model go through StringCodec.encode, and a null build field becomes an
        // empty string. If encoding throws, the trace is printed and the remaining values keep
        // whatever they held at that point.
        try {
            if (manufacturerType == null) {
                manufacturerType = "";
            } else {
                manufacturerType = StringCodec.encode(manufacturerType);
            }

            if (deviceModel == null) {
                deviceModel = "";
            } else {
                deviceModel = StringCodec.encode(deviceModel);
            }
            if (deviceSysVersion == null) {
                deviceSysVersion = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // addHeader appends, so a header already on the incoming request is kept alongside the new
        // value.
        Request request = chain.request()
                .newBuilder()
                .addHeader("bh", "JmnuSXWflZY=")
                .addHeader("md", "WP2810")
                .addHeader("pid", "cup033")
                .addHeader("ost", "2")
                .addHeader("apt", Constant.SERVER_PORT)
                .addHeader("apv", CommonUtils.getVersionName(AppContext.getInstance()))
                .addHeader("cm", "1")
                .addHeader("mac", "S+T1TP5Nrak=")
                .addHeader("uuid", "ScqUePab+h0=")
                .addHeader("mpb", manufacturerType)
                .addHeader("mpm", deviceModel)
                .addHeader("osv", deviceSysVersion)
                .addHeader("language",CommonUtils.getLanguage(AppContext.getInstance()))
                .build();
        lastRequest = request;

        Response response ;

        // Only these three exception types are mapped, and an SSL handshake failure gets 405,
        // which ActivityObserver shows without a toast; any other IOException propagates as it is.
        try{
            response = chain.proceed(request);
        }catch (SocketTimeoutException e){
            throw new NetworkException(404,"网络异常超时");
        }catch (UnknownHostException e){
            throw new NetworkException(404,"网络Host异常");
        }catch (SSLHandshakeException e){
            throw new NetworkException(405,"证书错误");
        }

        // Closing releases the connection, because the body is never read on these paths.
        if(response.code()==404){
            response.close();
            throw new NetworkException(404,"网络异常");
        }
        if(response.code()==502){
            response.close();
            throw new NetworkException(502,"网络异常");
        }

        // string() consumes the body, so it can be read only once; the content type is still
        // available from the same body object.
        String bodyString = response.body().string();
        MediaType contentType = response.body().contentType();

        // A top-level "code" key is renamed to "retCode"; values and other keys are left as they
        // are. This happens only when "retCode" appears nowhere in the body.
        if(bodyString.contains("code") && !bodyString.contains("retCode")){
            // Example: {"code":3,"result":"x"} comes back with the key retCode and the value 3; a
            // "code" key that sits only inside a nested object is left as it is.
            bodyString = renameCodeKey(bodyString);
        }

        // An empty body parses to null, so it ends in code 600 below.
        JsonElement element = gson.fromJson(bodyString,JsonElement.class);
        if (element == null || element.isJsonNull()){
            throw new NetworkException(600,"请求超时");
        }

        if (element != null && element.isJsonArray()) {
            throw new NetworkException(600,"数据异常");
        }


        // A body without retCode maps to 0 and passes this check; on failure, result is cast to
        // String and used as the message.
        DataResponse dataResponse = JsonHelper.getInstance().getGson().fromJson(element,DataResponse.class);
        if(dataResponse.getRetCode()!=0){
            throw new NetworkException(dataResponse.getRetCode(), (String) dataResponse.getResult());
        }
        // An empty object {} has retCode 0 and passes the check above, so it is caught here.
        if(element.getAsJsonObject().size()==0){
            throw new NetworkException(600,"系统异常");
        }
        // Rebuilt from the possibly rewritten string, so later converters see "retCode".
        ResponseBody responseBody = ResponseBody.create(contentType,bodyString);

        return response.newBuilder().body(responseBody).build();
    }

    /**
     * Parses and re-serializes the body, so whitespace may change and the moved key ends up last
     * in the object. The input is returned unchanged when it is not an object or has no top-level
     * "code".
     */
    private String renameCodeKey(String body) {
        JsonElement element = gson.fromJson(body, JsonElement.class);
        if (element == null || !element.isJsonObject()) {
            return body;
        }
        JsonObject object = element.getAsJsonObject();
        if (!object.has("code")) {
            return body;
        }
        object.add("retCode", object.remove("code"));
        return gson.toJson(element);
    }

}
