// Stands in for xUtils 2's HttpUtils (file download over HttpURLConnection; callbacks on the main thread).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Downloads url into target. autoResume appends to a partial target with a Range request;
     * autoRename saves under the file name the server gives in Content-Disposition, if any.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
            RequestCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<>();
        post(handler, callBack::onStart);
        new Thread(() -> run(handler, url, target, autoResume, autoRename, callBack)).start();
        return handler;
    }

    private static void run(HttpHandler<File> h, String url, String target, boolean autoResume, boolean autoRename,
            RequestCallBack<File> cb) {
        HttpURLConnection conn = null;
        try {
            File file = new File(target);
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            long have = autoResume && file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (have > 0) conn.setRequestProperty("Range", "bytes=" + have + "-");
            int code = conn.getResponseCode();
            // The status code ends up only in the message text here, whereas xUtils 2's
            // HttpException also carries it as an exception code, which this stub's class has no
            // field for.
            if (code >= 300) throw new HttpException(code + " " + conn.getResponseMessage());
            if (code != HttpURLConnection.HTTP_PARTIAL) have = 0;
            String disposition = conn.getHeaderField("Content-Disposition");
            int at = disposition == null ? -1 : disposition.indexOf("filename=");
            if (autoRename && have == 0 && at >= 0) {
                file = new File(file.getParentFile(), disposition.substring(at + 9).replace("\"", "").trim());
            }
            long length = conn.getContentLengthLong();
            long total = length < 0 ? -1 : length + have;
            long current = have, lastPost = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, have > 0)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    // A cancel ends the download here with no callback at all and leaves the
                    // partly written file, whereas xUtils 2 reports a cancel through the
                    // callback's onCancelled.
                    if (h.isCancelled()) return;
                    out.write(buf, 0, n);
                    current += n;
                    if (SystemClock.uptimeMillis() - lastPost >= 300) {
                        lastPost = SystemClock.uptimeMillis();
                        long c = current;
                        post(h, () -> cb.onLoading(total, c, false));
                    }
                }
            }
            long done = current;
            File result = file;
            post(h, () -> {
                cb.onLoading(total < 0 ? done : total, done, false);
                cb.onSuccess(new ResponseInfo<>(result, code));
            });
        } catch (Exception e) {
            HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
            post(h, () -> cb.onFailure(error, String.valueOf(error.getMessage())));
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private static void post(HttpHandler<?> h, Runnable r) {
        MAIN.post(() -> {
            if (!h.isCancelled()) r.run();
        });
    }
}
