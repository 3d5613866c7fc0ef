/*
 * Retrofit turns each method here into an HTTP call on the base URL. Each returns an RxJava
 * Observable that sends the request when subscribed, and Gson converts bodies and replies. Login,
 * forgot-password and version calls need no token; the order and fleet calls pass it as a query
 * parameter.
 */
package com.belrero.manager.rest;

import com.belrero.manager.model.AppVersion;
import com.belrero.manager.model.PostFleet;
import com.belrero.manager.model.requestbody.ForgotPassBody;
import com.belrero.manager.model.requestbody.LoginBody;
import com.belrero.manager.model.requestbody.OrderBody;
import com.belrero.manager.model.response.AccessToken;
import com.belrero.manager.model.response.ApiResponse;
import com.belrero.manager.model.response.ApiResponseList;
import com.belrero.manager.model.response.BaseApiResponse;
import com.belrero.manager.model.response.Order;
import com.belrero.manager.model.response.OrderFleet;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * Belrero API routes, relative to RestClient's base URL. The token travels as access_token.
 */
public interface ApiService {

    /**
     * Paths have no leading slash, so they resolve under the base URL's path rather than replacing
     * it.
     */
    @POST("auth/login")
    Observable<AccessToken> login(@Body LoginBody body);

    @POST("auth/forgot-password")
    Observable<BaseApiResponse> forgotPassword(@Body ForgotPassBody body);

    @GET("app/version")
    Observable<ApiResponse<AppVersion>> getAppVersion();

    /**
     * Retrofit URL-encodes the order id into the path.
     */
    @GET("orders/{id}")
    Observable<ApiResponse<Order>> getOrder(@Path("id") String orderId, @Query("access_token") String accessToken);

    /**
     * The default Gson drops null fields when writing the body, so only the OrderBody fields that
     * are set are sent.
     */
    @PATCH("orders/{id}")
    Observable<ApiResponse<Order>> patchOrder(@Path("id") String orderId, @Query("access_token") String accessToken, @Body OrderBody body);

    @POST("fleet/hub")
    Observable<ApiResponse<OrderFleet>> postFleetHub(@Query("access_token") String accessToken, @Body PostFleet body);

    /**
     * orderStatus is sent once per status; a null search is left out.
     */
    @GET("orders")
    Observable<ApiResponseList<Order>> getListOrder(@Query("access_token") String accessToken, @Query("resto") String resto,
                                                    @Query("orderStatus") List<Integer> orderStatus, @Query("skip") int skip,
                                                    @Query("limit") int limit, @Query("search") String search);
}
