package cn.calbetor.mix;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.conn.HttpHostConnectException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A thread pool and a POST sender. Replies go to the ResponseHandler with their status; a
 * transport failure goes with status 0 and the exception (a refused connection as
 * HttpHostConnectException).
 */
final class PooledHttpClient {
    private final ExecutorService pool;
    private final int timeout;

    PooledHttpClient(int threads) {
      this(threads, 30000);
    }

    PooledHttpClient(int threads, int timeoutMs) {
      this.timeout = timeoutMs;
      this.pool = Executors.newFixedThreadPool(threads, r -> {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
      });
    }

    void enqueue(Runnable task) {
      pool.execute(task);
    }

    Object send(String url, Header[] headers, HttpEntity body, ResponseHandler handler) {
      HttpURLConnection conn = null;
      InputStream in = null;
      try {
        URL u = new URL(url);
        conn = (HttpURLConnection) u.openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        if (headers != null) {
          for (Header h : headers) {
            conn.setRequestProperty(h.getName(), h.getValue());
          }
        }
        conn.setFixedLengthStreamingMode(body.getContentLength());
        try {
          OutputStream out = conn.getOutputStream();
          body.writeTo(out);
          out.close();
        } catch (ConnectException err) {
          return handler.handleResponse(url, 0, null,
              new HttpHostConnectException(err, new HttpHost(u.getHost(), u.getPort())));
        }
        int status = conn.getResponseCode();
        in = status == 200 ? conn.getInputStream() : conn.getErrorStream();
        return handler.handleResponse(url, status, in, null);
      } catch (IOException err) {
        return handler.handleResponse(url, 0, null, err);
      } finally {
        CryptoResult.closeQuietly(in);
        if (conn != null) {
          conn.disconnect();
        }
      }
    }
}
