/*
 * Gson maps one transaction record onto these public fields by their JSON names; a key absent from
 * the JSON leaves its field null.
 */
package in.raltevik.payment.sdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One card transaction of the terminal, as the host records it. */
public class TransactionModel {

    @SerializedName("rrn")
    @Expose
    public String rrn;
    @SerializedName("transaction_type")
    @Expose
    public String transaction_type;
    /**
     * Boxed, so a missing amount stays null rather than 0.
     */
    @SerializedName("amount")
    @Expose
    public Double amount;
    @SerializedName("card_number")
    @Expose
    public String card_number;
    @SerializedName("mobile_number")
    @Expose
    public String mobile_number;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("created_at")
    @Expose
    public String created_at;
}
