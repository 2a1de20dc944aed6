package in.raltevik.payment.sdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Body of the key requests to the terminal host; fields left null are not sent. */
public class ApiRequest {

    @SerializedName("device_serial_no")
    @Expose
    public String device_serial_no;
    @SerializedName("imei_number")
    @Expose
    public String imei_number;
    @SerializedName("kin")
    @Expose
    public String kin;
}
