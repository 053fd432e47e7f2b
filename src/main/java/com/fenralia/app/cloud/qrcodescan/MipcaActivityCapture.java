// Stand-in for the camera QR-code scanner: the code is typed in instead of read from the camera.
package com.fenralia.app.cloud.qrcodescan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenralia.app.appfactory.activity.pay.CodeBackActivity;

/**
 * Scans a QR code. Started for a result (web pages' qrcode()), it returns the code as
 * Intent.ACTION_ATTACH_DATA with RESULT_OK; started from the user center, it opens a scanned
 * link.
 */
public class MipcaActivityCapture extends CodeBackActivity {
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");
    }

    @Override
    protected View createContentView() {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(dp(24), dp(32), dp(24), dp(24));

        TextView tip = text(14, 0xFF666666);
        tip.setText("请输入二维码内容");
        content.addView(tip);

        input = new EditText(this);
        input.setSingleLine(true);
        LinearLayout.LayoutParams inputLp = new LinearLayout.LayoutParams(-1, -2);
        inputLp.topMargin = dp(12);
        content.addView(input, inputLp);

        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> onScanned(input.getText().toString().trim()));
        LinearLayout.LayoutParams okLp = new LinearLayout.LayoutParams(-1, -2);
        okLp.topMargin = dp(16);
        content.addView(ok, okLp);
        return content;
    }

    /** What a successful scan does with the code read. */
    protected void onScanned(String code) {
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (getCallingActivity() != null) {
            Intent result = new Intent();
            result.putExtra(Intent.ACTION_ATTACH_DATA, code);
            setResult(Activity.RESULT_OK, result);
        } else if (code.startsWith("http://") || code.startsWith("https://")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(code)));
            } catch (Exception e) {
                Toast.makeText(this, code, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, code, Toast.LENGTH_LONG).show();
        }
        finish();
    }
}
