/*
 * Wraps a Retrofit service for the terminal host in one process-wide instance. login posts the
 * credentials. The key calls (TMK, DUKPT and their acks) take the authorization header on each
 * call, while sale and the two transaction queries use the value stored by setAuthorization.
 * Replies and failures reach the caller's Callback on the main thread.
 */
package in.raltevik.payment.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit client of the terminal host. The base URL is the setting "terminal.url" (default: this
 * machine). After sign-in it keeps the session's authorization for the terminal's own calls.
 */
public class ApiClient {

    interface TerminalService {
        @POST("terminal/login")
        Call<ApiResponse> login(@Body Map<String, Object> body);

        @POST("terminal/tmk")
        Call<ApiResponse> tmk(@Header("Authorization") String authorization, @Body ApiRequest request);

        @POST("terminal/tmk/ack")
        Call<ApiResponse> tmkAck(@Header("Authorization") String authorization, @Body ApiRequest request);

        @POST("terminal/dukpt")
        Call<ApiResponse> dukpt(@Header("Authorization") String authorization, @Body ApiRequest request);

        @POST("terminal/dukpt/ack")
        Call<ApiResponse> dukptAck(@Header("Authorization") String authorization, @Body ApiRequest request);

        @POST("terminal/sale")
        Call<TransactionModel> sale(@Header("Authorization") String authorization, @Body Map<String, Object> body);

        @GET("terminal/transactions")
        Call<TransactionResponse> transactions(@Header("Authorization") String authorization, @QueryMap Map<String, Object> params);

        @GET("terminal/transactions/aggregate")
        Call<List<TransactionAggregateResponse>> aggregate(@Header("Authorization") String authorization, @QueryMap Map<String, Object> params);
    }

    private static ApiClient instance;
    private final String url;
    private final TerminalService service;
    private String authorization;

    private ApiClient(String url) {
        this.url = url;
        // callbacks on the main thread, as on a device
        Handler main = new Handler(Looper.getMainLooper());
        // baseUrl throws unless a URL with a path ends in "/"; main::post makes the main-thread
        // Handler the executor for every callback.
        service = new Retrofit.Builder()
                .baseUrl(url)
                .callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(TerminalService.class);
    }

    public static synchronized ApiClient getInstance() {
        // The property is read on every call. When it differs from the current client's URL, a new
        // client replaces the old one and starts with no authorization, so setAuthorization has to
        // run again before the next sale.
        String url = System.getProperty("terminal.url", "http://127.0.0.1:8090/");
        if (instance == null || !url.equals(instance.url)) {
            instance = new ApiClient(url);
        }
        return instance;
    }

    public void login(String loginId, String password, String deviceSerialNo, Callback<ApiResponse> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("login_id", loginId);
        body.put("password", password);
        body.put("device_serial_no", deviceSerialNo);
        // Sent as one JSON object with keys login_id, password and device_serial_no; on success
        // the reply's token field carries the session token.
        service.login(body).enqueue(callback);
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    /**
     * Key calls ignore the stored authorization and use the one passed in, so they do not depend
     * on setAuthorization.
     */
    public void getTmk(String authorization, ApiRequest request, Callback<ApiResponse> callback) {
        service.tmk(authorization, request).enqueue(callback);
    }

    public void getTmkAck(String authorization, ApiRequest request, Callback<ApiResponse> callback) {
        service.tmkAck(authorization, request).enqueue(callback);
    }

    public void getDukpt(String authorization, ApiRequest request, Callback<ApiResponse> callback) {
        service.dukpt(authorization, request).enqueue(callback);
    }

    public void getDukptAck(String authorization, ApiRequest request, Callback<ApiResponse> callback) {
        service.dukptAck(authorization, request).enqueue(callback);
    }

    public void sale(Map<String, Object> body, Callback<TransactionModel> callback) {
        service.sale(authorization, body).enqueue(callback);
    }

    public void getTerminalTransactions(Map<String, Object> params, Callback<TransactionResponse> callback) {
        service.transactions(authorization, params).enqueue(callback);
    }

    /**
     * The aggregate endpoint replies with a JSON array, which is read into a list.
     */
    public void getTerminalTrxnAggregate(Map<String, Object> params, Callback<List<TransactionAggregateResponse>> callback) {
        service.aggregate(authorization, params).enqueue(callback);
    }
}
