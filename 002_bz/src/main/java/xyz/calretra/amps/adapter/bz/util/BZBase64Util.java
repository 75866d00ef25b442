package xyz.calretra.amps.adapter.bz.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class BZBase64Util {

    /**
     * Decodes base64 image data; null when the text is not base64 or not an image.
     */
    public static Bitmap base64ToBitmap(String base64) {
        try {
            // A malformed string throws IllegalArgumentException and yields null. Bytes that are
            // no image make decodeByteArray return null.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
