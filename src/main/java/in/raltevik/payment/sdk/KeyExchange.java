/*
 * Runs terminal key download as a chain of asynchronous calls: fetch and load the TMK, acknowledge
 * it, fetch and load the IPEK with its KSN, acknowledge that, then report success. Each step
 * starts the next from its callback, and each callback branch ends in either the next step or a
 * single listener call, so the chain stops at the first failure. Keys KeyManager already holds are
 * skipped: a loaded TMK jumps straight to getDukpt, and a loaded IPEK reports success without a
 * request. The authorization string given at construction is sent with each of the four requests.
 */
package in.raltevik.payment.sdk;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KeyExchange {

    KeyExchangeListener mKeyExchangeListener;
    String authorization;

    public KeyExchange(String authorization ,KeyExchangeListener keyExchangeListener){
        mKeyExchangeListener = keyExchangeListener;
        this.authorization = authorization;
    }

    /**
     * Entry point of the chain; the request identifies the device by its serial number, IMEI and
     * the kin value from KeyManager.
     */
    public void getTmk() {
        if(!KeyManager.getInstance().isTmkLoaded()){
            ApiRequest apiRequest = new ApiRequest();
            apiRequest.device_serial_no = PaymentManager.getInstance().getDeviceSerialNumber(3);
            apiRequest.imei_number = TerminalUtils.getImeiNumber(KeyManager.getInstance().mContext);
            apiRequest.kin = KeyManager.getInstance().getKin();

            ApiClient.getInstance().getTmk(authorization,apiRequest, new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    ApiResponse apiResponse = response.body();
                    if (response.code() == 200) {
                        // A null DE98 is reported as missing data, kept separate from a failure to
                        // load the key it carries.
                        if (apiResponse.iso_data.DE98 != null) {
                            if (loadTmk(apiResponse.iso_data.DE98)) {
                                getTmkAck();
                            } else {
                                mKeyExchangeListener.onFailure("Loading TMK Failed");
                            }
                        } else {
                            mKeyExchangeListener.onFailure("No TMK Data");
                        }
                    } else if (response.code() == 422){
                        String error = "TMK Failed";
                        try {
                            JSONObject errBody = new JSONObject(response.errorBody().string());
                            if(errBody.has("error"))
                                error = errBody.getString("error");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        mKeyExchangeListener.onFailure(error);
                    }else{
                        // Every other status code gets the fixed message.
                        mKeyExchangeListener.onFailure("TMK Failed");
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    mKeyExchangeListener.onFailure(t.getLocalizedMessage());

                }
            });
        }else{
            getDukpt();
        }
    }

    public void getTmkAck(){
        // Sends an empty request; only the response status is used, and a 200 moves on to the
        // DUKPT step.
        final ApiRequest apiRequest = new ApiRequest();

        ApiClient.getInstance().getTmkAck(authorization,apiRequest, new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if(response.code() == 200){
                    getDukpt();
                }
                else if (response.code() == 422){
                    String error = "TMK Ack Failed";
                    try {
                        JSONObject errBody = new JSONObject(response.errorBody().string());
                        if(errBody.has("error"))
                            error = errBody.getString("error");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    mKeyExchangeListener.onFailure(error);
                }
                else{
                    mKeyExchangeListener.onFailure("TMK Ack Failed");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                mKeyExchangeListener.onFailure(t.getLocalizedMessage());
            }
        });
    }

    /**
     * Cuts DE98 at fixed positions: characters 2 to 33 become the 32-character TMK and everything
     * from index 36 on becomes the check value, skipping the two characters at the start and the
     * two at 34 and 35. For example, a 42-character string gives a 32-character key and a
     * 6-character check value; a string shorter than 36 characters throws
     * StringIndexOutOfBoundsException.
     */
    public boolean loadTmk(String data) {
        String tmk = data.substring(2, 34);
        String kcv = data.substring(36, data.length());
        return KeyManager.getInstance().loadTmk(tmk, kcv);
    }

    public void getDukpt() {
        // With an IPEK already loaded, success is reported at once, so a run where both keys are
        // present makes no network calls.
        if(!KeyManager.getInstance().isIpekLoaded()){
            final ApiRequest apiRequest = new ApiRequest();
            ApiClient.getInstance().getDukpt(authorization,apiRequest, new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    ApiResponse apiResponse = response.body();
                    if(response.code() == 200){
                        if (apiResponse.iso_data.DE98 != null) {
                            // Only a successful load leads to the acknowledgement; a rejected key
                            // ends the chain with a failure.
                            if (loadPekAndKsn(apiResponse.iso_data.DE98)) {
                                getDukptAck();
                            } else {
                                mKeyExchangeListener.onFailure("Loading IPEK Failed");
                            }
                        } else {
                            mKeyExchangeListener.onFailure("No DUKPT Data");
                        }
                    } else if (response.code() == 422){
                        String error = "Dukpt Failed";
                        try {
                            JSONObject errBody = new JSONObject(response.errorBody().string());
                            if(errBody.has("error"))
                                error = errBody.getString("error");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        mKeyExchangeListener.onFailure(error);
                    }else{
                        mKeyExchangeListener.onFailure("Dukpt Failed");
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    mKeyExchangeListener.onFailure(t.getLocalizedMessage());

                }
            });
        }else{
            mKeyExchangeListener.onSuccess();
        }
    }

    public void getDukptAck() {
        final ApiRequest apiRequest = new ApiRequest();
        // Final step: a 200 here is the only path to onSuccess that follows a download.
        ApiClient.getInstance().getDukptAck(authorization,apiRequest, new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if(response.code() == 200){
                    mKeyExchangeListener.onSuccess();
                }
                else if (response.code() == 422){
                    String error = "Dukpt Ack Failed";
                    try {
                        JSONObject errBody = new JSONObject(response.errorBody().string());
                        if(errBody.has("error"))
                            error = errBody.getString("error");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    mKeyExchangeListener.onFailure(error);
                }
                else{
                    mKeyExchangeListener.onFailure("Dukpt Ack Failed");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                mKeyExchangeListener.onFailure(t.getLocalizedMessage());
            }
        });
    }

    /**
     * Uses the same key position as loadTmk, but the check value is fixed at six characters (36 to
     * 41), characters 42 and 43 are skipped, and the rest from index 44 is the KSN, upper-cased
     * before loading. For example, a 64-character string yields a 32-character IPEK, a 6-character
     * check value and a 20-character KSN; any string shorter than 44 characters throws.
     */
    public boolean loadPekAndKsn(String data) {
        String ipek = data.substring(2, 34);
        String kcv = data.substring(36, 42);
        String ksn = data.substring(44, data.length()).toUpperCase();
        return KeyManager.getInstance().loadIpek(ipek, kcv, ksn);
    }

}
