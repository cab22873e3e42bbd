/*
 * Runs one blocking HTTP GET per call on a new thread of its own and reports the outcome through
 * an HttpCallBack. get does the request, and httpReq only decides which callback receives its
 * result. Nothing is shared between calls.
 */
package com.fenvivan.Xproject2D;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class HttpUtils {

    /**
     * GET url off the main thread: the body goes to onFinish, a failure (no connection, an HTTP
     * error status) to onError. Both are called on that thread.
     */
    static void httpReq(final String url, final HttpCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response;
                try {
                    response = get(url);
                } catch (IOException e) {
                    callBack.onError(e);
                    return;
                }
                // onFinish sits after the try, so an exception thrown by the callback itself is
                // not turned into an onError call.
                callBack.onFinish(response);
            }
        }).start();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // getResponseCode sends the request. Any status of 400 or above becomes an
            // IOException, so a 500, for example, goes to onError and its body is never read.
            int code = connection.getResponseCode();
            if (code >= HttpURLConnection.HTTP_BAD_REQUEST) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream. The bytes collect in memory and are
            // decoded as UTF-8 whatever charset the server declares.
            while ((n = input.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            input.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
