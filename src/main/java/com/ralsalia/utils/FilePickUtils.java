package com.ralsalia.utils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Text parts of the multipart requests.
 */
public class FilePickUtils {

    public static RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }
}
