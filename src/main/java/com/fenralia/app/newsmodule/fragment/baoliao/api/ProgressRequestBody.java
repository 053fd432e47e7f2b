/*
 * Wraps a file as an OkHttp request body that streams it in 8 KiB chunks and reports progress to
 * an UploadCallbacks on the main thread. The file's length serves as both the content length and
 * the denominator of the percentage. writeTo is the only place the callbacks fire:
 * onProgressUpdate after each chunk, then onFinish after the last one, or onError if reading or
 * writing throws. All callbacks are posted through a Handler bound to the main looper, so they
 * never run on the upload thread.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.api;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/** An upload body of a file (name: the file's name in the form) that reports its progress (0..100) on the main thread. */
public class ProgressRequestBody extends RequestBody {
    private final File file;
    private final MediaType contentType;
    private final UploadCallbacks callbacks;
    /**
     * Bound to the main looper, so a body built on any thread still delivers its callbacks on the
     * main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }

    public ProgressRequestBody(File file, MediaType contentType, String name, UploadCallbacks callbacks) {
        this.file = file;
        this.contentType = contentType;
        this.callbacks = callbacks;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The total is read once before streaming; the percentage is computed in long arithmetic,
        // so large files do not overflow int.
        long total = file.length(), done = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(buf)) != -1) {
                sink.write(buf, 0, n);
                done += n;
                // For example, after the first 8192-byte chunk of a 20000-byte file, 819200 /
                // 20000 gives 40. A total of 0 yields 100 instead of dividing by zero.
                int percent = total == 0 ? 100 : (int) (100 * done / total);
                if (callbacks != null) main.post(() -> callbacks.onProgressUpdate(percent));
            }
            // This is posted only after the loop reaches end of file, so it follows every progress
            // post.
            if (callbacks != null) main.post(callbacks::onFinish);
        } catch (IOException e) {
            if (callbacks != null) main.post(callbacks::onError);
            // The exception is rethrown after onError is posted, so the HTTP call still fails and
            // its own failure callback runs.
            throw e;
        }
    }
}
