/*
 * Stand-in for the platform library class com.chinacloud.hubble.commoms.utils.yarn.YarnRestfulTool,
 * written for this service from its callers, with only the members the service calls.
 */
package com.chinacloud.hubble.commoms.utils.yarn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Small HTTP client of the YARN ResourceManager REST API at http://ip:port.
 */
public class YarnRestfulTool {

    private static final int CONNECT_TIMEOUT_MS = 10000;

    private static final int READ_TIMEOUT_MS = 30000;

    private final String baseUrl;

    public YarnRestfulTool(String ip, Integer port) {
        this.baseUrl = "http://" + ip + ":" + port;
    }

    /**
     * GET /ws/v1/cluster/apps/{appId}. Answers the response body, the app's JSON
     * ({"app":{"id":...,"state":...,"finalStatus":...,"startedTime":...,"finishedTime":...}}),
     * or null when the ResourceManager answers with an empty body.
     *
     * @throws IOException when the request fails or the status is not 2xx
     */
    public String getInfo(String appId) throws IOException {
        HttpURLConnection conn = open(appUrl(appId), "GET");
        try {
            conn.setRequestProperty("Accept", "application/json");
            String body = readBody(conn);
            return body.isEmpty() ? null : body;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * PUT /ws/v1/cluster/apps/{appId}/state with body {"state":"KILLED"}. Answers the response
     * body (the new app state).
     *
     * @throws IOException when the request fails or the status is not 2xx
     */
    public String kill(String appId) throws IOException {
        HttpURLConnection conn = open(appUrl(appId) + "/state", "PUT");
        try {
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(true);
            byte[] payload = "{\"state\":\"KILLED\"}".getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(payload);
            }
            return readBody(conn);
        } finally {
            conn.disconnect();
        }
    }

    private String appUrl(String appId) throws IOException {
        if (appId == null || appId.isEmpty()) {
            throw new IOException("yarn application id is empty");
        }
        return baseUrl + "/ws/v1/cluster/apps/" + URLEncoder.encode(appId, "UTF-8");
    }

    private HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
        conn.setReadTimeout(READ_TIMEOUT_MS);
        conn.setUseCaches(false);
        return conn;
    }

    private String readBody(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        boolean ok = code >= 200 && code < 300;
        InputStream in = ok ? conn.getInputStream() : conn.getErrorStream();
        String body = "";
        if (in != null) {
            try (InputStream is = in) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = is.read(chunk)) != -1) {
                    buf.write(chunk, 0, n);
                }
                body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            }
        }
        if (!ok) {
            throw new IOException(conn.getRequestMethod() + " " + conn.getURL() + " answered HTTP "
                    + code + (body.isEmpty() ? "" : ": " + body));
        }
        return body.trim();
    }
}
