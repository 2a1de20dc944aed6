/*
 * Gson target for the slider reply: a status string and a list of entries with one image path
 * each.
 */
package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of app/get-retailer-slider: image paths relative to the image host.
 */
public class AppSlidermodel {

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

        @SerializedName("image")
        @Expose
        private String image;

        /**
         * Returns the path as sent, so a full URL has to be built from it before loading.
         */
        public String getImage() {
            return image;
        }
    }
}
