/*
 * Starts a test payment through a payment SDK wrapper and shows a progress dialog while it runs.
 * onCreate sets up the shared PayUtils instance with app credentials and WeChat pay, builds the
 * dialog and wires the button. onClick shows the dialog and requests an in-app payment. The dialog
 * is dismissed when the SDK reports success, failure or cancel.
 */
package com.fenralia.app.appfactory.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import beecloudpaysdk.pay.IPayCallback;
import beecloudpaysdk.utils.PayUtils;

import cn.beecloud.entity.BCPayResult;

import com.fenralia.app.appfactory.R;

/*
* 测试 beecloudpaysdk 支付接口（支付宝）
* */

public class TestPay extends AppCompatActivity implements View.OnClickListener {

    PayUtils payUtils;

    ProgressDialog loadingDialog;
    Button payTestButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_pay);

        // PayUtils comes from getInstance, so the SDK setup done here is on that single instance.
        payUtils = PayUtils.getInstance();
        payUtils.initPaySdk("YOUR_BEECLOUD_APP_ID","YOUR_BEECLOUD_APP_SECRET",false);
        payUtils.initWeChatPay(TestPay.this,"YOUR_WECHAT_APP_ID");

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("处理中，请稍候...");
        loadingDialog.setIndeterminate(true);
        // The dialog is cancelable, so the user can close it with back before any callback
        // arrives.
        loadingDialog.setCancelable(true);

        payTestButton = (Button) findViewById(R.id.test_pay_button);
        payTestButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The dialog stays up until one of the three callbacks below dismisses it.
        loadingDialog.show();

        // Passes a title, amount 10, a fixed bill number and null, with this activity as context.
        payUtils.payByZhiFuBaoApp(TestPay.this, "测试付费", 10, "CPS20190125121209ALAPP111361F876", null, new IPayCallback() {
            @Override
            public void onSuccess(BCPayResult bcPayResult) {
                loadingDialog.dismiss();
            }

            @Override
            public void onFailed(BCPayResult bcPayResult) {
                loadingDialog.dismiss();
            }

            @Override
            public void onCancel(BCPayResult bcPayResult) {
                loadingDialog.dismiss();
            }
        });
    }
}
