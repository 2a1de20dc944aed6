package in.raltevik.payment.sdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The terminal's totals over a period: sale volume, number of sales, number of voids. */
public class TransactionAggregateResponse {

    @SerializedName("total_volume")
    @Expose
    public Double total_volume;
    @SerializedName("count")
    @Expose
    public Integer count;
    @SerializedName("total_void")
    @Expose
    public Integer total_void;
}
