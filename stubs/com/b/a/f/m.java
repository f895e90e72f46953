/*
 * Stand-in for the HTTP request queue behind RequestManager (obfuscated names of an HTTP library):
 * the work of a request: an HTTP POST, multipart/form-data when a part is binary, url-encoded
 * otherwise.
 */
package com.b.a.f;

import com.b.a.c_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

public class m<T> implements Callable<h<T>> {

    private final j request;

    public m(j request) {
        this.request = request;
    }

    @Override
    @SuppressWarnings("unchecked")
    public h<T> call() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.e()).openConnection();
            connection.setRequestMethod(request.f().name());
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            if (request.l_2.b()) {
                String boundary = "----" + UUID.randomUUID();
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                OutputStream out = connection.getOutputStream();
                writeMultipart(out, boundary);
                out.close();
            } else {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(urlEncoded().getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = in == null ? "" : read(in);
            if (code / 100 != 2) {
                return new h<T>(request, (T) body, new IOException("HTTP " + code));
            }
            return new h<T>(request, (T) body, null);
        } catch (Exception ex) {
            return new h<T>(request, null, ex);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String urlEncoded() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : request.l_2.a) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode((String) entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private void writeMultipart(OutputStream out, String boundary) throws IOException {
        for (Map.Entry<String, Object> entry : request.l_2.a) {
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append('"');
            if (entry.getValue() instanceof c_2) {
                c_2 part = (c_2) entry.getValue();
                head.append("; filename=\"").append(part.a()).append("\"\r\n")
                        .append("Content-Type: ").append(part.b()).append("\r\n\r\n");
                out.write(head.toString().getBytes("UTF-8"));
                part.a(out);
            } else {
                head.append("\r\n\r\n").append((String) entry.getValue());
                out.write(head.toString().getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
