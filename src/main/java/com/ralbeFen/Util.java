/*
 * Small helpers for HTTP downloads, JSON parsing and bitmaps. httpGet opens a connection with
 * ten-second connect and read timeouts and hands it to readResponse, which copies the body of a
 * 200 answer into a byte array; the WeChat package's Util also uses readResponse after its POSTs.
 * httpGet and parseToMap return null on failure instead of throwing. The bitmap helpers shrink an
 * image to fit an 80-pixel square and encode it as PNG.
 */
package com.ralbeFen;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Util {
    private static final int THUMB_SIZE = 80;       // 80*80*4 bytes stays under WeChat's 32 KB thumbnail limit

    /**
     * The body of a GET answered 200, or null.
     */
    public static byte[] httpGet(final String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            return readResponse(conn);
        } catch (Exception e) {
            Log.e("Util", "httpGet " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The body of an answer 200, or null for any other status.
     */
    public static byte[] readResponse(final HttpURLConnection conn) throws IOException {
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream; because the test is > 0, the loop stops there
        // and also on a zero-byte read.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * The members of a JSON object as strings, or null when it is no JSON object.
     */
    public static Map<String, String> parseToMap(final String json) {
        try {
            JSONObject obj = new JSONObject(json);
            Map<String, String> map = new HashMap<String, String>();
            for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                String key = it.next();
                // getString gives numbers and booleans as text, so {"a":1} maps a to "1"; any
                // exception discards the whole map and returns null.
                map.put(key, obj.getString(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap decodeBitmap(final Resources res, final int id) {
        return BitmapFactory.decodeResource(res, id);
    }

    /**
     * The bitmap scaled to fit THUMB_SIZE square, keeping its shape.
     */
    public static Bitmap createThumbnail(final Bitmap bmp) {
        // For a 400x200 bitmap the scale is 80/400 = 0.2, giving 80x40. min(1, ...) keeps smaller
        // images at their size, and max(1, ...) stops a thin side from rounding to 0; for example,
        // 1000x2 becomes 80x1.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bmp.getWidth(), bmp.getHeight()));
        return Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * scale)),
                Math.max(1, Math.round(bmp.getHeight() * scale)), true);
    }

    public static byte[] bitmapToByteArray(final Bitmap bmp, final boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Once recycled, the bitmap passed in can no longer be drawn or compressed again.
        if (recycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
