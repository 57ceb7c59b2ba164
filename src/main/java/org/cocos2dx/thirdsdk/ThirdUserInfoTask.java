/*
 * Each doRequest starts a new plain thread that appends the encoded query to the given URL as is
 * and reads the whole body. It then posts the listener call through the activity's runOnUiThread.
 * There is no pooling or queue, so each call costs one thread and one connection.
 */
package org.cocos2dx.thirdsdk;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.cocos2dx.platform.DouzhiUtils;

/**
 * One GET request to the game's servers: the map's entries are URL-encoded onto the URL, the request
 * runs off the main thread, and the body reaches the listener on the main thread. A failed request
 * is logged and reaches no listener.
 */
public class ThirdUserInfoTask {

    public static ThirdUserInfoTask newInstance() {
        return new ThirdUserInfoTask();
    }

    public void doRequest(final Activity activity, final String url, final Map<String, String> params,
                          final ThirdUserInfoListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The query is appended directly, so the caller's URL must already end in "?"
                    // or "&", as ThirdConfigs.PAY_CALLBACK_HTTP does. For example, a URL ending
                    // "?" with the entry a mapped to "x y" becomes "...?a=x+y".
                    final String body = get(url + query(params));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRspString(body);
                        }
                    });
                } catch (IOException e) {
                    // Covers failed connects, timeouts and error statuses, because getInputStream
                    // throws IOException for a status of 400 or above.
                    DouzhiUtils.DebugLog("ThirdUserInfoTask " + url + " failed: " + e);
                }
            }
        }).start();
    }

    private static String query(Map<String, String> params) throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A separator goes before every pair but the first, so an empty map gives an empty
            // query.
            if (query.length() > 0) {
                query.append('&');
            }
            // URLEncoder uses form encoding: a space becomes "+" and "a&b" becomes "a%26b". A null
            // key or value is not allowed.
            query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return query.toString();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Both limits are 10 seconds, so a stalled server ends in an IOException after about 10 s
        // in either phase.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without their line breaks, so a body of several lines comes
                // back as one line.
                body.append(line);
            }
            return body.toString();
        } finally {
            // Runs after the reader is closed, on success and on failure alike.
            connection.disconnect();
        }
    }
}
