/*
 * Gson target for a wallet transfer reply: status and msg strings plus a "data" array whose
 * elements each carry a wallet_balance and a main_wallet string.
 */
package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WalletTransferModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private List<Data> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One element of "data"; both amounts stay strings as sent and read null when their key is
     * absent.
     */
    public class Data {

        @SerializedName("wallet_balance")
        @Expose
        private String walletBalance;
        @SerializedName("main_wallet")
        @Expose
        private String mainWallet;

        public String getWalletBalance() {
            return walletBalance;
        }

        public String getMainWallet() {
            return mainWallet;
        }
    }
}
