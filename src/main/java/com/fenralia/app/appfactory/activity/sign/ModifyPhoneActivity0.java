/*
 * Starts a number change: the send button becomes active only while Utility.isMobileNO accepts the
 * typed number, and a tap requests a code of type "10" for the RSA-encrypted number. On a
 * successful reply it opens VerificationActivity with the plain number and finishes; otherwise it
 * shows the server's error description when present. The phoneNumber field is the state shared
 * between the text watcher, which refreshes it, and the click handler and callback that read it.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.GetMobileCaptchaDataInvoker;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.utils.RSAUtils;

import org.json.JSONObject;

public class ModifyPhoneActivity0 extends BaseSignActivity implements View.OnClickListener {
	private EditText etPhoneNumber;
	private Button btSendVerificationCode;
	/**
	 * Holds the unencrypted, last-typed number; it is updated on every edit and forwarded as is to
	 * VerificationActivity.
	 */
	private String phoneNumber;
	private GetMobileCaptchaDataInvoker getMobileCaptchaDataInvoker;


	@Override
	public int getLayoutResID(){
		return R.layout.activity_modify_phone0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built before initView, so the invoker exists before any tap can reach onClick.
		getMobileCaptchaDataInvoker = new GetMobileCaptchaDataInvoker(new DataInvokeCallBack<BaseMessageReciver>() {
			@Override
			public void success(BaseMessageReciver reciver) {
				if (reciver.state) {
					ToastUtil.show(ModifyPhoneActivity0.this, R.string.getinvalidatanum_success);
					Intent intent = new Intent(ModifyPhoneActivity0.this, VerificationActivity.class);
					intent.putExtra("VERIFY_TYPE", "10");
					intent.putExtra("mobile", phoneNumber);
					startActivity(intent);
					finish();
				} else {
					// Falls back to the generic failure text unless the reply has an error object.
					// For example, {"error":{"description":"x"}} shows "x", while an error object
					// without a description keeps the generic text.
					JSONObject error = reciver.orginData.optJSONObject("error");
					String tip = getString(R.string.getinvalidatanum_failed);
					if (error != null){
						tip = error.optString("description", tip);
					}
					Utility.showToast(ModifyPhoneActivity0.this, tip);

					Log.d(TAG, reciver.orginData.toString());
				}
			}

			@Override
			public void fault(Object reciver) {
				ToastUtil.show(ModifyPhoneActivity0.this, R.string.getinvalidatanum_failed);
			}
		});
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		btSendVerificationCode = ((Button) findViewById(R.id.bt_send_verification_code));
		btSendVerificationCode.setOnClickListener(this);
		// Starts disabled because the field is empty on creation.
		resetButtonState(false);

		etPhoneNumber = ((EditText) findViewById(R.id.et_phone_number));

		etPhoneNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit re-checks the whole text, so deleting one digit from a valid number
				// disables the button again.
				phoneNumber = etPhoneNumber.getText().toString();
				if (Utility.isMobileNO(phoneNumber)) {
					resetButtonState(true);
				} else {

					resetButtonState(false);
				}
			}
		});
	}

	@Override
	public boolean showTitleBar() {
		return false;
	}

	@Override
	public void onClick(View v) {
		// A local copy is encrypted so the field keeps the plain number that the callback later
		// passes to VerificationActivity.
		String phoneNumber = this.phoneNumber;
		try {
			phoneNumber = RSAUtils.encrypt(phoneNumber,getResources().getString(R.string.rsa_public_key));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Uses the two-argument form, unlike the change request in ModifyPhoneActivity, which also
		// sends the old number.
		getMobileCaptchaDataInvoker.getMobileCaptcha(phoneNumber, "10");
	}


	/**
	 * false paints a flat solid fill and makes the button unclickable; true switches the same
	 * drawable to a left-to-right linear gradient between two colors. The background is changed in
	 * place and reassigned on every call.
	 */
	protected void resetButtonState(boolean open) {
		GradientDrawable gradientDrawable =  (GradientDrawable)this.btSendVerificationCode.getBackground();
		if (!open){
			gradientDrawable.setColor(0xFFF3D5D5);
		}else {
			gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
			gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			gradientDrawable.setColors(new int[]{0xFFE05731, 0xFFDA2625});
		}
		btSendVerificationCode.setBackground(gradientDrawable);
		btSendVerificationCode.setClickable(open);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
