/*
 * Fetches a picture captcha with this device's details, shows it, and posts the typed answer with
 * the same details. A wrong answer clears the field and fetches a fresh picture, while a right one
 * returns RESULT_OK to the caller and closes. Tapping the picture also fetches a new one. Every
 * network answer goes through Back, which turns failures and unexpected data into one login-failed
 * toast.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.DeviceInfo;

import org.json.JSONObject;

/**
 * The human check after repeated wrong passwords: the picture code the server draws for this
 * device must be typed back. The result carries check_authentication true once it matched.
 */
public class AuthenticationActivity extends BaseSignActivity {
    private ImageView ivCode;
    private EditText etCode;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_authentication;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ivCode = findViewById(R.id.iv_picture_code);
        etCode = findViewById(R.id.et_picture_code);
        ivCode.setOnClickListener(v -> loadCode());
        findViewById(R.id.bt_next_step).setOnClickListener(v -> check());
        loadCode();
    }

    /**
     * Built on each call and sent with both the fetch and the check.
     */
    private DeviceInfo.Device4SeverInfo device() {
        return DeviceInfo.getDeviceInfo(this).getDeviceInfo4Server();
    }

    private void loadCode() {
        DataInvokeUtil.getPictureCaptcha(device(), new Back() {
            @Override
            public void Success(BaseMessageReciver r) {
                // With no envelope, a failed state or no data object, the previous picture stays
                // in place.
                JSONObject data = r.orginData == null ? null : r.orginData.optJSONObject("data");
                if (!r.state || data == null) return;
                // The img field holds Base64 image bytes; bytes that do not decode give a null
                // bitmap, which blanks the image view.
                byte[] png = Base64.decode(data.optString("img"), Base64.DEFAULT);
                ivCode.setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.length));
            }
        }, new BaseMessageReciver());
    }

    private void check() {
        // Trimmed, so a code of only spaces counts as empty and no request is sent.
        String code = etCode.getText().toString().trim();
        if (code.isEmpty()) {
            ToastUtil.show(this, "请输入图中的验证码");
            return;
        }
        DataInvokeUtil.checkPictureCaptcha(code, device(), new Back() {
            @Override
            public void Success(BaseMessageReciver r) {
                if (r.state) {
                    setResult(RESULT_OK, new Intent().putExtra("check_authentication", true));
                    finish();
                } else {
                    ToastUtil.show(AuthenticationActivity.this, "验证码不正确!");
                    // After each wrong try the field is cleared and a new picture is loaded, so
                    // the next try is made against a new picture.
                    etCode.setText("");
                    loadCode();
                }
            }
        }, new BaseMessageReciver());
    }

    private abstract class Back implements LoadNetworkBack<BaseMessageReciver> {
        @Override
        public void Failure(Object error) {
            // Both transport failures and unexpected data end here with the same toast; the
            // picture and the typed code stay as they were.
            ToastUtil.show(AuthenticationActivity.this, getString(R.string.login_faield));
        }

        @Override
        public void otherData(String data) {
            // Routes unexpected data into Failure so it gets the same toast.
            Failure(data);
        }
    }
}
