/*
 * An OkHttp callback that streams a downloaded response body into localFile and asks the media
 * scanner to index it. It reports the outcome through SaveImg's static message text and handler.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

class SaveImgCallback implements Callback {
    /**
     * The download target; it is overwritten on a successful response.
     */
    final File localFile;

    SaveImgCallback(File localFile) {
        this.localFile = localFile;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The handler message has no payload, so the outcome text goes through the static field
        // set just before.
        SaveImg.mSaveMessage = "视频保存失败！";
        SaveImg.messageHandler.sendMessage(SaveImg.messageHandler.obtainMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        BufferedSink sink = null;
        try {
            // A non-2xx status closes the response and throws; the catch below then reports
            // failure.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code());
            }
            sink = Okio.buffer(Okio.sink(localFile));
            // Copies the whole body to disk before the scan request is sent.
            sink.writeAll(response.body().source());
            sink.close();

            // The scan broadcast lets gallery apps see the new file.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(localFile);
            scanIntent.setData(uri);
            SaveImg.context.sendBroadcast(scanIntent);

            SaveImg.mSaveMessage = "视频保存成功！";
            SaveImg.messageHandler.sendMessage(SaveImg.messageHandler.obtainMessage());
        } catch (Exception e) {
            e.printStackTrace();
            SaveImg.mSaveMessage = "视频保存失败！";
            SaveImg.messageHandler.sendMessage(SaveImg.messageHandler.obtainMessage());
        } finally {
            if (sink != null) {
                sink.close();
            }
        }
    }
}
