/*
 * Drives a password-reset screen: the user enters a phone number, requests an SMS verification
 * code, then submits a new password together with that code. Text watchers on the three inputs
 * keep the code button and the submit button enabled only while the inputs allow it, and the
 * submit click checks the password length again before calling inttag. Requesting a code starts a
 * 60-second CountDown that relabels the code button every second. The captcha callback cancels
 * that countdown and restores the button when the request fails; otherwise onFinish restores it.
 * Both requests show the shared progressDialog, each callback dismisses it, and a reset reply
 * carrying a data object closes the activity.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.model.TextWatcherImpl;
import com.fenralia.app.appfactory.utils.FindpswDate;
import com.fenralia.app.appfactory.utils.GetMobileCaptchaDataInvoker;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.EffButton;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.view.SimpleDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.utils.RSAUtils;

import org.json.JSONObject;

/**
 * The activity is itself the TextWatcher for all three inputs, so afterTextChanged re-evaluates
 * every button whichever field was edited.
 */
public class FindPswActivity extends BaseBackActivity4NoDetail implements TextWatcher{
	public NBSTraceUnit _nbs_trace;
	protected EditText phoneNum;
	protected EditText password;
	protected EditText validatenum;
	protected EffButton submitbtn;
	protected View validataegap;
	protected EffButton getInvalidataNum;
	ImageView showPswView;
	
	/**
	 * True from the moment a code request starts until resetGetInvalidataBtn runs, either after a
	 * failed request or when the countdown ends.
	 */
	protected boolean invokeGetMobileCaptcha = false;
	/**
	 * Sixty-second countdown that ticks once per second. It is created once with the activity, so
	 * every code request restarts this same timer.
	 */
	protected CountDown countDownTimer = new CountDown(60000);
	protected View phoneNumgap;
	protected View pswgap;
	
	GetMobileCaptchaDataInvoker getMobileCaptchaDataInvoker;
	GetMobileCaptchaCallBack getMobileCaptchaCallBack;
	FindPswDataCallback findPswDataCallback;

	/**
	 * One dialog serves both the code request and the reset request; updateText switches its
	 * message before each show.
	 */
	SimpleDialog progressDialog;
	
	
	/*键盘弹出滚动条滚动到底部*/
	ScrollView scrollView;
	View scrollContent;
	@Override
	public int getLayoutResID() {
		return R.layout.activity_findpsw;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		initView();
		scrollView = (ScrollView) Utility.findViewById(mRootView,R.id.scrollView);
		scrollContent = Utility.findViewById(mRootView, R.id.scrollContent);
		// When any input gains focus, it scrolls after 500 ms so that the bottom of the content is
		// visible. The target Y is the content height minus the viewport height, e.g. 1400 − 900 =
		// 500 px.
		OnFocusChangeListener focusListener =  new OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					scrollView.postDelayed(new Runnable() {
						@Override
						public void run() {
							scrollView.smoothScrollTo(0, scrollContent.getMeasuredHeight()-scrollView.getHeight());
							
						}
					}, 500);
				}
			}};
		phoneNum.setOnFocusChangeListener(focusListener );
		password.setOnFocusChangeListener(focusListener );
		validatenum.setOnFocusChangeListener(focusListener );
		
		// Clicks trigger the same scroll because tapping a field that already has focus fires no
		// focus change.
		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				scrollView.postDelayed(new Runnable() {
					@Override
					public void run() {
						scrollView.smoothScrollTo(0, scrollContent.getMeasuredHeight()-scrollView.getHeight());
					}
				}, 500);
				NBSActionInstrumentation.onClickEventExit();
			}
		};
		phoneNum.setOnClickListener(clickListener );
		password.setOnClickListener(clickListener );
		validatenum.setOnClickListener(clickListener );
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * Both request invokers and their callbacks are built here, and the inputs are looked up here,
	 * because onCreate attaches listeners to phoneNum, password and validatenum right after this
	 * returns.
	 */
	protected void initView(){
		setTitle(R.string.findpsw);
		getMobileCaptchaCallBack = new GetMobileCaptchaCallBack();
		getMobileCaptchaDataInvoker = new GetMobileCaptchaDataInvoker(getMobileCaptchaCallBack);
		findPswDataCallback = new FindPswDataCallback();
		findpswDate = new FindpswDate(findPswDataCallback);
		progressDialog = new SimpleDialog(this);
		progressDialog.setCancelable(true);
		phoneNum = (EditText) Utility.findViewById(mRootView, R.id.phoneNum);
		password = (EditText) Utility.findViewById(mRootView, R.id.password);
		validatenum = (EditText) Utility.findViewById(mRootView, R.id.validatenum);
		showPswView =  (ImageView) Utility.findViewById(mRootView, R.id.showPswView);
		//通过颜色分割phoneNumgap pswgap validataegap
		phoneNumgap =  (View) findViewById(R.id.phoneNumgap);
		pswgap =  (View) findViewById(R.id.pswgap);
		submitbtn =  (EffButton) findViewById(R.id.submitbtn);
		validataegap =  Utility.findViewById(mRootView, R.id.validataegap);
		getInvalidataNum =  (EffButton) Utility.findViewById(mRootView, R.id.getInvalidataNum);
		// The server-configured main color tints the three divider lines and both buttons, and
		// both buttons use the same drawable instance.
		int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
		Utility.setViewBackGroundColor(mainColor, phoneNumgap,pswgap,validataegap);
		Drawable drawable =  getResources().getDrawable(R.drawable.submit_text_rectbg_enable);
		submitbtn.normalDrawable = drawable;
		submitbtn.pressDrawable = drawable;
		submitbtn.updateEffDrawable();
		submitbtn.setTint(mainColor, mainColor);

		//提交修改;
		submitbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Length is checked again here even though afterTextChanged disables the button
				// outside the range. For example, with bounds of 6 and 16, a 5-character password
				// only shows the length toast and sends nothing.
				int minlen = getResources().getInteger(R.integer.min_password_len);
				int maxlen = getResources().getInteger(R.integer.max_password_len);
				if(password.getText().length()<minlen || password.getText().length()>maxlen){
					ToastUtil.show(FindPswActivity.this, R.string.psw_unenough_length);
					NBSActionInstrumentation.onClickEventExit();
					return;
				}
				inttag();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		
		getInvalidataNum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Only a number accepted by Utility.isMobileNO starts the SMS request; anything
				// else just shows a toast.
				if(Utility.isMobileNO(phoneNum.getText().toString())){
					invokeGetInvalidataNum();
				}else{
					ToastUtil.show(FindPswActivity.this, R.string.uninvalidata_phonenumber);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		getInvalidataNum.normalDrawable = drawable;
		getInvalidataNum.pressDrawable = drawable;
		getInvalidataNum.updateEffDrawable();
		getInvalidataNum.setTint(mainColor, mainColor);

		password.addTextChangedListener(new TextWatcherImpl());
		showPswView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Any input type other than the exact visible-password value counts as masked. So
				// one click reveals the text and the next click masks it again with the class and
				// variation flags combined.
				if (password.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD){
					password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					showPswView.setImageResource(R.drawable.psw_right_icon);
				}else{
					password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					showPswView.setImageResource(R.drawable.show_psw_eye);
				}
                // Places the cursor at the end of the text after the input type changes.
                password.setSelection(password.getText().length());
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		phoneNum.addTextChangedListener(this);
		password.addTextChangedListener(this);
		validatenum.addTextChangedListener(this);
		phoneNum.requestFocus();
	}

	FindpswDate findpswDate;
	/**
	 * Shows the waiting dialog and sends the phone number, the new password text (passed for both
	 * password arguments) and the code to FindpswDate. The result arrives in FindPswDataCallback,
	 * which dismisses the dialog.
	 */
	public void inttag() {
		progressDialog.updateText(R.string.restpsw_wait);
		progressDialog.show();
		submitbtn.setClickable(true);
		findpswDate.Findpsw(phoneNum.getText().toString(),
				password.getText().toString(), password.getText().toString(),
				validatenum.getText().toString(),this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Recomputes both buttons from all fields, not just the edited one. The code button needs a
	 * non-empty phone number. Submit needs a phone number, a code, and a password whose length
	 * lies within the resource bounds, both ends included. During the countdown the code button
	 * stays unclickable even when this enables it.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (phoneNum.getText().length() > 0 ) {
			getInvalidataNum.setEnabled(true);
		}else{
			getInvalidataNum.setEnabled(false);
		}
		
		int minlen = getResources().getInteger(R.integer.min_password_len);
		int maxlen = getResources().getInteger(R.integer.max_password_len);
		if (phoneNum.getText().length()>0 && password.getText().length()>=minlen && password.getText().length()<=maxlen && validatenum.getText().length()>0) {
			submitbtn.setEnabled(true);
		}else{
			submitbtn.setEnabled(false);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	/**
	 * 获取手机号对应的短信验证码
	 * */
	protected void invokeGetInvalidataNum(){
		//请求获取验证码结果会进行回调
		invokeGetMobileCaptcha = true;
		// Clicks are blocked and the countdown starts before the request goes out, so repeated
		// taps cannot send a second request until the timer ends or the request fails.
		getInvalidataNum.setClickable(false);
		countDownTimer.start();
		progressDialog.updateText(R.string.isgetinvalidatanum_wait);
		progressDialog.show();
		String getdata = phoneNum.getText().toString();
		try {
			getdata = RSAUtils.encrypt(phoneNum.getText().toString(),getResources().getString(R.string.rsa_public_key));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The reply is delivered to GetMobileCaptchaCallBack.
		getMobileCaptchaDataInvoker.getMobileCaptcha(getdata,"2");
	}

	/**
	 * The reset counts as successful only when the reply JSON contains a "data" object. Otherwise,
	 * and on fault, the user sees the failure toast and stays on the screen. Both paths dismiss
	 * the dialog.
	 */
	class FindPswDataCallback implements DataInvokeCallBack<BaseMessageReciver>{

		@Override
		public void success(BaseMessageReciver reciver) {
			Log.i("msg", reciver.message);
			Log.i("msg", "******************");
			progressDialog.dismiss();
			submitbtn.setClickable(true);
			JSONObject jsonObject = reciver.orginData;
			JSONObject object = jsonObject.optJSONObject("data");
			if(object!=null){
				Utility.showToast(FindPswActivity.this, R.string.modify_success);
				finish();
			}else{
				ToastUtil.show(FindPswActivity.this, R.string.modify_faield);
				Log.d(TAG, reciver.orginData instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(((JSONObject)reciver.orginData)) : reciver.orginData.toString());
			}
		}

		@Override
		public void fault(Object errmsg) {
			submitbtn.setClickable(true);
			progressDialog.dismiss();
			Utility.showToast(FindPswActivity.this, R.string.modify_faield);
		}}

	/**
	 * A reply with state false, or a fault, cancels the countdown and resets the button at once so
	 * the user can retry without waiting. On success the countdown keeps running.
	 */
	class GetMobileCaptchaCallBack implements DataInvokeCallBack<BaseMessageReciver>{

		@Override
		public void success(BaseMessageReciver reciver) {
			progressDialog.dismiss();
			if(reciver.state){
				ToastUtil.show(FindPswActivity.this, R.string.getinvalidatanum_success);
			}else{
				ToastUtil.show(FindPswActivity.this, R.string.getinvalidatanum_failed);
				countDownTimer.cancel();
				resetGetInvalidataBtn();
				Log.d(TAG, reciver.orginData instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(((JSONObject)reciver.orginData)) : reciver.orginData.toString());
			}
		}
		@Override
		public void fault(Object errmsg) {
			progressDialog.dismiss();
			ToastUtil.show(FindPswActivity.this, R.string.getinvalidatanum_failed);
			countDownTimer.cancel();
			resetGetInvalidataBtn();
		}
	}
	/**
	 * 验证码倒计时.
	 */
	protected class CountDown extends CountDownTimer{

		/**
		 * The tick interval is fixed at 1000 ms, and the caller supplies the total duration.
		 */
		public CountDown(long millisInFuture) {
			super(millisInFuture, 1000);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds left, truncated: 45,800 ms shows as 45 followed by the reget text.
			millisUntilFinished /=1000;
			String re_get = getResources().getString(R.string.reget);
			getInvalidataNum.setText( (int)millisUntilFinished + re_get);
		}
		@Override
		public void onFinish() {
			resetGetInvalidataBtn();
		}
	}
	
	/**
	 * 重置获取验证码按钮状态.
	 */
	protected void resetGetInvalidataBtn(){
		// Called from onFinish and from both captcha failure paths. It re-enables the button only
		// when a phone number is present and always makes it clickable again.
		getInvalidataNum.setText(R.string.getvalidatenum);
		invokeGetMobileCaptcha = false;
		if (phoneNum.getText().length() > 0 ) {
			getInvalidataNum.setEnabled(true);
		}
		getInvalidataNum.setClickable(true);
	}
	/**
	 * These lifecycle overrides only wrap the super calls with the performance agent's timing
	 * hooks.
	 */
	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}
	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}
	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}
	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}
}
