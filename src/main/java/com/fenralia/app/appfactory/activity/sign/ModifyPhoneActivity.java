/*
 * Lets a signed-in user replace the account's mobile number in two steps: request a verification
 * code for a new number, then submit that number together with the code. Entered values are
 * RSA-encrypted with a public key from resources before being passed to
 * GetMobileCaptchaDataInvoker or ModifyPhoneDate, and each reports back through its own inner
 * callback class. A shared 60-second CountDown and the invokeGetMobileCaptcha flag track the code
 * request. Starting a request locks the code button and starts the timer, while the timer
 * finishing or a failed request restores it. Every edit in either field re-evaluates which buttons
 * are enabled and restyles the code button.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.GetMobileCaptchaDataInvoker;
import com.fenralia.app.appfactory.utils.ModifyPhoneDate;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.view.SimpleDialog;
import com.fenralia.app.user.model.UserInfo;
import com.utils.RSAUtils;

public class ModifyPhoneActivity extends BaseBackActivity implements TextWatcher {
	protected EditText phoneNum;
	protected EditText validatenum;
	private TextView getInvalidataNum,tvSave;
	protected boolean invokeGetMobileCaptcha = false;
	protected TextView submitbtn;
	/**
	 * Counts down 60,000 ms in one-second ticks; this single instance is started on each code
	 * request and cancelled when a request fails.
	 */
	protected CountDown countDownTimer = new CountDown(60 * 1000);
	SimpleDialog progressDialog;
	GetMobileCaptchaDataInvoker getMobileCaptchaDataInvoker;
	private ModifyPhoneDate modifyPhoneDate;
	GetMobileCaptchaCallBack getMobileCaptchaCallBack;
	private ModifyPhoneCallBack modifyPhoneCallBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * The callbacks are created before the invokers because each invoker receives its callback
	 * through its constructor.
	 */
	protected void initView() {
		setTitle(R.string.modifyphone);
		progressDialog = new SimpleDialog(this);
		getMobileCaptchaCallBack = new GetMobileCaptchaCallBack();
		getMobileCaptchaDataInvoker = new GetMobileCaptchaDataInvoker(getMobileCaptchaCallBack);
		modifyPhoneCallBack = new ModifyPhoneCallBack();
		modifyPhoneDate = new ModifyPhoneDate(modifyPhoneCallBack);
		phoneNum = (EditText) Utility.findViewById(mRootView, R.id.et_login_phone_number);
		validatenum = (EditText) Utility.findViewById(mRootView, R.id.ed_fill_in_verification_code);
		submitbtn = findViewById(R.id.tv_save);
		getInvalidataNum = (TextView) Utility.findViewById(mRootView, R.id.tv_get_verification_code);
		submitbtn.setOnClickListener(view -> {
			if (FunKt.isFastClick()){
				inttag();
			}
		});
		// Read once and captured by the listener below, so the comparison uses the mobile number
		// as it was when the page was built.
		UserInfo userInfo = UserInfo.getUserInfo(this);
		getInvalidataNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An unchanged number is rejected before its format is checked, so no code is
				// requested for the current number.
				if(phoneNum.getText().toString().equals(userInfo.getMobile())){
					Toast.makeText(ModifyPhoneActivity.this,"与原手机号一致",Toast.LENGTH_SHORT).show();
					return;
				}
				if (Utility.isMobileNO(phoneNum.getText().toString())) {
					invokeGetInvalidataNum();
				} else {
					ToastUtil.show(ModifyPhoneActivity.this, R.string.uninvalidata_phonenumber);
				}
			}
		});
		phoneNum.addTextChangedListener(this);
		validatenum.addTextChangedListener(this);
		tvSave = (TextView) findViewById(R.id.tv_save);
		tvSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inttag();

			}
		});
		// Styles the code button once for the starting contents of the phone field, since
		// afterTextChanged only runs on edits.
		setInvalidataNumViewState();
	}

	/**
	 * Shows the wait dialog, encrypts the new number and the code with the RSA public key, and
	 * sends them with the user's id, token and "put"; the outcome arrives in ModifyPhoneCallBack.
	 */
	public void inttag() {
		progressDialog.updateText(R.string.restpsw_wait);
		progressDialog.show();
		submitbtn.setClickable(true);
		tvSave.setClickable(true);
		UserInfo userInfo = UserInfo.getUserInfo(this);

		try {
			String phoneNumber = RSAUtils.encrypt(phoneNum.getText().toString(),getResources().getString(R.string.rsa_public_key));
			String  validate= RSAUtils.encrypt(validatenum.getText().toString(),getResources().getString(R.string.rsa_public_key));

			modifyPhoneDate.modifyphone(userInfo.getUserid(), phoneNumber,  validate, userInfo.getToken(), "put", this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	@Override
	public int getStatusBarColor() {
		return Color.WHITE;
	}

	@Override
	public int getLayoutResID(){
		return R.layout.activity_modify_phone;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Runs after edits to either field, because the activity watches both. The code button needs a
	 * non-empty phone, while saving needs both fields filled; for example, phone "138" with an
	 * empty code enables the code button but not save.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (phoneNum.getText().length() > 0) {
			getInvalidataNum.setEnabled(true);
		} else {
			getInvalidataNum.setEnabled(false);
		}

		if (phoneNum.getText().length() > 0 && validatenum.getText().length() > 0) {
			submitbtn.setEnabled(true);
			tvSave.setEnabled(true);
		} else {
			submitbtn.setEnabled(false);
			tvSave.setEnabled(false);
		}
		setInvalidataNumViewState();
	}

	/**
	 * Called when the countdown ends or a code request fails. It restores the label and
	 * clickability, but re-enables the button only if the phone field still has text.
	 */
	protected void resetGetInvalidataBtn() {

		getInvalidataNum.setText(R.string.getvalidatenum);
		invokeGetMobileCaptcha = false;
		if (phoneNum.getText().length() > 0) {
			getInvalidataNum.setEnabled(true);
		}
		getInvalidataNum.setClickable(true);
	}

	/**
	 * The button is locked and the countdown started before the request goes out, so taps during
	 * the wait are ignored. Both the new number and the account's current number are encrypted and
	 * sent with type "3".
	 */
	protected void invokeGetInvalidataNum() {
		invokeGetMobileCaptcha = true;
		getInvalidataNum.setClickable(false);
		countDownTimer.start();
		progressDialog.updateText(R.string.isgetinvalidatanum_wait);
		progressDialog.show();
		String mobile=phoneNum.getText().toString();
		String oldmobile=UserInfo.getUserInfo(this).getMobile();

		try {
			mobile= RSAUtils.encrypt(phoneNum.getText().toString(),getResources().getString(R.string.rsa_public_key));
			oldmobile= RSAUtils.encrypt(oldmobile, getResources().getString(R.string.rsa_public_key));
		} catch (Exception e) {
			e.printStackTrace();
		}
		getMobileCaptchaDataInvoker.getMobileCaptcha(mobile, "3", oldmobile);
	}

	@Override
	protected boolean whenOfflineFinishPage() {
		return true;
	}

	/**
	 * A false state and a fault both cancel the timer and reset the button so the user can ask
	 * again at once, whereas a true state leaves the countdown running.
	 */
	class GetMobileCaptchaCallBack implements DataInvokeCallBack<BaseMessageReciver> {

		@Override
		public void success(BaseMessageReciver reciver) {
			progressDialog.dismiss();
			if (reciver.state) {
				ToastUtil.show(ModifyPhoneActivity.this, R.string.getinvalidatanum_success);
			} else {
				ToastUtil.show(ModifyPhoneActivity.this, R.string.getinvalidatanum_failed);
				countDownTimer.cancel();
				resetGetInvalidataBtn();
				Log.d(TAG, reciver.orginData.toString());
			}

		}

		@Override
		public void fault(Object reciver) {
			progressDialog.dismiss();
			ToastUtil.show(ModifyPhoneActivity.this, R.string.getinvalidatanum_failed);
			countDownTimer.cancel();
			resetGetInvalidataBtn();
		}
	}

	/**
	 * With a true state the activity returns RESULT_OK to its caller and closes; otherwise it
	 * stays open with the entered values and shows the failure toast.
	 */
	class ModifyPhoneCallBack implements DataInvokeCallBack<BaseMessageReciver> {

		@Override
		public void success(BaseMessageReciver reciver) {
			Log.i("msg", "*********************");
			Log.i("msg", reciver.message);
			progressDialog.dismiss();
			if (reciver.state) {
				ToastUtil.show(ModifyPhoneActivity.this, R.string.modify_success);
				setResult(RESULT_OK);
				finish();
			} else {
				ToastUtil.show(ModifyPhoneActivity.this, R.string.modify_faield);
				Log.d(TAG, reciver.orginData.toString());
			}
		}

		@Override
		public void fault(Object reciver) {
			progressDialog.dismiss();
			submitbtn.setClickable(true);
			tvSave.setClickable(true);

			ToastUtil.show(ModifyPhoneActivity.this, R.string.modify_faield);
		}
	}

	protected class CountDown extends CountDownTimer {
		public CountDown(long millisInFuture) {
			super(millisInFuture, 1000);
		}

		@Override
		public void onFinish() {
			resetGetInvalidataBtn();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59,400 ms left displays as 59 followed by the reget
			// text.
			int leftTime = (int) (millisUntilFinished / 1000);

			String getTime = ModifyPhoneActivity.this.getResources().getString(R.string.reget);
			getInvalidataNum.setText(leftTime + getTime);
		}
	}

	@Override
	protected String getContent_show_top_color() {
		// Besides returning the content color string, this also paints the title bar white.
		mTitileBar.setBackgroundColor(getResources().getColor(com.fenralia.app.newsmodule.R.color.white));
		return "#333333";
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
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	// Fill, border and text colors of the code button depend on whether a valid mobile number is entered
	private void setInvalidataNumViewState() {
		// The cast requires the button's background to be a GradientDrawable, which is changed in
		// place and set back. With a valid number the fill becomes opaque white and the stroke and
		// text get higher alpha; for example, the text alpha goes from 0x4D to 0xFF.
		GradientDrawable gradientDrawable = (GradientDrawable) this.getInvalidataNum.getBackground();
		int fillColor = Utility.isMobileNO(phoneNum.getText().toString()) ? 0xFFFFFFFF : 0x00FFFFFF;
		int strokeColor = Utility.isMobileNO(phoneNum.getText().toString()) ? 0x59CCCCCC : 0x0DCCCCCC;
		int textColor = Utility.isMobileNO(phoneNum.getText().toString()) ? 0xFF999999 : 0x4D999999;
		gradientDrawable.setColor(fillColor);
		gradientDrawable.setStroke((int) getResources().getDimension(R.dimen.dimen1), strokeColor);
		getInvalidataNum.setBackground(gradientDrawable);
		getInvalidataNum.setTextColor(textColor);
	}
}
