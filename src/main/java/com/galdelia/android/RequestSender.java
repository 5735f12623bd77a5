package com.galdelia.android;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Speaks HTTP to the tracker's server. Its address is the setting {@link #SERVER} (a system property, e.g.
 * http://localhost:8080/), which a run points at the server; with none set every request fails as a bad URL does.
 */
final class RequestSender {
    static final String SERVER = "galdelia.server";

    /**
     * Posts the parameters as a form to the server's path; true on a 2xx answer.
     */
    boolean send(String path, Map<String, String> params, Map<String, String> headers) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty(SERVER) + path).openConnection();
            connection.setDoOutput(true);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(query(params).getBytes());
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            return code / 100 == 2;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Gets the server's path with the parameters as its query; the body of a 200 answer, else null.
     */
    String fetch(String path, Map<String, String> params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty(SERVER) + path + "?" + query(params)).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[1024];
                int count;
                while (-1 != (count = in.read(buffer))) {
                    body.write(buffer, 0, count);
                }
            }
            return new String(body.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String query(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(param.getKey())).append('=')
                    .append(URLEncoder.encode(param.getValue()));
        }
        return query.toString();
    }
}
