package api;

import cn.com.pritarel.myprinter.bean.QueryAppCertificateBean;
import cn.com.pritarel.myprinter.bean.QueryPrinterVersionBean;
import cn.com.pritarel.myprinter.commons.network.DataResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Calls to the app's server at Constant.BASE_URL.
 */
public interface ApiService {

    @GET("api/app/certificate")
    Observable<DataResponse<QueryAppCertificateBean>> queryAppCertificate();

    /**
     * Answers with the newest firmware for the printer, or with no result when the printer is up
     * to date.
     */
    @GET("api/printer/version")
    Observable<DataResponse<QueryPrinterVersionBean>> queryPrinterVersion(@Query("serial") String serial,
                                                                          @Query("model") String model,
                                                                          @Query("point") String point,
                                                                          @Query("media") String media,
                                                                          @Query("version") String version);
}
