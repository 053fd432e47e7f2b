/*
 * Uploads a user's avatar, either from a Bitmap or from an image file path. Both paths parse the
 * server's reply into a BaseMessageReciver and report it through the one UploadHeadReciver built
 * from the constructor's callback, calling Success or Failure on it.
 */
package com.fenralia.app.appfactory.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.DeviceInfo;
import com.fenralia.appcloud.project.gxapp.model.utils.ImageTools;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadHeadDataInvoker extends BaseDataInvoker {

    public UploadHeadDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new UploadHeadReciver(callBack);
    }

    class UploadHeadReciver extends BaseDataReciverHandler<BaseMessageReciver>
    {
        public UploadHeadReciver(DataInvokeCallBack<BaseMessageReciver> callBack) {
            super(callBack);
        }
    }

    /**
     * Compresses the bitmap into a file under FileUtil.CACHE, and that file is uploaded. It is
     * deleted after both success and failure.
     */
    public void uploadUserHead(Bitmap bitmap, final String id, final String token, final String uploadUrl,
                               Context mContext) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG quality.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // The file name depends only on the package name, so each call reuses and overwrites the
        // same cache file.
        final String fileName = mContext.getPackageName() + "header.jpg";
        final String filePath = FileUtil.CACHE + fileName;
        try {
            FileOutputStream fos = new FileOutputStream(filePath);
            try {
                fos.write(baos.toByteArray());
            } finally {
                // Closing in finally releases the stream even when the write fails.
                fos.close();
            }
        } catch (IOException e) {
            // If writing the file fails, the failure is reported and no upload is attempted.
            if (dataReciver != null) {
                dataReciver.Failure(e.getLocalizedMessage());
            }
            return;
        }

        DataInvokeUtil.uploadUserHead(id, token, filePath, uploadUrl,
                DeviceInfo.getDeviceInfo(mContext).getDeviceInfo4Server(), new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        JSONObject jsonObject = response.body();
                        // A response without a body makes body() return null, which then fails to
                        // parse inside the try block.
                        String result = String.valueOf(jsonObject);

                        // The cast holds because the constructor always assigns an
                        // UploadHeadReciver to dataReciver.
                        UploadHeadReciver dataHandler = (UploadHeadReciver) dataReciver;
                        try {
                            JSONObject object = new JSONObject(result);

                            BaseMessageReciver reciver = new BaseMessageReciver();
                            reciver.readFromJson(object);
                            dataHandler.Success(reciver);
                        } catch (Exception e) {
                            // A parse failure is sent to onFailure, which reports "onFailure" and
                            // deletes the file; the delete below then runs as well.
                            onFailure(call, new IOException(e.getMessage()));
                        }
                        // Deletes the temporary file once a response has been handled, whether the
                        // parse succeeded or not.
                        FileUtil.delFile(filePath);
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        if (dataReciver != null) {
                            dataReciver.Failure("onFailure");
                        }
                        FileUtil.delFile(filePath);
                    }
                });
    }

    /**
     * Uploads whatever path ImageTools.compressImage returns. This method does not delete that
     * file.
     */
    public void uploadUserHead(String picPath, final String id, final String token,
                               final String uploadUrl, final Context mContext) {

        picPath = ImageTools.compressImage(picPath);
        DataInvokeUtil.uploadUserHead(id, token, picPath, uploadUrl,
                DeviceInfo.getDeviceInfo(mContext).getDeviceInfo4Server(), new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        JSONObject jsonObject = response.body();
                        // A missing body becomes the text "null", which fails to parse and goes
                        // down the Failure path.
                        String result = String.valueOf(jsonObject);
                        UploadHeadReciver dataHandler = (UploadHeadReciver) dataReciver;
                        try {
                            JSONObject object = new JSONObject(result);

                            BaseMessageReciver reciver = new BaseMessageReciver();
                            reciver.readFromJson(object);
                            dataHandler.Success(reciver);

                        } catch (Exception e) {
                            // Unlike the Bitmap variant, a parse failure here reports the
                            // exception's own message.
                            if (dataReciver != null) {
                                dataReciver.Failure(e.getLocalizedMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        if (dataReciver != null) {
                            // A transport failure passes on the throwable's message.
                            dataReciver.Failure(t.getLocalizedMessage());
                        }
                    }
                });
    }

}
