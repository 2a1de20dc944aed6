/*
 * Gson fills docs from the JSON array of that name; it stays null when the key is missing.
 */
package in.raltevik.payment.sdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The terminal's recent transactions, newest first. */
public class TransactionResponse {

    @SerializedName("docs")
    @Expose
    public ArrayList<TransactionModel> docs;
}
