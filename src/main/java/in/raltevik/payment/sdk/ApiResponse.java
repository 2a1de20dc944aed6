package in.raltevik.payment.sdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Answer of the terminal host: the session token of a sign-in, or the ISO data of a key request. */
public class ApiResponse {

    @SerializedName("token")
    @Expose
    public String token;
    @SerializedName("iso_data")
    @Expose
    public IsoData iso_data;

    public static class IsoData {
        /** Key data: two-character length tags, each followed by its field (key, check value, KSN). */
        @SerializedName("DE98")
        @Expose
        public String DE98;
    }
}
