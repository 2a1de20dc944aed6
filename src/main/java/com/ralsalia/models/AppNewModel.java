/*
 * Gson target for the news reply: a status string and a list of entries, each carrying a single
 * news string.
 */
package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of app/get-retailer-news: the news lines, the first one is shown.
 */
public class AppNewModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public String getStatus() {
        return status;
    }

    public List<Datum> getData() {
        return data;
    }

    public class Datum {

        @SerializedName("news")
        @Expose
        private String news;

        public String getNews() {
            return news;
        }
    }
}
