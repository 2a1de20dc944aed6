/*
 * Turns a content Uri into a multipart form part named partName. The bytes are copied through the
 * ContentResolver, the MIME type comes from the resolver, and the file name comes from the
 * provider's display-name column. Any failure along the way ends in the final catch.
 */
package com.ralsalia.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The picked image as a multipart file part.
 */
public class Rt {

    // null when the image can't be read: the request then goes without it
    public static MultipartBody.Part prepareFilePart(Context context, String partName, Uri fileUri) {
        try (InputStream in = context.getContentResolver().openInputStream(fileUri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Buffers the whole content in memory in 8 KB chunks; read returns -1 at end of
            // stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            String type = context.getContentResolver().getType(fileUri);
            // Kept when the query gives no row or no DISPLAY_NAME column, so the part always has a
            // file name.
            String fileName = "image.jpg";
            try (Cursor cursor = context.getContentResolver().query(fileUri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0) {
                    fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            }
            RequestBody body = RequestBody.create(MediaType.parse(type == null ? "image/*" : type), out.toByteArray());
            return MultipartBody.Part.createFormData(partName, fileName, body);
        } catch (Exception e) {
            return null;
        }
    }
}
