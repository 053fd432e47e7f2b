/*
 * Reads the Uri from the data extra, decodes it, cuts the centred square, scales it to 480 pixels
 * and shows it; if any step fails, it toasts and closes. On confirm the bitmap is written as JPEG
 * to the cache directory and handed to UploadHeadDataInvoker with this activity as the callback.
 * On success, meta.avatarURL is written into the stored user JSON and then posted to the audit
 * API, and the screen closes after the audit answers. The uploading flag ignores further confirms
 * while an upload is pending.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenralia.app.appfactory.activity.pay.CodeBackActivity;
import com.fenralia.app.appfactory.utils.UploadHeadDataInvoker;
import com.fenralia.app.appfactory.utils.UserInfoUtils;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Crops the picked picture (Uri in "data") to the square in its middle, shows it, and on confirm
 * uploads it as the user's avatar; the new avatar is stored with the user and sent for audit.
 */
public class CropUserHeadActivity extends CodeBackActivity implements DataInvokeCallBack<BaseMessageReciver> {
    /**
     * Side in pixels of the saved avatar, whatever the size of the source picture.
     */
    private static final int SIZE = 480;
    private Bitmap cropped;
    private ImageView preview;
    /**
     * Set only once the file is written and cleared by either callback; while it is true, confirm
     * does nothing.
     */
    private boolean uploading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("裁剪头像");
        Uri uri = getIntent().getParcelableExtra("data");
        // A missing extra and a failed decode both lead to the toast and finish below.
        cropped = uri == null ? null : cropSquare(uri);
        if (cropped == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // preview is created in createContentView, which must already have run by this point.
        preview.setImageBitmap(cropped);
    }

    @Override
    protected View createContentView() {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(dp(16), dp(24), dp(16), dp(16));
        preview = new ImageView(this);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Height 0 with weight 1 gives the picture all the height the button leaves.
        content.addView(preview, new LinearLayout.LayoutParams(-1, 0, 1));
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> upload());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.topMargin = dp(16);
        content.addView(ok, lp);
        return content;
    }

    /** The largest centred square of the picture, scaled to SIZE x SIZE. */
    private Bitmap cropSquare(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap source = BitmapFactory.decodeStream(in);
            if (source == null) return null;
            // For example, 1200x800 gives a side of 800 and offsets (200, 0), so the middle
            // 800x800 is kept.
            int side = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
            // Filtering smooths the scaling; pictures smaller than SIZE are scaled up too.
            return Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
        } catch (Exception e) {
            // Any exception from opening or decoding ends in null, which onCreate treats as a
            // failed read.
            return null;
        }
    }

    private void upload() {
        if (uploading || cropped == null) return;
        try {
            // A fixed name, so each upload overwrites the previous file.
            File file = new File(getCacheDir(), "crop_user_head.jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Set after the file is written, so a failed write leaves confirm usable and only
            // toasts.
            uploading = true;
            UserInfo userInfo = UserInfo.getUserInfo(this);
            new UploadHeadDataInvoker(this).uploadUserHead(file.getAbsolutePath(), userInfo.getUserid(), userInfo.getToken(),
                    AppFactoryGlobalConfig.getAppServerConfigInfo(this).version, this);
        } catch (Exception e) {
            Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void success(BaseMessageReciver data) {
        uploading = false;
        // Each level is checked, so a missing envelope, data object or meta all end in the
        // upload-failed toast.
        JSONObject dataObj = data == null || data.orginData == null ? null : data.orginData.optJSONObject("data");
        JSONObject meta = dataObj == null ? null : dataObj.optJSONObject("meta");
        if (data == null || !data.state || meta == null) {
            Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
            return;
        }
        String avatarURL = meta.optString("avatarURL");
        try {
            // The stored user record is read as JSON, its avatar field is replaced, and the whole
            // record is saved back; a failure here is ignored and the audit still runs.
            JSONObject user = new JSONObject(UserInfo.getUserInfo(this, new Object()));
            user.put("avatar", avatarURL);
            UserInfo.saveUserInfo(user, this);
        } catch (Exception ignored) {
        }
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // The request runs on an io thread and answers on the main thread. Either result closes
        // the screen, and only success refreshes the user data.
        DataInvokeUtil.getLanmeLorApi().userInfoAudit(userInfo.getUserid(), userInfo.getToken(), avatarURL, "avatar")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    UserInfoUtils.INSTANCE.refreshUserInfo(getApplicationContext());
                    Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                }, error -> {
                    Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();
                    finish();
                });
    }

    @Override
    public void fault(Object data) {
        // Clears the flag so confirm can be tried again.
        uploading = false;
        Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
    }
}
