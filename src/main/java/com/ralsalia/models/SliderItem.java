/*
 * Carries one slider entry as Gson maps it from JSON: "description" fills description and
 * "image_url" fills imageUrl. The setters also let code fill an entry by hand, and unset fields
 * read as null.
 */
package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SliderItem {

    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
