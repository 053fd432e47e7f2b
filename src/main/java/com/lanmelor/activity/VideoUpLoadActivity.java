/*
 * Lets the user pick a gallery video or record one with the camera, shows one frame of it as a
 * preview, then uploads the file and publishes a community post with the typed text and the
 * uploaded video's details. A chosen file's path is resolved in onActivityResult and is stored in
 * mFilePath only when a frame can be read from it. Tapping publish runs checkVideoRationality,
 * which fetches an access token first if none is cached and then re-enters itself. It then starts
 * the upload with this activity as the OkHttp callback, and onResponse hands the result to the
 * publish call, whose outcome arrives in PublishCallBack. The non-cancelable mDialog stays up
 * across that whole chain and is dismissed at each end point.
 */
package com.lanmelor.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.utils.spider.IAccessToken;
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.view.AttentionSimpleDialog;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.model.upload.Data;
import com.lanmelor.model.upload.UploadResponseEntity;
import com.lanmelor.utils.CommunityPublishDataInvoker;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Three roles are combined here: view clicks, item clicks on the source-choice dialog, and the
 * OkHttp callback for the video upload.
 */
public class VideoUpLoadActivity extends BaseBackActivity4NoDetail implements View.OnClickListener, DialogInterface.OnClickListener, Callback {

    private ImageView mThumbnail;
    private ImageView mClose;
    private EditText mContent;
    /**
     * Holds the selected video's path and is mutated in place; an empty buffer means nothing is
     * selected, and it is cleared by the close button and after a successful publish.
     */
    private StringBuffer mFilePath;
    private View mAddVideo;
    private AttentionSimpleDialog mDialog;
    private Context context;
    private UserInfo userInfo;
    /**
     * Null until the first successful token fetch, then reused by every later upload and publish
     * while this activity lives.
     */
    private String token;
    private CommunityPublishDataInvoker publishInvoker;
    /**
     * Read from the intent extra "catid" and passed unchanged to the publish call; it stays null
     * if the extra is absent.
     */
    private String catid;

    private String[] cameraPermissions = {Manifest.permission.CAMERA};

    private final int LOCATION_VIDEO = 1001;
    private final int CAMERA_VIDEO = 1002;
    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes, used both as the camera's size limit and as a strict
     * upper bound on the chosen file's length.
     */
    private final int VIDEO_SIZE_LIMIT = 200 * 1024 * 1024;

    @Override
    public int getLayoutResID() {
        return R.layout.video_upload_activity_layout;
    }

    @Override
    protected void setRootViewBackground() {
        mRootView.setBackgroundColor(0xFFE2E2E2);
    }

    /**
     * Selectors for invokerData: fetch a token, publish the post, or upload the file.
     */
    private final int ACCESS_TOKEN = 10;
    private final int PUBLISH_INFO = 11;
    private final int UPLOAD_FILE = 12;
    /**
     * Sent unchanged as the media type argument of the publish call.
     */
    private String mediaType = "3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setTitle(getString(R.string.video_upload_publish));
        // initViews creates mFilePath, mDialog and userInfo, which the click handlers and network
        // callbacks use later.
        getIntentData();
        initViews();
        initInvoker();
    }

    private void getIntentData() {
        catid = getIntent().getStringExtra("catid");
    }

    private void initViews() {
        mAddVideo = findViewById(R.id.mAddVideo);
        mThumbnail = (ImageView) Utility.findViewById(mRootView, R.id.thumbnail);
        mClose = (ImageView) Utility.findViewById(mRootView, R.id.upload_close);
        mContent = (EditText) Utility.findViewById(mRootView, R.id.content);
        Button mPublish = (Button) Utility.findViewById(mRootView, R.id.publish);
        mPublish.setOnClickListener(this);
        mFilePath = new StringBuffer();
        mAddVideo.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mDialog = new AttentionSimpleDialog(this);
        // Not cancelable, so the dialog cannot be dismissed while the token, upload and publish
        // steps run; every success and failure path dismisses it.
        mDialog.setCancelable(false);
        userInfo = UserInfo.getUserInfo(this);
    }

    private void initInvoker() {
        publishInvoker = new CommunityPublishDataInvoker(new PublishCallBack());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mAddVideo) {
            openMediaStore();
        } else if (id == R.id.publish) {
            checkVideoRationality();
        } else if (id == R.id.upload_close) {
            mAddVideo.setVisibility(View.VISIBLE);
            // Only the path and the add button are reset; the old thumbnail bitmap is left in
            // place until a new video is chosen.
            mFilePath.setLength(0);
        }
    }

    /**
     * Checks run in order: a path is set, the text is shorter than the configured maximum, the
     * file exists, and the file is smaller than the size limit. With a maximum of 100, text of 100
     * characters is rejected and 99 passes. A missing file returns with no toast and no dialog.
     */
    private void checkVideoRationality() {
        if (TextUtils.isEmpty(mFilePath.toString())) {
            Utility.showToast(context, getString(R.string.videoIsEmpty));
            return;
        }
        if (!TextUtils.isEmpty(mContent.getText().toString())) {
            if (mContent.getText().toString().length() >= getResources().getInteger(R.integer.lanmelor_textmaxlen)) {
                ToastUtil.show(this, getResources().getString(R.string.lanmelor_textcha_maxtips, getResources().getInteger(R.integer.lanmelor_textmaxlen)));
                return;
            }
        }
        File videoFile = new File(mFilePath.toString());
        if (videoFile.exists()) {
            if (videoFile.length() < VIDEO_SIZE_LIMIT) {
                mDialog.show();
                // Without a token the method only fetches one; its success callback calls this
                // method again, which then takes the upload branch with the same checks repeated.
                if (TextUtils.isEmpty(token)) {
                    invokerData(ACCESS_TOKEN, null);
                } else {
                    invokerData(UPLOAD_FILE, videoFile);
                }
            } else {
                Utility.showToast(context, getString(R.string.video_upload_notice));
            }
        }
    }

    /**
     * The what value picks the step: obj must be a File for UPLOAD_FILE and the JSON string for
     * PUBLISH_INFO, and it is ignored for ACCESS_TOKEN; any other value does nothing.
     */
    private void invokerData(int what, Object obj) {
        if (ACCESS_TOKEN == what) {
            getAccessToken();
        } else if (UPLOAD_FILE == what) {
            DataInvokeUtil.uploadVideo(token, (File) obj, this);
        } else if (PUBLISH_INFO == what) {
            // The text is trimmed, and the last argument is the one-element JSON array built in
            // onResponse.
            publishInvoker.communityPublish(token, mContent.getText().toString().trim(), catid, mediaType, null, (String) obj);
        }
    }

    private void checkCameraPermissions() {
        // Below API 23 permissions are granted at install, so only the hardware check runs; the
        // answer to a runtime request arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23 && !PermissionUtils.hasSelfPermissions(context, cameraPermissions)) {
            ActivityCompat.requestPermissions(this, cameraPermissions, cameraPermissions.length);
        } else {
            if (Utility.checkCameraHardware(this)) {
                getCameraVideo();
            } else {
                Utility.showToast(context, getString(R.string.msg_check_camera));
            }
        }
    }

    private void openMediaStore() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.chooseFrom))
                .setItems(R.array.camera_video, this)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 leads to recording and index 1 to the gallery picker; any other index is
        // ignored.
        if (which == 0) {
            checkCameraPermissions();
        } else if (which == 1) {
            getLocationVideo();
        }
    }

    private void getLocationVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.ChooseVideo)), LOCATION_VIDEO);
    }

    private void getCameraVideo() {
        // Recording stops here with a toast when no external storage is present.
        if (!Utility.isHasSdcard()) {
            String toastInfo = getString(R.string.InsertSD);
            Utility.showToast(context, toastInfo);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, VIDEO_SIZE_LIMIT);
        startActivityForResult(intent, CAMERA_VIDEO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are not read. The branch depends only on whether a rationale should be
        // shown, and the dialog's proceed step checks the permission again itself.
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, permissions.length);
        } else {
            showNoPermissionsDialog();
        }
    }

    @Override
    public void showNoPermissionsDialog() {
        // Proceed starts recording if the camera permission is now held, otherwise it opens this
        // app's settings page; cancel does nothing.
        showRationaleDialog(R.string.note_give_permission, new PermissionRequest() {
            @Override
            public void proceed() {
                if (PermissionUtils.hasSelfPermissions(VideoUpLoadActivity.this, cameraPermissions)) {
                    getCameraVideo();
                } else {
                    Utility.getAppDetailSettingIntent(VideoUpLoadActivity.this);
                }
            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results usually return a content Uri. It is resolved to a file path
        // through the DATA column so it can be read as a File and by MediaMetadataRetriever; a
        // file Uri gives its path directly.
        if (resultCode == RESULT_OK && null != data) {
            if (requestCode == LOCATION_VIDEO || requestCode == CAMERA_VIDEO) {
                Uri selectedVideo = data.getData();
                String[] filePathColumn = {MediaStore.Video.Media.DATA};
                // The query may return a null cursor, and a missing column gives index -1; either
                // way videoPath stays null.
                Cursor cursor = getContentResolver().query(selectedVideo, filePathColumn, null, null, null);
                String videoPath = null;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (columnIndex >= 0) {
                            videoPath = cursor.getString(columnIndex);
                        }
                    }
                    cursor.close();
                }
                if (videoPath == null && "file".equals(selectedVideo.getScheme())) {
                    videoPath = selectedVideo.getPath();
                }
                // If no path was found, setDataSource fails inside getVideoThumbnail, a null
                // bitmap is returned, and the earlier selection is kept.
                Bitmap bitmap = getVideoThumbnail(videoPath);
                setVideoThumbnail(bitmap, videoPath);
            }
        }
    }

    /**
     * The path is committed only together with a decoded frame, so mFilePath never points at a
     * file whose preview failed.
     */
    private void setVideoThumbnail(Bitmap bitmap, String videoPath) {
        if (bitmap != null) {
            mThumbnail.setImageBitmap(bitmap);
            mFilePath.setLength(0);
            mFilePath.append(videoPath);
            mAddVideo.setVisibility(View.GONE);
        }

    }

    /**
     * Any exception from setting the source or reading the frame is caught and null is returned;
     * the retriever is released in every case.
     */
    private Bitmap getVideoThumbnail(String videoPath) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            media.setDataSource(videoPath);
            bitmap = media.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { media.release(); } catch (java.io.IOException ignored) { } // release() declares IOException since API 29
        }
        return bitmap;
    }

    private void getAccessToken() {
        //获取媒体云token
        SpiderKit.INSTANCE.getCmsAccessToken(this, userInfo, new IAccessToken() {
            @Override
            public void success(UserInfo data) {
                // On success the whole check runs again with the token, so the file is validated
                // before upload.
                token = data.access_token;
                checkVideoRationality();
            }

            @Override
            public void fail() {
                // This call may come after the dialog was already dismissed, so dismiss is
                // guarded.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                Utility.showToast(context, getString(R.string.getTokenError));
            }
        });
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        Utility.showToast(context, getString(R.string.upload_fail));
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        Gson gson = new Gson();
        // Only the first entry of the response data is used; it becomes a one-element array of the
        // form [{"src": url, "video_id": id, "poster": ""}].
        UploadResponseEntity uploadResponseEntity = gson.fromJson(response.body().string(), UploadResponseEntity.class);
        if (uploadResponseEntity.getSuccess() && uploadResponseEntity.getData() != null) {
            Data data = uploadResponseEntity.getData().get(0);
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("src", data.getOriainalVideoUrl());
                jsonObject.put("video_id", data.getVideoId());
                jsonObject.put("poster", "");
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The dialog stays shown here; PublishCallBack dismisses it when the publish call
            // returns.
            invokerData(PUBLISH_INFO, jsonArray.toString());
        } else {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            Utility.showToast(context, getString(R.string.upload_fail));
        }

    }

    /**
     * Receives the publish result. A state of true clears the form, shows the success message and
     * closes the activity.
     */
    class PublishCallBack implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver response) {
            // A reply with state false dismisses the dialog and shows the failure message.
            if (!response.state) {
                fault(response);
                return;
            }
            if (response.state) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // The form is cleared before finish so no stale text or path remains if the
                // activity lingers.
                mContent.setText("");
                mFilePath.setLength(0);
                mAddVideo.setVisibility(View.VISIBLE);
                Utility.showToast(context, getString(R.string.publish_success));
                VideoUpLoadActivity.this.finish();
            }
        }

        @Override
        public void fault(Object response) {

            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            Utility.showToast(context, getString(R.string.publish_fail));
        }
    }
}
